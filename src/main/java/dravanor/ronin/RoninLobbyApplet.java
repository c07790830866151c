/*
 * Starts a single Ronin lobby from a browser applet. init calls the static StartLobby, which acts
 * only while RoninLobby.smbCreated is false. It enables the Netscape privileges needed for windows
 * and sockets, takes the host from the "hostname" parameter or else from the page's host, and
 * tries to connect. A failed connection leaves the socket null, and the lobby then runs without
 * the network. An applet-based resource manager is pushed and started on its own thread before the
 * lobby is created, and resource sets and sounds are queued afterwards.
 */
package dravanor.ronin;

import dravanor.io.MessageSocket;
import dravanor.util.AppletResourceManager;
import dravanor.util.ResourceManager;

import java.applet.Applet;
import java.io.IOException;
import java.io.PrintStream;

import netscape.security.PrivilegeManager;

public class RoninLobbyApplet extends Applet
{             

private final static int PORT = 112;

/**
 * Being static and synchronized, this method lets only one call at a time check smbCreated. The
 * flag is set inside the RoninLobby constructor, so a second call that waits for the lock finds it
 * already true and does nothing.
 */
private synchronized static void StartLobby( Applet applet )
{
	if ( !RoninLobby.smbCreated )
	{
		PrivilegeManager.enablePrivilege( "UniversalTopLevelWindow" );
		PrivilegeManager.enablePrivilege( "UniversalConnect" );
		PrivilegeManager.enablePrivilege( "UniversalListen" );
		PrivilegeManager.enablePrivilege( "UniversalAccept" );

		PrintStream ps = ResourceManager.GetPrintStream();
		ps.println( "RoninLobbyApplet.StartLobby - Build: " + Client.BUILD_NUMBER + " (" + Client.VERSION_NAME + ")" );

		String hostname = applet.getParameter( "hostname" );

		if ( hostname == null )
			hostname = applet.getDocumentBase().getHost();

		ps.println( "RoninLobbyApplet.StartLobby - hostname: " + hostname );

		MessageSocket ms = null;

		try
		{
			ms = new MessageSocket( hostname, PORT );
		}
		catch ( IOException e )
		{	
		}

		// configure Ronin resource retriever and create the lobby ui

		ResourceManager.PushRM( new AppletResourceManager( applet, applet.getDocumentBase() ) );
		// The resource manager runs on its own thread, which RoninLobby and the resource sets
		// added below then use through GetRM.
		new Thread( ResourceManager.GetRM(), "Ronin Resource Manager" ).start();
		RoninLobby lobby = new RoninLobby( ms, hostname, PORT );
		lobby.toFront();

		// add resources

		ResourceManager.GetRM().AddResources( new IntroResourceSet() );
		ResourceManager.GetRM().AddResources( new UIResourceSet() );
		ResourceManager.GetRM().AddResources( new MapResourceSet() );
		ResourceManager.GetRM().AddResources( new CardResourceSet() );
		ResourceManager.GetRM().AddResources( new BattleResourceSet() );

		// preload sounds

		Sounds.Preload();
	}
}


public void init() 
{
	StartLobby( this );
}

  
}
