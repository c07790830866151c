package dravanor.io;

import java.io.IOException;

/**
 * The output side of message streams.
 *
 */
public interface MessageOutputStream
{
	/**
	 * Sends a message on the stream.
	 * @param    message   the message
	 * @exception IOException I/O error
	 */
	public void Put(Message message) throws IOException;

	/**
	 * Pushes out any messages still buffered.
	 * @exception IOException I/O error
	 */
	public void Flush() throws IOException;

	/**
	 * Closes the stream. Underlying resources may be released.
	 * @exception IOException only in case of IO error
	 */
	public void Close() throws IOException;
}
