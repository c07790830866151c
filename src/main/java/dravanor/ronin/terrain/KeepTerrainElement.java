package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;

/**
 * The walls of a keep: the first 18 cells of a sheet 4 tiles wide, x = (index % 4) * 32,
 * y = (index / 4) * 32. Like the castle walls they can only be climbed.
 */
public class KeepTerrainElement extends TerrainElement
{
	private static final int COUNT = 18;

	public static void AddTiles(TileSet ts)
	{
		for (int i = 0; i < COUNT; i ++)
		{
			ts.AddTile(new KeepTerrainElement(i));
		}
	}

	private KeepTerrainElement(int iIndex)
	{
		super("keep", "Tiles/keep-4x5.gif", CLIMBABLE,
			(iIndex % 4) << 5, (iIndex / 4) << 5);
	}
}
