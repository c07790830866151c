/*
 * Holds the shared state of one game session: a fixed set of castles, the connected players, their
 * armies on the map and recent public chat, and turns player requests into state changes plus
 * messages to every connection. Handlers such as HandleAttack, HandleEndBattle, HandleRelinquish
 * and HandleTerritoryRequest each find a castle by name or phase while holding the castle list's
 * lock, update its owner and attacker fields, then send text and the changed castle record through
 * Broadcast. Most state changes end by calling the owning RoninSP's AnnounceGame, and the session
 * asks RoninSP to destroy it once its connection list becomes empty after a logout. Lists are
 * guarded by synchronizing on the list objects themselves.
 */
package dravanor.ronin;

import dravanor.io.Message;
import dravanor.util.DynamicArray;
import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;

import java.net.InetAddress;
import java.util.Random;

public class RoninSPGameRecord {
    /**
     * Session name, shown as the heading of toString and passed along whenever the session
     * announces itself through RoninSP.
     */
    String mName;
    private RoninSP mSP;
    /**
     * All castles added in the constructor; castles are never added or removed afterwards, only
     * their owner, attacker and attack flag change.
     */
    private LinkedList mCastleList;
    private LinkedList mConnectionList;
    /**
     * At most one army record per player ID, created on that player's first MoveArmy and deleted
     * when the player logs out.
     */
    private LinkedList mArmyList;
    private ChatHistory mChatHistory;
    /**
     * Scratch list used only inside HandleTerritoryRequest under the castle lock; it is emptied
     * before a successful pick returns, and stays empty when a phase has no candidates.
     */
    private DynamicArray mTempCastleList;
    private Random mRandom;

    private static final int	HISTORY_AMOUNT = 4;
    /**
     * Equals the number of AddCastle calls in the constructor.
     */
    private static final int	CASTLE_COUNT   = 11;

    public RoninSPGameRecord ( String NameInit, RoninSP SPInit )
    {
       mName = NameInit;
       mSP = SPInit;

       mCastleList = new LinkedList ();
       mConnectionList = new LinkedList ();
       mArmyList = new LinkedList ();
       mChatHistory = new ChatHistory ( HISTORY_AMOUNT );
       mTempCastleList = new DynamicArray ();
       mRandom = new Random ();

       // Allocation phases decide the order in which HandleTerritoryRequest hands out castles: the
       // seven phase 0 castles first, then the single phase 1 castle, then the three phase 2
       // castles.
       AddCastle("Castle Yamaguchi", 1);
       AddCastle("Watanabe Hot Springs", 0);
       AddCastle("Toyotaya", 0);
       AddCastle("Sosumi", 0);
       AddCastle("Sasagacha", 0);
       AddCastle("Ryu Roku-buten", 2);
       AddCastle("Nakagawa", 0);
       AddCastle("Mibu", 2);
       AddCastle("Kokushi Palace", 2);
       AddCastle("Hiro no-Azumasan", 0);
       AddCastle("Daituko Monastery", 0);
    }

    /**
     * New castles start unowned and not under attack, which is what toString, IsFull and
     * HandleTerritoryRequest test to treat a castle as vacant.
     */
    private void AddCastle(String name, int allocationPhase)
    {
        mCastleList.Add ( new RoninSPCastleRecord (name, allocationPhase) );
    }
    
    /**
     * Builds a text report: first every vacant castle, then a block per connection listing the
     * castles that player owns or is attacking.
     */
    public String toString ()
    {
        String Str = "[" + mName + "]\n\n";
        Str += "Vacant Castles:\n";
        synchronized ( mCastleList )
        {
            Iterator i = mCastleList.GetIterator ();
    		while ( i.hasMoreElements() )
    		{
    		    RoninSPCastleRecord Castle = (RoninSPCastleRecord)i.nextElement();

    		    // An owner ID of 0 means the castle is unowned.
    		    if ( Castle.miOwnerID == 0 && 
    		         !Castle.mbUnderAttack )
    		    {
    		        Str += "  " + Castle.mName + "\n";
    		    }
            }
    		i.Relinquish ();
        }

	    Str += "\n";
	    
        // The castle monitor is taken before the connection monitor here, and again inside the
        // loop; the inner re-entry does not block because Java monitors are reentrant.
        synchronized ( mCastleList )
        {
        synchronized ( mConnectionList )
        {
            Iterator i = mConnectionList.GetIterator ();
            while ( i.hasMoreElements() )
            {
                RoninSPConnection Connection = (RoninSPConnection)i.nextElement();
        		RoninSPPlayerRecord Player = Connection.GetPlayer ();
        		
        		// A connection without a player record is still listed, under a placeholder
        		// heading with no castles, since its ID cannot match any castle.
        		if ( Player == null )
        		{
            		Str += "(Zombie):\n";
        		}
        		else 
        		{
            		Str += Player.mName + ":\n";
        		}

        		synchronized ( mCastleList )
        		{
        			Iterator j = mCastleList.GetIterator ();
        			while ( j.hasMoreElements() )
        			{
                        RoninSPCastleRecord Castle;
                        Castle = (RoninSPCastleRecord)j.nextElement();

            			if ( Player != null && Player.miID == Castle.miOwnerID )
            			{
            				Str += "  " + Castle.mName + "\n";
            			}
            			else if ( Player != null && Player.miID == Castle.miAttackerID )
            			{
            				Str += "  " + Castle.mName + " (attacking)\n";
            			}
        			}

        			Str += "\n";
        			j.Relinquish ();
        		}
            }

            i.Relinquish ();
        }
        }
	    return Str;
    }

    /**
     * Sends one message to every connection and then calls CheckError on each of them, so a single
     * failing connection does not stop delivery to the rest.
     */
    public void Broadcast ( Message message )
    {
        LinkedList ErrorList = new LinkedList ();
        synchronized ( mConnectionList )
        {
            Iterator i = mConnectionList.GetIterator ();
            while ( i.hasMoreElements() )
            {
                RoninSPConnection Connection = (RoninSPConnection)i.nextElement();
                Connection.Put ( message, true );
                // Every connection that was written to is remembered here, whether or not its Put
                // failed.
                ErrorList.Add ( Connection );
            }
            i.Relinquish ();
        }

        // Check for errors outside the lock on the connection list.
        Iterator i = ErrorList.GetIterator ();
        while ( i.hasMoreElements () )
        {
            RoninSPConnection Connection = (RoninSPConnection)i.nextElement ();
            Connection.CheckError ();
        }
        i.Relinquish ();
    }
    
    /**
     * Only the current owner may give up a castle; a request from anyone else, or for an unknown
     * name, changes nothing and sends nothing.
     */
    void HandleRelinquish ( RoninSPPlayerRecord Player, String CastleName )
    {
        synchronized ( mCastleList )
        {
            Iterator i = mCastleList.GetIterator ();
            while ( i.hasMoreElements() )
            {
                RoninSPCastleRecord Castle = (RoninSPCastleRecord)i.nextElement();
                if ( Castle.mName.compareTo(CastleName) == 0 )
                {
                    if ( Castle.miOwnerID == Player.miID )
                    {
                        Castle.miOwnerID = 0;
                        // Relinquishing also clears any attack in progress, so the castle becomes
                        // vacant and can be handed out again by HandleTerritoryRequest.
                        Castle.mbUnderAttack = false;
                        Castle.miAttackerID = 0;
                        String Str = CastleName + " has been " +
                            "relinquished by " + Player.mName + "!";
                            
                        RoninSPMessage Message;
                        Message = new RoninSPMessage ();
                        Message.InitText ( Str );
                        Broadcast ( Message );
                        // The castle record is itself broadcast as a message, so clients receive
                        // its new owner and attack state.
                        Broadcast ( Castle );
                        mSP.AnnounceGame ( this );
                    }
                    break;
                }
            }
            i.Relinquish ();
        }
    }

    /**
     * Sends every castle to one connection, used when a player joins so the newcomer sees the
     * whole map before any further updates.
     */
    private void SendAllCastleInfo ( RoninSPConnection Connection )
    {
        synchronized ( mCastleList )
        {
            Iterator i = mCastleList.GetIterator ();
            while ( i.hasMoreElements () )
            {
                Connection.Put ( (RoninSPCastleRecord)i.nextElement (), false );
            }
            i.Relinquish ();
        }
        Connection.Flush ();
    }

    /**
     * Starts a battle for the named castle; requests from a connection without a player are
     * dropped before the castle list is locked.
     */
    void HandleAttack ( RoninSPConnection Connection,
                        String CastleName )
    {
        RoninSPPlayerRecord Player = Connection.GetPlayer ();
        if ( Player == null )
        {
            return;
        }

        synchronized ( mCastleList )
        {
            Iterator i = mCastleList.GetIterator ();
       		while ( i.hasMoreElements() )
       		{
       		    RoninSPCastleRecord Castle = (RoninSPCastleRecord)i.nextElement();
       		    if ( Castle.mName.compareTo(CastleName) == 0 )
       		    {
                    // A castle can have only one attacker at a time, so a second attacker is told
                    // privately and the castle is left untouched.
                    if ( Castle.mbUnderAttack )
                    {
                        String Str = "Oops, " + CastleName + " is already under attack.";

                        RoninSPMessage Mess = new RoninSPMessage ();
                        Mess.InitText ( Str );
                        Connection.Put ( Mess, false );
                    }
                    else
                    {
                        Castle.mbUnderAttack = true;
                        Castle.miAttackerID = Player.miID;

                        RoninSPMessage Mess;
                        Mess = new RoninSPMessage ();

                        String Str = Player.mName + " is attacking " + CastleName + "!";
                        Mess.InitText ( Str );
                        Broadcast ( Mess );

                        // An unowned castle has no defender to connect to, so the attacker is told
                        // to fight alone.
                        if ( Castle.miOwnerID == 0 )
                        {
                            Mess = new RoninSPMessage ();
                            Mess.InitBeginBattleAlone ( CastleName );
                            Connection.Put ( Mess, false );
                        }
                        else
                        {
                            RoninSPConnection OwnerConnection = FindConnection ( Castle.miOwnerID );

                            // The owner is not connected to this session; ownership is dropped so
                            // the attacker fights alone, and a later win hands the castle over.
                            if ( OwnerConnection == null )
                            {
                                Castle.miOwnerID = 0;
                                Mess = new RoninSPMessage ();
                                Mess.InitBeginBattleAlone ( CastleName );
                                Connection.Put ( Mess, false );
                            }
                            else
                            {
                                InetAddress Addr;
                                Addr = OwnerConnection.GetInetAddress ();
                                Mess = new RoninSPMessage ();
                                // The attacker receives the owner's network address so its client
                                // can start the battle against the defender directly.
                                Mess.InitBeginBattle ( CastleName, Addr );
                                Connection.Put ( Mess, false );
                            }
                        }

                        Broadcast ( Castle );
                        mSP.AnnounceGame ( this );
                    }

       		        break;
       		    }
       		}

   		    i.Relinquish ();
        }

    }

    /**
     * Linear search for the first connection whose player has the given ID; connections without a
     * player are skipped, and null is returned when nothing matches.
     */
    private RoninSPConnection FindConnection ( int ID )
    {
        synchronized ( mConnectionList )
        {
            Iterator i = mConnectionList.GetIterator ();
    		while ( i.hasMoreElements() )
    		{
    			RoninSPConnection Connection = (RoninSPConnection)i.nextElement();
    			RoninSPPlayerRecord Player = Connection.GetPlayer ();
    			if ( Player != null && Player.miID == ID )
    			{
                    i.Relinquish ();
    				return Connection;
    			}
    		}
            i.Relinquish ();
        }
        
		return null;
	}

    /**
     * Settles a battle: the castle goes to WinnerID and the attack flag and attacker are cleared.
     */
    void HandleEndBattle ( String CastleName, int WinnerID )
    {
        synchronized ( mCastleList )
        {
            Iterator i = mCastleList.GetIterator ();
            while ( i.hasMoreElements() )
            {
                RoninSPCastleRecord Castle = (RoninSPCastleRecord)i.nextElement();

                if ( Castle.mName.compareTo(CastleName) == 0 )
                {
                    // Only a battle in progress can end, and only the defender
                    // or the attacker can come out of it as the winner.
                    if ( !Castle.mbUnderAttack ||
                         ( WinnerID != Castle.miOwnerID &&
                           WinnerID != Castle.miAttackerID ) )
                    {
                        break;
                    }

                    Castle.mbUnderAttack = false;
                    Castle.miOwnerID = WinnerID;
                    Castle.miAttackerID = 0;

                    String Str = "The battle at " + CastleName + " has ended!";

                    // A winner ID of 0 is accepted when the castle had no owner, meaning the
                    // attacker lost an unowned castle; it stays vacant and the generic ending text
                    // is sent. For example, owner 0, attacker 7, winner 0 leaves the castle
                    // unowned.
                    if ( WinnerID != 0 )
                    {
                        RoninSPConnection Connection = FindConnection ( WinnerID );
                        if ( Connection != null )
                        {
                            RoninSPPlayerRecord Player = Connection.GetPlayer();
                            if ( Player != null )
                            {
                                Str = Player.mName + " has captured " + CastleName + "!";
                            }
                        }
                    }

                    RoninSPMessage Mess = new RoninSPMessage ();
                    Mess.InitText ( Str );
                    Broadcast ( Mess );

                    Broadcast ( Castle );
                    mSP.AnnounceGame ( this );

                    break;
                }
            }

            i.Relinquish ();
        }
    }
    
    /**
     * Removes a connection from the session and, when it had a player, frees that player's castles
     * and attacks, deletes its army and tells everyone it left.
     */
    void HandleLogout ( RoninSPConnection Connection )
    {
        RoninSPPlayerRecord Player = Connection.GetPlayer ();

        synchronized ( mConnectionList )
        {
            mConnectionList.Remove ( Connection );
        }

        if ( Player == null )
        {
            // A playerless connection leaving can still be the last one, so the empty check is
            // repeated on this early path.
            if ( mConnectionList.IsEmpty () )
            {
                mSP.DestroyGame ( this );
            }
            return;
        }

        synchronized ( mCastleList )
        {
            Iterator i = mCastleList.GetIterator ();
            while ( i.hasMoreElements() )
            {
                RoninSPCastleRecord Castle = (RoninSPCastleRecord)i.nextElement();

                // Castles the player owns become vacant; an unowned castle the player was
                // attacking is also reset fully since no defender is involved.
                if ( Castle.miOwnerID == Player.miID ||
                     ( Castle.miOwnerID == 0 &&
                       Castle.miAttackerID == Player.miID ) )
                {
                    Castle.miOwnerID = 0;
                    Castle.mbUnderAttack = false;
                    Castle.miAttackerID = 0;
                    Broadcast ( Castle );
                }
                else if ( Castle.miAttackerID == Player.miID )
                {
                    Castle.miAttackerID = 0;
                    Castle.mbUnderAttack = false;
                    Broadcast ( Castle );
                }
            }
            i.Relinquish ();
        }

        synchronized ( mArmyList )
        {
            IteratorX i = mArmyList.GetIteratorX ();
            while ( i.hasMoreElements () )
            {
                RoninSPArmyRecord Army = (RoninSPArmyRecord)i.nextElement ();
                if ( Army.miPlayerID == Player.miID )
                {
                    // Uses IteratorX so matching armies can be removed while the list is being
                    // walked.
                    i.DeleteCurrentElement ();
                }
            }
            i.Relinquish ();
        }

        String Str = Player.mName + " has logged out.";
        RoninSPMessage Message = new RoninSPMessage ();
        Message.InitText ( Str );
        Broadcast ( Message );
        UnannouncePlayer ( Player );

        mSP.AnnounceGame ( this );

        // The session removes itself once no connection is left.
        if ( mConnectionList.IsEmpty () )
        {
            mSP.DestroyGame ( this );
        }
    }

    /**
     * Private chat goes only to the recipient and to the sender, each checked for errors right
     * away, and is not stored in history; any other chat type is broadcast and then pushed into
     * the history sized by HISTORY_AMOUNT.
     */
    void HandleChat ( RoninSPPlayerRecord Player,
                      String Text,
                      byte ChatType,
                      int DestPlayerID )
    {
        RoninSPChatMessage ChatMessage;
        ChatMessage = new RoninSPChatMessage ();
        ChatMessage.Init ( Text, ChatType, Player.miID, DestPlayerID );

        if ( ChatType == RoninSPChatMessage.PRIVATE )
        {
            RoninSPConnection Dest = FindConnection ( DestPlayerID );
            if ( Dest != null )
            {
                Dest.Put ( ChatMessage, true );
                Dest.CheckError ();
            }

            RoninSPConnection Source = FindConnection ( Player.miID );
            if ( Source != null )
            {
                Source.Put ( ChatMessage, true );
                Source.CheckError ();
            }
        }
        else
        {
            Broadcast ( ChatMessage );
            mChatHistory.Push ( ChatMessage );
        }
    }

    /**
     * A player counts as playing in this session only while a connection carrying that player ID
     * is in the connection list.
     */
    boolean IsPlaying ( int PlayerID )
    {
        if ( FindConnection ( PlayerID ) == null )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * The connection is added before the join announcements are broadcast, so the newcomer also
     * receives its own join text and player announcement; the full state is then sent to the
     * newcomer alone.
     */
    void HandleLogin ( RoninSPConnection Connection )
    {
        synchronized ( mConnectionList )
        {
            mConnectionList.Add ( Connection );
        }

        RoninSPPlayerRecord Player = Connection.GetPlayer ();
        if ( Player != null )
        {
            String Str = Player.mName + " has joined the game!";

            RoninSPMessage Mess;
            Mess = new RoninSPMessage ();
            Mess.InitText ( Str );
            Broadcast ( Mess );

            AnnouncePlayer ( Player );
        }

        AnnounceAllPlayers ( Connection );
        AnnounceAllArmies ( Connection );
        SendAllCastleInfo ( Connection );
        // Recent public chat is replayed to the newcomer only, after players, armies and castles.
        RoninSP.SendChatHistory ( Connection, mChatHistory );


        mSP.AnnounceGame ( this );
    }

    /**
     * Returns the first army for the player, or null; callers already holding the army lock
     * re-enter it without blocking.
     */
    private RoninSPArmyRecord FindArmy ( int PlayerID )
    {
        synchronized ( mArmyList )
        {
            Iterator i = mArmyList.GetIterator ();
            while ( i.hasMoreElements () )
            {
                RoninSPArmyRecord Army = (RoninSPArmyRecord)i.nextElement ();
                if ( Army.miPlayerID == PlayerID )
                {
                    i.Relinquish ();
                    return Army;
                }
            }
            i.Relinquish ();
            return null;
        }
    }

    void AnnounceAllArmies ( RoninSPConnection Connection )
    {
        synchronized ( mArmyList )
        {
            Iterator i = mArmyList.GetIterator ();
            while ( i.hasMoreElements () )
            {
                RoninSPArmyRecord Army = (RoninSPArmyRecord)i.nextElement ();

                RoninSPMessage Mess;
                Mess = new RoninSPMessage ();
                Mess.InitAnnounceArmy ( Army.miPlayerID,
                                        Army.miX,
                                        Army.miY,
                                        Army.mbNameUp );

                Connection.Put ( Mess, false );
            }
            i.Relinquish ();
        }
        Connection.Flush ();
    }

    /**
     * Creates the player's army on its first move and updates it afterwards, then broadcasts the
     * new position to every connection, the sender included.
     */
    void MoveArmy ( int PlayerID, int X, int Y, boolean bNameUp )
    {
        synchronized ( mArmyList )
        {
            RoninSPArmyRecord Army = FindArmy ( PlayerID );

            if ( Army == null )
            {
                Army = new RoninSPArmyRecord ( PlayerID, X, Y, bNameUp );
                mArmyList.Add ( Army );
            }
            else
            {
                Army.miX = X;
                Army.miY = Y;
                Army.mbNameUp = bNameUp;
            }
        }

        RoninSPMessage Mess = new RoninSPMessage ();
        Mess.InitAnnounceArmy ( PlayerID, X, Y, bNameUp );
        Broadcast ( Mess );
    }

    /**
     * Sends one announcement per connection that has a player, the receiving connection included,
     * then flushes the queued messages.
     */
    public void AnnounceAllPlayers ( RoninSPConnection Connection )
    {
        synchronized ( mConnectionList )
        {
            Iterator it = mConnectionList.GetIterator ();
            while ( it.hasMoreElements() )
            {
                RoninSPConnection OldConnection = (RoninSPConnection)(it.nextElement());

                RoninSPPlayerRecord Player = OldConnection.GetPlayer ();
                if ( Player != null )
                {
                    RoninSPMessage Mess;
                    Mess = new RoninSPMessage ();
                    Mess.InitAnnouncePlayer ( Player.mName, Player.mDescription, Player.miID );

                    Connection.Put ( Mess, false );
                }
            }
            it.Relinquish ();
            Connection.Flush ();
        }
    }

    public void AnnouncePlayer ( RoninSPPlayerRecord Player )
    {
        RoninSPMessage Mess = new RoninSPMessage ();
        Mess.InitAnnouncePlayer ( Player.mName, Player.mDescription, Player.miID );

        Broadcast ( Mess );
    }

    private void UnannouncePlayer ( RoninSPPlayerRecord Player )
    {
        RoninSPMessage Mess = new RoninSPMessage ();
        Mess.InitUnannouncePlayer ( Player.mName );

        Broadcast ( Mess );
    }

    /**
     * The session counts as full when no castle is both unowned and free of attack; under attack
     * castles therefore never count as room for a new player.
     */
    public boolean IsFull ()
    {
        synchronized ( mCastleList )
        {
            Iterator i = mCastleList.GetIterator ();
            while ( i.hasMoreElements() )
            {
                RoninSPCastleRecord Castle = (RoninSPCastleRecord)i.nextElement();

                if ( Castle.miOwnerID == 0 &&
                     !Castle.mbUnderAttack )
                {
                    i.Relinquish ();
                    return false;
                }
            }

            i.Relinquish ();
            return true;
        }
    }

    /**
     * Gives the requesting player one vacant castle, searching phase 0, then 1, then 2 and
     * stopping at the first phase with any vacant castle.
     */
    public void HandleTerritoryRequest ( RoninSPConnection Connection )
    {
        synchronized ( mCastleList )
        {
            // Try each allocation phase in turn and pick a random vacant castle from it.
            for ( int i = 0; i < 3; i ++ )
            {
                Iterator it = mCastleList.GetIterator ();
                while ( it.hasMoreElements() )
                {
                    RoninSPCastleRecord track = (RoninSPCastleRecord)it.nextElement();
                    if ( track.miAllocationPhase == i &&
                         track.miOwnerID == 0 &&
                         track.mbUnderAttack == false )
                    {
                        mTempCastleList.addElement ( track );
                    }
                }
                it.Relinquish ();

                int amt = mTempCastleList.size ();
                if ( amt > 0 )
                {
                    RoninSPCastleRecord Castle;

                    if ( amt == 0 )
                    {
                        Castle = (RoninSPCastleRecord)mTempCastleList.elementAt ( 0 );
                    }
                    else
                    {
                        // The remainder of nextInt can be negative, so its absolute value keeps
                        // the index in range; with seven candidates and nextInt returning -10, -10
                        // % 7 is -3 and index 3 is picked.
                        int iPick = Math.abs ( mRandom.nextInt () % amt );
                        Castle = (RoninSPCastleRecord)mTempCastleList.elementAt ( iPick );
                    }

                    // Only the owner is set; the castle is not put under attack, so the player
                    // holds it straight away.
                    Castle.miOwnerID = Connection.GetPlayer ().miID;
                    Broadcast ( Castle );

                    mTempCastleList.removeAllElements ();

                    mSP.AnnounceGame ( this );
                    return;
                }
            }
        }


        // No vacant castle was found in any phase.
        RoninSPMessage Mess = new RoninSPMessage ();
        Mess.InitDenyTerritory ();
		Connection.Put ( Mess, true );
		Connection.CheckError();
    }
}
