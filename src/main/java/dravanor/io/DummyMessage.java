package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * An empty keep-alive message. Sending it finds dead connections; it does
 * nothing for any receiver.
 */
public class DummyMessage extends Message
{
	private static int smiClassID;

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;
	}

	public DummyMessage()
	{
	}

	public void Execute(Object object)
	{
	}

	protected void PackMe(DataOutputStream outputstream)
	{
	}

	protected void UnPackMe(DataInputStream inputstream)
	{
	}
}
