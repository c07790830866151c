package dravanor.digs;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

/**
 * ServiceRequestMessage asks a hub where a service is, and carries
 * the answer back.  From a client it holds only the reply port (the
 * reply goes to the datagram's source address); a hub passing it on
 * to a child hub adds the client's address, and a hub answering the
 * client puts in the provider's address and port.
 *
 */
public class ServiceRequestMessage extends Message
{
	String mServiceName;

	int miID;

	InetAddress mAddress;

	int miPort;

	static int smiClassID;

	public ServiceRequestMessage()
	{
	}

	public ServiceRequestMessage(String serviceName, int id, int replyPort)
	{
		this(serviceName, id, null, replyPort);
	}

	public ServiceRequestMessage(
		String serviceName,
		int id,
		InetAddress address,
		int port
		)
	{
		mServiceName = serviceName;
		miID = id;
		mAddress = address;
		miPort = port;
	}

	public void Execute(Object target) throws IOException
	{
		if (target instanceof Hub == true) {
			((Hub)target).HandleServiceRequest(
				mServiceName,
				miID,
				mAddress != null ? mAddress : GetFromAddress(),
				miPort
				);
		}
		else if (target instanceof ServiceClient == true) {
			((ServiceClient)target).HandleServiceResponse(mServiceName, miID, mAddress, miPort);
		}
		else {
			throw new BadMessageRecipientException(this.getClass(), target.getClass());
		}
	}

	protected void PackMe(DataOutputStream stream) throws IOException
	{
		PackString(mServiceName, stream);
		stream.writeInt(miID);
		stream.writeInt(miPort);
		PackBoolean(mAddress != null, stream);
		if (mAddress != null) {
			PackInetAddress(mAddress, stream);
		}
	}

	protected void UnPackMe(DataInputStream stream) throws IOException
	{
		mServiceName = UnpackString(stream);
		miID = stream.readInt();
		miPort = stream.readInt();
		if (UnpackBoolean(stream) == true) {
			mAddress = UnpackInetAddress(stream);
		}
		else {
			mAddress = null;
		}
	}

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int id)
	{
		smiClassID = id;
	}
}
