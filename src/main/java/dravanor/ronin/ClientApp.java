/*
 * Opens the top-level game window and builds the Client inside it, either from main as a
 * standalone program or from other code such as the applet launcher. Both constructors run Init
 * first. Init makes sure a resource manager exists, then sizes, shows and focuses the frame, and
 * measures the drawable area inside its borders. Only after that is the Client created with that
 * area. A window-close event is passed to the Client so it can shut down.
 */
package dravanor.ronin;

import dravanor.util.GenericResourceManager;
import dravanor.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;

public class ClientApp extends Frame
    {

    //====================================================================
    //                       Data Members
    //====================================================================

    private Client mClient;

    /**
     * Drawable width and height inside the frame borders, set at the end of Init and handed to the
     * Client.
     */
    private int miWidth;
    private int miHeight;

    private final static int MAX_WIDTH = 800;
    private final static int MAX_HEIGHT = 600;

    /**
     * True only when the program was started through main; otherwise it keeps its default of
     * false.
     */
    private static boolean smbIsApp;

    //====================================================================
    //                         Constructor & Initialization
    //====================================================================

    public static void main(String[] args)
    {
        // Using main to run means we must be an application
        ClientApp.smbIsApp = true;
        new ClientApp();
    }

    public ClientApp()
    {
        super("Ronin");
        Init();
        mClient=new Client(miWidth, miHeight, this);
    }

    public ClientApp(String strHostName, int iPort, String strLine,
                        String strNickname, int iMaxPlayers, String strPassword)
    {
        super("Ronin");
        Init();
        mClient=new Client(miWidth, miHeight, this, strHostName, iPort,
                            strLine, strNickname, iMaxPlayers, strPassword);
    }

    // Common ctor code
    private void Init()
    {
        // Create a Resource manager if none exists
        if (ResourceManager.GetRM()==null)
        {
            // Create a generic resource manager
            GenericResourceManager rm=
                new GenericResourceManager(System.getProperty("ronin.res", "file:///C:/Ronin/Res/"), true, this);

            // Registered before its loader thread starts, so later GetRM calls already find it.
            ResourceManager.PushRM(rm);

            new Thread(rm, "Ronin Resource Manager").start();
        }
        else
        {
            // A manager already exists, as when the applet has pushed one, so it is only pointed
            // at this frame.
            ResourceManager.GetRM().SetFrame(this);
        }

        Dimension dimScreenBounds=Toolkit.getDefaultToolkit().getScreenSize();

        // Caps the window at 800 by 600, or the screen size if that is smaller; a 1024 by 768
        // screen gives 800 by 600.
        int iWidth = Math.min(dimScreenBounds.width, MAX_WIDTH);
        int iHeight = Math.min(dimScreenBounds.height, MAX_HEIGHT);

        // Size the application
        reshape(0, 0, iWidth, iHeight);

        setLayout(new GridLayout(1, 1));


        show();
        layout();
        toFront();
        requestFocus();

        // Insets are read only after show() and layout(), because the border sizes come from the
        // displayed window. An 800-wide frame with 4-pixel side borders leaves 792 for miWidth.
        Insets frameInsets = insets();

        miWidth = iWidth - (frameInsets.left + frameInsets.right);
        miHeight = iHeight - (frameInsets.top + frameInsets.bottom);
    }

  	/**
  	 * Trap a close event.
  	 */
    public boolean handleEvent(Event evt)
    {
    	if (evt.id == Event.WINDOW_DESTROY)
        {
            // Tell the Client to shut down
            if (mClient != null)
            {
                // mClient is checked because show() in Init can deliver events before the
                // constructor has assigned it.
                mClient.Quit();
            }
    	}

    	// The event still reaches Frame's own handler after the Client has been told to quit.
    	return super.handleEvent(evt);
    }

    public static boolean IsApp()
    {
        return smbIsApp;
    }

    public Client GetClient()
    {
        return mClient;
    }
} // class ClientApp
