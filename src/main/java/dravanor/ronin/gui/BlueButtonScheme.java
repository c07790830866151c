/*
 * Loads a blue button image laid out as three columns by COUNT rows and cuts row i into the left,
 * middle and right pieces used by ButtonScheme.
 */
package dravanor.ronin.gui;

import dravanor.gawk.ButtonScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class BlueButtonScheme extends ButtonScheme
{
    public static final int COUNT = 2;

    public BlueButtonScheme( int i )
    {
        try
        {
            Image image = ResourceManager.GetRM().GetImage( "UI/BlueButton-3x2.gif", true );

            // For a 300×40 image, each piece is 100×20, and row 1 starts at y = 20.
            int iW = image.getWidth( null ) / 3;
            int iH = image.getHeight( null ) / COUNT;

            int iY = iH * i;

            mLeft = new SubImage( image, 0, iY, iW, iH );
            mMiddle = new SubImage( image, iW, iY, iW, iH );
            mRight = new SubImage( image, iW << 1, iY, iW, iH );
        }
        catch( MalformedURLException mue )
        {
        }
    }
}
