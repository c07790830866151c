/*
 * Runs the client-side lobby window for Ronin. Login, game creation, chat and named-game joins are
 * passed to the server through a RoninSPClient, and a ClientApp window is opened for each game
 * joined. With a null socket the lobby works without the network: no RoninSPClient is created, so
 * only the single-player Jito mission, which needs no server, can start. Each opened game's Client
 * is tracked in mClients so that ShutDown can tell it to quit, and the static smbCreated flag
 * tells RoninLobbyApplet whether a lobby already exists.
 */
package dravanor.ronin;

import dravanor.graphics.FancyLabel;
import dravanor.graphics.SmartGridBagConstraints;
import dravanor.io.MessageSocket;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.Lobby;
import dravanor.util.LobbyRecord;
import dravanor.util.ResourceManager;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

public class RoninLobby extends Lobby 
{

private String mHostname;
private String mPlayerName;
private String mPassword;
private RoninSPClient mRoninSPClient;  
/**
 * True when the constructor received a null socket, meaning the lobby has no server connection.
 */
private boolean mbNoNet;         
private int miPort;
/**
 * Holds the Client of every game window opened by HandleJoinGame. ShutDown sets it to null after
 * telling each one to quit, and RemoveClient drops single entries.
 */
private LinkedList mClients;

private Button 		   mJitoButton;
private Button 		   mMailButton;

/**
 * Set at the end of the constructor and cleared at the end of ShutDown. RoninLobbyApplet checks it
 * so that only one lobby is started at a time.
 */
public static boolean smbCreated = false;

public RoninLobby( MessageSocket ms, String hostname, int port )
{
	// The second argument tells the base Lobby it has no network, in which case the given text is
	// the message it uses.
	super( "Ronin Lobby", ( ms == null ), "Server is unavailable.  Please try the Jito mission!" );

	mHostname = hostname;
	miPort = port;
	mbNoNet = ( ms == null );
	mClients = new LinkedList();

	if ( !mbNoNet )
	{
		mRoninSPClient = new RoninSPClient( ms, this, true );
		try
		{
			// Asks the server for lobby information straight away. The RoninSPClient was given
			// this lobby, so it is the object that replies are delivered to.
			mRoninSPClient.RequestLobbyInfo();
		}
		catch ( IOException e )
		{
			ExceptionManager.HandleException( e );
		}
	}

	smbCreated = true;
}
	 

/**
 * Adds the mission label, the Jito button and the Mail button to mMainPanel through mGBL. A single
 * SmartGridBagConstraints object is reused for all three, so fill, anchor and all four insets are
 * reset before each placement to keep earlier values from carrying over.
 */
protected void AddCustomAWTComponents()
{
	SmartGridBagConstraints sgbc;

	FancyLabel label = new FancyLabel( "Try the single-player mission:" );
	sgbc = new SmartGridBagConstraints();
	sgbc.fill = GridBagConstraints.NONE;
	sgbc.anchor = GridBagConstraints.CENTER;
	sgbc.insets.left = 0;
	sgbc.insets.right = 0;
	sgbc.insets.top = 10;
	sgbc.insets.bottom = 0;
	sgbc.Set( 4, 0, 2, 1 );
	mGBL.setConstraints( label, sgbc );
	mMainPanel.add( label );

	mJitoButton = new Button( "Death to the Jito" ); 
	mJitoButton.setForeground( Color.black );
	sgbc.fill = GridBagConstraints.NONE;
	sgbc.anchor = GridBagConstraints.CENTER;
	sgbc.insets.left = 0;
	sgbc.insets.right = 0;
	sgbc.insets.top = 0;
	sgbc.insets.bottom = 5;
	sgbc.Set( 4, 1, 2, 1 );
	mGBL.setConstraints( mJitoButton, sgbc );
	mMainPanel.add( mJitoButton );

	mMailButton = new Button( "Mail Us" ); 
	mMailButton.setForeground( Color.black );
	sgbc.fill = GridBagConstraints.NONE;
	sgbc.anchor = GridBagConstraints.CENTER;
	sgbc.insets.left = 0;
	sgbc.insets.right = 0;
	sgbc.insets.top = 20;
	sgbc.insets.bottom = 10;
	sgbc.Set( 5, 7, 1, 1 );
	mGBL.setConstraints( mMailButton, sgbc );
	mMainPanel.add( mMailButton );
}


/**
 * Returning true marks the event as handled. A Jito click does nothing until the resources have
 * loaded, and events from any other component go to the base Lobby.
 */
public boolean action( Event e, Object arg )
{
	if ( e.target == mJitoButton )
	{
		if ( !AreResourcesLoaded() )
			return true;
		// A null game name selects the single-player game, which opens locally without any request
		// to the server.
		JoinGame( null );
		return true;
	}
	else if ( e.target == mMailButton )
	{
		try
		{
			// Opens a mailto link through the current ResourceManager. A malformed URL is passed
			// to ExceptionManager instead of being thrown.
			ResourceManager.GetRM().ShowURL( new URL( "mailto:support@mail.example?subject=Ronin" ) );
		}
		catch ( MalformedURLException ex )
		{
			ExceptionManager.HandleException( ex );
		}
		return true;
	}

	return super.action( e, arg );
}


public void Login( final String playerName, final String password, final String description )
{
	// save player name and password in case we need to rejoin

	mPlayerName = playerName;
	// These are kept so that HandleJoinGame can give them to a network ClientApp, which then logs
	// in again on its own connection.
	mPassword = password;

	try
	{
		mRoninSPClient.Login( playerName, password, description );
	}
	catch ( IOException e )
	{
		ExceptionManager.HandleException( e );
	}
}


public void CreateGame( final String gameName )
{
	try
	{
		mRoninSPClient.CreateGame( gameName );
	}
	catch ( IOException e )
	{
		ExceptionManager.HandleException( e );
	}
}


public void SendChat( final String s, final boolean bPrivate, final int playerID )
{
	try
	{
		if ( bPrivate )
		{
			// A private message carries both the sender's ID, miPlayerID from the base Lobby, and
			// the target's ID. A lobby message carries only the sender's ID.
			mRoninSPClient.Speak( s, RoninSPChatMessage.PRIVATE, miPlayerID, playerID );
		}
		else
		{
			mRoninSPClient.Speak( s, RoninSPChatMessage.LOBBY, miPlayerID );
		}
	}
	catch ( IOException e )
	{
		ExceptionManager.HandleException( e );
	}
}


public void HandleJoinGame( final String gameName )
{
	// Opening a top-level window requires this Netscape privilege.
	PrivilegeManager.enablePrivilege( "UniversalTopLevelWindow" );

	ClientApp ca;

	// A null name calls the no-argument ClientApp constructor for the single-player game.
	// Otherwise ClientApp receives the host, port, saved name and password, player ID and game
	// name so it can join that game.
	if ( gameName == null ) // one-player game
		ca = new ClientApp();
	else
		ca = new ClientApp( mHostname, miPort, mPlayerName, mPassword, miPlayerID, gameName );
	ca.toFront();
	// The client is linked back to this lobby and added to mClients, which lets ShutDown reach it
	// later and lets RemoveClient drop it.
	ca.GetClient().SetLobby( this );
	mClients.Add( ca.GetClient() );
}

 
public void JoinGame( final String gameName )
{
	if ( gameName == null )
	{
		HandleJoinGame( gameName );
	}
	else
	{
		try
		{
			// For a named game this only sends the join request. No window is opened in this
			// method.
			mRoninSPClient.RequestJoinGame( gameName );  
		}
		catch ( IOException e )
		{
			ExceptionManager.HandleException( e );
		}
	}
}


/**
 * The steps run in a fixed order: child clients are told to quit first, then the server link is
 * shut down, then Client.ShutDownSystem runs, and last smbCreated is cleared so that a new lobby
 * can be started.
 */
public void ShutDown()
{
	// tell all child client applications to quit

	Iterator i = mClients.GetIterator();

	while ( i.hasMoreElements() )
		( (Client) i.nextElement() ).LobbySaysQuit();
	// Each iterator is released with Relinquish after use, and this pattern is followed
	// throughout.
	i.Relinquish();
	mClients = null;

	if ( mRoninSPClient != null )
	{
		mRoninSPClient.ShutDown();
		mRoninSPClient = null;
	}

	Client.ShutDownSystem();

	smbCreated = false;
}


public void RemoveClient( final Client client )
{
	mClients.Remove( client );
}

   
/**
 * Standalone entry point. If the socket cannot be opened, the error is swallowed and ms stays
 * null, so the lobby starts in no-network mode. Resource sets are queued after the lobby has been
 * created.
 */
public static void main( String args[] )
{
	MessageSocket ms = null;

	try
	{
		ms = new MessageSocket( "localhost", 112 );
	}
	catch ( IOException e )
	{	
	}

	new RoninLobby( ms, "localhost", 112 );

	// add resources

	ResourceManager.GetRM().AddResources( new IntroResourceSet() );
	ResourceManager.GetRM().AddResources( new UIResourceSet() );
	ResourceManager.GetRM().AddResources( new MapResourceSet() );
	ResourceManager.GetRM().AddResources( new CardResourceSet() );
	ResourceManager.GetRM().AddResources( new BattleResourceSet() );
}

    
public void HandleChat( final String text, final byte messageType, final int playerID, final int targetPlayerID )
{
	// If the sender is unknown, the message is dropped without a sound. For a private message, an
	// unknown target also drops it.
	LobbyRecord lrSender = FindRecord( mPlayerRecordList, playerID );
	if ( lrSender == null )
		return;

	// play chat arrival sound

	Sounds.Play( Sounds.MESSAGE );

	if ( messageType == RoninSPChatMessage.PRIVATE )
	{
		LobbyRecord lrTarget = FindRecord( mPlayerRecordList, targetPlayerID );
		if ( lrTarget == null )
			return;

		// For example, with sender Ann, target Bob and text hi, this adds the line "Ann to Bob:
		// hi".
		AppendChatHistory( lrSender.mName + " to " + lrTarget.mName + ": " + text + "\n" );
	}
	else
	{
		AppendChatHistory( lrSender.mName + ": " + text + "\n" );
	}
}


}
