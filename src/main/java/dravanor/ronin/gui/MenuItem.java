/*
 * Builds a right-justified menu entry as a RollOverGadget: at rest it shows the text in the bright
 * condensed font, and on rollover it plays an animation whose first frame draws the text in the
 * streak font for MIDDLE_TIME and whose second frame draws it in the bright font.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Animation;
import dravanor.gawk.AnimationFrame;
import dravanor.gawk.AnimationSequence;
import dravanor.gawk.Gadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;

public class MenuItem
{
   private static final int MIDDLE_TIME = 50;
   private static final int EXTRA_MENU_WIDTH = 16;
         
   public static RollOverGadget Create( String text )   
   {
      Gadget bg = new LabelGadget( text, RoninFont.GetBrightCondensed(),
                                   0, 0, 0 );
      LabelGadget kid = new LabelGadget( text, RoninFont.GetBrightStreak(),
                                         0, 0, 0 );
      LabelGadget topKid = new LabelGadget( text, RoninFont.GetBright(),
                                            0, 0, 0 );
      Animation rollOver = new Animation( 0, 0, 0 );
      AnimationSequence middle = new AnimationSequence( text, false );
      middle.AddFrame( new AnimationFrame( kid, MIDDLE_TIME ));
      middle.AddFrame( new AnimationFrame( topKid, 0 ));
      middle.RightJustify();
      rollOver.AddSequence( middle, 1 );
      rollOver.RightJustify();
      
      // Each look is widened by EXTRA_MENU_WIDTH pixels, so a look 80 pixels wide becomes 96.
      bg.SetSize( bg.GetWidth() + EXTRA_MENU_WIDTH, bg.GetHeight() );
      rollOver.SetSize( rollOver.GetWidth() + EXTRA_MENU_WIDTH,
                                 rollOver.GetHeight() );
      RollOverGadget result = new RollOverGadget( bg, rollOver, null,
                                                  0, 0, 0 );
      result.RightJustify();
      return result;                                            
   }
}
