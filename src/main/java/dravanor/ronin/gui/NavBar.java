/*
 * Side navigation bar with four image buttons cut from a sheet of 3 columns and 5 rows, stacked
 * top to bottom as koku, crew, map and quit. The bar listens to its own buttons for event type
 * 128. The koku, crew and map buttons act as a one-of-three selector that switches the client
 * gadget between the balance sheet, troops and map views. Quit opens a QuitGadget dialog.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SubImageGadget;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;
import dravanor.ronin.Sounds;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class NavBar extends Collage
   implements GuiEventListener
{
   /**
    * Source of the client gadget whose view the buttons switch; it is also passed on to the quit
    * dialog.
    */
   private Client mClient;
   private RollOverGadget mMapButton;
   private RollOverGadget mCrewButton;
   private RollOverGadget mKokuButton;

   private RollOverGadget mQuitButton;


   public NavBar(int x, int y, int lx, int ly,
                 int anchor, WallpaperScheme bg,
                 Client client)
   {
      super( x, y, lx, ly, anchor );
      mClient = client;

      try
      {
         ResourceManager rm = ResourceManager.GetRM();
         Image image = rm.GetImage( "Ui/NavBar-3x5.jpg", true );
         // The sheet is a 3x5 grid of equal cells, so w and h are the size of one cell; a 300x500
         // image gives 100x100 cells.
         int w = image.getWidth( null ) / 3;
         int h = image.getHeight( null ) / 5;
         AddGadget( new Wallpaper2( 0, 0, lx, ly, 0, bg ));
         SubImageGadget normal;
         SubImageGadget rollOver;
         SubImageGadget press;
         int localX;
         int localY;

         // Each image row holds the normal, rollover and pressed look
         // of one button; buttons are stacked 110 pixels apart.
         normal = new SubImageGadget( 0, 0, w, h, 0, image, 0, 0 );
         rollOver = new SubImageGadget( 0, 0, w, h, 0, image, w, 0 );
         press = new SubImageGadget( 0, 0, w, h, 0, image, w << 1, 0 );
         // localX centres a cell in the bar and shifts it one pixel right: lx=120 and w=100 give
         // 11. localY is half of ly less 430, so ly=600 gives 85, and each later button sits 110
         // lower.
         localX = ((lx - w) >> 1) + 1;
         localY = (ly - 430) >> 1;
         mKokuButton = new RollOverGadget( normal, rollOver, press,
                                           localX, localY, 1 );
         mKokuButton.AddListener( this, 128 );
         AddGadget( mKokuButton );

         localY += 110;
         normal = new SubImageGadget( 0, 0, w, h, 0, image, 0, h );
         rollOver = new SubImageGadget( 0, 0, w, h, 0, image, w, h );
         press = new SubImageGadget( 0, 0, w, h, 0, image, w << 1, h );
         mCrewButton = new RollOverGadget( normal, rollOver, press,
                                           localX, localY, 1 );
         mCrewButton.AddListener( this, 128 );
         // Crew starts as the selected view button; after that, each click on a view button in
         // HearEvent marks only that button active among koku, crew and map.
         mCrewButton.SetActive( true );
         AddGadget( mCrewButton );

         localY += 110;
         // The map button takes row 3 and the quit button row 4; row 2 of the sheet is not used by
         // this bar.
         normal = new SubImageGadget( 0, 0, w, h, 0, image, 0, h * 3 );
         rollOver = new SubImageGadget( 0, 0, w, h, 0, image, w, h * 3 );
         press = new SubImageGadget( 0, 0, w, h, 0, image, w << 1, h * 3 );
         mMapButton = new RollOverGadget( normal, rollOver, press,
                                          localX, localY, 1 );
         mMapButton.AddListener( this, 128 );
         AddGadget( mMapButton );

         localY += 110;
         normal = new SubImageGadget(0, 0, w, h, 0, image, 0, h << 2);
         rollOver = new SubImageGadget(0, 0, w, h, 0, image, w, h << 2);
         press = new SubImageGadget( 0,0, w,h,0,image, w<<1, h<<2);

         mQuitButton = new RollOverGadget( normal, rollOver, press,
                                           localX, localY, 1 );
         mQuitButton.AddListener( this, 128 );
         AddGadget( mQuitButton );
      }
      catch (MalformedURLException e) 
      {
         // If the sheet's URL is malformed, the exception manager handles it and no buttons are
         // built, so the button fields stay null.
         ExceptionManager.HandleException( e ); 
      }
   }


   /**
    * Only event type 128 is handled, which is the type the buttons were registered for. Each such
    * event plays sound Sounds.VIEW first.
    */
   public void HearEvent(Gadget g, GuiEvent event) 
   {
      if (event.miType == 128) 
      {
         Sounds.Play( Sounds.VIEW );

         // Quit pushes the confirmation dialog onto the canvas; the other branches update the
         // selection highlight before they switch the client view.
         if (g == mQuitButton)
         {
            GetGuiCanvas().PushDialogBox( new QuitGadget( mClient ), true );
         }
         else if (g == mCrewButton)
         {
            mCrewButton.SetActive( true );
            mMapButton.SetActive( false );
            mKokuButton.SetActive( false );
            mClient.GetClientGadget().ShowTroops();
         }
         else if (g == mMapButton)
         {
            mMapButton.SetActive( true );
            mKokuButton.SetActive( false );
            mCrewButton.SetActive( false );
            mClient.GetClientGadget().ShowMap();
         }
         else if (g == mKokuButton)
         {
            mKokuButton.SetActive( true );
            mMapButton.SetActive( false );
            mCrewButton.SetActive( false );
            mClient.GetClientGadget().ShowBalanceSheet();
         }
      }
   }
}
