/*
 * Applet entry point that sets up an applet-backed resource manager, starts its loader thread, and
 * then opens the game in a separate ClientApp window. The manager is registered before ClientApp
 * is created, so ClientApp's Init reuses it instead of making a generic one. Once the window is
 * up, a front-end applet on the same page is stopped if it is present.
 */
package dravanor.ronin;

import dravanor.util.AppletResourceManager;
import dravanor.util.ResourceManager;

import java.applet.Applet;

import netscape.security.PrivilegeManager;

/**
 *  Applet that starts up a Ronin Frame.
 */
public class ClientApplet extends Applet
    {

    //====================================================================
    //                       Data Members
    //====================================================================

    private Client mClient;

    //====================================================================
    //                         Constructor & Initialization
    //====================================================================

    public void init()
    {
        // Create an Applet Resource Manager
        AppletResourceManager rm = new AppletResourceManager(this, getDocumentBase());

        ResourceManager.PushRM(rm);

        new Thread(rm, "Ronin Resource Manager").start();

        // Requests the top-level-window privilege before the Frame is created.
        PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");

        ClientApp frame = new ClientApp();
        frame.toFront();

        // Looks up the other applet by name in this page's context; it is stopped only if it is
        // found.
        Applet oFrontEnd = getAppletContext().getApplet("RoninFrontEnd");
        if (oFrontEnd != null)
        {
            oFrontEnd.stop();
        }

    }
}  // class ClientApplet
