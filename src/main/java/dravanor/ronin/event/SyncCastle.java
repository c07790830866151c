/*
 * Records the castle tiles whose current index differs from their initial index, sends them over a
 * data stream as (x, y, tile) triples, and writes them back into a castle on the receiving side.
 * The castle constructor scans the map and fills the list. PackMe writes a count followed by three
 * shorts per tile. UnPackMe reads the same layout into an instance made with the no-argument
 * constructor. UpdateState then applies each entry that falls inside the target castle's bounds.
 */
package dravanor.ronin.event;

import dravanor.ronin.castle.Castle;
import dravanor.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SyncCastle extends Event
{
    /**
     * Static, so one class ID is shared by every SyncCastle instance; SetClassID and GetClassID
     * read and write it.
     */
    private static int smiClassID;

    private short[][] msTileList;
    private int miTileCount;

    private static final int MAX_CHANGED_TILES = 1024;

    public SyncCastle()
    {
        // for unpack
    }

    public SyncCastle( Castle castle )
    {
        // Fixed capacity of MAX_CHANGED_TILES rows, each holding x, y and the tile index;
        // miTileCount counts the rows in use.
        msTileList = new short[MAX_CHANGED_TILES][3];

        int iWidth = castle.GetWidth();
        int iHeight = castle.GetHeight();
        for( short sy=0 , sx ; sy<iHeight ; sy++ )
            for( sx=0 ; sx<iWidth ; sx++ )
            {
                // Tiles for which IsActiveTerrain is true are left out of this list.
                if( ! castle.IsActiveTerrain( sx , sy ) )
                {
                    // tiles whose initial index is 0 or 14 are never synced
                    short sInitial = castle.GetInitialTileIndex(sx,sy);
                    if( sInitial == 0
                     || sInitial == 14 )
                    {
                        continue;
                    }

                    short sTile = castle.GetTileIndex(sx,sy);
                    if( sTile != sInitial )
                    {
                        msTileList[miTileCount][0] = sx;
                        msTileList[miTileCount][1] = sy;
                        msTileList[miTileCount][2] = sTile;

                        miTileCount++;

                        // Once 1024 rows are filled, the constructor returns at once, so any later
                        // changed tiles are dropped and the final count line is not printed.
                        if( miTileCount == MAX_CHANGED_TILES )
                        {
                            ResourceManager.GetPrintStream().println
                                ( "SyncCastle.construct - warning: too many changed tiles" );
                            return;
                        }
                    }
                }
            }
        ResourceManager.GetPrintStream().println( new StringBuffer
            ("SyncCastle.construct - sync-ing ")
            .append(miTileCount)
            .append(" tiles.")
            .toString() );
    }

    protected void UnPackMe( DataInputStream dis ) throws IOException
    {
        // Read as unsigned 16 bits to match the writeShort in PackMe; a count above 1024 is
        // rejected before any array is allocated.
        miTileCount = dis.readUnsignedShort();
        if( miTileCount > MAX_CHANGED_TILES )
        {
            throw new IOException( "SyncCastle.UnPackMe - too many tiles: " + miTileCount );
        }
        // Sized exactly to the count read, unlike the constructor's fixed 1024 rows.
        msTileList = new short[miTileCount][3];

        for( int i=0,j ; i<miTileCount ; i++ )
            for( j=0 ; j<3 ; j++ )
                msTileList[i][j] = dis.readShort();
    }
    protected void PackMe( DataOutputStream dos ) throws IOException
    {
        // The count is at most 1024, so it fits in a short.
        dos.writeShort( (short)miTileCount );

        for( int i=0,j ; i<miTileCount ; i++ )
            for( j=0 ; j<3 ; j++ )
                dos.writeShort( msTileList[i][j] );
    }

    public void UpdateState( Castle castle )
    {
        int iWidth = castle.GetWidth();
        int iHeight = castle.GetHeight();
        for( int i=0 ; i<miTileCount ; i++ )
        {
            // Entries outside this castle's width or height are skipped, so a list built from a
            // larger map cannot index past the edge.
            if( msTileList[i][0] < 0 || msTileList[i][0] >= iWidth
             || msTileList[i][1] < 0 || msTileList[i][1] >= iHeight )
            {
                continue;
            }
            castle.SetTerrain( msTileList[i][0]
                             , msTileList[i][1]
                             , msTileList[i][2]
                             , false );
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
