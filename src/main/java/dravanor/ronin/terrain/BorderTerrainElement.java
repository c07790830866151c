/*
 * Base for edge tiles cut from a sheet. The index picks both a name suffix and the sprite's pixel
 * position. Indexes 0 to 2 are the unnamed "co", "1" and "2" variants, and 3 to 14 are the named
 * directions.
 */
package dravanor.ronin.terrain;

public abstract class BorderTerrainElement extends TerrainElement
{
	//
	// constants
	//

	// static
	public static final int NW = 3;
	public static final int N = 4;
	public static final int NE = 5;
	public static final int ISE = 6;
	public static final int ISW = 7;
	public static final int INE = 8;
	public static final int INW = 9;
	public static final int W = 10;
	public static final int E = 11;
	public static final int SW = 12;
	public static final int S = 13;
	public static final int SE = 14;

	protected static final String[] SUFFIX =
	{"co", "1", "2", "nw", "n", "ne", "ise", "isw", "ine", "inw", "w", "e",
		"sw", "s", "se"};

	protected static final int[] COORDX = new int[SUFFIX.length];
	protected static final int[] COORDY = new int[SUFFIX.length];

	static
	{
		// Unset entries stay 0. For example, N (4) maps to (32, 0), and SE (14) maps to (64, 128).
		COORDX[0] = 32;
		COORDX[1] = 32;
		COORDX[2] = 32;
		COORDX[4] = 32;
		COORDX[5] = 64;
		COORDX[7] = 64;
		COORDX[9] = 64;
		COORDX[11] = 64;
		COORDX[13] = 32;
		COORDX[14] = 64;

		COORDY[0] = 32;
		COORDY[1] = 64;
		COORDY[2] = 96;
		COORDY[6] = 32;
		COORDY[7] = 32;
		COORDY[8] = 64;
		COORDY[9] = 64;
		COORDY[10] = 96;
		COORDY[11] = 96;
		COORDY[12] = 128;
		COORDY[13] = 128;
		COORDY[14] = 128;
	}


	//
	// methods
	//
	protected BorderTerrainElement(int iIndex, String a_sName, String
		a_sFilename,
		int iTileInfo)
	{
		// The tile name joins the base name and suffix, so a dock at N becomes "dock_n".
		super(a_sName + "_" + SUFFIX[iIndex], a_sFilename, iTileInfo,
			COORDX[iIndex], COORDY[iIndex]);
	}
}
