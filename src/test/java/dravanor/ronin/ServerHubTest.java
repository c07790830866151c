/*
 * Starts a Hub on a free UDP port and registers a headless RoninSP with it as its parent. It then
 * asks the hub for the "Ronin" service and checks two things: the connection it hands back reaches
 * the server's own port, and a login over it is answered with an ID. Players.bin is deleted
 * afterwards only if the test created it.
 */
package dravanor.ronin;

import static org.junit.Assert.assertEquals;

import dravanor.digs.Hub;
import dravanor.digs.ServiceClient;
import dravanor.io.MessageSocket;

import java.io.File;
import java.net.DatagramSocket;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * RoninSP registered with a hub is found under its service name and serves logins.
 */
public class ServerHubTest
{
	@Test(timeout = 40000)
	public void RoninSPIsFoundThroughHub() throws Exception
	{
		boolean bHadPlayerFile = new File("Players.bin").exists();
		// Port 0 lets the system choose a free port; the socket is closed straight away so the hub
		// can bind that number.
		DatagramSocket udp = new DatagramSocket(0);
		int iHubPort = udp.getLocalPort();
		udp.close();
		ServerSocket tcp = new ServerSocket(0);
		int iPort = tcp.getLocalPort();
		tcp.close();

		Hub hub = new Hub(null, iHubPort, 5000, true);
		try
		{
			RoninSP sp = new RoninSP("Ronin", null, iPort, true);
			sp.AddParent("127.0.0.1", iHubPort);
			sp.Update();

			MessageSocket ms = new ServiceClient("127.0.0.1", iHubPort).GetServiceConnection("Ronin");
			assertEquals(iPort, ms.GetRemotePort());
			RoninSPMessage msg = new RoninSPMessage();
			msg.InitLogin("hub" + System.currentTimeMillis() % 100000, "pw", "");
			ms.Put(msg);
			ms.Flush();
			assertEquals("id ", ServerTest.Next(ms, "id ").substring(0, 3));
			ms.Close();
		}
		finally
		{
			hub.ShutDown();
			if (!bHadPlayerFile)
				new File("Players.bin").delete();
		}
	}
}
