/*
 * Holds an army's player ID, x and y position and mbNameUp flag, all set once by the constructor.
 */
package dravanor.ronin;

public class RoninSPArmyRecord
{      
	int miPlayerID;
	int miX;
	int miY;
	boolean mbNameUp;

	public RoninSPArmyRecord( int playerID, int x, int y, boolean bNameUp )
	{
		miPlayerID = playerID;
		miX = x;
		miY = y;
		mbNameUp = bNameUp;
	}           
}
