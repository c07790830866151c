package dravanor.io;

import dravanor.util.Queue;

import java.io.EOFException;

/**
 * This class implements a local message stream consisting of a queue.
 * <P>
 * For messages sent via <tt>Put</tt>, the objects are stored in memory 
 * and the calling program can use the <tt>Message</tt>s immediately.
 */
public class MemoryMessageStream implements MessageStream, MessageInputStream, MessageOutputStream 
{
   /* Waiting messages */
   private Queue mMessageQueue;

   /* Sleeping time between checks on the input queue, if blocking */
   private int miBlockingSleepTime;

   /* Becomes true when the stream is closed */
   private volatile boolean mbDone;

   /**
    * Constructor
    */
   public MemoryMessageStream() {
      mMessageQueue = new Queue();

      miBlockingSleepTime = 10;
      mbDone = false;
   }

   //
   // MessageInputStream methods
   //
   
   /**
    * Accessor
    */
   public void SetBlockingSleepTime(int iMs)
   {
      miBlockingSleepTime = iMs;
   }

   /**
    * Retrieves an object from the stream.
    * @param   bBlocking   true to wait if no data, false to return null in that case.
    * @return              the object, or null if not blocking and none present yet.
    * @exception EOFException the stream has been closed.
    */
   public Message Get(boolean bBlocking) throws EOFException {

      if (mbDone)
         throw new EOFException();

      // Are we blocking?
      if (bBlocking) {

         // Wait for data
         Message message;
         for (message = (Message)mMessageQueue.Dequeue();  message == null;  message = (Message)mMessageQueue.Dequeue()) {

            // Shutting down?
            if (mbDone)
               throw new EOFException();
            
            // Sleep for a bit
            try { Thread.sleep(miBlockingSleepTime); } catch (InterruptedException ex) {
               Thread.currentThread().interrupt();
               throw new EOFException();
            }
         }

         return message;
      }

      // Not blocking, just return object, possibly null
      return (Message)mMessageQueue.Dequeue();
   }

   /**
    * Accessor.
    * @return      1 if a message is waiting, otherwise 0.
    */
   public int Available() {

      return (mMessageQueue.IsEmpty() ? 0 : 1);
   }

   //
   // MessageOutputStream methods
   //

   /**
    * Put the message on the queue, guaranteeing the order.
    * @param   message   a Message to put on the queue.
    */
   public void Put(Message message)
   {
      mMessageQueue.Enqueue(message);
   }

   /**
    * Stubs for MessageOutputStream.
    */
   public void Flush() {}

   public void Close() {


      // Establish that we're done
      mbDone = true;
   }
}
