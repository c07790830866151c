/*
 * Carries a point and a one-byte event code to an active terrain element. UpdateTerrain hands the
 * three values to HandleSimpleEvent. PackMe writes them after the superclass fields as two shorts
 * and a byte, and UnPackMe reads them back in the same order. The class ID is static, so a single
 * value is shared by every instance.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Hands a point and an event code to the element's HandleSimpleEvent.
 */
public class SimpleActiveTerrainEvent extends ActiveTerrainEvent
{
    private short msX;
    private short msY;
    private byte mbEvent;

    private static int smiClassID = 0;

    /**
     * Leaves x, y and the event code at zero until UnPackMe fills them.
     */
    public SimpleActiveTerrainEvent()
    {
    }

    public SimpleActiveTerrainEvent(int terrainID, short x, short y)
    {
        // Without an explicit code the event code is 0.
        this(terrainID, x, y, (byte) 0);
    }

    public SimpleActiveTerrainEvent(int terrainID, short x, short y, byte event)
    {
        super(terrainID);

        msX = x;
        msY = y;
        mbEvent = event;
    }

    public void UpdateTerrain(ActiveTerrainElement element)
    {
        element.HandleSimpleEvent(msX, msY, mbEvent);
    }

    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        // The superclass fields go first, then x, y and the byte; UnPackMe must read in exactly
        // this order or every later value in the stream is misread.
        super.PackMe(outStream);
        outStream.writeShort(msX);
        outStream.writeShort(msY);
        outStream.writeByte(mbEvent);
    }

    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        super.UnPackMe(inStream);
        msX = inStream.readShort();
        msY = inStream.readShort();
        mbEvent = inStream.readByte();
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
