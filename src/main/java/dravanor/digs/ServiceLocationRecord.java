/*
 * Plain data for one reported location of a service: whether the reporter is a hub, its name,
 * address, port, load and report date.
 */
package dravanor.digs;

import java.net.InetAddress;
import java.util.Date;

/**
 * One location of a service, as reported by a provider or a child hub.
 *
 */
class ServiceLocationRecord
{
	boolean mbIsHub;

	String mHost;

	InetAddress mAddress;

	int miPort;

	float mfLoad;

	Date mDate;

	ServiceLocationRecord(
		boolean bIsHub,
		String host,
		InetAddress address,
		int port,
		float load,
		Date date
		)
	{
		mbIsHub = bIsHub;
		mHost = host;
		mAddress = address;
		miPort = port;
		mfLoad = load;
		mDate = date;
	}

	ServiceLocationRecord(ServiceLocationRecord record)
	{
		// A shallow copy: the InetAddress and the mutable Date are shared with the original.
		this(record.mbIsHub, record.mHost, record.mAddress, record.miPort, record.mfLoad, record.mDate);
	}

	long GetTime()
	{
		return mDate.getTime();
	}

	public String toString()
	{
		return (mbIsHub ? "hub " : "") + mHost + " (" + mAddress.getHostAddress() + ":" + miPort
			+ ") load " + mfLoad;
	}
}
