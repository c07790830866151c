package dravanor.graphics;

import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.MediaTracker;

//--- TileSet class

public class TileSet{

    /**
     * A tile's index in TileMap is its position in this array.
     */
    protected DynamicArray mTiles;
    protected int miTileWidth;
    protected int miTileHeight;


    //--- Constructor

    public TileSet( int viTileWidth, int viTileHeight ){

	mTiles = new DynamicArray();
	miTileWidth = viTileWidth;
	miTileHeight = viTileHeight;

    }// END: Constructor


    //--- Constructor (with description).
    // This assumes that each image described in the description is a tile.

    public TileSet( TileSetDescription vDescription,
		    ResourceManager    vResourceManager ){

	Image I = null;

	// One tile for each name, in the order of the description.
	mTiles = new DynamicArray( vDescription.GetCount() );
	miTileWidth = vDescription.GetTileWidth();
	miTileHeight = vDescription.GetTileHeight();

	Iterator Tiles = vDescription.GetIterator();

	while( Tiles.hasMoreElements() ){

	    try{
		I = vResourceManager.GetImage( (String)Tiles.nextElement() );
	    }
	    catch( Exception e ){ ExceptionManager.HandleException( e ); ImageLoadingError(); }

	    // Each tile is the whole image, with its origin at (0, 0).
	    mTiles.addElement( new SimpleTile( new SubImage( I ) ) );

	}// END: while

	Tiles.Relinquish();

	// Wait for all the images to be loaded.

	WaitForImages( vResourceManager );

    }// END: Constructor (with description)


    //--- Return the number of tiles

    public int size(){ return mTiles.size(); }


    //--- Return a tile

    public Tile GetTile( int viIndex ){

	return (Tile)mTiles.elementAt( viIndex );

    }// END: GetTile


    //--- Return the width of each tile in pixels

    public int GetTileWidth(){ return miTileWidth; }


    //--- Return the height of each tile in pixels

    public int GetTileHeight(){ return miTileHeight; }


    //--- Private method that displays an error and exits

    private void ImageLoadingError(){

	System.err.println( "TileSet: error loading images" );
	System.exit( -1 );

    }// END: ImageLoadingError


    //--- Add a tile

    public void AddTile( Tile vTile ){

	mTiles.addElement( vTile );

    }// END: AddTile


    //--- Return image iterator

    public Iterator GetIterator(){

	return mTiles.GetIterator();

    }// END: GetIterator


    //--- Loop over each image, and do a wait

    public void WaitForImages( ResourceManager rm ){

	// Every tile image is tracked under id 0.
	MediaTracker MT = rm.GetMediaTracker();
	Iterator I = GetIterator();

	// for each tile:

	while( I.hasMoreElements() )
	    MT.addImage( ((Tile)I.nextElement()).GetSubImage().mImage, 0 );

	// Finished with the iterator

	I.Relinquish();

	// Wait for all the images
	
	while( !MT.checkAll( true ) ){
	    // checkAll(true) starts loading and becomes true once every image has finished, including
	    // failed ones. An interrupt only ends the current sleep early.
	    try{ Thread.sleep( 100 ); }
	    catch( InterruptedException e ){}
	}

	// Load errors are only printed, and construction goes on.
	if( MT.isErrorAny() )
	    System.err.println( "Error loading tile images." );

    }// END: WaitForImages


}// END: TileSet
