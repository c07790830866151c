package dravanor.ronin.terrain;

/**
 * A pond tile set into water. Cells sit two to a row: x = (index & 1) * 32, y = (index >> 1) * 32.
 */
public class WaterPondTerrainElement extends TerrainElement
{
	public WaterPondTerrainElement(int iIndex)
	{
		super("WaterPond", "Tiles/WaterPond-2x3.gif", SWIMABLE,
			(iIndex & 1) << 5, (iIndex >> 1) << 5);
	}
}
