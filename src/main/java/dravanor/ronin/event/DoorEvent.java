/*
 * Carries the opening or closing of the terrain element with the given ID. The flag is packed
 * after the base event's fields and applied to that element by UpdateTerrain.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Door;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DoorEvent extends ActiveTerrainEvent
{
    private boolean mbOpen; // true = open, false = close

    private static int smiClassID = 0;

    public DoorEvent()
    {
    }

    public DoorEvent(int terrainID, boolean open)
    {
        super(terrainID);

        mbOpen = open;
    }

    public void UpdateTerrain(ActiveTerrainElement element)
    {
        // The element must be a Door; any other kind of terrain element makes the cast throw
        // ClassCastException.
        if (mbOpen)
        {
            ((Door) element).Open();
        }
        else
        {
            ((Door) element).Close();
        }
    }

    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        super.PackMe(outStream);
        outStream.writeBoolean(mbOpen);
    }

    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        // Reads in the order PackMe wrote: the base fields first, then the flag.
        super.UnPackMe(inStream);
        mbOpen = inStream.readBoolean();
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
