package dravanor.io;

import dravanor.util.DynamicArray;
import dravanor.util.ExceptionHandler;
import dravanor.util.Queue;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Wraps multiple MessageInputStreams into a single input stream.
 */
public class MessageFaninStream implements MessageInputStream
{
   private DynamicArray mThreads;
   private Queue mQueue;
   private int miBlockingSleepTime;
   private ExceptionHandler mExceptionHandler; 

   private static final int BLOCKING_SLEEP_TIME = 50; // ms

   /**
    * Useful class implements multiplexing input streams.
    * <P>
    * Each added stream is read by its own receiving thread, which
    * puts the <tt>Message</tt>s on a shared queue.
    *
    * @param  exceptionhandler  handler for all receive thread exceptions
    */
   public MessageFaninStream(ExceptionHandler exceptionhandler) {

      mExceptionHandler = exceptionhandler;
      mQueue = new Queue();
      mThreads = new DynamicArray();
   }

   /**
    * Adds another stream to the set being read.
    * 
    */
   public synchronized void AddStream(MessageInputStream messageinputstream) {
      
      // Create a receiving thread
      Thread thread = new MessageReceivingThread(messageinputstream, mQueue, mExceptionHandler);

      // Start it
      thread.start();

      // Add it to the list
      mThreads.addElement(thread);
   }

   /**
    * Removes a stream from the set being read.
    * 
    */
   public synchronized void RemoveStream(MessageInputStream messageinputstream) {

      int iNumStreams = mThreads.size();

      for (int i = 0; i < iNumStreams; i++) {

         MessageReceivingThread messageReceivingThread = (MessageReceivingThread)mThreads.elementAt(i);

         if (messageReceivingThread.GetStream() == messageinputstream) {

            messageReceivingThread.stop();
            mThreads.removeElementAt(i);

            // Stay on this index, which now holds the next thread
            i--;
            iNumStreams--;
         }
      }
   }


   /**
    * Gets messages from the input stream.
    * <P>
    */
   public Message Get(boolean blocking) throws IOException {

      if (blocking) {

         // Wait for data
         Message message;
         for (message = (Message)mQueue.Dequeue();  message == null;  message = (Message)mQueue.Dequeue()) {

            // Sleep for a bit
            try {
               Thread.sleep(BLOCKING_SLEEP_TIME);
            }
            catch (InterruptedException ex) {
               Thread.currentThread().interrupt();
               throw new InterruptedIOException();
            }
         }

         return message;
      }
      else
         return (Message)mQueue.Dequeue();
   }

   /**
    * Closes the stream.
    * 
    */
   public synchronized void Close() throws IOException {

      // Close all threads and their underlying streams
      int iNumStreams = mThreads.size();

      for (int i = 0; i < iNumStreams; i++)
         ((MessageReceivingThread)mThreads.elementAt(i)).ShutDown();
   }


   /**
    * Accessor.
    */
   public int Available() {
      
      return 1;
   }
}
