package dravanor.io;

import java.io.IOException;
import java.net.ServerSocket;

import netscape.security.PrivilegeManager;

/**
 * A server socket that hands out accepted connections as message sockets.
 **/
public class MessageServerSocket
{
	// actual system server socket
	ServerSocket mServerSocket;

	/**
	 * Listens on the given port.
	 */
	public MessageServerSocket(int iPort) throws IOException
	{
		PrivilegeManager.enablePrivilege("UniversalListen");

		mServerSocket = new ServerSocket(iPort);
	}

	/**
	 * Waits for a connection and returns it as a message socket.
	 */
	public MessageSocket Accept() throws IOException
	{
		PrivilegeManager.enablePrivilege("UniversalAccept");

		return new MessageSocket(mServerSocket.accept());
	}

	/**
	 * Closes the underlying server socket.
	 */
	public void Close() throws IOException
	{
		mServerSocket.close();
	}
}
