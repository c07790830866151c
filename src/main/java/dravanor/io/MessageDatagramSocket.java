package dravanor.io;

import dravanor.util.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import netscape.security.PrivilegeManager;

/**
 * This class reads and writes streams of Message objects over UDP Datagram networks.
 * The basic class structure is based on MessageSocket.
 * <P>
 * CLIENT CHECKLIST
 * A client creates a MessageDatagramSocket object, calls
 * Put, Get, and eventually finalize().
 * <P>
 * SERVER CHECKLIST
 * A server creates a MessageDatagramSocket object, receiving port
 * number, calls Put, Get, and eventually finalize().
 * <P>
 * @see MessageSocket
 */
public class MessageDatagramSocket implements MessageStream, MessageInputStream, MessageOutputStream
{
   // Flags for operability
   boolean mbSendOK;
   boolean mbReceiveOK;

   // The underlying Java class that does all the work
   DatagramSocket mRawSocket;

   final int PACKET_SIZE = 1024;

   // What machine do I send to: address and port?
   int miDestPort;
   InetAddress mDestAddress;

   private static final boolean VERBOSE = true;


   /**
    * Constructor on any free local port.
    * @see MessageSocket.MessageSocket()
    */
   public MessageDatagramSocket() throws SocketException
   {
      Print("MessageDatagramSocket.construct - Creating DatagramSocket");
      PrivilegeManager.enablePrivilege("UniversalListen");

      mRawSocket = new DatagramSocket();

      Print("MessageDatagramSocket.construct - DatagramSocket created.");
      mbReceiveOK = true;
   }

   /**
    * Constructor for receive-only mode.
    * @see MessageSocket.MessageSocket()
    */
   public MessageDatagramSocket(int iPortid) throws SocketException
   {
      SetReceivePort(iPortid);
   }

   /**
    * Constructor for transmit mode on any free local port.
    * @see MessageSocket.MessageSocket(InetAddress address, int iPort)
    */
   public MessageDatagramSocket(InetAddress address, int iPort) throws SocketException
   {
      // Construct the socket on any free local port
      this();

      // Set sending parameters
      SetSendParameters(address, iPort);
   }

   /**
    * Constructor for transmit and receive mode.
    * @see MessageSocket.MessageSocket(InetAddress address, int iPort)
    */
   public MessageDatagramSocket(int iPortid, InetAddress address, int iPort) throws SocketException
   {
      // Prepare the receiving port
      SetReceivePort(iPortid);

      // Set the transmit parameters
      SetSendParameters(address, iPort);
   }


   /** Sets all of the variables needed by the class to send messages */
   public void SetSendParameters(InetAddress inetAddress, int iDestPort)
   {
      // Establish target machine
      mDestAddress = inetAddress;
      miDestPort = iDestPort;

      if (mDestAddress == null) {
         mbSendOK = false;
         return;
      }

      mbSendOK = true;
   }


   /** Setup or change the port number to receive on */
   public void SetReceivePort(int iPortid) throws SocketException
   {
      // Close the existing object
      if (mRawSocket != null)
         mRawSocket.close();

      Print("MessageDatagramSocket.SetReceivePort - Creating DatagramSocket");

      mRawSocket = new DatagramSocket(iPortid);

      // The receive port is set
      mbReceiveOK = true;
   }


   /** Find out what local port we have */
   public int GetLocalPort()
   {
      if (mRawSocket == null)
         return -1;

      Print("MessageDatagramSocket.GetLocalPort - Calling getLocalPort().");

      return mRawSocket.getLocalPort();
   }


   /** Closes the socket. Hopefully, all data was flushed. */
   public void Close() throws IOException
   {
      if (mRawSocket != null) {
        
         try {
         if (mbReceiveOK) {

            // Construct a socket close message
            CloseSocketMessage closeSocketMessage = new CloseSocketMessage();

            //get my local address
            SetSendParameters(InetAddress.getLocalHost(), mRawSocket.getLocalPort());
            
            //send this close socket command to ourselves
            Put(closeSocketMessage);
         }
         } finally {
         // Close the DatagramSocket
         mRawSocket.close();
         mRawSocket = null;
         }
      }
      
      // Reset the send parameters
      mbSendOK = false;
      mbReceiveOK = false;
   }


   /**
    * Receives a message over the datagram.
    * <p>
    * Note: if the output stream has changed out of sync, you will get an
    * IOException from this method, and the stream will be useless.
    * @param   bBlocking  ignored; this method always waits for a packet
    * @return the Message, or null if it was a SocketMessage executed here
    * @exception IOException I/O error or bad packet format
    */
   public Message Get(boolean bBlocking) throws IOException
   {
      if (mbReceiveOK == false)
         throw new IOException("MessageDatagramSocket has no receiving port");

      byte[] abData = new byte[PACKET_SIZE];
      DatagramPacket rawPacket = new DatagramPacket(abData, PACKET_SIZE);

      Print("MessageDatagramSocket.Get - Receiving datagram packet.");

      // This will block - wait for a packet to arrive
      PrivilegeManager.enablePrivilege("UniversalConnect");
      mRawSocket.receive(rawPacket);

      Print("MessageDatagramSocket.Get - Received datagram packet");

      int iDataLength = rawPacket.getLength();
      if ((iDataLength < 1) || (iDataLength > abData.length))
         throw new IOException("bad packet length");

      // Get the message if the checksum is good
      Message message = null;
      int iCheckSum = 0;
      int i = 0;
      while (i < (iDataLength - 1))
         iCheckSum += abData[i++];

      if ((byte)iCheckSum != abData[i])
         throw new IOException("bad checksum");

      try {
         message = Message.UnPack(new DataInputStream(new ByteArrayInputStream(abData)), null);
      }
      catch (PackedByNameException packedbynameexception) {
         message = packedbynameexception.GetMessage();
      }

      // Set the other parameters of the message - from reference
      message.SetFromAddress(rawPacket.getAddress());
      message.SetFromPort(rawPacket.getPort());

      Print("MessageDatagramSocket.Get - received message:");
      Print("MessageDatagramSocket.Get - type: " + message.getClass().getName());
      Print("MessageDatagramSocket.Get - from: (" + message.GetFromAddress().toString() +
                                            ": " + message.GetFromPort() + ")\n");

      // If the message is a SocketMessage, execute right here
      if (message instanceof SocketMessage) {
         message.Execute(this);
         return null;
      }

      return(message);
   }


   /**
    * Sends a message over the socket. Hopefully, the socket won't block.
    * @param   message    the message to send
    * @exception IOException I/O error or bad packet format
    */
   public void Put(Message message) throws IOException
   {
      if (mbSendOK == false)
         throw new IOException("MessageDatagramSocket has no send parameters");

      // Put the message data into a byte array
      ByteArrayOutputStream arrayOutput = new ByteArrayOutputStream();
      DataOutputStream outputstream = new DataOutputStream(arrayOutput);
      message.PackByName(outputstream);
      outputstream.write(0);  // checksum
      byte[] abData = arrayOutput.toByteArray();
      if (abData.length > PACKET_SIZE)
         throw new IOException("Message too big");

      // Add the checksum.
      int iCheckSum = 0;
      int i = 0;
      while (i < (abData.length - 1))
         iCheckSum += abData[i++];
      abData[i] = (byte)iCheckSum;

      Print("MessageDatagramSocket.Put - Creating DatagramPacket");

      DatagramPacket rawPacket = new DatagramPacket(abData, abData.length, mDestAddress, miDestPort);

      // Send it
      Print("MessageDatagramSocket.Put - Sending datagram packet.");

      PrivilegeManager.enablePrivilege("UniversalConnect");
      PrivilegeManager.enablePrivilege("UniversalMulticast");
      mRawSocket.send(rawPacket);

      Print("MessageDatagramSocket.Put - Datagram packet sent.");
   }


   /** There are no methods for Flush */
   public void Flush()
   {
   }


   /** Closes the socket at exit */
   protected void finalize() throws IOException
   {
      if (mRawSocket != null)
         Close();
   }


   /** Easy way to write verbose text to stdout */
   private void Print(String string)
   {
      if (VERBOSE)
         ResourceManager.GetPrintStream().println(string);
   }


   /** Accessor */
   public int Available()
   {
      // If there's data, it's available
      return 1;
   }
}
