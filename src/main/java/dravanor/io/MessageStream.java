package dravanor.io;

/**
 * A message stream that can both receive and send.
 *
 */
public interface MessageStream extends MessageInputStream, MessageOutputStream
{
}
