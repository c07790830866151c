package dravanor.io;

import dravanor.util.ClassLookupTable;
import dravanor.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;

import netscape.security.PrivilegeManager;

/**
 * Message
 *
 * The base class of network and local messages.
 * <P>
 * Support for packing and unpacking the message contents and the message
 * class itself is included.
 * <P>
 * Note: by Java convention, all data fields that are public are either
 * <tt>final</tt> (const), <tt>static</tt> (global), or both. This convention
 * is not applicable to protected and private data fields.
 */
public abstract class Message
{
   /* Network address of the sender of the message. null for local messages. */
   private InetAddress mFromAddress;
   private int miFromPort;  // undefined for local messages

   /* Parameters for recipients of messages */
   void SetFromAddress(InetAddress address)  {  mFromAddress = address;  }
   void SetFromPort(int iPort)  {  miFromPort = iPort;  }

   /* Accessors to package-private data */
   public InetAddress GetFromAddress() {  return(mFromAddress);  }
   public int         GetFromPort()    {  return(miFromPort);    }

   /* Abstract methods to pack and unpack the object for shipping */
   protected abstract void PackMe(DataOutputStream dataoutputstream) throws IOException;
   protected abstract void UnPackMe(DataInputStream datainputstream) throws IOException;

   /* Methods for defining an id for use when unpacking the object */
   protected abstract int  GetClassID();
   protected abstract void SetClassID(int iClassID);

   /* Execution method - actions to perform on behalf of receiver */
   public abstract void Execute(Object object) throws IOException;

   /* Class lookup table for all messages */
   static ClassLookupTable smMessageClassLookupTable;


   /** Register our class type for use in packed streams */
   private int RegisterClass()  {

      // Get the class's ID
      int iClassID = GetClassID();

      // Known class?
      if (iClassID == smiBadID) {

         // Need lookup table?
         if (smMessageClassLookupTable == null)
            smMessageClassLookupTable = new ClassLookupTable();

         // First entry will be a bad class
         if (smMessageClassLookupTable.size() == 0)
            smMessageClassLookupTable.AddClass(null);

         // Add the class
         iClassID = smMessageClassLookupTable.AddClass(getClass());

         // Huh?
         if (iClassID > smiMaxID)
            throw new RuntimeException("Too many Message classes");

         // Establish class ID for next time around
         SetClassID(iClassID);
      }

      return iClassID;
   }

   /**
    * Unpacks a Message from an input stream and returns the object, or null
    * if something went wrong.
    *
    * @param   inputstream  the input stream
    * @return  the object unpacked from the stream
    * @exception IOException for I/O errors or bad length
    * @see Message.PackMe
    * @see Message.UnPackMe
    */
   public static Message UnPack(DataInputStream inputstream, ClassLookupTable lookuptable) throws IOException, PackedByNameException
   {
      // Default to the shared lookup table
      if (lookuptable == null) {

         // Create lookup table if we need to
         if (smMessageClassLookupTable == null)
            smMessageClassLookupTable = new ClassLookupTable();
         lookuptable = smMessageClassLookupTable;
      }

      Message message = null;

      // Get the class ID
      int iClassID = inputstream.read();

      // Stream closed?
      if (iClassID == -1)
         throw new EOFException();

      try {

         // If the class ID is zero, then it has been packed by name
         if (iClassID == smiBadID) {

            // Get the assigned class ID
            int iNewClassID = inputstream.read();

            // Get the class name
            String sClassName = UnpackString(inputstream);

            // Try to create a class for the name
            Class newclass = Class.forName(sClassName, false, Message.class.getClassLoader());
            if (!Message.class.isAssignableFrom(newclass))
               throw new IOException("Not a Message class: " + sClassName);
            try {
               message = (Message)newclass.newInstance();
            }
            catch (NoSuchMethodError error) {
               ResourceManager.GetPrintStream().println("Message.UnPack - no constructor: " + sClassName);
               return null;
            }

            // Unpack it
            message.UnPackMe(inputstream);

            // Tell somebody to update their lookup table
            PackedByNameException packedbynameexception = new PackedByNameException(message, iNewClassID);

            throw packedbynameexception;
         }

         else {

            // Create the class from the lookup table
            Class theclass = lookuptable.GetClass(iClassID);
            if (theclass == null)
               throw new IOException("Message class not in lookup table");

            message = (Message)theclass.newInstance();

            // Unpack me properly
            message.UnPackMe(inputstream);
         }

      }
      catch (InstantiationException instantiationException) {

         throw new IOException(instantiationException.getClass().getName() + ": " +
                               instantiationException.getMessage());
      }
      catch (ClassNotFoundException classnotfoundexception) {

         throw new IOException(classnotfoundexception.getClass().getName() + ": " +
                               classnotfoundexception.getMessage());
      }
      catch (IllegalAccessException illegalaccessexception) {

         throw new IOException(illegalaccessexception.getClass().getName() + ": " +
                               illegalaccessexception.getMessage());
      }

      return message;
   }


   /**
    * Packs a message by the reference ID.  This is the faster choice.  Use PackByName only when short-lived classes are involved.
    *
    * @param   outputstream   the output stream
    * @exception IOException  on IO error from the output stream
    * @see Message.PackMe
    * @see Message.UnPackMe
    */
   public void Pack(DataOutputStream outputstream) throws IOException {

      // Register the class
      int iClassID = RegisterClass();

      outputstream.write((byte)iClassID);

      PackMe(outputstream);
   }

   /**
    * Packs a Message to an output stream in a form with a quasi-unique tag in case the
    * the receiver has not converted this class to an integer ID yet.
    *
    * @param   outputstream  the output stream
    * @exception IOException for I/O errors
    * @see Message.PackMe
    * @see Message.UnPackMe
    */
   public void PackByName(DataOutputStream outputstream) throws IOException  {

      // 0 means "Send the class name instead of a hash value"
      outputstream.write(smiBadID);

      // Register the class
      int iClassID = RegisterClass();

      // Write the class ID
      outputstream.write((byte)iClassID);

      // Write the class name
      PackString(getClass().getName(), outputstream);

      PackMe(outputstream);
   }


   /** A bad class ID to catch bugs */
   protected static final int smiBadID = 0;

   /**
    * The largest class ID that may be assigned.
    */
   private static final int smiMaxID = 127;

   /**
    * Pack a string onto a stream
    */
   protected static void PackString(String string, DataOutputStream outputstream) throws IOException {

      outputstream.writeUTF(string);
   }

   /**
    * Unpack a string off of a stream
    */
   protected static String UnpackString(DataInputStream inputstream) throws IOException {

      return inputstream.readUTF();
   }


   /**
    * Pack a byte array onto a stream.
    * <p>
    * This is not written to use writeBytes; the design places the length
    * of the array first in the stream, and thus this would be a waste
    * (we don't want to write bytes individually).
    * @param   outputstream  the destination stream
    */
   protected static void PackByteArray(byte[] bytearray, DataOutputStream outputstream) throws IOException {

      if (bytearray.length <= 253) {
         outputstream.write((byte)(bytearray.length - 126)); // keep in >0 range and start off at 127
      }
      else if (bytearray.length <= 65536 + 253) {
         outputstream.write((byte)(-127)); // 0x81
         outputstream.writeShort(bytearray.length - 33022);  // 65535 - 32513 (keeps in + short for readShort to be file)
      }
      else {
         outputstream.write((byte)(-128)); // 0x80 in a byte
         outputstream.writeInt(bytearray.length);
      }

      outputstream.write(bytearray);
   }

   /**
    * Unpack a byte array from a stream.
    * @param   inputstream  the source stream
    */
   protected static byte[] UnpackByteArray(DataInputStream inputstream) throws IOException {

      byte cmd = inputstream.readByte();

      int iSize;

      if (cmd == -128) {// 0x80
         iSize = inputstream.readInt();
      }
      else if (cmd == -127) { //0x81
         iSize = inputstream.readShort() + 33022;
      }
      else
         iSize = cmd + 126;

      if (iSize < 0)
         throw new IOException("bad byte array length");

      byte bytearray[] = new byte[iSize];

      for (int i = 0; i < iSize; i++)
         bytearray[i] = inputstream.readByte();

      return bytearray;
   }


   /**
    * Pack an InetAddress.
    */
   protected static void PackInetAddress(InetAddress inetaddr, DataOutputStream outputstream) throws IOException {

      byte abByteArray[] = inetaddr.getAddress();
      PackByteArray(abByteArray, outputstream);
   }

   /**
    * Unpack an Internet address.
    *
    * @param   inputstream  the source stream
    * @exception  IOException an exception occurred when reading from the stream
    * @exception  RuntimeException bad length
    */
   protected static InetAddress UnpackInetAddress(DataInputStream inputstream) throws IOException, RuntimeException {

      byte[] bytearray = UnpackByteArray(inputstream);

      if (bytearray.length <= 0)
         throw new RuntimeException("bad inet address length");

      //get the actual host
      //enable 'UniversalConnect' priv to get host
      ResourceManager.GetPrintStream().println("Message.UnpackInetAddress - Getting InetAddress.");

      PrivilegeManager.enablePrivilege("UniversalConnect");
      InetAddress inetaddr = InetAddress.getByAddress(bytearray);

      ResourceManager.GetPrintStream().println("Message.UnpackInetAddress - Got InetAddress.");
      
      return inetaddr;
   }

   /**
    * Pack a boolean value onto a stream.
    * @param   boolean   the boolean to pack
    * @param   outputstream  the destination stream
    */
   protected static void PackBoolean(boolean bool, DataOutputStream outputstream) throws IOException {
      if(bool){
         outputstream.write(1);
      }
      else {
         outputstream.write(0);
      }
   }

   /**
    * Unpack a boolean value from a stream.
    * @param   inputstream  the source stream
    */
   protected static boolean UnpackBoolean(DataInputStream inputstream) throws IOException {

      boolean bool;
      int iUnPackedInt = inputstream.read();

      if (iUnPackedInt == -1)
         throw new EOFException();

      if(iUnPackedInt == 1){
         bool = true;
      }
      else {
         bool = false;
      }

      return bool;
   }

/** Releases the shared class lookup table. */
public static void CleanUpClass() {

   smMessageClassLookupTable = null;
   return;
}
}
