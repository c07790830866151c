/*
 * Carries every lobby and game command between client, lobby and server as one message class whose
 * meaning is picked by miType. An Init method sets the type and its payload fields, PackMe writes
 * the type byte followed by only the fields that type uses, and UnPackMe reads them back in the
 * same order. Execute then dispatches on the receiving object: a server connection handles player
 * requests, a client handles game events, and a lobby handles lobby events.
 */
package dravanor.ronin;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class RoninSPMessage extends Message
{
    /**
     * Static, so one class ID is shared by every instance of this message class and is set through
     * SetClassID.
     */
    private static int smiClassID;
    private int miType;
    private String mText;
    private InetAddress mAddress;
    private int miID;
    private String mPassword;
    private String mDescription;
    /**
     * Army coordinates are stored as shorts because that is their wire size; InitAnnounceArmy
     * narrows the int arguments.
     */
    private short msX, msY;
    private boolean mbNameUp;

    /**
     * The type codes are written as a single byte, so every code must stay within a byte's range
     * to survive a round trip.
     */
    private static final int LOGIN = 1;
	private static final int ATTACK = 2;
	private static final int RELINQUISH = 3;
	private static final int END_BATTLE = 4;
	private static final int TEXT = 5;
	private static final int BEGIN_BATTLE = 6;
	private static final int BEGIN_BATTLE_ALONE = 7;
	private static final int REPORT_ID = 8;
	private static final int LOGOUT = 9;
	private static final int ANNOUNCE_PLAYER = 10;
    private static final int UNANNOUNCE_PLAYER = 11;
    private static final int ANNOUNCE_GAME = 12;
    private static final int UNANNOUNCE_GAME = 13;
	
	private static final int JOIN = 15;

	private static final int ANNOUNCE_ARMY = 16;
	
	private static final int REQUEST_LOBBY_INFO	= 17;
	
	private static final int REQUEST_JOIN = 18;
	
	private static final int REQUEST_TERRITORY = 19;
	private static final int DENY_TERRITORY = 20;


    /**
     * Returns the class-wide ID, the same for every instance.
     */
    protected int GetClassID ()
    {
        return smiClassID;
    }

    protected void SetClassID ( int cls )
    {
        smiClassID = cls;
    }

    public void InitLogin ( String txt, String password, String description )
    {
        miType = LOGIN;
        mText = txt;
        mPassword = password;
        mDescription = description;
    }

    public void InitLogout ()	
    {
        miType = LOGOUT;
    }

    public void InitAttack ( String castle_name )
    {
        miType = ATTACK;
        mText = castle_name;
    }

    public void InitRelinquish ( String castle_name )
    {
        miType = RELINQUISH;
        mText = castle_name;
    }

    public void InitEndBattle ( String castle_name, int WinnerID )
    {
        miType = END_BATTLE;
        mText = castle_name;
        miID = WinnerID;
    }

    public void InitText ( String text )
    {
        miType = TEXT;
        mText = text;
    }

    public void InitBeginBattleAlone ( String castle_name )
    {
        miType = BEGIN_BATTLE_ALONE;
        mText = castle_name;
    }

    public void InitBeginBattle ( String castle_name, InetAddress addr )
    {
        miType = BEGIN_BATTLE;
        mText = castle_name;
        mAddress = addr;
    }

    public void InitReportID ( int ID )
    {
        miType = REPORT_ID;
        miID = ID;
    }

    public void InitAnnouncePlayer ( String txt, String description, int id )
    {
        miType = ANNOUNCE_PLAYER;
        mText = txt;
        mDescription = description;
        miID = id;
    }

    public void InitUnannouncePlayer ( String txt )
    {
        miType = UNANNOUNCE_PLAYER;
        mText = txt;
    }

    public void InitAnnounceGame (String txt, String description)
    {
        miType = ANNOUNCE_GAME;
        mText = txt;
        mDescription = description;
    }

    public void InitUnannounceGame (String txt)
    {
        miType = UNANNOUNCE_GAME;
        mText = txt;
    }
    
    public void InitJoin (String txt)
    {
        miType = JOIN;
        mText = txt;
    }
    
    public void InitRequestJoin (String txt)
    {
        miType = REQUEST_JOIN;
        mText = txt;
    }
    
    public void InitAnnounceArmy ( int ID, int x, int y, boolean bNameUp )
    {
        miType = ANNOUNCE_ARMY;
        miID = ID;
        // Narrowing keeps only the low 16 bits, so 70000 becomes 4464 and values above 32767 turn
        // negative.
        msX = (short)x;
        msY = (short)y;
        mbNameUp = bNameUp;
    }

	public void InitRequestLobbyInfo ()
	{
		miType = REQUEST_LOBBY_INFO;
	}
    
	public void InitRequestTerritory ()
	{
		miType = REQUEST_TERRITORY;
	}
    
	public void InitDenyTerritory ()
	{
		miType = DENY_TERRITORY;
	}

    /**
     * A type that the recipient's switch does not list is ignored without error; for example a
     * TEXT message given to a server connection does nothing.
     */
    public void Execute ( Object recipient )
    	throws IOException
    {
    	if ( recipient instanceof RoninSPConnection )
    	{
    		RoninSPConnection Connection = (RoninSPConnection)recipient;
    		
    		switch ( miType )
    		{
    		case LOGIN:
    			Connection.Login ( mText, mPassword, mDescription );
    			break;

    		case ATTACK:
    			Connection.HandleAttack ( mText );
    			break;
    			
    		case RELINQUISH:
    			Connection.HandleRelinquish ( mText );
    			break;

    		case END_BATTLE:
    			Connection.HandleEndBattle ( mText, miID );
    			break;

    		case LOGOUT:
    			Connection.ShutDown ();
    			break;
    			
    		case ANNOUNCE_GAME:
    			Connection.CreateGame ( mText );
    			break;
    			
    		case JOIN:
    			Connection.JoinGame ( mText );
    			break;

    		// The army move sent by a player is handled by the connection, which passes it on to
    		// the session.
    		case ANNOUNCE_ARMY:
    			Connection.MoveArmy ( miID, msX, msY, mbNameUp );
    			break;

    		case REQUEST_LOBBY_INFO:
    			Connection.RequestLobbyInfo ();
    			break;
    			
    		case REQUEST_JOIN:
    			Connection.RequestJoinGame ( mText );
    			break;

    		case REQUEST_TERRITORY:
    			Connection.HandleTerritoryRequest ();
    			break;
    		}
    	}
    	else if ( recipient instanceof Client )
    	{
    		Client clientobj = (Client)recipient;
    		switch ( miType )
    		{
    		case ANNOUNCE_PLAYER:
    			clientobj.AddPlayer ( mText, mDescription, miID );
    			break;
    			
    		case UNANNOUNCE_PLAYER:
    			clientobj.RemovePlayer ( mText );
    			break;
    			
    		case TEXT:
    			clientobj.SetMessage ( mText );
    			break;
    		
    		// Both battle types reach the same client call; an empty address marks a battle fought
    		// alone.
    		case BEGIN_BATTLE:				
    			clientobj.StartBattle( mText, mAddress );
    			break;
    			
    		case BEGIN_BATTLE_ALONE:
    			clientobj.StartBattle( mText, null );
    			break;

    		case ANNOUNCE_ARMY:
    			clientobj.MoveArmy ( miID, msX, msY, mbNameUp );
    			break;
    			
    		case DENY_TERRITORY:
    			clientobj.HandleDenyTerritory ();
    			break;
      		}
    	}
    	else if ( recipient instanceof RoninLobby )
    	{
    		RoninLobby lobbyobj = (RoninLobby)recipient;
    		
    		switch ( miType )
    		{
    		case ANNOUNCE_PLAYER:
    			lobbyobj.AddPlayer ( mText, mDescription, miID );
    			break;
    			
    		case UNANNOUNCE_PLAYER:
    			lobbyobj.RemovePlayer ( mText );
    			break;
    			
    		case TEXT:
    			lobbyobj.ShowMessage ( mText );
    			break;

    		case REPORT_ID:
    			lobbyobj.LoginResponse ( miID );
    			break;
    			
    		case ANNOUNCE_GAME:
    			lobbyobj.AddGame ( mText, mDescription );
    			break;
    			
    		case UNANNOUNCE_GAME:
    			lobbyobj.RemoveGame ( mText );
    			break;

			case JOIN:
				lobbyobj.HandleJoinGame ( mText );
				break;
    		}
    	}
    	else
    	{
    		// Any recipient other than the three handled kinds is rejected with an exception
    		// naming both classes.
    		throw new BadMessageRecipientException ( getClass(), recipient.getClass() );
    	}
    }

    /**
     * Wire layout is the type byte, then the ID, text, address, password, description and army
     * fields, each only for the types that use it; for ANNOUNCE_ARMY this is byte, int, two shorts
     * and a boolean with no text.
     */
    protected void PackMe ( DataOutputStream sout )
        throws IOException
    {
        sout.writeByte ( miType );

		if ( miType == REPORT_ID || miType == END_BATTLE ||
			 miType == ANNOUNCE_ARMY || miType == ANNOUNCE_PLAYER )
		{
			sout.writeInt ( miID );
		}
		
		// Text is written for every type except the six listed, so a type added without an entry
		// here will send its text field.
		if ( miType != REPORT_ID && miType != LOGOUT &&
			 miType != ANNOUNCE_ARMY && miType != REQUEST_LOBBY_INFO &&
			 miType != REQUEST_TERRITORY && miType != DENY_TERRITORY )
		{
			Message.PackString ( mText, sout );
		}
		
		if ( miType == BEGIN_BATTLE )
		{
		    Message.PackInetAddress ( mAddress, sout );
		}
		
		if ( miType == LOGIN )
		{
			Message.PackString ( mPassword, sout );
		}

		if ( miType == LOGIN || miType == ANNOUNCE_PLAYER || miType == ANNOUNCE_GAME )
		{
			Message.PackString ( mDescription, sout );
		}
		
		if ( miType == ANNOUNCE_ARMY )
		{
			sout.writeShort(msX);
			sout.writeShort(msY);
			sout.writeBoolean(mbNameUp);
		}
    }

    /**
     * Must read fields in exactly the order and under exactly the type tests that PackMe writes
     * them, or every field after the first mismatch is misread.
     */
    protected void UnPackMe ( DataInputStream sin )
        throws IOException
    {
        // The type byte is read back as a signed byte, so codes above 127 would come back negative
        // and match no type.
        miType = sin.readByte ();

		if ( miType == REPORT_ID || miType == END_BATTLE ||
            miType == ANNOUNCE_ARMY || miType == ANNOUNCE_PLAYER )
		{
			miID = sin.readInt ();
		}
		
		if ( miType != REPORT_ID && miType != LOGOUT &&
			 miType != ANNOUNCE_ARMY && miType != REQUEST_LOBBY_INFO &&
			 miType != REQUEST_TERRITORY && miType != DENY_TERRITORY )
		{
	        mText = Message.UnpackString ( sin );
		}
		
		if ( miType == BEGIN_BATTLE )
		{
		    mAddress = Message.UnpackInetAddress ( sin );
		}
		
		if ( miType == LOGIN )
		{
			mPassword = Message.UnpackString ( sin );
		}

		if ( miType == LOGIN || miType == ANNOUNCE_PLAYER || miType == ANNOUNCE_GAME )
		{
			mDescription = Message.UnpackString ( sin );
		}
		
		if ( miType == ANNOUNCE_ARMY )
		{
			msX = sin.readShort ();
			msY = sin.readShort ();
			mbNameUp = sin.readBoolean ();
		}
    }
}
