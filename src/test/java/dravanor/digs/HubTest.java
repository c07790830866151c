/*
 * Integration tests of service discovery over the loopback address. Hubs listen on free UDP ports.
 * Services are announced to them either by ServiceProviders or by hand-built
 * ServiceLocationMessages, and ServiceClient asks a hub for a connection to a named service. The
 * helpers pause 300 ms after each announcement so the hub has handled the datagram before the test
 * asks. Every test shuts its hubs down in a finally block so their ports and threads do not carry
 * over into later tests.
 */
package dravanor.digs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import dravanor.io.MessageDatagramSocket;
import dravanor.io.MessageSocket;
import dravanor.util.TimeoutException;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class HubTest
{
	static int FreeUdpPort() throws Exception
	{
		// Port 0 asks the system for any free port; the socket is closed so the hub can bind that
		// port itself.
		DatagramSocket s = new DatagramSocket(0);
		int iPort = s.getLocalPort();
		s.close();
		return iPort;
	}

	public static int FreeTcpPort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int iPort = s.getLocalPort();
		s.close();
		return iPort;
	}

	static ServiceProvider Provider(String name, int iHubPort) throws Exception
	{
		ServiceProvider sp = new ServiceProvider(name, null, FreeTcpPort(), true);
		// Points the provider at the hub, calls Update once and waits 300 ms before returning it.
		sp.AddParent("127.0.0.1", iHubPort);
		sp.Update();
		Thread.sleep(300);
		return sp;
	}

	/** One location update for the service, as a provider at iPort sends it. */
	static void Announce(String name, int iHubPort, int iPort, float fLoad) throws Exception
	{
		// The message claims the service lives at iPort with load fLoad, and it goes straight to
		// the hub's UDP port.
		ServiceLocationMessage slm = new ServiceLocationMessage(false, "127.0.0.1", iPort);
		slm.AddService(name, fLoad);
		MessageDatagramSocket socket = new MessageDatagramSocket();
		socket.SetSendParameters(InetAddress.getByName("127.0.0.1"), iHubPort);
		socket.Put(slm);
		socket.Close();
		Thread.sleep(300);
	}

	@Test(timeout = 20000)
	public void RegisteredServiceIsFound() throws Exception
	{
		int iHubPort = FreeUdpPort();
		Hub hub = new Hub(null, iHubPort, 5000, true);
		try
		{
			Provider("DigsTestA", iHubPort);
			MessageSocket ms = new ServiceClient("127.0.0.1", iHubPort).GetServiceConnection("DigsTestA");
			assertNotNull(ms);
			ms.Close();
		}
		finally
		{
			hub.ShutDown();
		}
	}

	@Test(timeout = 20000)
	public void ProviderThatHasGoneIsNoLongerHandedOut() throws Exception
	{
		int iHubPort = FreeUdpPort();
		// A 500 ms period here, instead of 5000, lets the stale location expire while the loop
		// below runs.
		Hub hub = new Hub(null, iHubPort, 500, true);
		try
		{
			// the first provider sent one update and went: nothing listens on its port
			Announce("DigsTestC", iHubPort, FreeTcpPort(), 0.0f);
			// A live provider for the same service; only it accepts connections.
			ServiceProvider left = Provider("DigsTestC", iHubPort);
			// the hub forgets a location not updated for twice its 500 ms
			for (int i = 0; i < 8; i++)
			{
				// Eight updates 300 ms apart take 2.4 s, which keeps the live location fresh while
				// the announced one passes the 1 s limit; the connection must then reach the live
				// provider.
				left.Update();
				Thread.sleep(300);
			}
			MessageSocket ms = new ServiceClient("127.0.0.1", iHubPort).GetServiceConnection("DigsTestC");
			assertNotNull(ms);
			ms.Close();
		}
		finally
		{
			hub.ShutDown();
		}
	}

	@Test(timeout = 20000)
	public void LocationWhoseLoadRoseIsNoLongerTheLightest() throws Exception
	{
		int iHubPort = FreeUdpPort();
		Hub hub = new Hub(null, iHubPort, 5000, true);
		ServerSocket first = new ServerSocket(0);
		ServerSocket second = new ServerSocket(0);
		try
		{
			Announce("DigsTestE", iHubPort, first.getLocalPort(), 0.1f);
			Announce("DigsTestE", iHubPort, second.getLocalPort(), 0.5f);
			// The later announcement for first raises its load from 0.1 to 0.9, so second at 0.5
			// becomes the lightest and must be chosen.
			Announce("DigsTestE", iHubPort, first.getLocalPort(), 0.9f);
			MessageSocket ms = new ServiceClient("127.0.0.1", iHubPort).GetServiceConnection("DigsTestE");
			// Both ServerSockets accept, so the remote port shows which location the hub chose.
			assertEquals(second.getLocalPort(), ms.GetRemotePort());
			ms.Close();
		}
		finally
		{
			first.close();
			second.close();
			hub.ShutDown();
		}
	}

	/**
	 * The 40 s limit leaves room for the client's own wait to end in TimeoutException.
	 */
	@Test(timeout = 40000, expected = TimeoutException.class)
	public void UnknownServiceTimesOut() throws Exception
	{
		int iHubPort = FreeUdpPort();
		Hub hub = new Hub(null, iHubPort, 5000, true);
		try
		{
			new ServiceClient("127.0.0.1", iHubPort).GetServiceConnection("DigsTestNope");
		}
		finally
		{
			hub.ShutDown();
		}
	}

	@Test(timeout = 20000)
	public void ParentHubPassesRequestToChildHub() throws Exception
	{
		int iParentPort = FreeUdpPort();
		int iChildPort = FreeUdpPort();
		Hub parent = new Hub(null, iParentPort, 5000, true);
		Hub child = new Hub(null, iChildPort, 5000, true);
		try
		{
			// The child knows its parent before the provider registers; child.Update and the pause
			// let the parent hear of DigsTestB before the client asks the parent.
			child.AddParent(new HubRecord("127.0.0.1", iParentPort));
			Provider("DigsTestB", iChildPort);
			child.Update();
			Thread.sleep(300);
			MessageSocket ms = new ServiceClient("127.0.0.1", iParentPort).GetServiceConnection("DigsTestB");
			assertNotNull(ms);
			ms.Close();
		}
		finally
		{
			child.ShutDown();
			parent.ShutDown();
		}
	}
}
