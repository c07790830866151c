package dravanor.ronin.gui;

import dravanor.gawk.ButtonScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

/**
 *  Knows how to provide a button scheme; a set of Images
 *  drawn by ButtonGadget.  There are five button schemes
 *  and the one to use is chosen by the constructor argument.
 */
public class YellowButtonScheme extends ButtonScheme
{
  public static final int COUNT = 5;
  
  /**
   * iColor selects a row from 0 to COUNT - 1.
   */
  public YellowButtonScheme(int iColor)
  {
    try
    {
      ResourceManager rm = ResourceManager.GetRM();
      Image buttonImage = rm.GetImage("UI/YellowButton-3x5.gif", true);
      // The image is three columns (left, middle, right) by COUNT rows; a 96x100 image gives 32x20
      // pieces, with iColor 2 starting at y 40.
      int iButtonWidth = buttonImage.getWidth(null) / 3;
      int iButtonHeight = buttonImage.getHeight(null) / COUNT;
      int iColorY = iButtonHeight * iColor;
      mLeft = new SubImage(buttonImage, 0, iColorY, iButtonWidth, iButtonHeight);
      mMiddle = new SubImage(buttonImage, iButtonWidth, iColorY, iButtonWidth, iButtonHeight);
      mRight = new SubImage(buttonImage, (iButtonWidth << 1), iColorY, iButtonWidth, iButtonHeight);
    }
    catch(MalformedURLException e)
    {
    }
  }

}
