/*
 * A walkable grass tile in one of three variants, all cut from the same sheet.
 */
package dravanor.ronin.terrain;

/**
* A piece of grass
*/

public class GrassTerrainElement extends TerrainElement {
	
	private static final String IMAGE_NAME = "Tiles/Grass-2x2.gif";

	private static String[] NAMES =
		{"Grass_0", "Grass_1", "Grass_2"};

	/**
	 * Index i picks (COORDX[i], COORDY[i]): (32,0), (0,32) or (32,32); any other index throws.
	 */
	private static int[]COORDX = {32, 0, 32};
	private static int[]COORDY = {0, 32, 32};

	//########################################################################

	public GrassTerrainElement(int iIndex)
	{
		super(NAMES[iIndex],
			IMAGE_NAME,
			WALKABLE,
			COORDX[iIndex], COORDY[iIndex]);
	}
	
}
