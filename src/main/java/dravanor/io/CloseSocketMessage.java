package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Tells the receiving side to close the stream it arrived on. It is handed on
 * like any other message, so that the receive loops see it.
 */
public class CloseSocketMessage extends Message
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

	public CloseSocketMessage()
	{
	}

	/** The receive loops close the stream themselves. */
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
