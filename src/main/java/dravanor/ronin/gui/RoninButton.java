/*
 * Factory for the game's blue and yellow buttons, built from two shared arrays of button schemes
 * that InitSchemes fills lazily on first use and CleanUpClass discards. Blue buttons size
 * themselves to their label; yellow buttons and the yellow anti-button take a fixed width and trim
 * the label with Shorten. The button factories return a RollOverGadget whose normal look comes
 * from scheme 0 and whose rollover look comes from scheme 1, each with its own copy of the centred
 * label; the anti-button is a plain Collage from scheme 4.
 */
package dravanor.ronin.gui;

import dravanor.gawk.ButtonScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;

public class RoninButton
{
   private static final int BLUE_BORDER = 20;
   private static final int YELLOW_BORDER = 5;
   private static final String DOTS = "...";

   private static ButtonScheme[] smBlueSchemes = null;
   private static ButtonScheme[] smYellowSchemes = null;

   /**
    * Each array is built only while it is null, so repeat calls do no work and a call after
    * CleanUpClass rebuilds it, with one scheme per index up to COUNT.
    */
   private static void InitSchemes()
   {
      if (smBlueSchemes == null)
      {
         smBlueSchemes = new ButtonScheme[BlueButtonScheme.COUNT];

         for (int i = 0; i < BlueButtonScheme.COUNT; ++i)
         {
            smBlueSchemes[i] = new BlueButtonScheme(i);
         }
      }

      if (smYellowSchemes == null) 
      {
         smYellowSchemes = new ButtonScheme[YellowButtonScheme.COUNT];

         for (int i = 0; i < YellowButtonScheme.COUNT; ++i) 
         {
            smYellowSchemes[i] = new YellowButtonScheme(i);
         }
      }
   }

   public static RollOverGadget CreateBlueButton(int x, int y, int anchor, 
                                                 String text)
   {
       return(CreateBlueButton( x, y, anchor, text, RoninFont.GetNormal() ));
   }


   public static RollOverGadget CreateBlueButton( int x, int y, int anchor,
                                                  String text, GuiFont font)
    {
      InitSchemes();

      Gadget label = new LabelGadget( text, font, 0, 0, 1 );
      // Width is at least the two end caps of scheme 0, or else the label plus BLUE_BORDER on each
      // side: a label of 60 with caps totalling 30 gives lx=100 and topX=20.
      int lx = Math.max( smBlueSchemes[0].GetLeft().miWidth +
                         smBlueSchemes[0].GetRight().miWidth,
                         label.GetWidth() + 2 * BLUE_BORDER );
      int topX = (lx - label.GetWidth()) >> 1;
      // topY centres the label in the height of the middle piece; a label taller than that piece
      // gives a negative offset.
      int topY = (smBlueSchemes[0].GetMiddle().miHeight -
                  label.GetHeight()) >> 1;
      Collage top = smBlueSchemes[0].CreateButton( 0, 0, lx, 0 );
      Collage bottom = smBlueSchemes[1].CreateButton( 0, 0, lx, 0 );
      label.SetPosition( topX, topY );
      top.AddGadget( label );
      // The rollover look gets a separate LabelGadget at the same offset instead of reusing the
      // first one.
      bottom.AddGadget( new LabelGadget( text, font, topX, topY, 1 ));
      return( new RollOverGadget( top, bottom, null, x, y, anchor ));
   }


   public static RollOverGadget CreateYellowButton(int x, int y,
                                                   int lx, int anchor, 
                                                   String text)
   {
       return(CreateYellowButton( x, y, lx, anchor, text, RoninFont.GetNormal() ));
   }


   public static RollOverGadget CreateYellowButton(int x, int y,
                                                   int lx, int anchor,
                                                   String text,
                                                   GuiFont font )
   {
      InitSchemes();
      Collage top = smYellowSchemes[0].CreateButton( 0, 0, lx, 0 );
      Collage bottom = smYellowSchemes[1].CreateButton( 0, 0, lx, 0 );

      if (text != null) 
      {
         // Text is trimmed to fit within lx minus YELLOW_BORDER on both sides; topX is then
         // clamped, so a label as wide as the button still starts YELLOW_BORDER pixels in.
         text = Shorten( text, font, lx - 2 * YELLOW_BORDER );
         Gadget label = new LabelGadget( text, font, 0, 0, 1 );
         int topX =(lx - label.GetWidth()) >> 1;
         if( topX < YELLOW_BORDER ) topX = YELLOW_BORDER;
         int topY = (smYellowSchemes[0].GetMiddle().miHeight -
                     label.GetHeight()) >> 1;
         label.SetPosition( topX,topY );
         top.AddGadget( label );
         bottom.AddGadget( new LabelGadget(text, font, topX, topY, 1));
      }

      // With null text, both looks are bare button art.
      return( new RollOverGadget( top, bottom, null, x, y, anchor ));
    }


   public static Collage CreateYellowAntiButton(int x, int y,
                                                int lx, int ly, 
                                                String text)
   {
       return(CreateYellowAntiButton( x, y, lx, ly, text, RoninFont.GetNormal() ));
   }


   public static Collage CreateYellowAntiButton(int x, int y,
                                                int lx, int ly,
                                                String text,
                                                GuiFont font )
   {
      InitSchemes();
      // Unlike the yellow button, the collage itself is placed at x, y, and only one look is made,
      // from scheme 4; vertical centring still uses the middle height of scheme 0.
      Collage bg = smYellowSchemes[4].CreateButton( x, y, lx, ly );

      if( text != null )
      {
         text = Shorten( text, font, lx - 2 * YELLOW_BORDER );
         Gadget label = new LabelGadget( text, font, 0, 0, 1 );
         int center = (lx - label.GetWidth()) >> 1;
         if( center < YELLOW_BORDER ) center = YELLOW_BORDER;
         int middle = (smYellowSchemes[0].GetMiddle().miHeight -
                       label.GetHeight()) >> 1;
         label.SetPosition(center, middle);
         bg.AddGadget( label );
      }

      return( bg );
    }


   /**
    * Drops the cached schemes; the next factory call rebuilds them through InitSchemes.
    */
   public static void CleanUpClass()
   {
      smBlueSchemes = null;
      smYellowSchemes = null;
   }


   // Cut a string down by adding dots to the end if need be.
   private static String Shorten(String text, GuiFont font,
                                 int pix) 
   {
      int len = text.length();

      if (len <= 0 || font.GetWidth( text ) <= pix) 
      {
         return text;
      }

      // The dots and at least the first character are always kept.
      int sum = font.GetWidth( DOTS ) + font.GetWidth( text.charAt( 0 )); 
      int i;
      for( i = 1 ; i < len ; i++ ) 
      {
         sum += font.GetWidth( text.charAt( i ));
         if( sum > pix ) 
         {
             text = new StringBuffer(text.substring(0, i)).append(DOTS).toString();
             break;
         }
      }

      return text;
   }
}
