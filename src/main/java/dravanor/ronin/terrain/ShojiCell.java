package dravanor.ronin.terrain;

/**
 * One cell added to a Shoji, with the tile it was made from.
 */
class ShojiCell
{
	int miX, miY;
	TerrainElement mTE;

	ShojiCell(int x, int y, TerrainElement te)
	{
		miX = x;
		miY = y;
		mTE = te;
	}
}
