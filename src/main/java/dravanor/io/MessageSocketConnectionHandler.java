package dravanor.io;

/**
 * Takes over the connections a MessageServer accepts.
 *
 */
public interface MessageSocketConnectionHandler
{
	/**
	 * Called with each newly accepted connection; the handler owns it from then on.
	 * @param    messageSocket   the accepted connection
	 */
	public void HandleConnection(MessageSocket messageSocket);
}
