/*
 * A tile taking the spotlight image, with tile info 0 and no index.
 */
package dravanor.ronin.terrain;

public class Spotlight extends TerrainElement
{
	public Spotlight()
	{
		super("Spotlight", "Tiles/Spotlite.gif", 0);
	}
}
