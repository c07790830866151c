/*
 * Holds a parent hub's name and port, resolving the name once when built, so an unknown host
 * throws UnknownHostException from the constructor.
 */
package dravanor.digs;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A parent hub: its host name, resolved address and UDP port.
 *
 */
class HubRecord
{
	private String mHostname;

	private InetAddress mAddress;

	private int miPort;

	HubRecord(String hostname, int port) throws UnknownHostException
	{
		mHostname = hostname;
		mAddress = InetAddress.getByName(hostname);
		miPort = port;
	}

	String GetHostname()
	{
		return mHostname;
	}

	InetAddress GetAddress()
	{
		return mAddress;
	}

	int GetPort()
	{
		return miPort;
	}

	public String toString()
	{
		// Uses the name as given, not the resolved address.
		return mHostname + ":" + miPort;
	}
}
