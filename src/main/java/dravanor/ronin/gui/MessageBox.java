/*
 * Draws a text label inside the client's marble border over its umber wallpaper; the label sits
 * GAP pixels inside the top-left insets, and the size grows by the right and bottom insets plus
 * GAP so that the margins match.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.LabelGadget;

public class MessageBox extends Collage
{
   private static final int GAP = 10;

   public MessageBox(int x, int y, int anchor,
                     String text,
                     ClientGadget cg)
   {
      super( x, y, anchor );

      BorderScheme bs = cg.GetMarbleBorderScheme();

      AddGadget( new LabelGadget( text, RoninFont.GetNormal(),
                                  bs.GetLeftInset() + GAP,
                                  bs.GetTopInset() + GAP, 1 ));
      SetSize( GetWidth() + bs.GetRightInset() + GAP,
               GetHeight() + bs.GetBottomInset() + GAP );
      AddBorderAndWallpaper( bs, cg.GetUmberScheme(), 0 );
   }
}
