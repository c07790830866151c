package dravanor.io;

import dravanor.util.ClassLookupTable;
import dravanor.util.ExceptionManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.BitSet;

/**
 * A socket that sends and receives messages.
 **/
public class MessageSocket implements MessageStream, MessageInputStream, MessageOutputStream
{
    // class table for incoming messages on this socket
    ClassLookupTable mIncomingMessageClassLookupTable;

    // class table for outgoing messages on this socket
    BitSet mOutgoingMessageClassFlags;

    // actual system socket
    Socket mSocket;

    // underlying input stream
    InputStream mInputStream;

    // underlying output stream
    OutputStream mOutputStream;

    /**
     * Creates a MessageSocket out of a pre-existing Socket.
     */
    public MessageSocket(Socket socket) throws IOException
    {
        // init class lookup tables
        mIncomingMessageClassLookupTable = new ClassLookupTable();
        // The outgoing flags start empty, so the first message of each class on a new socket goes
        // out packed by name.
        mOutgoingMessageClassFlags = new BitSet();

        // save socket
        mSocket = socket;
        
        // get streams
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
    }

    /**
     * Creates a message socket given name and port.
     */
    public MessageSocket(String strName, int iPort) throws IOException
    {
        // init class lookup tables
        mIncomingMessageClassLookupTable = new ClassLookupTable();
        mOutgoingMessageClassFlags = new BitSet();
        
		// The connect privilege is requested before the socket is created, so this call must stay
		// ahead of the Socket constructor.
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");

        mSocket = new Socket(strName, iPort);
        
        // get streams
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
    }

    /**
     * Creates a message socket given name and port.
     */
    public MessageSocket(String strName, int iPort, boolean bStream) throws IOException
    {
        // init class lookup tables
        mIncomingMessageClassLookupTable = new ClassLookupTable();
        mOutgoingMessageClassFlags = new BitSet();
        
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");

        // With bStream false, java.net.Socket creates a datagram socket instead of a stream
        // socket.
        mSocket = new Socket(strName, iPort, bStream);
        
        // get streams
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
    }

    /**
     * Creates a message socket given IP address and port.
     */
    public MessageSocket(InetAddress inetAddress, int iPort) throws IOException
    {
        // init class lookup tables
        mIncomingMessageClassLookupTable = new ClassLookupTable();
        mOutgoingMessageClassFlags = new BitSet();
        
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");

        mSocket = new Socket(inetAddress, iPort);
        
        // get streams
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
    }

    /**
     * Creates a message socket given IP address and port.
     */
    public MessageSocket(InetAddress inetAddress, int iPort, boolean bStream) throws IOException
    {
        // init class lookup tables
        mIncomingMessageClassLookupTable = new ClassLookupTable();
        mOutgoingMessageClassFlags = new BitSet();
        
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");

        // This behaves like the host-name form above. bStream false gives a datagram socket.
        mSocket = new Socket(inetAddress, iPort, bStream);
        
        // get streams
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
    }

    /**
     * Reconnects to a host given name and port.
     *
     * @param strName host name
     * @param iPort port
     */
    public void Reconnect(String strName, int iPort) throws IOException
    {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");

        // The incoming class table is kept across a reconnect. The outgoing flags are cleared, so
        // each class goes out packed by name first on the new connection.
        Socket oldSocket = mSocket;
        mSocket = new Socket(strName, iPort);

        // get streams
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
        mOutgoingMessageClassFlags.clear();
        oldSocket.close();
    }

    /**
     * Reconnects to a host given IP address and port.
     *
     * @param inetAddress host address
     * @param iPort port
     */
    public void Reconnect(InetAddress inetAddress, int iPort) throws IOException
    {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");

        Socket oldSocket = mSocket;
        mSocket = new Socket(inetAddress, iPort);

        // get streams
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
        mOutgoingMessageClassFlags.clear();
        oldSocket.close();
    }

    /**
     * Gets the remote address of the underlying socket.
     *
     * @return remote address
     */
    public InetAddress GetInetAddress()
	{
		return mSocket.getInetAddress();
	}

    /*
     * Writes message data to the underlying socket's output stream.
     */
    public void Put(Message message) throws IOException
    {
	// get message class ID
	int iClassID = message.GetClassID();

	// wrap a data stream around output stream
	DataOutputStream dos = new DataOutputStream(mOutputStream);

	// check whether it's on this socket's outgoing class table
	if ((iClassID == Message.smiBadID) || (!mOutgoingMessageClassFlags.get(iClassID)))
	{
	    // write class name too
	    message.PackByName(dos);

	    // set class on outgoing class table
	    mOutgoingMessageClassFlags.set(iClassID);
	}
	else
	{
	    // simply write message ID and data
	    message.Pack(dos);
	}
    }

    /**
     * Reads message data from the underlying socket's input stream.
     */
    public Message Get(boolean bBlock) throws IOException
    {
	// wrap a data stream around input stream
	DataInputStream dis = new DataInputStream(mInputStream);

	// let's rock!
	while ((bBlock) || (dis.available() > 0))
	{
	    // With bBlock set, this keeps reading until a message that is not a SocketMessage arrives.
	    // Otherwise it stops once no bytes are available and returns null.
	    Message message = null;

	    // read message from stream
	    try
	    {
		// A message packed by name arrives through the exception, with its class ID. Registering
		// the class lets later ID-only messages of that class be unpacked.
		message = Message.UnPack(dis, mIncomingMessageClassLookupTable);
	    }
	    catch (PackedByNameException e)
	    {
		// get the message object
		message = e.GetMessage();

		// get its class ID
		int iClassID = e.GetMessageClassID();

		// add to lookup table
		mIncomingMessageClassLookupTable.AddClass(message.getClass(), iClassID);
	    }

	    // set from address and port
	    message.SetFromAddress(mSocket.getInetAddress());
	    // Sender address and port are stamped from this socket before the message is returned or
	    // executed.
	    message.SetFromPort(mSocket.getPort());
	    
		// does it execute itself on the socket?
		if (!(message instanceof SocketMessage))
		{
			// return the read message
			return message;
		}
		else
		{
			// have it execute on socket
			try
			{
				// A SocketMessage is executed against this socket and consumed, and the loop goes
				// on reading. Its IO errors are only reported.
				message.Execute(this);
		    }
		    catch (IOException e)
		    {
		    	// handle any exceptions locally
		    	ExceptionManager.HandleException(e);
		    }
		}
	}

	// mm, not sure what to do here
	return null;
    }

    /**
     * Flushes the underlying output stream.
     *
     * @throws IOException
     */
	public void Flush() throws IOException
	{
		mOutputStream.flush();
	}

    /**
     * Closes the underlying socket.
     *
     * @throws IOException
     */
	public void Close() throws IOException
	{
		mSocket.close();
	}

    /**
     * Gets the local port of the underlying socket.
     *
     * @return local port
     */
	public int GetLocalPort()
	{
		return mSocket.getLocalPort();
	}

    /**
     * Gets the remote port of the underlying socket.
     *
     * @return remote port
     */
	public int GetRemotePort()
	{
		return mSocket.getPort();
	}

    /**
     * Describes the underlying socket.
     *
     * @return socket description
     */
	public String toString()
	{
		return mSocket.toString();
	}

    /**
     * Gets the number of bytes readable without blocking.
     *
     * @return available byte count
     * @throws IOException
     */
    public int Available() throws IOException
    {
		// Get's non-blocking loop stops on this same count reaching zero.
		return mInputStream.available();
	}

}
