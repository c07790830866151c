/*
 * Starts or stops fire at one cell of a fire terrain element. Its fields are the cell coordinates
 * and a start-or-stop flag, written after the terrain ID that the base class handles. The castle
 * picks the element by ID, and UpdateTerrain applies the change only when that element is a Fire.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Fire;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FireEvent extends ActiveTerrainEvent
{
    private short msX;
    private short msY;
    private boolean mbStart; // true = start, false = stop
    
    private static int smiClassID = 0;
    
    public FireEvent()
    {
    }
    
    public FireEvent(int terrainID, short x, short y, boolean start)
    {
        super(terrainID);
        
        msX = x;
        msY = y;
        mbStart = start;
    }
    
    public void UpdateTerrain(ActiveTerrainElement element)
    {
        // An element that is not a Fire is silently ignored.
        if (element instanceof Fire)
        {
            if (mbStart)
            {
                ((Fire) element).StartFire(msX, msY);
            }
            else
            {
                ((Fire) element).StopFire(msX, msY);
            }
        }
    }
    
    /**
     * After the base class's 4-byte ID come x, y and the flag, 9 bytes in all, read back in the
     * same order.
     */
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        super.PackMe(outStream);
        outStream.writeShort(msX);
        outStream.writeShort(msY);
        outStream.writeBoolean(mbStart);
    }
    
    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        super.UnPackMe(inStream);
        msX = inStream.readShort();
        msY = inStream.readShort();
        mbStart = inStream.readBoolean();
    }
    
    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }
}
