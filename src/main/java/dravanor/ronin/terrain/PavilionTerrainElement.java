/*
 * Defines the pavilion tiles of a tile set: twelve sections cut from a 3x4 sheet, plus two door
 * sections from their own sheet, each with a burnt counterpart. AddTiles registers the fourteen
 * unburnt tiles, and AddBurntTiles appends twelve burnt ones. GetBurntIndex adds a tile's index to
 * the position that AddBurntTiles recorded, so its result is meaningful only after that call. Each
 * unburnt tile carries three flame frames for its burning animation, and the constructor decides
 * per section whether the tile can be walked on.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.graphics.TileSet;
import dravanor.ronin.order.Walk;
import dravanor.util.DynamicArray;

/**
 * PavilionTerrainElement
 */
public class PavilionTerrainElement extends TerrainElement
{

	// Member variables:
	//------------------

	private int miIndex;


	/**
	 * True for the burnt variants, which only AddBurntTiles creates; they never get flame frames.
	 */
	private boolean mbBurnt;
	/**
	 * Holds the three flame frames of an unburnt tile and stays null for burnt tiles.
	 */
	private DynamicArray mBurningSubImages;


	//static data
	//-------------------

	private static int smiFirstBurntIndex;

	//index constants 
	public final static int NW	= 0;
	/**
	 * The first twelve indices number the 3x4 sheet row by row (index = row * 3 + column), so SE =
	 * 8 is row 2, column 2.
	 */
	public final static int N	= 1;
	public final static int NE	= 2;
	public final static int W	= 3;
	public final static int FLOOR	= 4;
	public final static int E	= 5;
	public final static int SW 	= 6;
	public final static int S 	= 7;
	public final static int SE	= 8;
	public final static int SWB	= 9;
	public final static int SB	= 10;
	public final static int SEB	= 11;
	/**
	 * DOOR and DOORB lie outside the 3x4 grid and are drawn from a separate one-column, two-row
	 * door sheet.
	 */
	public final static int DOOR	= 12;
	public final static int DOORB= 13;


	//Construction/destruction/initialization
	//---------------------------------------

	public static void AddTiles(TileSet ts)
	{
		// Tiles are registered in a different order from their index values, so a tile's position
		// in the set is not its index; only the burnt block is laid out by index.
		ts.AddTile(new PavilionTerrainElement(NW, false));
		ts.AddTile(new PavilionTerrainElement(NE, false));
		ts.AddTile(new PavilionTerrainElement(W, false));
		ts.AddTile(new PavilionTerrainElement(E, false));
		ts.AddTile(new PavilionTerrainElement(SW, false));
		ts.AddTile(new PavilionTerrainElement(SE, false));
		ts.AddTile(new PavilionTerrainElement(SWB, false));
		ts.AddTile(new PavilionTerrainElement(SEB, false));
		ts.AddTile(new PavilionTerrainElement(N, false));
		ts.AddTile(new PavilionTerrainElement(FLOOR, false));
		ts.AddTile(new PavilionTerrainElement(S, false));
		ts.AddTile(new PavilionTerrainElement(DOOR, false));
		ts.AddTile(new PavilionTerrainElement(SB, false));
		ts.AddTile(new PavilionTerrainElement(DOORB, false));
	}


	public static void AddBurntTiles(TileSet ts)
	{
		// Recorded before any tile is added, so burnt tile i lands at smiFirstBurntIndex + i;
		// since the field is static, a later call on another set overwrites it.
		smiFirstBurntIndex = ts.size();
		// Covers indices 0..SEB, twelve tiles in all; doors have no burnt tile of their own, and
		// GetBurntIndex maps them to S and SB.
		for (int i = 0; i <= SEB; i ++)
		{
			ts.AddTile(new PavilionTerrainElement(i, true));
		}
	}


	private PavilionTerrainElement(int iIndex, boolean bBurnt)
	{
		// Unburnt tiles are BURNABLE and burnt ones get flag 0. Grid sections take the offset
		// (column * 32, row * 32), so SEB = 11 gives (64, 96); door sections take x 0 and y
		// ((index - DOOR) & 1) * 32, so DOOR reads (0, 0) and DOORB (0, 32).
		super(bBurnt ? "PavilionBurnt" : "Pavilion",
			  bBurnt ? "Tiles/PavilionBurnt-3x4.gif" :
			  ((iIndex < DOOR) ? "Tiles/Pavilion-3x4.gif" :
			   "Tiles/PavilionDoor-1x2.gif"),
			  bBurnt ? 0 : BURNABLE,
			  (iIndex < DOOR) ? ((iIndex % 3) << 5) :
			  0,
			  (iIndex < DOOR) ? ((iIndex / 3) << 5) :
			  (((iIndex - DOOR) & 1) << 5)
			 );

		miIndex = iIndex;

		mbBurnt = bBurnt;

		//tiles that can be walked on
		boolean bWalkable = false;
		// Every burnt tile is walkable; among unburnt tiles only the floor, both doors and the
		// bottom row are, and these get a Walk passive order.
		if( bBurnt
		    || iIndex == DOOR || iIndex == DOORB		//doors
		    || iIndex == FLOOR			//FLOOR
		    || iIndex == SWB || iIndex == SB || iIndex == SEB //bottom row
		   )
		{
			bWalkable = true;
		}

		if ( bWalkable )
		{
			AddPassiveOrder(new Walk());
		}

		if (!bBurnt)
		{
			// Doors take the flame frames of the wall section they sit in, so DOOR burns with S's
			// offset (32, 64) inside the 3x4 grid.
			int iActualIndex = iIndex;
			if (iActualIndex == DOOR) { iActualIndex = S; }
			if (iActualIndex == DOORB) { iActualIndex = SB; }

			int iSubImageX = (iActualIndex % 3) << 5;
			int iSubImageY = (iActualIndex / 3) << 5;
			InitBurningSubImages(iSubImageX, iSubImageY);
		}

	}




	//other code
	//----------


	private void InitBurningSubImages(int iX, int iY)
	{
		mBurningSubImages = new DynamicArray();

		// Each later frame lies 96 pixels (three 32-pixel columns) further right; for SE at (64,
		// 64) the frames start at x 64, 160 and 256.
		mBurningSubImages.addElement(
			new SubImage("Tiles/PavilionFlames-3x4x3.gif", iX, iY,
						 32, 32)
		);

		mBurningSubImages.addElement(
			new SubImage("Tiles/PavilionFlames-3x4x3.gif",
						 iX + 96, iY, 32, 32)
		);

		mBurningSubImages.addElement(
			new SubImage("Tiles/PavilionFlames-3x4x3.gif",
						 iX + 192, iY, 32, 32)
		);
	}


	public DynamicArray GetBurningSubImages()
	{
		// Null for burnt tiles.
		return mBurningSubImages;
	}

	public boolean IsBurnable()
	{
		if (mbBurnt)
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
		// Doors are swapped for their wall section because the burnt block holds only indices
		// 0..SEB, so DOORB yields smiFirstBurntIndex + 10.
		int iIndex = miIndex;
		if (iIndex == DOOR)
		{
			iIndex = S;
		}

		if (iIndex == DOORB)
		{
			iIndex = SB;
		}

		return smiFirstBurntIndex + iIndex;
	}





} //PavilionTerrainElement
