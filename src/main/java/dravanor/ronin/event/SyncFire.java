/*
 * Takes a snapshot of a fire's cells as coordinates plus how long each has been burning,
 * serializes them, and gives them to a matching Fire through AddCells. The constructor reads the
 * cell list while holding the fire's monitor. PackMe and UnPackMe add a count and, for each cell,
 * short x, short y and int age after the superclass payload, in the same order.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Fire;
import dravanor.ronin.terrain.FireCell;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SyncFire extends ActiveTerrainEvent
{
    private static int smiClassID;

    private int miCellCount;
    private short[] msX;
    private short[] msY;
    private int[] miTime;

    public SyncFire()
    {
        // for unpack
    }

    public SyncFire( Fire fire )
    {
        super( fire.GetID() );

        // Holds the fire's monitor for both the length count and the iteration, so code that also
        // synchronizes on the fire cannot change the list between them.
        synchronized( fire )
        {

            LinkedList ll = fire.GetFireCells();
            miCellCount = ll.ComputeLength();
            msX = new short[miCellCount];
            msY = new short[miCellCount];
            miTime = new int[miCellCount];

            long lImageTime = ResourceManager.GetTime();

            int i;
            Iterator it = ll.GetIterator();
            for( i=0 ; i<miCellCount && it.hasMoreElements() ; i++ )
            {
                FireCell fc = (FireCell)it.nextElement();
                msX[i] = (short)fc.GetX();
                msY[i] = (short)fc.GetY();
                // Stores the age relative to now, not the start time; for example, now 5000 and
                // start 4200 give 800.
                miTime[i] = (int)( lImageTime - fc.GetStartTime() );
            }
            it.Relinquish();

            // If the iterator runs out early, the count shrinks to the cells actually read, and
            // PackMe writes only that many.
            if( i < miCellCount )
            {
                miCellCount = i;
            }

        }
    }

    public void UpdateTerrain( ActiveTerrainElement ate )
    {
        ((Fire)ate).AddCells( msX, msY, miTime );
    }

    protected void PackMe( DataOutputStream dos ) throws java.io.IOException
    {
        // Superclass fields go first; UnPackMe reads them back in the same order before the cell
        // data.
        super.PackMe(dos);

        dos.writeShort( (short)miCellCount );

        for( int i=0 ; i<miCellCount ; i++ )
        {
            dos.writeShort( msX[i] );
            dos.writeShort( msY[i] );
            dos.writeInt( miTime[i] );
        }
    }
    protected void UnPackMe( DataInputStream dis ) throws java.io.IOException
    {
        super.UnPackMe(dis);

        miCellCount = dis.readUnsignedShort();
        msX = new short[miCellCount];
        msY = new short[miCellCount];
        miTime = new int[miCellCount];

        for( int i=0 ; i<miCellCount ; i++ )
        {
            msX[i] = dis.readShort();
            msY[i] = dis.readShort();
            miTime[i] = dis.readInt();
        }
    }

    protected int GetClassID()
    {
        return smiClassID;
    }
    protected void SetClassID( int i )
    {
        smiClassID = i;
    }
}
