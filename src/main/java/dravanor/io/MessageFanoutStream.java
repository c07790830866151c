package dravanor.io;

import dravanor.util.DynamicArray;

import java.io.IOException;

/**
 * Useful class implements multiplexing output streams.
 * <P>
 * This class implements multiplexing of a potentially limited
 * set of <tt>Message</tt>s over multiple <tt>MessageOutputStream</tt>s.
 * It halts on exceptions, so put in a try-catch block when
 * calling, say, <tt>Put.</tt>
 *
 */
public class MessageFanoutStream implements MessageOutputStream
{
   DynamicArray mStreams;

   /**
    * Constructor sets an empty stream.
    * 
    */
   public MessageFanoutStream() {

      mStreams = new DynamicArray();
   }

   /**
    * Adds another stream to the set being written to.
    * 
    */
   synchronized public void AddStream(MessageOutputStream messageoutputstream) {

      mStreams.addElement(messageoutputstream);
   }

   /**
    * Removes a stream from the set being written to.
    * 
    */
   synchronized public void RemoveStream(MessageOutputStream messageoutputstream) {

      mStreams.removeElement(messageoutputstream);
   }


   /**
    * Puts messages to the output stream.
    * <P>
    * Be sure to wrap the <tt>Put</tt> operation with a try-catch for
    * <tt>IOException</tt> and <tt>RuntimeException</tt>.
    * <P>
    */
   synchronized public void Put(Message message) throws IOException {

      int iNumStreams = mStreams.size();

      // Put the message on each underlying stream
      for (int i = 0; i < iNumStreams; i++)
         ((MessageOutputStream)mStreams.elementAt(i)).Put(message);
   }


   /**
    * Flushes the underlying message streams.
    * 
    */
   synchronized public void Flush() throws IOException {

      int iNumStreams = mStreams.size();

      // Flush each underlying streams
      for (int i = 0; i < iNumStreams; i++)
         ((MessageOutputStream)mStreams.elementAt(i)).Flush();
   }


   /**
    * Closes the stream.
    * 
    */
   synchronized public void Close() throws IOException {

      int iNumStreams = mStreams.size();

      // Close all underlying streams
      for (int i = 0; i < iNumStreams; i++)
         ((MessageOutputStream)mStreams.elementAt(i)).Close();
   }
}
