/*
 * Shows a gray territory image and recolors it green, yellow or red by mapping four gray levels to
 * the four matching colors of a scheme row, with the row picked by the shade given at
 * construction. Every recolor starts from the original gray image, so switching schemes never
 * compounds. The Use methods skip the work when the requested color is already showing, and each
 * change flushes the previous remapped image.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.ImageGadget;
import dravanor.graphics.ImageRemapper;
import dravanor.ronin.Client;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;
import dravanor.util.SparseIntegerMapping;

import java.awt.Color;
import java.awt.Image;
import java.net.MalformedURLException;
import java.util.Random;

/**
 *  Knows how to highlight itself in the colors of various clans
 */
public class TerritoryGadget extends Collage
{

  /**
   * Supplies the canvas the remapper renders against.
   */
  private Client mClient;
  private ImageGadget mImageGadget;
  /**
   * Row index into each color scheme, so it must be 0 to 3 or the scheme lookup throws.
   */
  private int miShade;
  /**
   * Starts as GRAY so that the first UseDefaultColorMap call is not skipped.
   */
  private int miCurrentColor;
  /**
   * The loaded image, kept unaltered as the input to every remap.
   */
  private Image mGrayImage;
  private static Random smRandom = new Random();

// GREEN by default; YELLOW for friend; RED for enemy; GRAY for the source image
  private static final int COLORS_PER_SCHEME = 4;
  private static final int RED = 0;
  private static final int GREEN = 1;
  private static final int YELLOW = 2;
  /**
   * GRAY has no row in smColorSchemes; as a source it selects smSourceColors.
   */
  private static final int GRAY = 3;

  /**
   * Gray levels from light to black; entry i maps to color i of the target row.
   */
  private static final Color smSourceColors[] = new Color[] {new Color(191, 191, 191), new Color(127, 127, 127), new Color(63, 63, 63), new Color(0, 0, 0)};

  private static final Color smColorSchemes[][][] = new Color[][][]
  {
  // RED
    {
      {  new Color(255, 78, 50), new Color(209, 64, 41), new Color(130, 32, 14), new Color(80, 18, 8)  },
      {  new Color(255, 70, 52), new Color(209, 48, 22), new Color(130, 32, 14), new Color(80, 18, 8)  },
      {  new Color(255, 62, 48), new Color(209, 29, 0), new Color(130, 32, 14), new Color(80, 18, 8)  },
      {  new Color(255, 62, 48), new Color(183, 17, 0), new Color(130, 32, 14), new Color(80, 18, 8)  }
    },
  // GREEN
    {
      {  new Color(97, 182, 53), new Color(68, 136, 61), new Color(48, 91, 26), new Color(26, 49, 14)  },
      {  new Color(97, 182, 53), new Color(50, 133, 46), new Color(48, 91, 26), new Color(26, 49, 14)  },
      {  new Color(97, 182, 53), new Color(53, 124, 18), new Color(48, 91, 26), new Color(26, 49, 14)  },
      {  new Color(97, 182, 53), new Color(27, 116, 0), new Color(48, 91, 26), new Color(26, 49, 14)  }
    },
  // YELLOW
    {
      {  new Color(255, 226, 147), new Color(242, 207, 83), new Color(139, 119, 147), new Color(60, 43, 8)   },
      {  new Color(255, 226, 128), new Color(242, 201, 59), new Color(117, 97, 28), new Color(54, 42, 4)  },
      {  new Color(255, 221, 85), new Color(242, 187, 0), new Color(132, 102, 0), new Color(48, 41, 2)  },
      {  new Color(255, 201, 20), new Color(192, 151, 15), new Color(111, 87, 0), new Color(42, 40, 1)  }
    }
  };

// Creation
  public TerritoryGadget(String strImageName, int x, int y, int nZ, int nShade, Client client)
  {
    super(x, y, nZ);
    miShade = nShade;
    mClient = client;
    
    // If loading fails, mImageGadget stays null and ChangeColor then does nothing.
    try
    {
      ResourceManager rm = ResourceManager.GetRM();
      Image image = rm.GetImage(strImageName, true);
      mImageGadget = new ImageGadget(image, 0, 0, 0);
      AddGadget(mImageGadget);
      mGrayImage = image;
    }
    catch(MalformedURLException e)
    {
      ExceptionManager.HandleException(e);
    }

    miCurrentColor = GRAY;
    UseDefaultColorMap();
  }

  private void ChangeColor(int nNewColor)
  {
    if (mImageGadget == null)
      return;
    Image oldImage = mImageGadget.GetImage();
    SparseIntegerMapping colorMap = CreateColorMap(GRAY, nNewColor);
    Image newImage = ImageRemapper.Remap(mGrayImage, colorMap, mClient.GetGuiCanvas());
    mImageGadget.SetImage(newImage);
    // The gray original is never flushed, because every later remap reads it.
    if (oldImage != mGrayImage)
      oldImage.flush();
    miCurrentColor = nNewColor;
  }

  public void UseDefaultColorMap()
  {
    if (miCurrentColor != GREEN)
      ChangeColor(GREEN);
  }

  public void UseFriendColorMap()
  {
    if (miCurrentColor != YELLOW)
      ChangeColor(YELLOW);
  }

  public void UseEnemyColorMap()
  {
    if (miCurrentColor != RED)
      ChangeColor(RED);
  }

  protected void finalize()
  {
    mImageGadget.GetImage().flush();
  }

  private static int GetRGB(Color color)
  {
  // The top 8 bits of the int are for alpha; ignore them
    return color.getRGB() & 0x00ffffff;
  }

  private SparseIntegerMapping CreateColorMap(int nColorFrom, int nColorTo)
  {
    Color sourceColors[];
    // A source other than GRAY would map from that scheme's row at the same shade.
    if (nColorFrom == GRAY)
      sourceColors = smSourceColors;
    else
      sourceColors = smColorSchemes[nColorFrom][miShade];

    Color destColors[] = smColorSchemes[nColorTo][miShade];

    SparseIntegerMapping colorMap = new SparseIntegerMapping();

    for (int i = 0; i < COLORS_PER_SCHEME; ++i)
    {
      colorMap.AddMapping(GetRGB(sourceColors[i]), GetRGB(destColors[i]));
    }

    return colorMap;
  }

}
