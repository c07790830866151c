package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;

/**
 * Stairs going south. The middle column is walked on; the sides belong to the wall and can only be
 * climbed.
 */
public class StairSouthTerrainElement extends ThreeByTwoTerrainElement
{
	public static void AddTiles(TileSet ts)
	{
		ts.AddTile(new StairSouthTerrainElement(1));
		ts.AddTile(new StairSouthTerrainElement(4));
		ts.AddTile(new StairSouthTerrainElement(2));
		ts.AddTile(new StairSouthTerrainElement(0));
		ts.AddTile(new StairSouthTerrainElement(5));
		ts.AddTile(new StairSouthTerrainElement(3));
	}

	private StairSouthTerrainElement(int iIndex)
	{
		super(iIndex, "StairSouth", "Tiles/StairSouth-3x2.gif",
			iIndex % 3 == 1 ? WALKABLE : CLIMBABLE);
	}
}
