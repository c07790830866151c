/*
 * Runs a routing hub that listens on a UDP port, keeps a list of known services with their
 * locations and a list of parent hubs, and answers service requests by forwarding them or by
 * replying with a location. Incoming messages reach the hub from the receiving thread; a location
 * message, for example, ends in an UpdateServiceInfo call. The update thread calls Update every
 * interval to report services to parents, drop stale locations and refresh the optional window.
 * Both lists are shared by these threads, so each method that touches them is synchronized or is
 * called only from a synchronized method.
 */
package dravanor.digs;

import dravanor.io.MessageDatagramSocket;
import dravanor.io.MessageReceivingThread;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.UpdateHandler;
import dravanor.util.UpdateThread;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * The Hub class handles routing both service requests and their
 * corresponding service responses.
 * 
 */
public class Hub implements UpdateHandler
{
	/**
	 * Parent hubs as HubRecord entries; AddParent keeps at most one entry per host name and port
	 * pair.
	 */
	private LinkedList mParentList;

	/**
	 * One ServiceRecord per service name, each holding the locations reported by children; entries
	 * with no locations left are removed by GetRidOfLostServices.
	 */
	private LinkedList mServiceList;

	private MessageDatagramSocket mReceiveSocket;

	private MessageDatagramSocket mSendSocket;

	private String mHostname;

	private int miPort;

	private HubFrame mHubFrame;

	/**
	 * Age limit passed to each ServiceRecord when pruning, set to twice the update interval so one
	 * late report does not drop a location.
	 */
	private int miMaxUpdateDelay;
	
	private int miTimeBetweenUpdates;

  private MessageReceivingThread mMessageReceivingThread;

  private boolean mbQuiet;

  private UpdateThread mUpdateThread;

  /**
   * Name under which children that report no services are filed, so the hub still tracks them;
   * UpdateParents leaves this entry out of its reports.
   */
  private static final String NULL_SERVICE_NAME = "<child hubs with no services>";

  private static final int TIME_BETWEEN_UPDATES = 5000;

  private static final String DEFAULT_HOSTNAME = "Unnamed";

  /**
   * Relative path, so the file lands relative to the process's working directory.
   */
  private static final String PORT_FILE = "../ronin/hubport.bin";

  public Hub(
    String host,
    int port,
    int timeBetweenUpdates,
    boolean bQuiet
    )
    throws UnknownHostException, SocketException, IOException
  {
    // With no host given, the local machine's name is used, falling back to DEFAULT_HOSTNAME if it
    // cannot be resolved.
    if (host == null) {
      try {
        mHostname = InetAddress.getLocalHost().getHostName();
      } catch (UnknownHostException e) {
        System.err.println("Local hostname not found.");
        System.err.println("Using \"" + DEFAULT_HOSTNAME + "\".");
        mHostname = DEFAULT_HOSTNAME;
      }
    }
    else {
      mHostname = host;
    }
    mbQuiet = bQuiet;
    miPort = port;
    miTimeBetweenUpdates = timeBetweenUpdates;
    // Doubling by shift: with the 5000 ms interval used by main, the limit is 10000 ms.
    miMaxUpdateDelay = miTimeBetweenUpdates << 1;
    mParentList = new LinkedList();
    mServiceList = new LinkedList();
    // Binds the listening port; a port already in use throws here, before any thread starts.
    mReceiveSocket = new MessageDatagramSocket(miPort);
    mSendSocket = new MessageDatagramSocket();
    // The window exists only when not quiet, and Update and HandleException touch mHubFrame only
    // in that case.
    if (mbQuiet == false) {
      mHubFrame = new HubFrame(this);
    }

    mMessageReceivingThread =
      new MessageReceivingThread(
        this,
        mReceiveSocket,
        "dravanor.digs.Hub"
        );
    mUpdateThread = new UpdateThread(this, miTimeBetweenUpdates);

    // Both threads start only after the sockets and lists exist, since they call back into this
    // hub straight away.
    mMessageReceivingThread.start();
    mUpdateThread.start();

    // The port is written last, after the receive socket is bound and listening.
    WritePort();
  }

  /**
   * Write the port to a bin file.
   *
   */
  private void WritePort()
  {
    DataOutputStream stream;

    // Writes the port as a 4-byte big-endian int; a write failure is reported but does not stop
    // the hub.
    try {
      stream =
        new DataOutputStream(
          new FileOutputStream(PORT_FILE)
          );
      stream.writeInt(miPort);

      stream.close();
    } catch (IOException e) {
      ExceptionManager.HandleException(e);
    }
  }

  /**
   * Closes the threads and sockets if the hub is collected without an explicit ShutDown.
   */
  protected void finalize() throws IOException
  {
    ShutDown();
  }

	/**
	 * Adds a parent, unless one with the same host name and port
	 * is already known.
	 * @param record HubRecord - parent to be added
	 */
	public synchronized void AddParent(HubRecord record)
	{
		boolean bAlreadyThere = false;
		Iterator it;
		HubRecord hr;

		it = mParentList.GetIterator();
		while (it.hasMoreElements()) {
			hr = (HubRecord)it.nextElement();
			// A parent counts as a duplicate only when both the host name string and the port
			// match.
			if ((hr.GetHostname().compareTo(record.GetHostname()) == 0)
				&& hr.GetPort() == record.GetPort())
			{
				bAlreadyThere = true;
				break;
			}
		}
		// The iterator is released once the loop ends, including after an early break.
		it.Relinquish();
		if (bAlreadyThere == false) {
			mParentList.Add(record);
		}
	}

	/**
	 * Removes a parent.
	 * @param host String - the parent's host name
	 * @param port int - the parent's port
	 */
	public synchronized void RemoveParent(String host, int port)
	{
		IteratorX itx;
    HubRecord hr;
		itx = mParentList.GetIteratorX();
		while (itx.hasMoreElements()) {
		  hr = (HubRecord)itx.nextElement();
			if ((hr.GetHostname().compareTo(host) == 0)
				&& hr.GetPort() == port)
			{
				// Removes just the first matching parent and stops; AddParent keeps the list free
				// of duplicates, so one removal is enough.
				itx.DeleteCurrentElement();
				break;
			}
		}
		itx.Relinquish();
	}

	/**
	 * Periodically send all known child service info to parents.
	 * @exception IOException
	 */
	private void UpdateParents() throws IOException
	{
		ServiceLocationMessage slm;
    Iterator it;
		
		// The report marks this sender as a hub and carries this hub's own name and port, so
		// parents route requests back here.
		slm = new ServiceLocationMessage(true, GetHostname(), GetPort());
		
		{
      ServiceRecord sr;
      it = mServiceList.GetIterator();
			while (it.hasMoreElements()) {
				sr = (ServiceRecord)it.nextElement();
				// Skips the null-service placeholder (compared by reference to the constant), so
				// parents see only real service names with each one's lowest load.
				if (sr.GetName() != NULL_SERVICE_NAME) {
					slm.AddService(sr.GetName(), sr.GetMinimumLoad());
				}
			}
			it.Relinquish();
		}

    {
  		HubRecord hr;
  		it = mParentList.GetIterator();
  		while (it.hasMoreElements()) {
  			hr = (HubRecord)it.nextElement();
  			// The same message object is sent to each parent in turn, with the socket's
  			// destination reset before each Put.
  			mSendSocket.SetSendParameters(hr.GetAddress(), hr.GetPort());
  			mSendSocket.Put(slm);
  		}
  		it.Relinquish();
    }
	}

  /**
   * Stores a service location sent by a child.
   * @param serviceName the name of the service
   * @param record the location of the service
   */
   
	synchronized void UpdateServiceInfo(String serviceName, ServiceLocationRecord record)
	{
		ServiceRecord sr;

		Iterator it = mServiceList.GetIterator();
		
		while (it.hasMoreElements()) {
			sr = (ServiceRecord)it.nextElement();
			// A known name gets the new location merged into its existing record; the iterator is
			// released before the early return.
			if (sr.GetName().compareTo(serviceName) == 0) {
				sr.Update(record);
				it.Relinquish();
				return;
			}
		}
		it.Relinquish();
		
		// First report of a name creates its record, then stores the location in it.
		sr = new ServiceRecord(serviceName);
		mServiceList.Add(sr);
		sr.Update(record);
	}

  private void GetRidOfLostServices()
  {
    ServiceRecord sr;
    IteratorX itx;

    itx = mServiceList.GetIteratorX();
    while (itx.hasMoreElements()) {
      sr = (ServiceRecord)itx.nextElement();
      // Each service first drops locations older than miMaxUpdateDelay; if none remain, the whole
      // service entry is deleted.
      sr.GetRidOfLostServices(miMaxUpdateDelay);
      if (sr.HasLocations() == false) {
        itx.DeleteCurrentElement();
      }
    }
    itx.Relinquish();
  }

  private String GetServiceListString()
  {
    String buf;
    Iterator it;

    it = mServiceList.GetIterator();
    buf = new String();
    while (it.hasMoreElements()) {
      // Concatenates the records' own text forms with no separator, unlike GetParentListString,
      // which ends each entry with a newline.
      buf += ((ServiceRecord)it.nextElement()).toString();
    }
    it.Relinquish();
    return buf;
  }

  private String GetParentListString()
  {
    String buf;
    Iterator it;

    buf = new String();

    it = mParentList.GetIterator();
    while (it.hasMoreElements()) {
      buf += it.nextElement().toString() + "\n";
    }
    it.Relinquish();
    return buf;
  }

	/**
	 * Stops both threads before closing the sockets, so the receiving thread is no longer using
	 * the receive socket when it closes.
	 */
	public synchronized void ShutDown() throws IOException
  {
    if (mMessageReceivingThread != null) {
      mMessageReceivingThread.stop();
      mMessageReceivingThread = null;
    }
    if (mUpdateThread != null) {
      mUpdateThread.stop();
      mUpdateThread = null;
    }
		mReceiveSocket.Close();
		mReceiveSocket = null;
		mSendSocket.Close();
		mSendSocket = null;
  }

  /**
   * Returns the location of specific instance of a service.
   * The instance returned is the one with the lowest load.
   * @param serviceName - the name of the service 
   * @return A record of the service's location. If the location
   * is unknown, null is returned.
   */
	private ServiceLocationRecord GetServiceLocation(String serviceName)
	{
    ServiceRecord sr;
		
		Iterator it = mServiceList.GetIterator();
		while (it.hasMoreElements()) {
			sr = (ServiceRecord)it.nextElement();
			// Returns at the first name match; the record picks its least-loaded provider, and an
			// unknown name yields null.
			if (sr.GetName().compareTo(serviceName) == 0) {
			  it.Relinquish();
				return sr.GetMinimumLoadProvider();
			}
		}
		it.Relinquish();
		return null;
	}

  public String GetHostname()
  {
    return mHostname;
  }

	public int GetPort()
	{
		return miPort;
	}

  String GetNullServiceName()
  {
    return NULL_SERVICE_NAME;
  }

  synchronized void
  HandleServiceRequest(
    String serviceName,
    int id,
    InetAddress host,
    int port
    )
    throws IOException
  {
    ServiceLocationRecord slr;
    ServiceRequestMessage srm;

    slr = GetServiceLocation(serviceName);
    if (slr != null) { //if I know where the service is
      // if he's a hub, pass the request on with the client's host and port
      if (slr.mbIsHub) {
        srm = new ServiceRequestMessage(serviceName, id, host, port);
        mSendSocket.SetSendParameters(slr.mAddress, slr.miPort);
      }
      // otherwise, tell the client where the service is
      else {
        srm = new ServiceRequestMessage(serviceName, id, slr.mAddress, slr.miPort);
        mSendSocket.SetSendParameters(host, port);
      }
      mSendSocket.Put(srm);
    }
    else {
      // An unknown service gets no reply, so the client waits until its own timeout.
      System.err.println("no such service");
    }
  }

  public synchronized void Update()
  {
    try {
      // A send failure is reported but does not stop the pruning and window refresh that follow.
      UpdateParents();
    } catch (IOException e) {
      HandleException(e);
    }
    GetRidOfLostServices();
    if (mbQuiet == false) {
      mHubFrame.SetServiceListString(GetServiceListString());
      mHubFrame.SetParentListString(GetParentListString());
    }
  }

  public void HandleException(Exception e)
  {
    if (mbQuiet == true) {
      ExceptionManager.HandleException(e);
    }
    else {
      mHubFrame.SetMessage("Exception: " + e.getMessage());
    }
  }

  public static void main(String args[])
  {
    int argIndex;
    boolean bQuiet;

    // Accepts one to three arguments: an optional -w flag, an optional host name, then the port.
    if (args.length < 1 || args.length > 3) {
      System.err.println("\nUsage: Hub [-w] [host name] <port>\n");
      System.err.println(" [-w]        - show window");
      System.err.println(" [host name] - an optional name for the local host");
      System.err.println(" <port>      - the UDP port through which to receive messages\n");
      System.exit(-1);
    }

    bQuiet = true;
    argIndex = 0;

    if (args[0].compareTo("-w") == 0) {
      bQuiet = false;
      ++argIndex;
    }

    try {
      // One argument left after the flag means only the port was given, so the hub looks up the
      // local host name; otherwise the first one is the host name.
      if (args.length - argIndex == 1) {
        new Hub(null, Integer.parseInt(args[argIndex]), TIME_BETWEEN_UPDATES, bQuiet);
      }
      else {
        new Hub(args[argIndex], Integer.parseInt(args[argIndex + 1]), TIME_BETWEEN_UPDATES, bQuiet);
      }
    } catch (Exception e) {
      System.err.println("Error starting hub: " + e.getMessage());
      System.exit(-1);
    }
  }
}
