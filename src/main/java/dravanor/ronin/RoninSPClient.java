package dravanor.ronin;

import dravanor.digs.ServiceClient;
import dravanor.io.MessageReceivingManager;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.TimeoutException;
import dravanor.util.UninitializedException;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Client side of the Ronin service: sends RoninSPMessages and RoninSPChatMessages to the server.
 */
public class RoninSPClient
{
    private MessageSocket mSocket;
    private MessageReceivingThread mThread;
    private static final String SERVICE_NAME = "Ronin";

    /**
     * Allocates a client from the given socket.  Messages sent by the server are
     * delivered to the receiver object.
     *
     * @param socket client socket to the server
     * @param receiver object to receive messages sent by the server
     * @param receiving true to receive on a dedicated thread, false to use the MessageReceivingManager
     */
    public RoninSPClient(MessageSocket socket, Object receiver, boolean receiving)
    {
        super();
        mSocket = socket;
        if(receiving)
        {
            mThread = new MessageReceivingThread(receiver, mSocket, "RoninSPClient");
            mThread.start();
        }
        else
        {
            MessageReceivingManager.AddStream(mSocket, receiver, "RoninSPClient");
        }
    }

    /**
     * Convenience constructor.
     *
     * @param client Initialized digs ServiceClient
     * @param receiver object to receive messages sent by the server
     * @param receiving true to receive on a dedicated thread, false to use the MessageReceivingManager
     *
     * @throws UnknownHostException
     * @throws UninitializedException
     * @throws IOException
     * @throws TimeoutException
     * @see dravanor.digs.ServiceClient
     */
    public RoninSPClient(ServiceClient client, Object receiver, boolean receiving) throws UnknownHostException, UninitializedException, IOException, TimeoutException
    {
        this(client.GetServiceConnection(SERVICE_NAME), receiver, receiving);
    }

    /**
     * Logs in a user.
     *
     * @param userName name of user to log in
     *
     * @throws IOException
     */
    public void Login(String userName) throws IOException
    {
        Login(userName, userName, userName);
    }

    /**
     * Logs in a user.
     *
     * @param userName name of user to log in
     * @param password user's password
     * @param fullName fullName of user
     *
     * @throws IOException
     */
    public void Login(String userName, String password, String fullName) throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitLogin(userName, password, fullName);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Logs out the current user
     *
     * @throws IOException
     */
    public void Logout() throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitLogout();
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Attacks a castle
     *
     * @param castleName Name of castle to attack
     *
     * @throws IOException
     */
    public void AttackCastle(String castleName) throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitAttack(castleName);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Relinquishes control of a castle
     *
     * @param castleName Name of castle to relinquish
     *
     * @throws IOException
     */
    public void RelinquishCastle(String castleName) throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitRelinquish(castleName);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Ends a battle.
     *
     * @param castleName Name of the castle
     * @param winnerID ID of the winner, who becomes the owner
     *
     * @throws IOException
     */
    public void EndBattle(String castleName, int winnerID) throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitEndBattle(castleName, winnerID);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Sends a chat message
     *
     * @param message chat to send
     * @param type one of message types defined in RoninSPChatMessage
     * @param senderID ID of sender
     *
     * @throws IOException
     */
    public void Speak(String message, byte type, int senderID)throws IOException
    {
        RoninSPChatMessage msg = new RoninSPChatMessage();
        msg.Init(message, type, senderID);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Sends a private chat message
     *
     * @param message chat to send
     * @param type one of message types defined in RoninSPChatMessage
     * @param senderID ID of sender
     * @param recipientID ID of intended recipient
     *
     * @throws IOException
     */
    public void Speak(String message, byte type, int senderID, int recipientID)throws IOException
    {
        RoninSPChatMessage msg = new RoninSPChatMessage();
        msg.Init(message, type, senderID, recipientID);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Creates a game
     *
     * @param gameName name of game to create
     *
     * @throws IOException
     */
    public void CreateGame(String gameName) throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitAnnounceGame(gameName, "<new game>");
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Moves an army
     *
     * @param playerID ID of the player who owns the army
     * @param x army's x position
     * @param y army's y position
     * @param bNameUp true if the owner's name is shown
     *
     * @throws IOException
     */
    public void MoveArmy(int playerID, int x, int y, boolean bNameUp) throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitAnnounceArmy(playerID, x, y, bNameUp);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Requests information about the Lobby
     *
     * @throws IOException
     */
    public void RequestLobbyInfo() throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitRequestLobbyInfo();
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Requests to join a game
     *
     * @param gameName name of game to join
     *
     * @throws IOException
     */
    public void RequestJoinGame(String gameName) throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitRequestJoin(gameName);
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Requests information about the territory.
     *
     * @throws IOException
     */
    public void RequestTerritory() throws IOException
    {
        RoninSPMessage msg = new RoninSPMessage();
        msg.InitRequestTerritory();
        mSocket.Put(msg);
        mSocket.Flush();
    }

    /**
     * Closes socket.
     *
     * @see dravanor.io.MessageReceivingManager
     */
    public void ShutDown()
    {
        if(mThread != null)
        {
            mThread.ShutDown();
            mThread = null;
        }
        else if(mSocket != null)
        {
            //close the socket from here
            try
            {
                mSocket.Close();
            }
            catch (IOException e)
            {
            }
        }

        mSocket = null;
    }
}
