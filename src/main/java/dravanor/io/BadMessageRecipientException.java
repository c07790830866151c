package dravanor.io;

import java.io.IOException;

/**
 * Thrown by <tt>Message.Execute</tt> when the message was given a receiver it
 * cannot be executed by.
 */
public class BadMessageRecipientException extends IOException
{
	public BadMessageRecipientException(Class messageClass, Class recipientClass)
	{
		super(messageClass.getName() + " cannot be executed by " + recipientClass.getName());
	}
}
