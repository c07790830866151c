/*
 * Loads the umber wallpaper's center tile and its north, west and northwest edge images into the
 * inherited WallpaperScheme fields.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

/**
 *  Knows how to provide the umber wallpaper for our GuiCanvas.
 */
public class UmberWallpaperScheme extends WallpaperScheme
{

  public UmberWallpaperScheme()
  {
    try
    {
      ResourceManager rm = ResourceManager.GetRM();
      mCenter = rm.GetImage("UI/Wallpaper/umberbg.gif", true);
      mN = rm.GetImage("UI/Wallpaper/umberbgN.gif", true);
      mW = rm.GetImage("UI/Wallpaper/umberbgW.gif", true);
      // Only the northwest piece is wrapped in a SubImage.
      mNW = new SubImage(rm.GetImage("UI/Wallpaper/umberbgNW.gif", true));
    }
    catch(MalformedURLException e)
    {
      // A bad resource URL is reported, and the images not yet loaded stay unset.
      ExceptionManager.HandleException(e);
    }
  }

}
