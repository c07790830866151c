/*
 * Fills the inherited edge and corner images of a border scheme: the four edges come from separate
 * images, and the four corners are cells cut from a 4x4 sheet of equal cells. The corners use the
 * inner 2x2 block of cells: column 1 for west, column 2 for east, row 1 for north and row 2 for
 * south.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class ScrollerBorderScheme extends BorderScheme
{
   public ScrollerBorderScheme()
   {
      try 
      {
         ResourceManager rm = ResourceManager.GetRM();
         mN = rm.GetImage( "UI/Wallpaper/ScrollerN.gif", true );
         mS = rm.GetImage( "UI/Wallpaper/ScrollerS.gif", true );
         mE = rm.GetImage( "UI/Wallpaper/ScrollerE.gif", true );
         mW = rm.GetImage( "UI/Wallpaper/ScrollerW.gif", true );

         Image image = rm.GetImage( "UI/Wallpaper/Borders-4x4.gif", true );
         int cx = image.getWidth( null ) >> 2;
         int cy = image.getHeight( null ) >> 2;
         mNE = new SubImage(image, 2 * cx, cy, cx, cy);
         mNW = new SubImage(image, cx, cy, cx, cy);
         mSE = new SubImage(image, 2 * cx, 2 * cy, cx, cy);
         mSW = new SubImage(image, cx, 2 * cy, cx, cy);
      } 
      catch( MalformedURLException e )
      {
         // On a malformed URL, the exception manager handles it and any fields not yet assigned
         // stay unset.
         ExceptionManager.HandleException( e );
      }
   }
}
