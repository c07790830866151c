/*
 * Animates a castle icon with two named sequences drawn from one shared image split into four
 * equal columns. AT_PEACE shows the first column as a single frame. UNDER_ATTACK cycles through
 * the other three columns at TIME_PER_FRAME each. InitImage loads the image and frame size once
 * for all instances, and CleanUpClass drops the image so the next constructor reloads it.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Animation;
import dravanor.gawk.AnimationFrame;
import dravanor.gawk.AnimationSequence;
import dravanor.gawk.SubImageGadget;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class CastleAnimation extends Animation
{

    private static Image smImage;
    private static int smiWidth, smiHeight;

    public static final String AT_PEACE = "AP";

    public static final String UNDER_ATTACK = "UA";

    private static final int TIME_PER_FRAME = 200;

    public CastleAnimation( int iPixelX, int iPixelY, int iZOrder )
    {
        super( iPixelX, iPixelY, iZOrder );

        // Must run first, because the frames below use smiWidth and smiHeight.
        InitImage();

        AnimationSequence sequence = new AnimationSequence( AT_PEACE, false );
        SubImageGadget gadget = new SubImageGadget( 0, 0, smiWidth, smiHeight, 0, smImage, 0, 0 );
        sequence.AddFrame( new AnimationFrame( gadget, 0 ) );
        AddSequence( sequence );

        sequence = new AnimationSequence( UNDER_ATTACK, true );

        // The attack frames start at x = w, 2w and 3w; with a 128-pixel-wide image, that is 32, 64
        // and 96.
        SubImageGadget sig1 = new SubImageGadget( 0, 0, smiWidth, smiHeight, 0, smImage, smiWidth, 0 );
        sequence.AddFrame( new AnimationFrame( sig1, TIME_PER_FRAME ) );

        SubImageGadget sig2 = new SubImageGadget( 0, 0, smiWidth, smiHeight, 0, smImage, smiWidth << 1, 0 );
        sequence.AddFrame( new AnimationFrame( sig2, TIME_PER_FRAME ) );

        SubImageGadget sig3 = new SubImageGadget( 0, 0, smiWidth, smiHeight, 0, smImage, smiWidth * 3, 0 );
        sequence.AddFrame( new AnimationFrame( sig3, TIME_PER_FRAME ) );

        AddSequence( sequence );

    }

    private static void InitImage()
    {
        if(smImage==null)try
        {
            smImage = ResourceManager.GetRM().GetImage( "Map/CastleIcons.gif", true );
            smiWidth = smImage.getWidth(null) >> 2; // 4 contiguous castles -> divide image into 4
            smiHeight = smImage.getHeight(null);
        }
        catch( MalformedURLException mue )
        {
            ExceptionManager.HandleException(mue);
        }
    }

    public static void CleanUpClass()
    {
        smImage = null;
    }
}
