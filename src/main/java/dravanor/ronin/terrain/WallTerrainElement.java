package dravanor.ronin.terrain;

/**
 * A piece of castle wall. The centre is the wall top, which can be walked on; the edges can only
 * be climbed.
 */
public class WallTerrainElement extends BorderTerrainElement
{
	public WallTerrainElement(int iIndex)
	{
		super(iIndex, "wall", "Tiles/wall-3x5.gif",
			iIndex == 0 ? WALKABLE : CLIMBABLE);
	}
}
