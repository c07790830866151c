/*
 * Copies a shoji's width, height and byte map, serializes them, and applies the map to a Shoji of
 * the same size through SetState. The map is indexed [x][y]. PackMe and UnPackMe both walk it row
 * by row (y outer, x inner), so the byte order on the stream matches on both sides.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Shoji;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SyncShoji extends ActiveTerrainEvent
{
    private static int smiClassID;

    private byte[][] mbData;
    private int miWidth;
    private int miHeight;

    public SyncShoji()
    {
        // for unpack
    }

    public SyncShoji( Shoji shoji )
    {
        super( shoji.GetID() );
        miWidth = shoji.GetWidth();
        miHeight = shoji.GetHeight();
        mbData = shoji.GetMap();
    }

    public void UpdateTerrain( ActiveTerrainElement ate )
    {
        Shoji shoji = (Shoji)ate;
        // A map whose dimensions differ from the target shoji is ignored rather than applied.
        if( miWidth != shoji.GetWidth() || miHeight != shoji.GetHeight() )
        {
            return;
        }
        shoji.SetState( mbData );
    }

    protected void PackMe( DataOutputStream dos ) throws IOException
    {
        super.PackMe(dos);

        // Width and height go out as shorts and are read back as unsigned shorts.
        dos.writeShort( (short)miWidth );
        dos.writeShort( (short)miHeight );

        for( int y=0 , x ; y<miHeight ; y++ )
        {
            for( x=0 ; x<miWidth ; x++ )
            {
                dos.writeByte( mbData[x][y] );
            }
        }
    }
    protected void UnPackMe( DataInputStream dis ) throws IOException
    {
        super.UnPackMe(dis);

        miWidth = dis.readUnsignedShort();
        miHeight = dis.readUnsignedShort();

        // Allocated as [width][height] to match the [x][y] indexing used everywhere else.
        mbData = new byte[miWidth][miHeight];

        for( int y=0,x ; y<miHeight ; y++ )
        {
            for( x=0 ; x<miWidth ; x++ )
            {
                mbData[x][y] = dis.readByte();
            }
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
