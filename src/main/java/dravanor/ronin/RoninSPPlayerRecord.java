package dravanor.ronin;

/**
 * The server's record of one player. The login count is the number of connections (lobby and
 * game windows) logged in as this player.
 */
public class RoninSPPlayerRecord
{
	public String mName;
	public String mPassword;
	public String mDescription;
	public String mEmailAddress;
	public int miID;
	private int miLoginCount;

	public RoninSPPlayerRecord( String name, String password, String description, String emailAddress, int iID )
	{
		mName = name;
		mPassword = password;
		mDescription = description;
		mEmailAddress = emailAddress;
		miID = iID;
	}

	public boolean IsLoggedIn()
	{
		return miLoginCount > 0;
	}

	public void ChangeLoginCount( int iDelta )
	{
		miLoginCount += iDelta;
	}

	public String toString()
	{
		return mName + " (" + miID + ", " + miLoginCount + " connections): " + mDescription;
	}
}
