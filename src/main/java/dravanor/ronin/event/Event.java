package dravanor.ronin.event;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.castle.Castle;

import java.io.IOException;

public abstract class Event extends Message
{
    public void Execute(Object objectToProcessMe) throws IOException
    {
        if (objectToProcessMe instanceof BattleNode)
        {
            ((BattleNode) objectToProcessMe).HandleEvent(this);
        }
        else
        {
            throw new BadMessageRecipientException(this.getClass(), objectToProcessMe.getClass());
        }
    }
    
    public void UpdateClient(BattleClient client)
    {
        // Just update the Castle's state.
        UpdateState(client.GetCastle());
    }
    
    public void UpdateServer(BattleServer server)
    {
        // Update the Castle's state (on the server).
        UpdateState(server.GetCastle());
        
        // Send me to the clients.
        server.SendEvent(this);
    }

    // This is the default processing routine for events.
    public void UpdateState(Castle castle)
    {
    }
}
