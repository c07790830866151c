package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;

/**
 * Stairs going north. The middle column is walked on; the sides belong to the wall and can only be
 * climbed.
 */
public class StairNorthTerrainElement extends ThreeByTwoTerrainElement
{
	public static void AddTiles(TileSet ts)
	{
		ts.AddTile(new StairNorthTerrainElement(1));
		ts.AddTile(new StairNorthTerrainElement(4));
		ts.AddTile(new StairNorthTerrainElement(2));
		ts.AddTile(new StairNorthTerrainElement(0));
		ts.AddTile(new StairNorthTerrainElement(5));
		ts.AddTile(new StairNorthTerrainElement(3));
	}

	private StairNorthTerrainElement(int iIndex)
	{
		super(iIndex, "StairNorth", "Tiles/StairNorth-3x2.gif",
			iIndex % 3 == 1 ? WALKABLE : CLIMBABLE);
	}
}
