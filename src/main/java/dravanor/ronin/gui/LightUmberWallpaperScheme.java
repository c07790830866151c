/*
 * Loads the lighter umber wallpaper images for the centre, the north edge, the west edge and the
 * north-west corner through the shared ResourceManager, and wraps the corner image in a SubImage.
 * A malformed URL is passed to the ExceptionManager and leaves the images after the failing one
 * unset.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class LightUmberWallpaperScheme extends WallpaperScheme
{

    public LightUmberWallpaperScheme()
    {
        try
        {
            ResourceManager resourcemanager = ResourceManager.GetRM();
            mCenter = resourcemanager.GetImage("UI/Wallpaper/umberhi.gif", true);
            mN = resourcemanager.GetImage("UI/Wallpaper/umberhiN.gif", true);
            mW = resourcemanager.GetImage("UI/Wallpaper/umberhiW.gif", true);
            mNW = new SubImage(resourcemanager.GetImage("UI/Wallpaper/umberhiNW.gif", true));
        }
        catch(MalformedURLException malformedurlexception)
        {
            ExceptionManager.HandleException(malformedurlexception);
        }
    }
}
