/*
 * A swimmable water tile: the index and water sheet go to BorderTerrainElement.
 */
package dravanor.ronin.terrain;

public class WaterTerrainElement extends BorderTerrainElement
{
	public WaterTerrainElement(int iIndex)
	{
		super(iIndex, "water", "Tiles/water-3x5.gif", SWIMABLE);
	}
}
