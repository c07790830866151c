/*
 * Serves one client socket on the server side. Message handlers call the synchronized methods
 * here, which track the logged-in player, the current game and the lobby flag, and which forward
 * each request to the RoninSP server or to the game record. Outgoing messages go through Put and
 * Flush. These lock on a separate socket lock and turn an IOException into the mbError flag
 * instead of throwing. Most handlers end with CheckError, which shuts the connection down once
 * that flag is set. ShutDown removes the connection from the server, closes the socket, logs out
 * and clears mSP.
 */
package dravanor.ronin;

import dravanor.io.Message;
import dravanor.io.MessageSocket;
import dravanor.util.ExceptionHandler;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Each RoninSPConnection is one particular connection from the server to the client.
 * It has a player record and a MessageSocket,
 * and keeps track of whether the player is in the Lobby or in a game.
 */
class RoninSPConnection implements ExceptionHandler
{
    private RoninSP mSP;
    private RoninSPPlayerRecord mPlayer;
    private RoninSPGameRecord mGame;
    private MessageSocket mSocket;
    private boolean mbLobby;
    private boolean mbError;
    /**
     * Separate from the object's own monitor, so Put, Flush and GetInetAddress can run without
     * taking the connection lock.
     */
    private Object mSocketLock;

    //don't process join request one after another
    private long mlJoinTimeStamp;
    private String mJoinName;
    /**
     * Minimum gap, in ResourceManager.GetTime units, between accepted join requests. With the
     * stamp at 50000, a request at 55000 gives 5000 < 10000 and is ignored, while one at 60000
     * gives 10000 and is accepted.
     */
    private static final long JOIN_TIMEOUT = 10000;

    RoninSPConnection(RoninSP server, MessageSocket socket)
    {
        super();

        mSP = server;
        mSocket = socket;

        mSocketLock = new Object();
    }

    public synchronized String toString()
    {
        String ret = "<unknown>";
        if (mPlayer != null)
        {
            if (mGame == null)
                ret = mPlayer.mName + " connected to the lobby";
            else
                ret = mPlayer.mName + " playing game: " + mGame.mName;
        }

        return ret;
    }

    public RoninSPPlayerRecord GetPlayer()
    {
        return mPlayer;
    }

    public synchronized void Login(String name, String password, String fullName)
    {
        if (mSP != null)
        {
            // An existing player is logged out first, which also takes them out of any game.
            if (mPlayer != null)
                Logout();//force logout

            if (mSP == null)
            {
                ResourceManager.GetPrintStream().println("RoninSPConnection.Login - null mSP");
            }
            else
            {
                mPlayer = mSP.Login(name, password, fullName);
                RoninSPMessage msg = new RoninSPMessage();

                // A null player from the server is reported to the client as a password mismatch;
                // success sends back the player's ID.
                if (mPlayer != null)
                {
                    msg.InitReportID(mPlayer.miID);//success
                }
                else
                {
                    msg.InitText("The account already exists with a different password!");//failure
                }

                //send it back to the player
                Put(msg, true);//send and flush
            }
        }

        CheckError();
    }

    public synchronized void RequestLobbyInfo() throws IOException
    {
        // The lobby flag is set before anything is sent; players, games and chat history are then
        // queued and pushed out with a single Flush.
        mbLobby = true;

        if(mSP != null)
        {
            mSP.AnnounceAllPlayers(this);
            mSP.AnnounceAllGames(this);
            mSP.SendChatHistory(this);
            Flush();
        }

        CheckError();
    }

    public synchronized void ShutDown()
    {
        if(mSP != null)
        {
            // Clearing mSP at the end makes a second ShutDown a no-op, for example one reached
            // through CheckError or HandleException.
            mSP.RemoveConnection(this);
            // Held so that Close waits for any Put or Flush in progress; later calls find mSocket
            // null and skip.
            synchronized (mSocketLock)
            {
                if (mSocket != null)
                {
                    try
                    {
                        mSocket.Close();
                    }
                    catch (IOException e)
                    {
                    }
                    mSocket = null;
                }
            }
            // Runs after the socket is gone, so any Put made back on this connection during logout
            // is skipped.
            Logout();
            mSP = null;
        }
    }

    /**
     * Leaves the game before logging out at the server; both fields are cleared, so a repeated
     * call does nothing.
     */
    public synchronized void Logout()
    {
        //get out of the game if we're in
        if (mGame != null)
        {
            mGame.HandleLogout(this);//remove player from game
            mGame = null;
        }

        //logout at the server
        if (mPlayer != null)
        {
            if (mSP != null)
                mSP.Logout(mPlayer);
            mPlayer = null;
        }
    }

    public synchronized void CreateGame(String name)
    {
        if (mSP != null)
        {
            // A false return is reported as a duplicate name; on success nothing is sent from
            // here.
            if (!mSP.CreateGame(name))
            {
                RoninSPMessage msg = new RoninSPMessage();
                msg.InitText("The game \"" + name + "\" already exists!");//failure
                Put(msg, true);//send and flush
            }
        }

        CheckError();
    }

    public synchronized void JoinGame(String name)
    {
        if (mSP != null && mPlayer != null)
        {
            RoninSPGameRecord game = mSP.GetGameRecord(name);
            if(game == null)
            {
                RoninSPMessage msg = new RoninSPMessage();
                msg.InitText("The game \"" + name + "\" doesn't exist!");//failure
                Put(msg, true);//send and flush
            }
            else
            {
                // Unlike RequestJoinGame, this does not check whether the game is full.
                if (game.IsPlaying(mPlayer.miID))
                {
                    RoninSPMessage msg = new RoninSPMessage();
                    msg.InitText("You're already playing the game \"" + name + "\"!");
                    Put(msg, true);//send and flush
                }
                else
                {
                    // The player leaves any previous game before the new game is told about the
                    // login through HandleLogin.
                    if (mGame != null)
                        mGame.HandleLogout(this);//leave the previous game
                    mGame = game;
                    //notify game that player has logged in
                    mGame.HandleLogin(this);
                }
            }
        }

        CheckError();

        // Runs on every path, failures included, so the client can request another join at once.
        mlJoinTimeStamp = 0;//allow the next join request right away
    }

    public synchronized void RequestJoinGame(String name)
    {
        // Requests from a connection with no player are dropped before the throttle stamp is
        // touched.
        if (mPlayer == null)
            return;

        long crt = ResourceManager.GetTime();
        if (crt - mlJoinTimeStamp < JOIN_TIMEOUT)
        {
            //client is trying too hard - disregard this request
            return;
        }
        else
        {
            mlJoinTimeStamp = crt;//new try of join
        }


        // Exactly one reply is sent: an error text, or InitJoin if the game exists, the player is
        // not in it and it is not full.
        RoninSPMessage msg = new RoninSPMessage();

        RoninSPGameRecord game = mSP.GetGameRecord(name);
        if(game == null)
        {
            msg.InitText("The game \"" + name + "\" doesn't exist!");//failure
        }
        else
        {
            if (game.IsPlaying(mPlayer.miID))
            {
                msg.InitText("You're already playing the game \"" + name + "\"!");
            }
            else if(game.IsFull())
            {
                msg.InitText("The game \"" + name + "\" is full.  Please choose a game with vacant territory.");
            }
            else
            {
                //tell the client it may join
                msg.InitJoin(name);
            }
        }

        Put(msg, true);//send and flush
    }

    public synchronized void HandleChat(String message, byte type, int fromID, int toID)
    {
        // A mismatched sender ID is only logged; the chat still goes out under mPlayer.
        if (mPlayer != null && fromID != mPlayer.miID)
        {
            ResourceManager.GetPrintStream().println("RoninSPConnection.HandleChat - error: IDs don't match!");
        }

        if (mPlayer != null)
        {
            // Lobby chat always goes to the server; other types go to the current game if there is
            // one, otherwise to the server.
            if (mGame != null && type != RoninSPChatMessage.LOBBY)
                mGame.HandleChat(mPlayer, message, type, toID);
            else
            {
                if (mSP != null)
                    mSP.HandleChat(mPlayer, message, type, toID);
            }
        }

        CheckError();
    }

    public synchronized void HandleException(Exception e)
    {
        //close and dispose the object
        ShutDown();
    }

    public boolean IsLobby()
    {
        return mbLobby;
    }

    //serialized on the socket lock
    public void Put(Message msg, boolean flush)
    {
        // IOExceptions never escape; they only set mbError, which a later CheckError acts on by
        // shutting down.
        synchronized (mSocketLock)
        {
            if (mSocket != null)
            {
                try
                {
                    mSocket.Put(msg);
                    if (flush)
                        mSocket.Flush();
                }
                catch (IOException e)
                {
                    //fatal connection error
                    mbError = true;
                }
            }
        }
    }

    public void Flush()
    {
        synchronized (mSocketLock)
        {
            if (mSocket != null)
            {
                try
                {
                    mSocket.Flush();
                }
                catch (IOException e)
                {
                    //fatal connection error
                    mbError = true;
                }
            }
        }
    }

    public InetAddress GetInetAddress()
    {
        synchronized (mSocketLock)
        {

            InetAddress ret = null;
            // Returns null once ShutDown has cleared the socket.
            if (mSocket != null)
                ret = mSocket.GetInetAddress();

            return ret;
        }
    }

    public synchronized void HandleAttack(String name)
    {
        // Attack, end-battle, territory and army requests need only a current game, and without
        // one they are ignored.
        if(mGame != null)
        {
            mGame.HandleAttack(this, name);
        }

        CheckError();
    }

    public synchronized void HandleRelinquish(String name)
    {
        // Relinquishing also requires a logged-in player, whose record is passed to the game.
        if (mGame != null && mPlayer != null)
        {
            mGame.HandleRelinquish(mPlayer, name);
        }

        CheckError();
    }

    public synchronized void HandleEndBattle(String name, int winnerID)
    {
        if (mGame != null)
        {
            mGame.HandleEndBattle(name, winnerID);
        }

        CheckError();
    }

    public synchronized void HandleTerritoryRequest()
    {
        if (mGame != null)
        {
            mGame.HandleTerritoryRequest(this);
        }
    }

    public synchronized void MoveArmy(int playerID, int x, int y, boolean bNameUp)
    {
        if (mGame != null)
        {
            mGame.MoveArmy(playerID, x, y, bNameUp);
        }

        CheckError();
    }

    public void CheckError()
    {
        // Not synchronized itself, but every caller in this class holds the connection lock, and
        // ShutDown re-enters that lock without blocking.
        if (mbError)
            ShutDown();
    }
}
