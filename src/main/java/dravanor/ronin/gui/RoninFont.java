/*
 * Supplies the game's bitmap fonts, each a VariableWidthFont cut from one shared font sheet image.
 * Every getter builds its font on the first call and caches it in a static field, and the sheet is
 * loaded lazily the same way. CleanUpClass clears the sheet and all cached fonts, so the next
 * getter call reloads them. The boolean CreateFont picks a sheet region and width table from the
 * condensed, bright and streak flags and hands them to the coordinate-based CreateFont, which the
 * small fonts call directly.
 */
package dravanor.ronin.gui;

import dravanor.gawk.GuiFont;
import dravanor.gawk.VariableWidthFont;
import dravanor.graphics.SubImage;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public abstract class RoninFont
{
   private static Image smImage              = null;
   private static GuiFont smNormal          = null;
   private static GuiFont smBright          = null;
   private static GuiFont smCondensed       = null;
   private static GuiFont smBrightCondensed = null;
   private static GuiFont smBrightStreak    = null;
   private static GuiFont smSmall           = null;
   private static GuiFont smSmallBright     = null;


   /**
    * Row height of the large glyphs and the widths of the normal and condensed sheet regions, used
    * as pixel coordinates when cutting fonts.
    */
   private static int HEIGHT = 14;
   private static int WIDTH  = 777;
   private static int CONDENSED_WIDTH = 519;

   // Per-character pixel widths of the glyphs in the font image.
   protected static final byte[] smbNormalWidths =
   {
        6, 5, 6, 12, 9, 10, 12, 4, 8, 8, 9, 9, 4, 8, 4, 9, 8, 8, 8, 8,
        8, 8, 8, 8, 8, 8, 4, 4, 8, 8, 8, 8, 13, 11, 10, 8, 11, 9,
        8, 10, 11, 4, 5, 10, 8, 14, 12, 11, 9, 11, 10, 8,
        11, 12, 12, 18, 10, 11, 9, 4, 8, 4, 8, 8, 3,
        8, 9, 6, 9, 7, 6, 9, 9, 4, 4, 9, 4, 14, 9, 7, 8, 8, 6,
        6, 7, 9, 9, 13, 8, 8, 7, 5, 3, 5, 6
              
   };

   /**
    * Shared by the condensed, bright condensed and streak fonts.
    */
   protected static final byte[] smbCondensedWidths =
   {
       5, 1, 4, 6, 6, 7, 8, 3, 5, 5, 5, 6, 3, 5, 2, 5, 6, 6, 6, 6, 6,
       6, 6, 6, 6, 6, 2, 3, 5, 5, 5, 6, 8, 8, 6, 6, 7, 6, 6, 6, 7, 3, 5,
       7, 6, 8, 6, 6, 6, 6, 6, 5, 7, 7, 6, 10, 7, 7, 6, 4, 5, 4, 4, 6,
       3, 5, 6, 5, 6, 5, 5, 5, 6, 3, 5, 6, 3, 9, 6, 5, 6, 6, 4, 5, 5, 6,
       6, 8, 6, 6, 5, 4, 2, 4, 4
   };


   /**
    * Used by both small fonts.
    */
   protected static final byte[] smbSmallWidths =
      {   5, 5, 0, 6, 6, 7, 8, 4,
          4, 4, 6, 6, 3, 4, 3, 5,
          6, 6, 6, 6, 6, 6, 6, 6,
          6, 6, 3, 3, 5, 3, 5, 6,
          7, 6, 6, 6, 6, 6, 6, 7,
          7, 3, 5, 7, 6, 8, 7, 7,
          6, 7, 6, 5, 6, 7, 6, 9,
          8, 7, 6, 3, 6, 4, 4, 5,
          2, 6, 6, 5, 6, 6, 5, 6,
          6, 3, 4, 6, 3, 8, 7, 6,
          6, 6, 5, 5, 5, 6, 6, 8,
          6, 6, 5, 4, 2, 4, 4
       };


   private static void InitImage()
   {
      // If the URL is malformed, the exception manager handles it and smImage stays null, so the
      // next call tries again.
      if (smImage == null) 
      {
         try 
         {
            smImage =
               ResourceManager.GetRM().GetImage( "UI/Fonts-2x4.gif", true );
         }
         catch (MalformedURLException e) 
         {
            ExceptionManager.HandleException( e ); 
         }
      }
   }

   private static VariableWidthFont
      CreateFont(boolean condensed, boolean bright, boolean streak)
   {
      int ix;
      int iy;
      int w;
      byte[] bArray;

      // The streak font uses the full-width region on the third row, at y = 28, yet takes the
      // condensed width table; every other combination takes its column from condensed and its row
      // from bright.
      if( condensed && bright && streak )
      {
         ix = 0;
         iy = 2 * HEIGHT;
         w = WIDTH;
         bArray = smbCondensedWidths;
      }
      else
      {
         // For example, normal is cut at (0, 0) and is 777 wide, bright at (0, 14), condensed at
         // (777, 0) and 519 wide, and bright condensed at (777, 14).
         if (condensed) 
         {
            ix = WIDTH;
            w = CONDENSED_WIDTH;
            bArray = smbCondensedWidths;
         }
         else 
         {
            ix = 0;
            w = WIDTH; 
            bArray = smbNormalWidths;
         }

         if (bright) 
         {
            iy = HEIGHT;
         }
         else 
         {
            iy = 0;   
         }

      }

      VariableWidthFont font =
         CreateFont( ix, iy, w, HEIGHT, bArray);

      // For the streak font only, each data entry after the first is raised by twice its index, so
      // entry 3 grows by 6 and entry 0 is left as it is.
      if( condensed && bright && streak )
      {
         short[] data = font.GetData();
         for( int i = 1 ; i < data.length ; i++ )
         {
            data[i] += i * 2;
         }
      }

      return font;
   }

  private static VariableWidthFont 
      CreateFont(int ix, int iy, int w, int h, byte [] bArray) 
   {
      // Loads the sheet on first use, so each getter works without a prior setup call.
      InitImage();
      SubImage sub = new SubImage( smImage, ix, iy, w, h );
      VariableWidthFont result =
         new VariableWidthFont( sub, bArray, 0 );
      return result;
   }  

   public static GuiFont GetNormal()
   {
      if( smNormal == null )
      {
         smNormal = CreateFont( false, false, false );
      }

      return( smNormal );
   }


   public static GuiFont GetBright()
   {
      if( smBright == null )
      {
         smBright = CreateFont( false, true, false );
      }

      return( smBright );
   }
      

   public static GuiFont GetCondensed()
   {
      if( smCondensed == null )
      {
         smCondensed = CreateFont( true, false, false );
      }

      return( smCondensed );
   }


   public static GuiFont GetBrightCondensed()
   {
      if( smBrightCondensed == null )
      {
         smBrightCondensed = CreateFont( true, true, false );
      }

      return smBrightCondensed;
   }


   public static GuiFont GetBrightStreak()
   {
      if( smBrightStreak == null )
      {
         smBrightStreak = CreateFont( true, true, true );
      }

      return smBrightStreak;
   }


   public static GuiFont GetSmall()
	{
      if( smSmall == null )
      {
         // Small glyphs are 10 pixels high in the condensed column, starting at y = 32; the bright
         // small row starts HEIGHT lower, at y = 46.
         smSmall = CreateFont( WIDTH, 2 * HEIGHT + 4, CONDENSED_WIDTH, 10,
                               smbSmallWidths );
      }
      
      return( smSmall );
   }


   public static GuiFont GetSmallBright()
	{
      if( smSmallBright == null )
      {
         smSmallBright = CreateFont( WIDTH, 2 * HEIGHT + 4 + HEIGHT,
                                     CONDENSED_WIDTH, 10, smbSmallWidths );
      }
      
      return( smSmallBright );
   }


   /**
    * Clears the sheet along with the fonts, so the next getter reloads the image too.
    */
   public static void CleanUpClass()
   {
       smImage = null;
       smNormal = null;
       smBright = null;
       smCondensed = null;
       smBrightCondensed = null;
       smBrightStreak = null;
       smSmall = null;
       smSmallBright = null;
   }
}
