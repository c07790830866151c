/*
 * Server-side service provider for the Ronin lobby. Each incoming socket is wrapped in a
 * RoninSPConnection with its own MessageReceivingThread, and connections call back into Login,
 * Logout, CreateGame, HandleChat and the announce methods. The shared state consists of the saved
 * player registry, the active players, the games, the connections and a history of lobby chat, and
 * each list is guarded by synchronizing on the list itself. Broadcasts collect their target
 * connections while holding the connection-list lock, then check for send errors after releasing
 * it.
 */
package dravanor.ronin;

import dravanor.digs.ServiceProvider;
import dravanor.io.DummyMessage;
import dravanor.io.Message;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.SocketException;
import java.net.UnknownHostException;

public class RoninSP extends ServiceProvider  
{ 

static final private String NAME = "Ronin";

/**
 * The entry at index i belongs to player ID i+1. Login is the only place the list grows, and each
 * addition rewrites the player file.
 */
private DynamicArray mPlayerList;  
private LinkedList 	 mGameList;        
private LinkedList   mConnectionList;
/**
 * Holds players whose login count is above zero. A player logged in on several connections appears
 * here only once.
 */
private LinkedList	 mActivePlayerList;
private ChatHistory	 mChatHistory;

private static final String PLAYER_FILE_NAME = "Players.bin";
/**
 * Up to 20 lobby chat messages are kept, and these are replayed by SendChatHistory.
 */
static private final int CHAT_HISTORY_SIZE = 20; 

public RoninSP( final String name, final String localHostname, 
						final int port, final boolean bShowWindow )
	throws SocketException, UnknownHostException 
{
	super( name, localHostname, port, bShowWindow );

	mPlayerList = new DynamicArray();
	mGameList = new LinkedList();      
	mConnectionList = new LinkedList();
	mActivePlayerList = new LinkedList();
	mChatHistory = new ChatHistory( CHAT_HISTORY_SIZE );

	// Loads the saved players. If the file is missing or unreadable, ExceptionManager handles the
	// error and the list stays empty.
	ReadPlayerList();
}

/**
 * Each list is locked only while it is being read, so the report is not one consistent snapshot
 * across all three lists.
 */
public String GetStateString()
{
	String s = "Players logged in:\n\n";
	synchronized ( mActivePlayerList )
	{
		Iterator i = mActivePlayerList.GetIterator();
		while ( i.hasMoreElements() )
		{
			RoninSPPlayerRecord prcd = (RoninSPPlayerRecord) i.nextElement();
			s += "   " + prcd.toString() + "\n";
		}    
		i.Relinquish();
	}

	s += "\nConnections:\n\n";
	synchronized ( mConnectionList )
	{
		Iterator i = mConnectionList.GetIterator();
		while ( i.hasMoreElements() )
		{
			s += "   " + i.nextElement().toString() + "\n";
		}
		i.Relinquish();
	}                         

	s += "\nGames:\n\n";
	synchronized ( mGameList )
	{
		Iterator i = mGameList.GetIterator();
		while ( i.hasMoreElements() )
		{
			s += i.nextElement().toString() + "\n";
		} 
		i.Relinquish();
	}

	return s;
}

public void HandleConnection( MessageSocket ms )
{     
	// Every new connection first triggers a ping of all lobby clients and all games.
	Ping();

	RoninSPConnection rscn = new RoninSPConnection( this, ms );
	mConnectionList.Add( rscn );
	// The new connection gets its own thread, which delivers its incoming messages to rscn.
	new MessageReceivingThread( rscn, ms, "RoninSP" ).start();
}

public void RemoveConnection( RoninSPConnection rscn )
{
	mConnectionList.Remove( rscn );
}     

private RoninSPPlayerRecord GetPlayerRecord( final int playerID )
{
	synchronized ( mPlayerList )
	{
		// IDs start at 1. For example, with 3 saved players, IDs 1 to 3 give a record, while 0 or
		// 4 give null.
		if ( ( playerID <= 0 ) || ( playerID > mPlayerList.size() ) )
			return null;
		return (RoninSPPlayerRecord) mPlayerList.elementAt( playerID - 1 );
	}
}

private RoninSPPlayerRecord GetPlayerRecord( final String playerName )
{
	synchronized ( mPlayerList )
	{
		Iterator i = mPlayerList.GetIterator();
		while ( i.hasMoreElements() )
		{
			RoninSPPlayerRecord rprcd = (RoninSPPlayerRecord) i.nextElement();
			if ( rprcd.mName.equals( playerName ) )
			{
				i.Relinquish();
				return rprcd;
			}
		}
		i.Relinquish();
	}
	return null;
}

/**
 * An unknown name is registered with the next ID and saved to the file, but an existing name needs
 * an exact password match or the method returns null. Each record counts its logins, and only the
 * first one adds the player to the active list and announces them. For example, two connections by
 * the same player raise the count to 2 but send only one announcement.
 */
public RoninSPPlayerRecord Login( 	final String playerName, final String playerPassword, final String description )
{         
	Ping();

	// look up player

	RoninSPPlayerRecord rprcd;
	synchronized ( mPlayerList )
	{
	rprcd = GetPlayerRecord( playerName );
	if ( rprcd == null ) // first time?
	{
		// if so, add a new record.  this introduces a small chance that another 
		// transaction may expect to find an entry for playerID but not find one

		synchronized ( mPlayerList )
		{
			int playerID = mPlayerList.size() + 1;
			rprcd = new RoninSPPlayerRecord( playerName, playerPassword, description, "", playerID );
			mPlayerList.addElement( rprcd );
			WritePlayerList();
		}
	}  
	else
	{
		// validate password

		if ( !playerPassword.equals( rprcd.mPassword ) )
			return null;
	}
	}

	// Locking the record keeps the login check and the count increment atomic with respect to
	// Logout.
	synchronized ( rprcd )
	{
		if ( !rprcd.IsLoggedIn() )
		{
			mActivePlayerList.Add( rprcd );          

			RoninSPMessage smsg = new RoninSPMessage();
			smsg.InitAnnouncePlayer( rprcd.mName, rprcd.mDescription, rprcd.miID );
			BroadcastToLobbyClients( smsg );
		}
		rprcd.ChangeLoginCount( 1 );
	}

	return rprcd;
}   

/**
 * The player is removed and unannounced only when the last of their logins ends.
 */
public void Logout( RoninSPPlayerRecord prcd )
{
	synchronized ( prcd )
	{
		prcd.ChangeLoginCount( -1 );
		if ( !prcd.IsLoggedIn() )
		{
			mActivePlayerList.Remove( prcd );
			RoninSPMessage smsg = new RoninSPMessage();
			smsg.InitUnannouncePlayer( prcd.mName );
			BroadcastToLobbyClients( smsg );
		}
	}
} 


public RoninSPGameRecord GetGameRecord( final String gameName )
{                                    
	RoninSPGameRecord rgrcd;
	synchronized ( mGameList )
	{
		Iterator i = mGameList.GetIterator();
		while ( i.hasMoreElements() )
		{
			rgrcd = (RoninSPGameRecord) i.nextElement();        

			if ( rgrcd.mName.equals( gameName ) )
			{
				i.Relinquish();
				return rgrcd;
			}
		}
		i.Relinquish();
	}

	return null;
}

public boolean CreateGame( final String gameName )
{                                           
	// The lock is held across both the lookup and the add, so two creates with the same name
	// cannot both succeed. The second one returns false.
	synchronized ( mGameList )
	{
		if ( GetGameRecord( gameName ) != null )
			return false;
	                   
		RoninSPGameRecord rgrcd = new RoninSPGameRecord( gameName, this );
		mGameList.Add( rgrcd );

		// broadcast game announcement

		AnnounceGame( rgrcd );
		return true;
	}
}

public void DestroyGame( RoninSPGameRecord rgrcd )
{
	// The game is removed from the list before the unannounce is broadcast.
	mGameList.Remove( rgrcd );
	UnannounceGame( rgrcd );
}

	  
public void AnnounceGame( RoninSPGameRecord rgrcd )
{
	RoninSPMessage smsg = new RoninSPMessage();
	smsg.InitAnnounceGame( rgrcd.mName, rgrcd.toString() );
	BroadcastToLobbyClients( smsg );
}

public void UnannounceGame( RoninSPGameRecord rgrcd )
{
	RoninSPMessage smsg = new RoninSPMessage();
	smsg.InitUnannounceGame( rgrcd.mName );
	BroadcastToLobbyClients( smsg );
}

public void Ping()
{
	// send a ping to all lobby clients and to every game

	DummyMessage dmsg = new DummyMessage();
	BroadcastToLobbyClients( dmsg );

	// avoid deadlocking: clone list of games, then send ping to each one.
	// there is a small chance that games will be created or deleted 
	// between the cloning and the broadcast

	LinkedList clonedGamesList = new LinkedList();
	synchronized ( mGameList )
	{         	
		Iterator i = mGameList.GetIterator();
		while ( i.hasMoreElements() )
			clonedGamesList.Add( i.nextElement() );
		i.Relinquish();
	}                                     

	Iterator i = clonedGamesList.GetIterator();
	while ( i.hasMoreElements() )
		( (RoninSPGameRecord) i.nextElement() ).Broadcast( dmsg );
	i.Relinquish();
}

/**
 * Sends to every connection whose player ID matches, so a player logged in from several places
 * receives the message on each one. Connections with no player are skipped.
 */
public void SendToAllConnectionsOfPlayer( Message msg, final int playerID )
{
	LinkedList flushList = new LinkedList();

	synchronized ( mConnectionList )
	{
		RoninSPConnection rscn;              

		Iterator i = mConnectionList.GetIterator();
		while ( i.hasMoreElements() )
		{
			rscn = (RoninSPConnection) i.nextElement();

			// does player associated with connection match?

			RoninSPPlayerRecord prcd = rscn.GetPlayer();
			if ( prcd != null )
				if ( prcd.miID == playerID )
				{
					rscn.Put( msg, true );
					flushList.Add( rscn );
				}
		}
		i.Relinquish();
	}    

	// CheckError runs on the separate flushList after the lock on mConnectionList has been
	// released.
	Iterator i = flushList.GetIterator();
	while ( i.hasMoreElements() )
		( (RoninSPConnection) i.nextElement() ).CheckError();
	i.Relinquish();
}

/**
 * Only connections for which IsLobby is true receive the message. Game connections are left out.
 */
public void BroadcastToLobbyClients( Message m )
{
	LinkedList flushList = new LinkedList();
	synchronized ( mConnectionList )
	{
		Iterator i = mConnectionList.GetIterator();
		while ( i.hasMoreElements() )
		{
			RoninSPConnection rscn = (RoninSPConnection) i.nextElement();

			// only broadcast to active lobby clients

			if ( rscn.IsLobby() )
			{
				rscn.Put( m, true );
				flushList.Add( rscn );
			}
		}
		i.Relinquish();
	}          

	// check all connections for message transmission errors

	Iterator i = flushList.GetIterator();
	while ( i.hasMoreElements() )
		( (RoninSPConnection) i.nextElement() ).CheckError();
	i.Relinquish();
}
  
/**
 * Sends one announcement per active player to a single connection and flushes once at the end.
 */
public void AnnounceAllPlayers( RoninSPConnection rpc )
{            
	synchronized ( mActivePlayerList )
	{
		Iterator i = mActivePlayerList.GetIterator();
		while ( i.hasMoreElements() )
		{
			RoninSPPlayerRecord prcd = (RoninSPPlayerRecord) i.nextElement();
			RoninSPMessage smsg = new RoninSPMessage();
			smsg.InitAnnouncePlayer( prcd.mName, prcd.mDescription, prcd.miID );
			rpc.Put( smsg, false );
		}
		i.Relinquish();
	}
	rpc.Flush();
}

public void AnnounceAllGames( RoninSPConnection rpc )
{
	synchronized ( mGameList )
	{
		Iterator i = mGameList.GetIterator();
		while( i.hasMoreElements() )
		{
			RoninSPGameRecord rgrcd = (RoninSPGameRecord) i.nextElement();
			RoninSPMessage smsg = new RoninSPMessage();
			smsg.InitAnnounceGame( rgrcd.mName, rgrcd.toString() );
			rpc.Put( smsg, false );
		}
		i.Relinquish();
	}
	rpc.Flush();
}

/**
 * Being static, this can replay any ChatHistory. The history stays locked while it is iterated, so
 * a Push cannot change it mid-send.
 */
public static void SendChatHistory( RoninSPConnection rpc, ChatHistory ch )
{
	synchronized ( ch )
	{                    
		Iterator i = ch.GetIterator();
		while( i.hasMoreElements() )
			rpc.Put( (RoninSPChatMessage) i.nextElement(), false );
		i.Relinquish();
	}  
	rpc.Flush();
}          

public void SendChatHistory( RoninSPConnection rpc )
{
	RoninSP.SendChatHistory( rpc, mChatHistory );
}


/**
 * A private message goes to both the target's and the sender's connections and is not stored. A
 * lobby message goes to all lobby clients and is pushed into the history.
 */
void HandleChat( RoninSPPlayerRecord prcd, String text, byte lobbyOrPrivate, int toID )
{
	RoninSPChatMessage csmsg = new RoninSPChatMessage();
	csmsg.Init( text, lobbyOrPrivate, prcd.miID, toID );

	// if private chat, send to target and sender only. for lobby chat, send 
	// to every lobby client and keep it in the chat history
 
	if ( lobbyOrPrivate == RoninSPChatMessage.PRIVATE )
	{   
		SendToAllConnectionsOfPlayer( csmsg, toID );
		SendToAllConnectionsOfPlayer( csmsg, prcd.miID );
	}
	else
	{
		BroadcastToLobbyClients( csmsg ); 
		mChatHistory.Push( csmsg );
	}
}    

/**
 * Rewrites the whole file. The format is an int count, then four UTF strings per player in the
 * order name, password, description, email. ReadPlayerList relies on the same order, and on each
 * record's position, to rebuild the player IDs.
 */
private void WritePlayerList()
{
	try
	{ 
		synchronized ( mPlayerList )
		{
			DataOutputStream dos = new DataOutputStream( new FileOutputStream( PLAYER_FILE_NAME ) );
			try
			{
			dos.writeInt( mPlayerList.size() );                        
			Iterator i = mPlayerList.GetIterator();
			while ( i.hasMoreElements() )
			{
				RoninSPPlayerRecord rprcd = (RoninSPPlayerRecord) i.nextElement();
				dos.writeUTF( rprcd.mName );
				dos.writeUTF( rprcd.mPassword );
				dos.writeUTF( rprcd.mDescription );
				dos.writeUTF( rprcd.mEmailAddress );
			}
			i.Relinquish();
			}
			finally
			{
  			dos.close();
			}
  		}
	}
	catch ( IOException ex )
	{
		System.err.println( "Error writing player file." );
		ExceptionManager.HandleException( ex ); 
	}
}

/**
 * Clears the list and then reads the records in file order. A record's position becomes its ID, so
 * the file order must stay the same as the list order.
 */
private void ReadPlayerList()
{
	try
	{ 
		synchronized ( mPlayerList )
		{                     
			DataInputStream dis = new DataInputStream( new FileInputStream( PLAYER_FILE_NAME ) );
			try
			{

			// read players
                        
			mPlayerList.setSize( 0 );
			int nPlayers = dis.readInt();
			for ( int i = 0; i < nPlayers; ++i )
			{
				String name = dis.readUTF();
				String password = dis.readUTF();
				String description = dis.readUTF();
				String emailAddress = dis.readUTF();
				RoninSPPlayerRecord pr = new RoninSPPlayerRecord( name, password, description, emailAddress, i + 1 );
				mPlayerList.addElement( pr ); // playerID is index + 1
			}
            
			}
			finally
			{
  			dis.close();
			}
  		}
	}
	catch ( IOException ex )
	{
		System.err.println( "Error reading player file." );
		ExceptionManager.HandleException( ex );
	}
}

/**
 * Prints the command-line usage and then exits the process with status -1.
 */
private static void PrintUsage()
{
	System.err.println( "\nUsage: RoninSP [-w] <service port> [<hub hostname> <hub port>]\n" );
	System.err.println( " [-w]           - show window" );
	System.err.println( " <service port> - the TCP port through which to provide service to clients" );
	System.err.println( " <hub hostname> - the hostname of a hub to connect to" );
	System.err.println( " <hub port>     - the port being used by the hub" );   
	System.exit( -1 );
}

public static void main( String args[] )
{           
	try
	{
		// Sends both standard output and standard error to a log file. If the file cannot be
		// opened, the error is ignored and output stays where it was.
		PrintStream ps = new PrintStream( new FileOutputStream( "../ronin/RoninSP.out" ) );
		ps.println( "[RoninSP output stream]" );
		ps.flush();
		System.setErr( ps );
		System.setOut( ps );

	}
	catch ( IOException ioe )
	{
	}

	// This check runs before args[0] is read, so an empty argument list exits through PrintUsage.
	if ( ( args.length < 1 ) || ( args.length > 4 ) )	
		PrintUsage();

	try
	{
		boolean bShowWindow = true;
		int argOffset = 0;
		if ( args[0].compareTo( "-w" ) == 0 )
		{
			bShowWindow = false;
			argOffset = 1;
		}

		// After the optional -w, exactly 1 or 3 arguments must remain. For example, "-w 5000 hub
		// 6000" has length 4 and offset 1, leaving 3, so it serves on port 5000 and then attaches
		// to hub on port 6000.
		if ( ( args.length - argOffset != 1 ) && ( args.length - argOffset != 3 ) )
			PrintUsage();

		RoninSP rih = new RoninSP( RoninSP.NAME, null, Integer.parseInt( args[argOffset] ), bShowWindow );

		// are we attaching to a hub?

		if ( args.length > 2 )
			rih.AddParent( args[argOffset+1], Integer.parseInt( args[argOffset+2] ) );
                                              
	}
	catch ( Exception e )        
	{              
		System.err.println( "Can't create RoninSP: " + e.getClass().getName() + ": " + e.getMessage() );
		System.exit( -1 );
	}
}

}
