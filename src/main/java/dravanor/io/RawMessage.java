/*
 * Carries a byte array over a message stream: PackMe writes it with Message's byte-array helper,
 * UnPackMe reads it back, and executing it does nothing.
 */
package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message that carries a plain array of bytes.
 */
public class RawMessage extends Message
{
	byte[] mabData;

	private static int smiClassID;

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;
	}

	public RawMessage()
	{
	}

	public RawMessage(byte[] abData)
	{
		// Keeps the caller's array itself, not a copy, so changes made to it before packing are
		// sent.
		mabData = abData;
	}

	public void Execute(Object object)
	{
	}

	protected void PackMe(DataOutputStream outputstream) throws IOException
	{
		PackByteArray(mabData, outputstream);
	}

	protected void UnPackMe(DataInputStream inputstream) throws IOException
	{
		mabData = UnpackByteArray(inputstream);
	}
}
