/*
 * Fills the inherited scheme slots for the center, N, W and NW with the dark umber images; the NW
 * corner is wrapped in a SubImage. A bad resource URL is reported, and any slot not yet loaded
 * stays unset.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class DarkUmberWallpaperScheme extends WallpaperScheme
{
    public DarkUmberWallpaperScheme()
    {
        try
        {
            ResourceManager rm = ResourceManager.GetRM();
            mCenter = rm.GetImage("UI/Wallpaper/umberlo.gif", true);
            mN = rm.GetImage("UI/Wallpaper/umberloN.gif", true);
            mW = rm.GetImage("UI/Wallpaper/umberloW.gif", true);

            mNW = new SubImage(rm.GetImage("UI/Wallpaper/umberloNW.gif", true));
        }
        catch (MalformedURLException ex)
        {
            ExceptionManager.HandleException(ex);
        }
    }
}
