/*
 * Burnable dock edge tiles from a three-by-five sheet. The index picks name and position through
 * BorderTerrainElement. All dock tiles share one three-frame flame list, built on first
 * construction, and report a fixed burnt index of 14.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.util.DynamicArray;

public class DockTerrainElement extends BorderTerrainElement
{
	private static DynamicArray smBurningSubImages;

	/**
	 * Thirteen tiles are registered: index 0 and the twelve directions. Indexes 1 and 2 are not
	 * added.
	 */
	public static void AddTiles(TerrainTileSet
		a_oTerrainTileSet)
	{
		a_oTerrainTileSet.AddTile(new DockTerrainElement(0));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(N));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(S));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(E));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(W));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(NE));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(NW));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(SE));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(SW));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(INE));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(INW));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(ISE));
		a_oTerrainTileSet.AddTile(new DockTerrainElement(ISW));
	}

	public DockTerrainElement(int iIndex)
	{
		// Only indexes up to 2 are walkable, so among the registered tiles only index 0 is.
		super(iIndex, "dock", "Tiles/dock-3x5.gif",
			iIndex <= 2 ? WALKABLE : 0);

		InitBurningSubImages();
	}

	public DynamicArray GetBurningSubImages()
	{
		return smBurningSubImages;
	}

	public int GetBurntIndex()
	{
		return 14;
	}

	private static void InitBurningSubImages()
	{
		// create the images if they are not created yet

		if (smBurningSubImages == null)
		{
			smBurningSubImages = new DynamicArray();
			smBurningSubImages.addElement(new SubImage("Tiles/PavilionFlames-3x4x3.gif",
				64, 0, 32, 32));
			smBurningSubImages.addElement(new SubImage("Tiles/PavilionFlames-3x4x3.gif",
				160, 0, 32, 32));
			smBurningSubImages.addElement(new SubImage("Tiles/PavilionFlames-3x4x3.gif",
				256, 0, 32, 32));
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
