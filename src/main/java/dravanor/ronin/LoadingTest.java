/*
 * Applet that exercises resource loading. It installs an applet resource manager, starts that
 * manager's thread and puts a periodic update event on the realtime queue. It then loads the
 * intro, UI, battle, map and card resource sets in that order. After the last set it shuts the
 * manager down, prints a completion line and shuts the realtime queue down.
 */
package dravanor.ronin;

import dravanor.util.AppletResourceManager;
import dravanor.util.PeriodicEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;
import dravanor.util.UpdateEvent;
import dravanor.util.UpdateHandler;

import java.applet.Applet;

public class LoadingTest extends Applet implements UpdateHandler
    {
    public void init()
        {
        // Create an Applet Resource Manager
        AppletResourceManager rm = new AppletResourceManager(this, getDocumentBase());

        ResourceManager.PushRM(rm);

        new Thread(rm).start();
        
        // Schedules an UpdateEvent for this applet with a period of 100; the handler it reaches is
        // the empty Update below.
        RealtimeQueue.GetQ().Push(new PeriodicEvent(0L, 100, new UpdateEvent(0L, this)));

        IntroResourceSet pIntroSet = new IntroResourceSet();
        ResourceManager.GetRM().LoadResources(pIntroSet);
        UIResourceSet pUISet = new UIResourceSet();
        ResourceManager.GetRM().LoadResources(pUISet);
        
        BattleResourceSet pBattleSet = new BattleResourceSet();
        ResourceManager.GetRM().LoadResources(pBattleSet);
        MapResourceSet pMapSet = new MapResourceSet();
        ResourceManager.GetRM().LoadResources(pMapSet);
        CardResourceSet pCardSet = new CardResourceSet();
        ResourceManager.GetRM().LoadResources(pCardSet);
        
        // The manager is shut down only after all five LoadResources calls, so no set is requested
        // after it stops.
        ResourceManager.GetRM().ShutDown();
        ResourceManager.GetPrintStream().println("LoadingTest.init - Test done");
        RealtimeQueue.GetQ().ShutDown();
        }
    
    public void Update()
    	{
        // Dummy
    	}
    }
