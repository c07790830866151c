/*
 * A walkable dark brick tile whose index is passed to ThreeByTwoTerrainElement with the DarkBrick
 * sheet.
 */
package dravanor.ronin.terrain;

public class DarkBrickTerrainElement extends ThreeByTwoTerrainElement
{
	public DarkBrickTerrainElement(int iIndex)
	{
		super(iIndex, "DarkBrick", "Tiles/DarkBrick-3x2.gif",
			WALKABLE);
	}
}
