/*
 * The applet instance only launches work: init binds a server socket on port 1010 in a sender
 * instance, then runs that sender and a separate receiver instance on their own threads. run
 * branches on mbSender, so each thread plays one role. Both loop forever and leave only on an
 * IOException, which goes to ExceptionManager.
 */
package dravanor.test;

import dravanor.io.MessageServerSocket;
import dravanor.io.MessageSocket;
import dravanor.io.RawMessage;
import dravanor.util.ExceptionManager;

import java.applet.Applet;
import java.io.IOException;

/**
 * <p/>Floods a local message socket with raw messages.  One thread accepts a
 * connection and keeps sending, another connects and keeps receiving; both
 * report their totals periodically.</p>
 */
public class NetSwamper extends Applet implements Runnable {
    boolean mbSender;
    private MessageServerSocket mServerSocket;
    
    private static final int SLEEP = 50;
    private static final int SEND_COUNT = 200;
    private static final int RECEIVE_COUNT = 100;
    private static final int PORT = 1010;

    public NetSwamper() {
    }

    /**
     * Used only by init to make the sender and receiver instances; the public constructor leaves
     * mbSender false.
     */
    private NetSwamper (boolean theSender) {
        mbSender = theSender;
    }

    public void init() {
        Thread thread;
        NetSwamper sender = new NetSwamper (true);

        // The port listens before the receiver connects.
        try {
            // If binding fails, init returns before starting either thread, so no receiver tries
            // to connect.
            sender.mServerSocket = new MessageServerSocket (PORT);
        }
        catch (IOException e) {
            ExceptionManager.HandleException (e);
            return;
        }
        thread = new Thread (sender);
        thread.start();

        thread = new Thread (new NetSwamper (false));
        thread.start();
    }

    public void run() {
        int i, j;
        MessageSocket msgSocket;
    
        try {
            i = 0;
            if (mbSender) {

                // create and swamp
                byte buffer[] = new byte[16];
                // Blocks until the receiver connects.
                msgSocket =
                        mServerSocket
                        .Accept();

                while (true) {
                    for (j = 0; j < SEND_COUNT; j++) {
                        // Every message wraps the same 16-byte buffer, and each one is flushed on
                        // its own.
                        msgSocket.Put (new RawMessage (buffer));
                        msgSocket.Flush();
                    }
                    
                    i++;
                    // Reports every 100 rounds of 200 messages, so the first line reads 20000.
                    if (i%100 == 0) {
                        System.out.println ("NetSwamper sent: " + i*SEND_COUNT);
                    }
                    // Sleep a bit
                    try {
                        Thread.sleep (SLEEP);
                    }
                    catch (InterruptedException e) {
                    }
                }
            }
            else {

                // connect and test
                msgSocket =
                        new MessageSocket ("localhost", PORT);

                while (true) {
                    // Each round reads 100 messages, half of the sender's 200 per round at the
                    // same 50 ms sleep.
                    for (j = 0; j < RECEIVE_COUNT; j++) {
                        msgSocket.Get (true);
                    }
                    
                    i++;
                    // The first report, after 100 rounds, shows 10000.
                    if (i%100 == 0) {
                        System.out.println ("NetSwamper received: " + i*RECEIVE_COUNT);
                    }
                    
                    // Sleep a bit
                    try {
                        Thread.sleep (SLEEP);
                    }
                    catch (InterruptedException e) {
                    }
                }
            }
        }
        
        catch (IOException e) {
            ExceptionManager.HandleException (e);
        }
    }
}
