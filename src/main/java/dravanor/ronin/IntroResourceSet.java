/*
 * Lists eight interface images (border pieces, background tiles and a font sheet) as one resource
 * set; LoadingTest loads it before the other sets.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

public class IntroResourceSet extends ResourceSet
    {
    public IntroResourceSet()
        {
        AddImage("ui/wallpaper/bordern.gif");
        AddImage("ui/wallpaper/bordere.gif");
        AddImage("ui/wallpaper/Borders-4x4.gif");
        
        AddImage("ui/wallpaper/umberbg.gif");
        AddImage("ui/wallpaper/umberbgn.gif");
        AddImage("ui/wallpaper/umberbgw.gif");
        AddImage("ui/wallpaper/umberbgnw.gif");
        
        AddImage("ui/Fonts-2x4.gif");
        }
    }
