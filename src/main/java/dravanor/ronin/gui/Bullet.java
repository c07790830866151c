/*
 * Draws a fireball gadget that moves from one 32-pixel tile to another, reusing instances from a
 * pool. CreateBullet takes a cached Bullet or makes a new one, centres it in the start tile, adds
 * it to the SpriteBag, and sends it to the target tile over TIME. When a bullet is detached from
 * its parent, SetParent(null) puts it back in the pool. The image and its size are loaded once and
 * shared by all bullets.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Gadget;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.MobileGadget;
import dravanor.gawk.SpriteBag;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class Bullet extends MobileGadget
{
    private static Image smImage;
    /**
     * Pool of detached bullets; it is created on the first Cache call.
     */
    private static LinkedList smCache;
    private static int smiImageWidth;
    private static int smiImageHeight;

    private static final int Z_ORDER = 5;
    private static final int TIME = 250;

    private Bullet()
    {
        // GetImage runs before the superclass constructor, so the image and its width and height
        // are loaded before any offset uses them.
        super( new ImageGadget( GetImage(), 0, 0, Z_ORDER ), true );
    }

    public void SetParent( Gadget g )
    {
        super.SetParent(g);

        // A bullet detached from its parent goes back into the cache.
        if( g == null )
        {
            Bullet.Cache( this );
        }
    }

    public static synchronized void CreateBullet( int sx1
                                                , int sy1
                                                , int sx2
                                                , int sy2
                                                , SpriteBag sb )
    {
        MobileGadget mg;
        if( smCache != null && ! smCache.IsEmpty() )
        {
            mg = (Bullet)smCache.Pop();
        }
        else
        {
            ResourceManager.GetPrintStream()
                .println("Bullet.CreateBullet - shiny new bullet created");
            mg = new Bullet();
        }

        // Centres the image in a 32-pixel tile; with a 16-pixel image, tile (3, 2) becomes pixel
        // (96 + 8, 64 + 8).
        int iOffsetX = (32 - smiImageWidth) >> 1;
        int iOffsetY = (32 - smiImageHeight) >> 1;

        mg.SetPosition( (sx1<<5) + iOffsetX, (sy1<<5) + iOffsetY );
        // The gadget is added to the SpriteBag before its destination is set.
        sb.AddGadget(mg);
        mg.SetDestination( (sx2<<5) + iOffsetX, (sy2<<5) + iOffsetY, TIME );
    }
    private static synchronized void Cache(Bullet b)
    {
        if(smCache==null)smCache = new LinkedList();
        smCache.Add(b);
    }
    private static synchronized Image GetImage()
    {
        if(smImage==null)
            try
            {
                smImage = ResourceManager.GetRM().GetImage( "Ui/Fireball.gif", true );
                smiImageWidth = smImage.getWidth(null);
                smiImageHeight = smImage.getHeight(null);
            }
            catch( MalformedURLException mue )
            {
                ExceptionManager.HandleException(mue);
            }
        return smImage;
    }

    public static synchronized void CleanUpClass()
    {
        // Drops only the image; the stored size and the pooled bullets remain, and a later new
        // Bullet reloads the image through GetImage.
        smImage = null;
    }
}
