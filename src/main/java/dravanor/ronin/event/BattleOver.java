/*
 * Carries the winner and loser IDs that end a battle. On a client it only updates the local
 * castle. On the server it is forwarded to the clients, the battle is ended, the server castle is
 * updated, and the result is reported when a server client exists.
 */
package dravanor.ronin.event;

import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.util.ExceptionManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BattleOver extends Event
{
    /**
     * Static, so the ID set through SetClassID is shared by every BattleOver instance.
     */
    private static int smiClassID = 0;
    private int miWinnerID;
    private int miLoserID;
    
    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }
    
    public BattleOver()
    {
    }
    
    public BattleOver(int winnerID, int loserID)
    {
        miWinnerID = winnerID;
        miLoserID = loserID;
    }
    
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        outStream.writeInt(miWinnerID);
        outStream.writeInt(miLoserID);
    }
    
    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        miWinnerID = inStream.readInt();
        miLoserID = inStream.readInt();
    }
    
    /**
     * Does not forward the event; only the server sends it on.
     */
    public void UpdateClient(BattleClient client)
    {
        // Update the local state.
        client.GetCastle().HandleBattleOver(miWinnerID, miLoserID);
    }
    
    /**
     * The event goes to the other clients before the server ends the battle and updates its own
     * castle.
     */
    public void UpdateServer(BattleServer server)
    {
        // Send it to the other clients.
        server.SendEvent(this);
        
        server.EndBattle();
        
        // Update the server's castle state.
        server.GetCastle().HandleBattleOver(miWinnerID, miLoserID);
        
        // Report the result, if there is a server client.
        if (server.GetRoninSPClient() != null)
        {
            try
            {
                server.GetRoninSPClient().EndBattle(server.GetCastle().GetName(), miWinnerID);
            }
            catch (IOException ioException)
            {
                // The I/O failure is passed to the exception manager and not rethrown, so the
                // castle state set above stays in place.
                ExceptionManager.HandleException(ioException);
            }
        }
    }
}
