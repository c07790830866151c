package dravanor.io;

import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.util.Enumeration;

/**
 * MessageReceivingManager manages static receiving of messages on behalf
 * of synchronous listeners.  The system is serial.
 * <P>
 * All entries are added to a list.  <tt>ProcessIncomingMessages()</tt> drops through
 * the list.  For each record, it removes messages in sequence until the
 * stream is empty.
 * <P>
 * The synchronous version does not spawn a thread to handle the receives.
 * <tt>CleanUpClass()</tt> calls <tt>Close()</tt> on all the streams.
 */
public class MessageReceivingManager
{
   // The list of streams to receive from
   private static LinkedList smList;

   public final static boolean ASYNC = false;

   /**
    * Remove a stream from the list
    */
   public synchronized static void RemoveStream(MessageInputStream inputstream) {

      if (smList != null) {

         IteratorX iteratorX = smList.GetIteratorX();

         while (iteratorX.hasMoreElements()) {

            MessageReceivingRecord record = (MessageReceivingRecord)iteratorX.nextElement();

            if (record.mStream == inputstream) {

               iteratorX.DeleteCurrentElement();
               break;
            }
         }

         // Relinquish the lock
         iteratorX.Relinquish();
      }
   }

   /**
    * Adds another stream to receive messages on.
    * <P>
    * @param     inputstream   the stream
    * @param     receiver      the receiver
    * @param     name          a string name for this stream for use with error reporting
    */
   public synchronized static void AddStream(MessageInputStream inputstream, Object receiver, String name) {

      // Make the list if need be
      if (smList == null)
         smList = new LinkedList();

      // Create the record
      MessageReceivingRecord record = new MessageReceivingRecord(inputstream, receiver, name);

      smList.Add(record);
   }

   /**
    * Processes all waiting messages for each stream in sequence
    * and dispatches them on behalf of the receiver objects.
    */
   public synchronized static void ProcessIncomingMessages() {

      if (smList != null) {

         IteratorX iterator = smList.GetIteratorX();

         while (iterator.hasMoreElements()) {

            MessageReceivingRecord record = (MessageReceivingRecord)iterator.nextElement();

            // Put on the receiver's behalf
            // Loop here until there aren't any more messages
            try {

               while (record.mStream.Available() > 0) {

                  // Get the next message, blocking
                  Message message = record.mStream.Get(true);

                  if (message == null)
                     break;

                  // Close the stream on receipt of a CloseSocketMessage
                  if (message instanceof CloseSocketMessage) {

                     try {
                        record.mStream.Close();
                     }
                     catch (IOException except) {}

                     // Remove the object from the list
                     iterator.DeleteCurrentElement();
                     break;
                  }

                  // Execute it with the receiver as the main target
                  try {
                     message.Execute(record.mReceiver);
                  }
                  catch (IOException exception) {

                     // Let the receiver handle it if it can
                     HandleException(exception, record.mReceiver);
                  }
               }

            }
            catch (IOException e) {

               // Let it try reading once more, then throw out the
               // stream if it still can't process
               if (++record.miTries > 1) {

                  // Remove the record
                  iterator.DeleteCurrentElement();

                  ResourceManager.GetPrintStream().println("MessageReceivingManager.ReadMessages" +
                                                           " - stream going away: " + record.mName);

                  // Close the stream
                  try {
                     record.mStream.Close();
                  }
                  catch (IOException e1) {}
               }
            }
         }

         // Relinquish the lock
         iterator.Relinquish();
      }
   }

   /**
    * Private exception-handling method after a message fails to execute.
    */
   private static void HandleException(Exception exception, Object target) {

       if (target instanceof ExceptionHandler)
          ((ExceptionHandler)target).HandleException(exception);

       else
          ExceptionManager.HandleException(exception);
    }

   /**
    * This method is called typically when shutting down.  It closes all the streams.
    */
   public synchronized static void CleanUpClass() {

      if (smList != null) {
   
         // Close all the streams
         Enumeration enumeration = smList.GetIterator();
         while (enumeration.hasMoreElements()) {
            
            MessageReceivingRecord record = (MessageReceivingRecord)enumeration.nextElement();
            
            try {
               record.mStream.Close();
            }
            catch (IOException e1) {}
         }

         // Clear the list
         smList.Empty();

         smList = null;
      }
   }
}
