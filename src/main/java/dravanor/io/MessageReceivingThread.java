package dravanor.io;

import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.Queue;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.net.SocketException;

/**
 * MessageReceivingThread manages receiving of messages, synchronous or async,
 * on behalf of the listener.
 * <P>
 * There are two models for usage: push and pull, also called
 * "callback" and "query".
 * <P>
 * This class's objects listen for the arrival of messages on their stream
 * and dispatch them according to one of those two models.
 * <P>
 * PUSH MODEL
 * In this model, you construct the thread with an <tt>Object</tt> to
 * receive on behalf of and a message stream, then start it.
 * Whenever it gets a message from the <tt>MessageInputStream</tt>, it directs
 * the <tt>Message</tt> to <tt>Execute()</tt> on the object's behalf
 * immediately, in the thread context.
 * <P>
 * PULL MODEL
 * In this model, you construct the thread with a message stream and
 * a <tt>Queue</tt>.  Received messages are put on the <tt>Queue</tt>
 * instead of being executed, so it must be accessible by you
 * in order to get them off again.
 */
public class MessageReceivingThread extends Thread
{
   private Object mObjectToReceiveOnBehalfOf;
   private volatile MessageInputStream mStream;
   private Queue mQueue;
   private ExceptionHandler mExceptionHandler; 
   private volatile boolean mbDone;
   private boolean mbExceptionSkipped;
   private volatile boolean mbGetting;  // true if it's blocking on a Get


   // Wait 20 ms between polls
   private static final int SLEEP_TIME = 20;  // ms
   private static final boolean BLOCKING = true;


   /**
    * The constructor for push model (callback) message receiving.
    * <P>
    * The caller must call <tt>start()</tt> to launch the thread.
    * <P>
    * Shuts down after receiving a <tt>CloseSocketMessage</tt>.
    * <P>
    * @param     objectToReceiveOnBehalfOf    may be null, however
    * @param     stream    the stream to receive from
    * @param     name      short name for this object
    */
   public MessageReceivingThread(Object objectToReceiveOnBehalfOf, MessageInputStream stream, String name) {

      // Name the new thread
      super("dravanor.io.MessageReceivingThread: " + name);

      mObjectToReceiveOnBehalfOf = objectToReceiveOnBehalfOf;
      mStream = stream;

      // New thread
      setDaemon(true);
   }

   /**
    * The constructor for pull model (queued) message receiving.
    */
   public MessageReceivingThread(MessageInputStream stream, Queue queue, ExceptionHandler exceptionhandler) {

      mStream = stream;
      mQueue = queue;
      mExceptionHandler = exceptionhandler;

      setDaemon(true);
   }

   /**
    * Accessor
    */
   public MessageInputStream GetStream() {  return mStream;  }

   /**
    * Accessor for those who use non-default constructors.
    */
   public void SetStream(MessageInputStream stream) {  mStream = stream;  }

   /**
    * Receives messages until done or until the stream fails, then closes the stream.
    */
   public void run() {

      // Terminate the thread on request
      try {
         for ( ;  !mbDone;  ) {

            // Poll the message stream for pending messages
            Message message = null;

            // Get the message synchronously
            try {

               MessageInputStream stream = mStream;
               if (stream == null)
                  break;

               mbGetting = BLOCKING;  // true if it's blocking on a Get
               message = stream.Get(true);
               mbGetting = !BLOCKING;
            }

            catch (SocketException e) {

               mbGetting = !BLOCKING;

               // Allow it to occur twice
               if (mbExceptionSkipped)
                  throw e;
               else
                  mbExceptionSkipped = true;
            }

            // Handle no waiting message
            if (message == null) {

               try {
                  Thread.sleep(SLEEP_TIME);
               }
               catch (InterruptedException ex) { }

               continue;
            }

            // Indicate that no unskipped exceptions have occurred
            mbExceptionSkipped = false;

            // Close the stream and terminate the thread on receipt of a CloseSocketMessage
            if (message instanceof CloseSocketMessage) {

               mbDone = true;  // stop the loop
               continue;
            }

            // Put on the Queue or on the receiver's behalf
            if (mQueue != null)
               mQueue.Enqueue(message);

            else {

               try {
                  message.Execute(mObjectToReceiveOnBehalfOf);
               }
               catch (IOException exception) {

                  // Put on the receiver's behalf, i.e. that of the thread
                  HandleException(exception);
               }

            }
         }  // For ever
      }
      catch (IOException e) {

         // Put on the receiver's behalf, i.e. that of the thread
         mbGetting = false;
         HandleException(e);
      }

      // Stop getting messages
      CloseStream();

      ResourceManager.GetPrintStream().println("MessageReceivingThread.run - going away.");
   }

   /**
    * Private exception-handling method after Receiving thread gets an exception.
    */
   private void HandleException(Exception exception) {

       if (mExceptionHandler != null)
          mExceptionHandler.HandleException(exception);

       else if (mObjectToReceiveOnBehalfOf instanceof ExceptionHandler)
          ((ExceptionHandler)mObjectToReceiveOnBehalfOf).HandleException(exception);

       else
          ExceptionManager.HandleException(exception);
    }

   /** Called before terminating */
   private void CloseStream() {

      // Stop getting messages
      if (mStream != null) {

         try { mStream.Close(); }
         catch (IOException iOException) {}

         mStream = null;
      }
   }

   /** Stops receiving and closes the stream. */
   public void ShutDown() {

      mbDone = true;

      // force a shut down and shutdown
      CloseStream();

      if (mbGetting)
         stop();
   }
}
