/*
 * Base for network events aimed at one terrain element, identified by an integer ID. The ID is
 * written and read first, so subclasses call super.PackMe and super.UnPackMe before handling their
 * own fields. Applying the event hands it to the castle's HandleActiveTerrainEvent. UpdateTerrain
 * is the hook where each subclass applies its change to a given element.
 */
package dravanor.ronin.event;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.terrain.ActiveTerrainElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ActiveTerrainEvent extends Event
{
    private int miTerrainID;
    
    /**
     * Leaves the ID at 0 until UnPackMe reads it from the stream.
     */
    public ActiveTerrainEvent()
    {
    }
    
    public ActiveTerrainEvent(int terrainID)
    {
        miTerrainID = terrainID;
    }
    
    public abstract void UpdateTerrain(ActiveTerrainElement element);
    
    public int GetTerrainID()
    {
        return miTerrainID;
    }
    
    /**
     * The ID goes first as a 4-byte int, and FireEvent and SyncAquaduct append their fields after
     * it in the same order they read them back.
     */
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        outStream.writeInt(miTerrainID);
    }

    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        miTerrainID = inStream.readInt();
    }
    
    public void UpdateState(Castle castle)
    {
        // Pass it up to the castle.
        castle.HandleActiveTerrainEvent(this);
    }

}
