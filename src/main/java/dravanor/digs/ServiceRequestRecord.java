package dravanor.digs;

import java.net.InetAddress;

/**
 * A client's pending request for a service.  The location stays
 * null until the hub's answer arrives.
 *
 */
class ServiceRequestRecord
{
	private String mServiceName;

	private int miID;

	private InetAddress mAddress;

	private int miPort;

	ServiceRequestRecord(String serviceName, int id)
	{
		mServiceName = serviceName;
		miID = id;
	}

	int GetID()
	{
		return miID;
	}

	String GetServiceName()
	{
		return mServiceName;
	}

	synchronized InetAddress GetAddress()
	{
		return mAddress;
	}

	synchronized int GetPort()
	{
		return miPort;
	}

	synchronized void SetServiceLocation(InetAddress address, int port)
	{
		mAddress = address;
		miPort = port;
	}
}
