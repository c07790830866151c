/*
 * Copies the full state of an aquaduct terrain element, meaning one index byte per cell plus the
 * current spring row, so that a receiver can overwrite its own copy. The sending side builds the
 * snapshot from a live Aquaduct. The receiving side reads it back and applies it through
 * Aquaduct.SetState when the castle routes the event to the element with the matching ID.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Aquaduct;
import dravanor.ronin.terrain.AquaductTerrainElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SyncAquaduct extends ActiveTerrainEvent
{
    /**
     * One byte per cell, in the order the aquaduct returns its cells.
     */
    private byte[] mbCellData;
    private int miCellCount;
    private int miCurrentSpringY;
    
    private static int smiClassID = 0;
    
    public SyncAquaduct()
    {
    }
    
    public SyncAquaduct(Aquaduct aquaduct)
    {
        super(aquaduct.GetID());
        
        // Create the cell data array.
        Vector aquaductCells    = aquaduct.GetCells();
        miCellCount             = aquaductCells.size();
        mbCellData              = new byte[miCellCount];
        for (int i = 0; i < miCellCount; i++)
        {
            AquaductTerrainElement aquaductCell = (AquaductTerrainElement) aquaductCells.elementAt(i);
            // Only the low 8 bits of each index are kept in the cast to byte.
            mbCellData[i]       = (byte) aquaductCell.GetIndex();
        }
        
        // Copy the current spring position.
        miCurrentSpringY    = aquaduct.GetCurrentSpringY();
    }
    
    /**
     * Unlike FireEvent, there is no type check here, so an element that is not an Aquaduct throws
     * ClassCastException.
     */
    public void UpdateTerrain(ActiveTerrainElement element)
    {
        ((Aquaduct) element).SetState(mbCellData, miCurrentSpringY);
    }
    
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        super.PackMe(outStream);
        
        // Layout after the ID: the cell count as a short, then one byte per cell, then the spring
        // row as a short. Three cells, for example, take 4+2+3+2 = 11 bytes.
        outStream.writeShort((short) miCellCount);
        for (int i = 0; i < miCellCount; i++)
        {
            outStream.writeByte(mbCellData[i]);
        }
        
        outStream.writeShort((short) miCurrentSpringY);
    }
    
    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        super.UnPackMe(inStream);
        
        // The count is read back as a short, so it must stay at or below 32767 for the array size
        // to match what was written.
        miCellCount = inStream.readShort();
        mbCellData = new byte[miCellCount];
        for (int i = 0; i < miCellCount; i++)
        {
            mbCellData[i] = inStream.readByte();
        }
        
        miCurrentSpringY = inStream.readShort();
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
