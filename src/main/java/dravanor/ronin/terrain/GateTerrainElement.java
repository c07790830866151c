/*
 * One 32x32 piece of the gate picture. Door builds its shared tile set from these, one set per
 * state, and registers the eight pieces in a tile set.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;

/**
* Terrain for a gate
*/

public class GateTerrainElement extends TerrainElement {

	/**
	 * Tile positions are numbered row by row, 0–3 along the top and 4–7 along the bottom; iWhich &
	 * 3 gives the column and iWhich >> 2 the row.
	 */
	public static final int NW = 0;
	public static final int NNW = 1;
	public static final int NNE = 2;
	public static final int NE = 3;
	public static final int SW = 4;
	public static final int SSW = 5;
	public static final int SSE = 6;
	public static final int SE = 7;

	//########################################################################

	public GateTerrainElement(int iWhich)
	{
		// Example: SSE (6) maps to x 64, y 32.
		super("gate", "Tiles/gate-4x2x3.gif",
			0, (iWhich & 3)<<5, (iWhich >> 2)<<5,
			new Door().getClass(), null);
	}

	//------------------------------------------------------------------------
	public GateTerrainElement(int iWhich, int iState)
	{
		// Each state moves down a 64-pixel band; SSE in state 2 maps to x 64, y 160.
		super("gate", "Tiles/gate-4x2x3.gif",
			0, (iWhich & 3)<<5, 64*iState+((iWhich >> 2)<<5),
			new Door().getClass(), null);
	}

	//------------------------------------------------------------------------
	public static void AddTiles(TileSet tile_set)
	{
		// Added in column pairs, top before bottom, left to right.
		tile_set.AddTile(new GateTerrainElement(NW));
		tile_set.AddTile(new GateTerrainElement(NNW));
		tile_set.AddTile(new GateTerrainElement(SW));
		tile_set.AddTile(new GateTerrainElement(SSW));
		tile_set.AddTile(new GateTerrainElement(NNE));
		tile_set.AddTile(new GateTerrainElement(NE));
		tile_set.AddTile(new GateTerrainElement(SSE));
		tile_set.AddTile(new GateTerrainElement(SE));
	}

}
