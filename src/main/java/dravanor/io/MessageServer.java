package dravanor.io;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A message server.  Handles connections from remote message sockets
 * by passing off accepted connections to a handler.
 **/
public class MessageServer extends Thread
{
    // handler for accepted connections
    private MessageSocketConnectionHandler mConnectionHandler;
    
    // port this server listens to
    private int miPort;

    // counter
    private int miCount;

    // underlying raw server socket
    private MessageServerSocket mServerSocket;

    // flag, to, uh, quit
    private volatile boolean mbQuit;

    /**
     * Constructor.
     **/
    public MessageServer(MessageSocketConnectionHandler connectionHandler, int iPort, String strName)
    {
	// set up thread
	super("dravanor.io.MessageServer: " + strName);

	// save connection handler
	mConnectionHandler = connectionHandler;

	// save port
	miPort = iPort;
    }

    /**
     * Run this message server, handling accepted connections until
     * eternity.
     **/
    public void run()
    {
	// try to initialize server socket
	try
	{
	    // If the port cannot be opened, the error is reported and the thread ends without ever
	    // accepting a connection.
	    mServerSocket = new MessageServerSocket(miPort);
	}
	catch (IOException e)
	{
	    ExceptionManager.HandleException(e);
	    return;
	}

	// now, for as long as we can
	while (true)
	{
	    // try to accept a new connection
	    MessageSocket messageSocket = null;
	    try
	    {
		// This blocks until a client connects. Any accept error closes the listening socket and
		// ends the loop for good.
		messageSocket = mServerSocket.Accept();
	    }
	    catch (IOException e)
	    {
		// close server socket
		CloseServerSocket();

		// we're SCREWED!
		break;
	    }

	    // check quit flag once
	    if (mbQuit)
	    {
		// then once more, with feeling
		try
		{
		    // Once ShutDown has set the flag, the connection accepted here is its wake-up
		    // connection, or a client that got in first. Either way it is closed without being
		    // handled.
		    messageSocket.Close();
		}
		catch (IOException e)
		{
		    ExceptionManager.HandleException(e);
		}

		// close server socket
		CloseServerSocket();

		// ... and we're outta here
		break;
	    }

	    // pass off accepted connection to handler
	    mConnectionHandler.HandleConnection(messageSocket);
	    // The handler owns the socket from here on; this loop never closes it.
	    messageSocket = null;
	}

	ResourceManager.GetPrintStream().println("MessageServer.run - going away.");
    }
    
    /**
     * Close this message server's underlying server socket.
     */
    public void CloseServerSocket()
    {
	try
	{
	    mServerSocket.Close();
	}
	catch (IOException e)
	{
	    ExceptionManager.HandleException(e);
	}
    }

    /**
     * Tell this server to shut itself down.
     **/
    public void ShutDown()
    {
	// This must be set before the wake-up connect below. The loop in run reads the flag only after
	// Accept returns, so the connect unblocks Accept and the flag then ends the loop.
	mbQuit = true;

	// rattle server socket
	try
	{
	    ResourceManager.GetPrintStream().println("MessageServer.ShutDown - begin");
	    // This connects to this server's own port through the local host address. If the connect
	    // fails, the accept loop keeps running.
	    InetAddress inetAddress = InetAddress.getLocalHost();
	    MessageSocket messageSocket = new MessageSocket(inetAddress, miPort);
	    messageSocket.Close();
	    ResourceManager.GetPrintStream().println("MessageServer.ShutDown - end");
	}
	catch (IOException e)
	{
	    ExceptionManager.HandleException(e);
	}
    }
}
