package dravanor.io;

import java.io.IOException;

/**
 * The input side of message streams.
 *
 */
public interface MessageInputStream
{

   /**
    * Retrieves an object from the stream.
    * <p>
    * An exception should be thrown only when an error occurs that
    * prevents further handling of the stream.
    * <p>
    * Invoking this method on message streams that generate messages
    * may cause them to take some automated action.
    *
    * @param    bBlocking    true if we should block
    * @return   the <tt>Message</tt> (or null if non-blocking and nothing's there)
    * @exception IOException I/O error
    */
   public Message Get(boolean bBlocking) throws IOException;

   /**
    * Closes the stream. Underlying resources may be released.
    * <p>
    * The input stream may also generate some messages informing
    * of the closure.
    * @exception IOException only in case of IO error
    */
   public void Close() throws IOException;

   /**
    * Accessor.
    * <p>
    * Returns the number of immediately available items.
    * Try not to return any negative numbers.
    * @return  0 if nothing available, otherwise a positive number
    * @exception IOException  on error
    */
   public int Available() throws IOException;
}
