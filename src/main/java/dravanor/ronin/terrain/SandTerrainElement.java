/*
 * A walkable sand tile: the index and sand sheet go to BorderTerrainElement.
 */
package dravanor.ronin.terrain;

public class SandTerrainElement extends BorderTerrainElement
{
	public SandTerrainElement(int iIndex)
	{
		super(iIndex, "sand", "Tiles/sand-3x5.gif", WALKABLE);
	}
}
