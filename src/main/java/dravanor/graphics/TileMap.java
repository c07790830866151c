package dravanor.graphics;

//--- TileMap class

public class TileMap{

    private int miWidth;
    private int miHeight;
    private TileSet mTileSet;
    private byte[][] mbMap;
    private short[][] msMap;
    private int[][] miMap;
    private int miIndexSize;

    //--- Constructor

    public TileMap( int viWidth, int viHeight, TileSet vTileSet ){

	miWidth = viWidth;
	miHeight = viHeight;
	mTileSet = vTileSet;

	// Narrowest storage that holds every index: at most 256 tiles fit in bytes, at most 65536 in
	// shorts.
	if( mTileSet.size() <= 256 )
	    miIndexSize = 1;
	else if( mTileSet.size() <= 65536 )
	    miIndexSize = 2;
	else
	    miIndexSize = 4;

	AllocateArray();

    }// END: Constructor


    //--- Private method

    private void AllocateArray(){

	// Only the array that matches miIndexSize is ever non-null.
	mbMap = null;
	msMap = null;
	miMap = null;

	// Sizes other than 1 and 2 are stored as ints, and miIndexSize is forced to 4.
	switch( miIndexSize ){

	    case 1:
		// Rows come first, so cells are indexed [y][x].
		mbMap = new byte[miHeight][miWidth];
		return;

	    case 2:
		msMap = new short[miHeight][miWidth];
		return;

	    case 4:
	    default:
		break;

	}// END: switch

	// any other size falls back to 4
	miIndexSize = 4;
	miMap = new int[miHeight][miWidth];

    }// END: AllocateArray


    //--- Constructor (with specified index size)

    public TileMap( int viWidth, int viHeight,
		    TileSet vTileSet, int iIndexSize  ){

	miWidth = viWidth;
	miHeight = viHeight;
	mTileSet = vTileSet;
	miIndexSize = iIndexSize;

	AllocateArray();

    }// END: Constructor


    //--- Get a tile index
    
    public synchronized int GetTileIndex( int viX, int viY )
	throws RuntimeException{
	
	int iIndex;

	if( miIndexSize == 1 ){

	    // Values stored as negative stand for 128..255. For example, -1 reads back as 127 - (-1) =
	    // 128, and -128 reads as 255.
	    iIndex = mbMap[viY][viX];
	    if( iIndex < 0 )
		iIndex = (127 - iIndex);

	}// END: if
	else if( miIndexSize == 2 ){

	    // The same scheme for shorts: -1 reads as 32768, -32768 reads as 65535.
	    iIndex = msMap[viY][viX];
	    if( iIndex < 0 )
		iIndex = (32767 - iIndex);

	}// END: if
	else// index_size==4
	    iIndex = miMap[viY][viX];

	return iIndex;

    }// END: GetTileIndex


    //--- Get a tile

    public synchronized Tile GetTile( int viX, int viY )
	throws RuntimeException{

	return( mTileSet.GetTile( GetTileIndex( viX, viY ) ) );

    }// END: GetTile


    //--- Set a tile

    public synchronized void SetTileIndex( int viX, int viY, int viIndex ){

	switch( miIndexSize ){

	    case 1:
		// Encoding for indices above 127. For example, 200 is stored as -73, and GetTileIndex
		// turns that back into 200.
		if( viIndex > 127 )
		    viIndex = (127 - viIndex);

		mbMap[viY][viX] = (byte) viIndex;
		break;

	    case 2:
		if( viIndex > 32767 )
		    viIndex = (32767 - viIndex);

		msMap[viY][viX] = (short) viIndex;
		break;

	    case 4:
		miMap[viY][viX] = viIndex;
		break;

	}// END: switch

    }// END: SetTileIndex


    //--- Return width

    public int GetWidth(){ return miWidth; }


    //--- Return height

    public int GetHeight(){ return miHeight; }


    //--- Return tile width

    public int GetTileWidth(){ return mTileSet.GetTileWidth(); }


    //--- Return tile height

    public int GetTileHeight(){ return mTileSet.GetTileHeight(); }


    //--- Return a pointer to the tile set

    public TileSet GetTileSet(){ return mTileSet; }


}// END: TileMap
