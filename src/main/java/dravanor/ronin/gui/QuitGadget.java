/*
 * Dialog offering Quit, Reset and Dismiss buttons laid out left to right inside the client's
 * marble border, with Reset left out in network games. Releasing any button closes the dialog.
 * Quit and Reset then queue a ShutDownEvent on the realtime queue, with the reset flag false or
 * true; Dismiss only closes it.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.RollOverGadget;
import dravanor.ronin.Client;
import dravanor.ronin.ShutDownEvent;
import dravanor.util.RealtimeQueue;

public class QuitGadget extends Collage
   implements GuiEventListener
{
   private Client mClient;

   private RollOverGadget mQuitButton;
   private RollOverGadget mResetButton;
   private RollOverGadget mDismissButton;

   private static final int GAP = 10;

   public QuitGadget( Client client )
   {
      super( 0, 0, 0 );
      mClient = client;

      BorderScheme bs =
         mClient.GetClientGadget().GetMarbleBorderScheme();

      // x advances past each button plus GAP, so each button starts GAP pixels after the previous
      // one.
      int x = bs.GetLeftInset() + GAP;
      int y = bs.GetTopInset() + GAP;

      mQuitButton = RoninButton.CreateBlueButton(0, 0, 1,
                                              "Quit");
      mQuitButton.SetPosition(x, y);
      x += mQuitButton.GetWidth() + GAP;
      AddGadget(mQuitButton);
      mQuitButton.AddListener( this, 256 );

      // Reset is only offered outside network games
      if (!mClient.IsNetGame()) 
      {
         // In a network game mResetButton stays null, and Dismiss takes the x this button would
         // have used.
         mResetButton = RoninButton.CreateBlueButton(0, 0, 1,
                                              "Reset");
         mResetButton.SetPosition(x, y);
         x = x + mResetButton.GetWidth() + GAP;
         AddGadget(mResetButton);
         mResetButton.AddListener( this, 256 );
      }

      mDismissButton =
         RoninButton.CreateBlueButton(0, 0, 1, "Dismiss");
      mDismissButton.SetPosition(x, y);
      AddGadget(mDismissButton);
      mDismissButton.AddListener( this, 256 );

      // Adds the right and bottom insets plus GAP, so the margin mirrors the one set at the
      // top-left.
      SetSize( GetWidth() + GAP + bs.GetRightInset(),
               GetHeight() + GAP + bs.GetBottomInset() );
      AddBorderAndWallpaper( bs,
                             mClient.GetClientGadget().GetUmberScheme(),
                             0 );
   }

   public void HearEvent(Gadget g, GuiEvent event) 
   {
      if (event.IsButtonRelease()) 
      {
         // The dialog is popped before any shutdown event is queued, so it is gone whichever
         // button was released.
         GetGuiCanvas().PopDialogBox( this );

         if (g == mQuitButton)
         {
            RealtimeQueue.GetQ().Push( new ShutDownEvent( mClient, false ));
         }
         else if (g == mResetButton)
         {
            RealtimeQueue.GetQ().Push( new ShutDownEvent( mClient, true ));
         }
      }
   }
}
