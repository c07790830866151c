package dravanor.io;

/**
 * For use with <code>MessageReceivingManager</code>, this
 * data structure holds a stream to receive from, a target
 * object to receive for, and a name for error reporting.
 */

class MessageReceivingRecord
{
   MessageInputStream mStream;
   Object mReceiver;
   String mName;
   int miTries;  // failed reads so far

   MessageReceivingRecord(MessageInputStream messageinputstream, Object obj, String string) {

      mStream = messageinputstream;
      mReceiver = obj ;
      mName = string;
   }
}
