/*
 * Fills the WallpaperScheme center, north, west and north-west images from the blue wallpaper
 * files; only the corner image is wrapped in a SubImage. A load failure is handed to
 * ExceptionManager.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class BlueWallpaperScheme extends WallpaperScheme
{
    public BlueWallpaperScheme()
    {
        try
        {
            ResourceManager RM = ResourceManager.GetRM();

            mCenter = RM.GetImage( "UI/Wallpaper/bluebg.gif", true );
            mN = RM.GetImage( "UI/Wallpaper/bluebgN.gif", true );
            mW = RM.GetImage( "UI/Wallpaper/bluebgW.gif", true );
            mNW = new SubImage( RM.GetImage( "UI/Wallpaper/bluebgNW.gif", true ) );
        }
        catch( MalformedURLException mue )
        {
            ExceptionManager.HandleException(mue);
        }
    }
}
