/*
 * Grass tile that can burn. All instances share three flame frames, built on first construction,
 * and Fire's cells cycle through these frames while the tile burns.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.util.DynamicArray;

/**
* A piece of burnable grass
*/

public class DryGrassTerrainElement extends TerrainElement {

	private static DynamicArray smBurningSubImages;

	//########################################################################

	public DryGrassTerrainElement()
	{
		// Walkable and burnable, using the tile at (0,0) of the floor sheet.
		super("drygrass", "Tiles/floors-2x2.gif", WALKABLE|BURNABLE, 0, 0);
		InitBurningSubImages();
	}

	//------------------------------------------------------------------------
	public DynamicArray GetBurningSubImages()
	{
		return smBurningSubImages;
	}

	//------------------------------------------------------------------------
	private static void InitBurningSubImages()
	{
		if (smBurningSubImages == null) {
			smBurningSubImages = new DynamicArray();

			// Three 32x32 frames from the top row of the flame sheet, at x 64, 160 and 256, 96
			// pixels apart.
			smBurningSubImages.addElement(
				new SubImage("Tiles/PavilionFlames-3x4x3.gif", 64, 0, 32, 32));
			smBurningSubImages.addElement(
				new SubImage("Tiles/PavilionFlames-3x4x3.gif", 160, 0, 32, 32));
			smBurningSubImages.addElement(
				new SubImage("Tiles/PavilionFlames-3x4x3.gif", 256, 0, 32, 32));
		}
	}

	//------------------------------------------------------------------------
	public boolean IsBurnable()
	{
		// Fire.StartFire checks this before it replaces the cell with fire.
		return true;
	}

	//------------------------------------------------------------------------
	public static void CleanUpClass()
	{
		// The next constructor rebuilds the frames, because InitBurningSubImages finds null.
		smBurningSubImages = null;		
	}


}
