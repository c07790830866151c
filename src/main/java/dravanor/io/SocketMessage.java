package dravanor.io;

/**
 * A control message for the socket layer. A socket that reads one executes
 * it with itself as the target and does not hand it on.
 */
public abstract class SocketMessage extends Message
{
}
