package dravanor.graphics;

import dravanor.util.DynamicArray;
import dravanor.util.Iterator;

//--- TileSetDescription class

/**
* A tilesetdescription is an object that contains the pathnames of all files
* in a tileset.
*
* @see         TileSet
*/
public class TileSetDescription{

  /**
   * The names are kept in insertion order, and that position becomes the tile index in the TileSet
   * built from this description.
   */
  DynamicArray mNames;
  int miTileWidth;
  int miTileHeight;


  //--- Constructor

  public TileSetDescription( int viWidth, int viHeight, int viInitialSize ) {

    miTileWidth = viWidth;
    miTileHeight = viHeight;
    mNames = new DynamicArray( viInitialSize );

  }// END: Constructor


  //--- Add a tile

  public void AddTile( String vimagePathName ){

    // Duplicates are kept, and each one becomes a separate tile.
    mNames.addElement( vimagePathName );

  }// END: AddTile


  //--- Return the width of each tile in pixels

  public int GetTileWidth(){ return miTileWidth; }


  //--- Return the height of each tile in pixels

  public int GetTileHeight(){ return miTileHeight; }


  //--- Return the number of tiles

  public int GetCount(){ return mNames.size(); }


  //--- Get a name

  public String GetName( int viIndex ){

    return (String)mNames.elementAt( viIndex );

  }// END: GetName


  //--- Return image iterator

  public Iterator GetIterator(){

    return mNames.GetIterator();

  }// END: GetIterator


}// END: TileSetDescription
