package dravanor.io;

/**
 * Thrown by <tt>Message.UnPack</tt> for a message that was packed by name.
 * It carries the message and the sender's class ID for it, so that the
 * receiver can add the class to its lookup table.
 */
public class PackedByNameException extends Exception
{
	private Message mMessage;
	private int miClassID;

	public PackedByNameException(Message message, int iClassID)
	{
		mMessage = message;
		miClassID = iClassID;
	}

	public Message GetMessage()
	{
		return mMessage;
	}

	public int GetMessageClassID()
	{
		return miClassID;
	}
}
