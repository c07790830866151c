/*
 * Holds one cell's world position and the terrain element to put there, as Shoji.Relinquish
 * collects them.
 */
package dravanor.ronin.terrain;

/**
 * RelinquishRecord
 */
public class RelinquishRecord
{

	// Member variables:
	//------------------

	public int miX, miY;
	public TerrainElement mTE;


	//Construction/destruction/initialization
	//---------------------------------------

	public RelinquishRecord(int x, int y, TerrainElement te)
	{
		miX = x;
		miY = y;
		mTE = te;
	}



} //RelinquishRecord
