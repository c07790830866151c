package dravanor.graphics;

import dravanor.util.ResourceManager;

import java.awt.Event;
import java.awt.Graphics;

//--- TileMapCanvas class

public class TileMapCanvas extends ScrollableCanvas{

  private int miWidthInTiles;	// width of canvas
  private int miHeightInTiles;	// height of canvas
  private int miTileWidth;  	// width of tile, in pixels
  private int miTileHeight;	// height of tile, in pixels
  private int miX;          	// X-position of first tile to paint
  private int miY;          	// Y-position of first tile to paint

  private TileMap mTileMap;

  private boolean mbPaintPending;


  //--- Constructor

  public TileMapCanvas( int viWidthInTiles,
			int viHeightInTiles,
			TileMap vTileMap
			){

    // Scroll bounds are in tiles (0 to map size minus 1), not in pixels.
    super( 0,
	   vTileMap.GetWidth()-1,
	   0,
	   vTileMap.GetHeight()-1,
	   viWidthInTiles,
	   viHeightInTiles );

    mTileMap = vTileMap;

    miTileWidth = mTileMap.GetTileWidth();
    miTileHeight = mTileMap.GetTileHeight();

    miWidthInTiles = viWidthInTiles;
    miHeightInTiles = viHeightInTiles;

    // For example, 10 tiles of 32 pixels give 320 pixels.
    resize( miWidthInTiles*miTileWidth, miHeightInTiles*miTileHeight );

  }// END: Constructor


  //--- Get X position

  public int GetX(){ return miX; }


  //--- Get Y position

  public int GetY(){ return miY; }


  //--- Get the width

  public int GetWidthInTiles(){ return miWidthInTiles; }


  //--- Get the height

  public int GetHeightInTiles(){ return miHeightInTiles; }


  //--- Update the canvas (notify ourselves)

  public synchronized void Update( int viX, int viY ){

    // save place

    miX = Math.max( 0, Math.min( viX, mTileMap.GetWidth() - miWidthInTiles ) );
    // Both axes are clamped so the view stays inside the map. With a 50-wide map and a 20-wide
    // view, miX lies in 0..30. If the map is narrower than the view, it is 0.
    miY = Math.max( 0, Math.min( viY, mTileMap.GetHeight()- miHeightInTiles ) );

    // is paint pending? if not, then set, and ask to paint

    if( !mbPaintPending ){

      // Several Update calls made before the next paint lead to only one repaint.
      mbPaintPending = true;
      repaint();

    }// end if

  }// end Update


  //--- Override update method, so that the background doesn't get repainted

  public void update( Graphics g ){ paint( g ); }


  //--- Paint the canvas

  public void paint( Graphics g ){

    // Cleared first, so an Update that arrives during painting asks for a new repaint.
    mbPaintPending = false;

    // loop over each row of tiles

    int iPixelY = 0;
    for( int iY = 0; iY < miHeightInTiles; iY++, iPixelY += miTileHeight ){

      // loop over each column

      int iPixelX = 0;
      for( int iX = 0; iX < miWidthInTiles; iX++, iPixelX += miTileWidth ){

	// draw tile

	DrawSubImage( mTileMap.GetTile( iX+miX, iY+miY ).GetSubImage(),
		      iPixelX, iPixelY, g );

      }// end for iX

    }// end for iY

  }// end paint


  //--- Paint a tile

  public void PaintTile( int viX, int viY ){

    // Tiles outside the visible window are ignored.
    if( viX >= miX && viY >= miY &&
	viX < miX+miWidthInTiles && viY < miY+miHeightInTiles ){

      int iX = (viX - miX)*miTileWidth;
      int iY = (viY - miY)*miTileHeight;

      // getGraphics returns null while the canvas is not displayable.
      Graphics g = getGraphics();
      if( g != null ){
	DrawSubImage( mTileMap.GetTile( viX, viY ).GetSubImage(), iX, iY, g );
	g.dispose();
      }

    }// END: if

  }// END: PaintTile


  //--- Paint the canvas

  public void Paint(){

    if ( !isVisible() )
      return;

    Graphics g = getGraphics();

    if( g != null ){

      paint( g );
      g.dispose();

    }// END: if

  }// END: Paint


  //--- Handle mouse down

  public boolean mouseDown( Event vEvent, int viX, int viY ){

    // Pixels to map tiles. With 32-pixel tiles, x = 70 is column 2 plus the scroll offset miX.
    ClickTile( miX + viX/miTileWidth, miY + viY/miTileHeight );
    return true;

  }// END: mouseDown


  //- Handle a tile click

  public void ClickTile( int viX, int viY ){

      ResourceManager.GetPrintStream().println(
	"TileMapCanvas.ClickTile - x: " + viX + ", y: " + viY );

  }// END: ClickTile


  //--- Draw a sub-image

  private void DrawSubImage( SubImage I, int viX, int viY, Graphics g ){

    // The copy is clipped to the tile's rectangle at (viX, viY).
    g = g.create( viX, viY, I.miWidth, I.miHeight );
    // Drawing at the negative origin lines the chosen rectangle up with the clip. With origin (64,
    // 32), pixel (64, 32) of the image lands at (viX, viY).
    g.drawImage( I.mImage, -I.miOriginX, -I.miOriginY, null );
    // Disposes only the copy. The caller's Graphics is left unchanged.
    g.dispose();

  }// END: DrawSubImage


}// END: class TileMapCanvas
