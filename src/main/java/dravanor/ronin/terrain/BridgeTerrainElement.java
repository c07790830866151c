/*
 * Footbridge tiles in a three-by-two sheet, all burnable. The three north-row tiles can be walked
 * on and the south row swum through. Each tile records a burnt index per column. All bridge tiles
 * share one flame sub-image list, built on first construction.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.graphics.TileSet;
import dravanor.util.DynamicArray;

public class BridgeTerrainElement extends TerrainElement
{
	private int miBurntIndex;

	private static DynamicArray smBurningSubImages;

	public static final int NW = 0;
	public static final int N = 1;
	public static final int NE = 2;
	public static final int SW = 3;
	public static final int S = 4;
	public static final int SE = 5;

	/**
	 * AddTiles registers the six tiles in its own order, not in index order.
	 */
	public static void AddTiles(TileSet
		a_oTileSet)
	{
		a_oTileSet.AddTile(new BridgeTerrainElement(SW));
		a_oTileSet.AddTile(new BridgeTerrainElement(NW));
		a_oTileSet.AddTile(new BridgeTerrainElement(S));
		a_oTileSet.AddTile(new BridgeTerrainElement(N));
		a_oTileSet.AddTile(new BridgeTerrainElement(SE));
		a_oTileSet.AddTile(new BridgeTerrainElement(NE));
	}

	private BridgeTerrainElement(int iIndex)
	{
		// For sprite position, x is (index % 3) * 32 and y is (index / 3) * 32. For example, SE
		// (5) sits at (64, 32). Indexes up to 2 are walkable, and the rest are swimable.
		super("footbridge", "Tiles/footbridge-3x2.gif", (iIndex <= 2 ? WALKABLE : SWIMABLE) | BURNABLE,
			(iIndex % 3) << 5, (iIndex / 3) << 5);

		InitBurningSubImages((iIndex % 3) << 5, (iIndex / 3) << 5);

		// NE and SE share one burnt index, NW and SW another, and N and S a third.
		switch (iIndex)
		{
			case NE:
			case SE:
				miBurntIndex = 22;
				break;
			case NW:
			case SW:
				miBurntIndex = 23;
				break;
			case N:
			case S:
				miBurntIndex = 14;
				break;
		}
	}

	public int GetBurntIndex()
	{
		return miBurntIndex;
	}

	public DynamicArray GetBurningSubImages()
	{
		return smBurningSubImages;
	}

	private static void InitBurningSubImages(int iX, int iY)
	{
		// create the images if they are not created yet

		if (smBurningSubImages == null)
		{
			smBurningSubImages = new DynamicArray();

			// Three passes each add the same three flame frames, so the list holds nine entries.
			for (int i = 0; i < 3; ++i)
			{
				smBurningSubImages.addElement(new SubImage(
					"Tiles/PavilionFlames-3x4x3.gif", 64, 0, 32, 32));

				smBurningSubImages.addElement(new SubImage(
					"Tiles/PavilionFlames-3x4x3.gif", 160, 0, 32, 32));

				smBurningSubImages.addElement(new SubImage(
					"Tiles/PavilionFlames-3x4x3.gif", 256, 0, 32, 32));
			}
		}
	}

	public boolean IsBurnable()
	{
		return true;
	}

	// class methods
	public static void CleanUpClass()
	{
		smBurningSubImages = null;
	}
}
