/*
 * Describes the seven looks a shoji cell can take (a panel top, bottom or crossing for each
 * orientation, plus a clear cell) and their burnt variants. The constructor derives the name,
 * sheet, flags and sheet offset from the index; names such as ShojiLB are what Shoji.Start reads
 * back to place panels. Unburnt panel elements are given the Shoji class and carry three flame
 * frames. AddBurntTiles lays the burnt block out by index so that GetBurntIndex can find it.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.graphics.TileSet;
import dravanor.util.DynamicArray;

/**
 * ShojiTerrainElement
 */
public class ShojiTerrainElement extends TerrainElement
{

	// Member variables:
	//------------------

	private int miIndex;
	private boolean mbBurnt;
	private DynamicArray mBurningSubImages;
	private static int smiFirstBurntIndex;


	//index constants
	public final static int RT = 0;
	public final static int LT = 1;
	public final static int RX = 2;
	public final static int LX = 3;
	public final static int LB = 4;
	public final static int RB = 5;
	public final static int CLEAR = 6;


	/**
	 * Suffixes appended to "Shoji" or "ShojiBurnt"; the clear element's suffix is "0".
	 */
	private final static String NAMES[] =
	{
		"RT",
		"LT",
		"RX",
		"LX",
		"LB",
		"RB",
		"0"
	};


	//Construction/destruction/initialization
	//---------------------------------------

	public ShojiTerrainElement(int iIndex)
	{
		this(iIndex, false);
	}

	public ShojiTerrainElement(int iIndex, boolean bBurntOrClear)
	{
		// Panel indices cut a 2x3 sheet at ((index & 1) * 32, (index >> 1) * 32), so LB = 4 gives
		// (0, 64) and RB = 5 gives (32, 64). The clear element instead uses the brick sheet at
		// (32, 0) and, like burnt ones, is WALKABLE.
		super((bBurntOrClear ? "ShojiBurnt" : "Shoji") + NAMES[iIndex],
			  bBurntOrClear ? "Tiles/ShojiBurnt-2x3.gif" :
			  (iIndex != CLEAR ? "Tiles/shoji-2x3.gif" : "Tiles/DarkBrick-3x2.gif"),
			  bBurntOrClear || iIndex == CLEAR ? WALKABLE : BURNABLE,
			  iIndex == CLEAR ? 32 : ((iIndex & 1) << 5),
			  iIndex == CLEAR ? 0 : (iIndex >> 1) << 5,
			  bBurntOrClear ? null : (new Shoji().getClass()),
			  null
			 );

		miIndex = iIndex;

		mbBurnt = bBurntOrClear;

		// Burnt and clear elements stop here and keep null flame frames.
		if (bBurntOrClear ||
			iIndex == CLEAR)
		{
			return;
		}


		//only for burning
		mBurningSubImages = new DynamicArray();

		int iX = (iIndex & 1) << 5;
		int iY = (iIndex >> 1) << 5;

		// Frames lie 64 pixels, two columns, apart.
		mBurningSubImages.addElement(
			new SubImage("Tiles/ShojiFlames-2x3x3.gif", iX, iY,
						 32, 32)
		);

		mBurningSubImages.addElement(
			new SubImage("Tiles/ShojiFlames-2x3x3.gif",
						 iX + 64, iY, 32, 32)
		);

		mBurningSubImages.addElement(
			new SubImage("Tiles/ShojiFlames-2x3x3.gif",
						 iX + 128, iY, 32, 32)
		);

		mBurningSubImages.trimToSize();
	}


	public static void AddBurntTiles(TileSet ts)
	{
		// Burnt tile i lands at smiFirstBurntIndex + i for i in 0..RB; there is no burnt clear
		// tile, so GetBurntIndex sends CLEAR to RB's.
		smiFirstBurntIndex = ts.size();
		for (int i = 0; i <= RB; i ++)
		{
			ts.AddTile(new ShojiTerrainElement(i, true));
		}
	}



	//other code
	//----------

	public DynamicArray GetBurningSubImages()
	{
		return mBurningSubImages;
	}

	public int GetIndex()
	{
		return miIndex;
	}

	public boolean IsBurnable()
	{
		if (miIndex == CLEAR
			|| mbBurnt)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public int GetBurntIndex()
	{
		int iIndex = miIndex;
		if (iIndex == CLEAR)
		{
			iIndex = RB;
		}
		return smiFirstBurntIndex + iIndex;
	}



}
