package dravanor.ronin.terrain;

/**
 * A tile from a sheet of 3 columns and 2 rows: index 0-2 is the top row, 3-5 the bottom row.
 */
public abstract class ThreeByTwoTerrainElement extends TerrainElement
{
	protected ThreeByTwoTerrainElement(int iIndex, String a_sName, String a_sFilename,
		int iTileInfo)
	{
		super(a_sName, a_sFilename, iTileInfo,
			(iIndex % 3) << 5, (iIndex / 3) << 5);
	}
}
