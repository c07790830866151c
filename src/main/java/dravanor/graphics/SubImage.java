/*
 * Describes a rectangular window into an Image. The window starts at (miOriginX, miOriginY) in the
 * image and is miWidth by miHeight pixels. Callers either pass an Image directly or pass a path
 * that ResourceManager turns into an image, optionally remapped through an IntegerMapping. The
 * one-argument forms cover the whole image from origin (0, 0). TileMapCanvas draws one by clipping
 * to the width and height and shifting the image left and up by the origin.
 */
package dravanor.graphics;

import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class SubImage{

  public int miOriginX;
  public int miOriginY;
  public int miWidth;
  public int miHeight;

  public Image mImage;

  public SubImage( Image vImage,
                   int vOriginX,
                   int vOriginY,
                   int vWidth,
                   int vHeight ){

    mImage = vImage;
    miOriginX = vOriginX;
    miOriginY = vOriginY;
    miWidth   = vWidth;
    miHeight  = vHeight;

  }// END: Constructor

  public SubImage( String vImagePath,
                   int vOriginX,
                   int vOriginY,
                   int vWidth,
                   int vHeight ){
    try{
      // On MalformedURLException mImage stays null, but the rectangle fields are still set below.
      mImage = ResourceManager.GetRM().GetImage( vImagePath, true );
    }// END: try
    catch( MalformedURLException MURLE ){
      ExceptionManager.HandleException( MURLE );
    }// END: catch

    miOriginX = vOriginX;
    miOriginY = vOriginY;
    miWidth   = vWidth;
    miHeight  = vHeight;

  }//END: Constructor


  public SubImage( Image vImage ){

    mImage = vImage;
    // AWT returns -1 for width or height while the image size is not yet known.
    miWidth = vImage.getWidth( null );
    miHeight = vImage.getHeight( null );

  }//END: Constructor

  public SubImage( String vImagePath ){

    try{

      mImage = ResourceManager.GetRM().GetImage( vImagePath, true );
      miWidth = mImage.getWidth( null );
      miHeight = mImage.getHeight( null );

    }// END: Try

    catch( MalformedURLException MURLE ){
      ExceptionManager.HandleException( MURLE );
    }// END: catch

  }//END: Constructor


  public SubImage( String vImagePath, IntegerMapping vMapping ){

    try{

      mImage = ResourceManager.GetRM().GetRemappedImage(vImagePath,
						vMapping );
      
      miWidth = mImage.getWidth( null );
      miHeight = mImage.getHeight( null );

    }// END: Try

    catch( MalformedURLException MURLE ){
      ExceptionManager.HandleException( MURLE );
    }// END: catch

  }//END: Constructor


  /**
   * Only moves the window; for example, origin (64, 0) with width 32 shows image columns 64 to 95.
   */
  public void SetOrigin( int vX, int vY ){

    miOriginX = vX;
    miOriginY = vY;

  }

}
