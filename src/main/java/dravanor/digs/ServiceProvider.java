package dravanor.digs;

import dravanor.io.MessageDatagramSocket;
import dravanor.io.MessageServer;
import dravanor.io.MessageSocket;
import dravanor.io.MessageSocketConnectionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.UpdateHandler;
import dravanor.util.UpdateThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * This class implements a service provider.  A service provider, or simply "provider," provides a certain service (of
 * course).  That service has a name.  More than one service provider can provide the same service.  Service providers
 * communicate their location and load to their one or more hubs at regular intervals.
 * <br><br>
 */
public class ServiceProvider implements MessageSocketConnectionHandler, UpdateHandler {

    private String mServiceName;    // The name of the Service.
    private String mHostname;       // Our hostname.
    private volatile float mfLoad;  // Our current load.
    private int miPort;             // The port we're using.

    private ServiceProviderFrame mFrame;
    private ServiceProviderStateFrame mStateFrame;

    private String mLogString;

    private MessageDatagramSocket mSendUpdateSocket;
    private MessageServer mMessageServer;

    private LinkedList mParentList;  // List of parent hubs, with hostnames and ports.

    private UpdateThread mUpdateThread;

    /**
     * Passed to the update thread as the delay, in ms, between calls.
     */
    private static final int TIME_BETWEEN_UPDATES = 5000;
    private static final String DEFAULT_HOSTNAME = "Unnamed";

    /**
     * Constructor
     * <br><br>
     * @param sServiceName  The name of the Service Provider's Service.
     * @param sHostName     The hostname the Service will be provided on.
     * @param iPort         The port the Service will be provided on.
     * @param bHeadless     If true, no frame will be instantiated.
     * @exception java.net.SocketException Thrown if a socket can't be set up.
     * @exception java.net.UnknownHostException Thrown if a host can't be resolved.
     */
    public ServiceProvider(String sServiceName, String sHostName, int iPort, boolean bHeadless)
     throws SocketException, UnknownHostException {
        // A null hostname means the local host's name. If that cannot be resolved, "Unnamed" is
        // used, so the constructor never fails on this step.
        if (sHostName == null) {
            try {
                mHostname = InetAddress.getLocalHost().getHostName();

            } catch (UnknownHostException e) {
                System.err.println("Local hostname not found.");
                System.err.println("Using \"" + DEFAULT_HOSTNAME + "\".");

                mHostname = DEFAULT_HOSTNAME;
            }

        } else {
            mHostname = sHostName;

        }

        // The log starts empty. Entries are kept only when a frame exists; see AppendLog.
        mLogString = new String();

        // Set the Service Name and Port.
        mServiceName = sServiceName;
        miPort = iPort;

        // Starts empty. Hubs are added only through AddParent, after construction.
        mParentList = new LinkedList();

        // Initialize.
        mSendUpdateSocket = new MessageDatagramSocket();
        // In headless mode mFrame stays null. Every method that touches the frame checks for that.
        if (bHeadless == false) {
            mFrame = new ServiceProviderFrame(this);
        }
        // The listener and update thread are started only after every field is set, so their
        // callbacks never see a half-built object.
        AppendLog("ServiceProvider successfully initialized.");

        // Set up our listeners.
        mMessageServer = new MessageServer(this, iPort, "dravanor.digs.ServiceProvider");

        // Create the update thread.
        mUpdateThread = new UpdateThread(this, TIME_BETWEEN_UPDATES);

        // Start our listeners.
        mMessageServer.start();

        // Start the update thread.
        mUpdateThread.start();
    }

    /**
     * Adds our hub to the list.
     * <br><br>
     * @exception java.net.UnknownHostException Thrown if we can't resolve the hubname into an address.
     */
    public synchronized void AddParent(String sHostname, int iPort) throws UnknownHostException {
        Iterator it;
        HubRecord hr;

        // A hub is identified by exact hostname string plus port. The same host under another
        // spelling is kept as a separate entry.
        it = mParentList.GetIterator();
        while (it.hasMoreElements() == true) {
            hr = (HubRecord) it.nextElement();

            // If it is already in the list, there is nothing to do.
            if ((hr.GetHostname().compareTo(sHostname) == 0) && (hr.GetPort() == iPort)) {
                // The iterator must be relinquished on every exit path, including this early
                // return.
                it.Relinquish();
                return; // We found it.
            }
        }
        it.Relinquish();

        // If we got here, there was not a duplicate.
        mParentList.Add(new HubRecord(sHostname, iPort));

        // The frame is refreshed only when a hub was really added.
        if (mFrame != null) {
            mFrame.SetParentListString(GetParentListString());
        }
    }

    /**
     * Removes a hub.
     * <br><br>
     * @exception java.net.UnknownHostException Thrown if we can't resolve the hubname into an address.
     */
    synchronized void RemoveParent(String sHostname, int iPort) throws UnknownHostException {
        IteratorX iterx;
        HubRecord hr;

        // Only the first matching hub is removed. If nothing matches, this does nothing and throws
        // nothing.
        iterx = mParentList.GetIteratorX();
        while (iterx.hasMoreElements() == true) {
            hr = (HubRecord) iterx.nextElement();

            // If it matches, remove it.
            if ((hr.GetHostname().compareTo(sHostname) == 0) && (hr.GetPort() == iPort)) {
                iterx.DeleteCurrentElement();
                if (mFrame != null) {
                    mFrame.SetParentListString(GetParentListString());
                }
                break;
            }

        }
        // Reached both after the break and after a full pass, so the iterator is always
        // relinquished.
        iterx.Relinquish();

        // If we got here without a match, that's okay.
    }

    /**
     * Sends an update message to every hub in the parent list.
     */
    public synchronized void Update() {
        Iterator it;
        HubRecord hr;
        ServiceLocationMessage slm;

        // One message carrying this provider's location and current load is built per call and
        // sent to every hub.
        slm = new ServiceLocationMessage(false, GetHostname(), GetPort());
        slm.AddService(GetServiceName(), GetLoad());

        it = mParentList.GetIterator();
        while (it.hasMoreElements() == true) {
            hr = (HubRecord) it.nextElement();

            // One socket is shared by all hubs, so the destination has to be set again before each
            // send.
            mSendUpdateSocket.SetSendParameters(hr.GetAddress(), hr.GetPort());
            // A failed send is reported, and the loop goes on to the remaining hubs.
            try {
                mSendUpdateSocket.Put(slm);

            } catch (Exception e) {
                HandleException(e);

            }

        }
        it.Relinquish();
    }

    /**
     * Prepares a list of all hubs we're attached as a string.
     * <br><br>
     * @return A string listing all hubs attached to.
     */
    String GetParentListString() {
        String result;
        Iterator it;

        // Returns an empty string when there are no hubs. Each entry ends with a newline.
        result = new String();
        it = mParentList.GetIterator();
        while (it.hasMoreElements() == true) {
            result += it.nextElement().toString() + "\n";
        }
        it.Relinquish();

        return result;
    }

    /**
     * Returns the service name.
     * <br><br>
     * @return A <code>String</code> mName of the service.
     */
    public String GetServiceName() {
        return mServiceName;
    }

    /**
     * Outputs the service load.
     * <br><br>
     * @return The service load.
     */
    public float GetLoad() {
        return mfLoad;
    }

    /**
     * Sets the load.
     * <br><br>
     * @param fLoad The service load.
     */
    protected void SetLoad(float fLoad) {
        // Not synchronized. The new load goes out with the next update to the hubs.
        mfLoad = fLoad;
    }

    /**
     * Outputs a port.
     * <br><br>
     * @return An <code>int</code> port.
     */
    public int GetPort() {
        return miPort;
    }

    /**
     * Outputs a hostname.
     * <br><br>
     * @return A <code>String</code> hostname.
     */
    public String GetHostname() {
        return mHostname;
    }

    /**
     * Appends the <code>String</code> passed in into the Log.
     * <br><br>
     * @param sS The <code>String</code> to append.
     */
    public void AppendLog(String sS) {
        // Without a frame nothing is recorded, so the log of a headless provider stays empty. Each
        // entry has the form "time - text\n".
        if (mFrame != null) {
            Date d;

            d = new Date();
            mLogString += d.toLocaleString() + " - " + sS + "\n";
            mFrame.SetLogText(mLogString);
        }
    }

    /**
     * Sets the Log <code>String</code> to the <code>String</code> passed in.
     * <br><br>
     * @param sNewLog The <code>String</code> to become the new Log.
     */
    void SetLog(String sNewLog) {
        // Ignored when headless, matching AppendLog.
        if (mFrame != null) {
            mLogString = sNewLog;
            mFrame.SetLogText(mLogString);
        }
    }

    /**
     * Returns the Log <code>String</code>.
     * <br><br>
     * @return The Log <code>String</code>.
     */
    String GetLog() {
        return mLogString;
    }

    /**
     * Sets the message.
     * <br><br>
     * @param sMessage The <code>String</code> to become the new message.
     */
    protected void SetMessage(String sMessage) {
        if (mFrame != null) {
            mFrame.SetMessage(sMessage);
        }
    }

    /**
     * This is called by the ServiceProvider Frame when the window closes.  The
     * default implemenation immediately returns <code>true</code>.  If this
     * returns <code>true</code>, the application will exit.  This function should
     * be implemented by an extending class if it needs to do any clean-up before closing.
     * <br>
     * When a ServiceProvider Frame is not instantiated, there is no point in
     * calling this function.
     * <br><br>
     * @return <code>true</code>.
     */
    protected boolean HandleShutDown() {
        // Override to clean up or to refuse the close. Returning false keeps the application
        // running.
        return true;
    }

    /**
     * This routine handles a connection opening on the port being serviced.
     * <br>
     * The default implementation immediately closes the socket and quits.
     * <br><br>
     * @param ms The newly opened MessageSocket
     */
    public void HandleConnection(MessageSocket ms) {
        // Log the opening.
        AppendLog("Connection opened.");

        // Close the thing.
        try {
            // Override this method to serve clients. The default accepts the connection and closes
            // it at once, ignoring any close error.
            ms.Close();
        } catch (IOException e) {
            ;
        }

        // Log the closing.
        AppendLog("Connection closed.");
    }

    /**
     * This is called in the event of an exception.
     * Its default implementation passes the exception to the ExceptionManager and
     * shows it as the current message.
     * <br>
     * This is occasionally called in a separate thread, so don't do anything goofy.
     * <br><br>
     *
     * @param e The Exception to handle.
     */
    public void HandleException(Exception e) {
        // Handle the exception.
        ExceptionManager.HandleException(e);

        // Update the message.
        SetMessage("Exception: " + e.getMessage());
    }

    /**
     * Output the current state of the service provider as
     * a string.  This string is put in the state window.
     * <br><br>
     * @return A <code>String</code> describing the current state of the provider.
     */
    public String GetStateString() {
        return "No state provided.";
    }

    /**
     * This function is called by the service provider frame to get the
     * latest state.  The state is displayed in the State Frame.
     */
    public void UpdateStateFrame() {
        // The state frame is created on first use and reused until DisposeStateFrame clears it.
        if (mStateFrame == null) {
            mStateFrame = new ServiceProviderStateFrame(GetStateString(), this);

        } else {
            mStateFrame.SetStateString(GetStateString());

        }
    }

    /**
     * This routine is called by the Frame when it is closed.
     */
    public void DisposeStateFrame() {
        // The next UpdateStateFrame call creates a fresh frame.
        mStateFrame = null;
    }

    /**
     * Main entry point.
     * <br><br>
     * @param as_s A <code>String</code> array of arguments.
     */
    public static void main(String []as_s) {
        boolean bHeadless = false;

        // Only two or four arguments are accepted. Anything else prints the usage and exits with
        // -1.
        if ((as_s.length != 2) && (as_s.length != 4)) {
            System.err.println("\nUsage: ServiceProvider <service name> <service port> " +
                                "[<hub hostname> <hub port>]\n");
            System.err.println(" <service name> - the name of this service");
            System.err.println(" <service port> - the TCP port through which to provide "
                                + "service to clients");
            System.err.println(" <hub hostname> - the hostname of a hub to connect to");
            System.err.println(" <hub port>     - the port being used by the hub");
            System.exit(-1);

        }

        try {
            ServiceProvider sp;

            // When a hub is given the provider runs headless. With two arguments a frame is shown.
            if (as_s.length == 4) {
                bHeadless = true;
            }
            // A null hostname makes the constructor use the local host name. A non-numeric port
            // throws here, is handled below, and exits with -1.
            sp = new ServiceProvider(as_s[0], null, Integer.parseInt(as_s[1]), bHeadless);

            if (as_s.length == 4) {
                // The hub is added after the threads have started, so any update sent before this
                // line reaches no hub.
                sp.AddParent(as_s[2], Integer.parseInt(as_s[3]));
            }

        } catch (Exception e) {
            // Let the handler deal.
            ExceptionManager.HandleException(e);

            // Quit.
            System.exit(-1);
        }
    }
}
