/*
 * One visual and behavioural state of an aqueduct cell. Its index picks the sprite position,
 * walkability and whether the cell can be bashed. Aquaduct keeps one shared instance per index and
 * swaps cells between them.
 */
package dravanor.ronin.terrain;

import dravanor.ronin.order.BashAquaduct;

public class AquaductTerrainElement extends TerrainElement
{
	//
	// attributes
	//
	private int miIndex;

	//
	// constants
	//

	// static
	public static final int WITH_LEGS = 0;
	public static final int WITHOUT_LEGS = 1;
	public static final int BROKEN_WET = 2;
	public static final int BROKEN_DRY = 3;
	public static final int DEBRIS_WET = 4;
	public static final int DEBRIS_DRY = 5;
	public static final int CROSSES_WALL = 6;
	public static final int ENTERS_WALL = 7;
	public static final int EMERGES_FROM_WALL = 8;
	public static final int SPOUT_WET = 9;
	public static final int SPOUT_DRY = 10;
	public static final int SPOUT_BOTTOM_WET = 11;
	public static final int SPOUT_BOTTOM_DRY = 12;
	public static final int PUDDLE = 13;
	public static final int COUNT = 14;

	// the puddle uses its own image, so it has no coordinates here
	private static final int[] COORDX = new int[PUDDLE];
	private static final int[] COORDY = new int[PUDDLE];

	private static final String IMAGE_FILENAME = "Tiles/aquaduct-2x9.gif";
	private static final String BLACK_IMAGE_FILENAME =
		"Tiles/blackstones-2x1.gif";

	/**
	 * Unset entries stay 0, so WITH_LEGS sits at (0, 0). Each wet and dry pair shares a row, with
	 * the dry variant 32 pixels to the right.
	 */
	static
	{
		COORDY[WITHOUT_LEGS] = 32;
		COORDY[BROKEN_WET] = 64;
		COORDY[BROKEN_DRY] = 64;
		COORDY[DEBRIS_WET] = 96;
		COORDY[DEBRIS_DRY] = 96;
		COORDY[CROSSES_WALL] = 128;
		COORDY[ENTERS_WALL] = 160;
		COORDY[EMERGES_FROM_WALL] = 192;
		COORDY[SPOUT_WET] = 224;
		COORDY[SPOUT_DRY] = 224;
		COORDY[SPOUT_BOTTOM_WET] = 256;
		COORDY[SPOUT_BOTTOM_DRY] = 256;

		COORDX[BROKEN_DRY] = 32;
		COORDX[DEBRIS_DRY] = 32;
		COORDX[SPOUT_DRY] = 32;
		COORDX[SPOUT_BOTTOM_DRY] = 32;
	}


	//
	// methods
	//
	public AquaductTerrainElement(int iIndex)
	{
		// Only both debris tiles, the wet spout bottom and the puddle are WALKABLE. Only
		// WITHOUT_LEGS carries a BashAquaduct passive order.
		super("aqueduct", iIndex == PUDDLE ? BLACK_IMAGE_FILENAME :
			IMAGE_FILENAME, (iIndex == DEBRIS_WET || iIndex == DEBRIS_DRY ||
				iIndex == SPOUT_BOTTOM_WET || iIndex == PUDDLE) ? WALKABLE : 0,
			iIndex == PUDDLE ? 0 : COORDX[iIndex],
			iIndex == PUDDLE ? 0 : COORDY[iIndex],
			(new Aquaduct()).getClass(),
			iIndex == WITHOUT_LEGS ? new BashAquaduct() : null);

		miIndex = iIndex;
	}

	public int GetIndex()
	{
		return miIndex;
	}
}
