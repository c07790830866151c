package dravanor.util;

/**
 * One player or game entry; game records always carry ID 0, and the description may be null.
 */
public class LobbyRecord
  {
  // the lobby record name.  If this is a player, then it's his
  // player name.  If it's a game, it's the game name.
  public String mName;

  public String mDescription;
  // the unique player ID number (a serial number given out by the server)
  public int miID;

  public LobbyRecord(String name, String description, int iID)
    {
    mName = name;
    mDescription = description;
    miID = iID;
    }
  }
