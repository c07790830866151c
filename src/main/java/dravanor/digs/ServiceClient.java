/*
 * Finds services through a hub: each request gets a new id, is stored as a pending record and is
 * sent to the hub along with the local receive port. The receiving thread delivers replies to
 * HandleServiceResponse, which fills in the matching record's address, while GetServiceConnection
 * polls that record until it has an address or the wait runs out. The client must be set up by a
 * constructor with a hub or by Init before any request; the request list is touched only by
 * synchronized methods, since both threads use it.
 */
package dravanor.digs;

import dravanor.io.MessageDatagramSocket;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;
import dravanor.util.TimeoutException;
import dravanor.util.UninitializedException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 *
 *
 * Usage:
 *   for a one-stop connection to the desired service,
 *     call GetServiceConnection();
 */
public class ServiceClient
{
	private InetAddress mHubAddress;

	private int miHubPort;

	private int miLocalPort;

  /**
   * In msec
   */
  public static final int DEFAULT_MAX_WAIT = 30000;

  public static final int DEFAULT_WAIT_STEP = 5000;
  
  /**
   * Total time GetServiceConnection waits, in msec, checked in steps of miWaitStep.
   */
  private int miMaxWait = DEFAULT_MAX_WAIT;

  private int miWaitStep = DEFAULT_WAIT_STEP;

	private MessageDatagramSocket mSendSocket, mReceiveSocket;

	/**
	 * Next request id; ids start at 0 and grow by one per request, so each pending record can be
	 * matched to its reply.
	 */
	private int miID;

	/**
	 * Pending ServiceRequestRecord entries, each removed by GetServiceConnection once it succeeds,
	 * fails or times out.
	 */
	private LinkedList mServiceRequestList;

	private MessageReceivingThread mMessageThread;

  private boolean mbInitialized;

  /**
   * Creates a client that sends requests to the hub at hub:hubPort
   * and receives responses on localPort.
   */
  public ServiceClient(
    InetAddress hub,
    int hubPort,
    int localPort
    )
    throws UnknownHostException, SocketException
  {
    // Unlike Init, this constructor listens on a caller-chosen local port instead of one picked by
    // the system.
    mHubAddress = hub;
    miHubPort = hubPort;
    miLocalPort = localPort;
    mServiceRequestList = new LinkedList();
    ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 1");
    mSendSocket = new MessageDatagramSocket();
    ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 2");
    mSendSocket.SetSendParameters(mHubAddress, miHubPort);
    ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 3");
    mReceiveSocket = new MessageDatagramSocket(miLocalPort);
    ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 4");
    mMessageThread =
      new MessageReceivingThread(
        this,
        mReceiveSocket,
        "dravanor.digs.ServiceClient"
        );
    mMessageThread.start();
    
    mbInitialized = true;
  }

  public ServiceClient(
    String hubAddress,
    int hubPort
    )
    throws SocketException, UnknownHostException, IOException
  {
    Init(hubAddress, hubPort);
  }
  
  /**
   * Leaves the client uninitialized, so GetServiceConnection throws until Init is called.
   */
  public ServiceClient()
  {
    
  }
  
  public boolean IsInitialized()
  {
    return mbInitialized;
  }
  
  public void Init(
    String hubAddress,
    int hubPort
    )
    throws SocketException, UnknownHostException, IOException
  {
    // Cleared first, so a failed re-initialization leaves the client marked uninitialized.
    mbInitialized = false;
    // On re-initialization the old receiving thread is shut down and the old send socket closed
    // before new ones are made.
    if (mMessageThread != null) {
      mMessageThread.ShutDown();
      mSendSocket.Close();
    }
    ResourceManager.GetPrintStream().println("ServiceClient.Init - Getting Hub address.");
    // Requests connect, listen, accept and multicast privileges before any name lookup or socket
    // use.
    netscape.security.PrivilegeManager.enablePrivilege
      ("UniversalConnect");
    netscape.security.PrivilegeManager.enablePrivilege
      ("UniversalListen");
    netscape.security.PrivilegeManager.enablePrivilege
      ("UniversalAccept");
    netscape.security.PrivilegeManager.enablePrivilege
      ("UniversalMulticast");
    mHubAddress = InetAddress.getByName(hubAddress);
	 	ResourceManager.GetPrintStream().println("ServiceClient.Init - Got Hub address.");  
    miHubPort = hubPort;
    // A fresh list drops any requests still pending for the previous hub.
    mServiceRequestList = new LinkedList();
    mSendSocket = new MessageDatagramSocket();
    mSendSocket.SetSendParameters(mHubAddress, miHubPort);
    mReceiveSocket = new MessageDatagramSocket();
    // The system-chosen port is read back so each request tells the hub where to send the reply.
    miLocalPort = mReceiveSocket.GetLocalPort();
    mMessageThread =
      new MessageReceivingThread(
        this,
        mReceiveSocket,
        "dravanor.digs.ServiceClient"
        );
    mMessageThread.start();
    
    mbInitialized = true;
    ResourceManager.GetPrintStream().println("ServiceClient.Init - Done.");
  }
  
  public void finalize() throws IOException
  {
  	if (mMessageThread != null) {
	  	mMessageThread.stop();
		}
		if (mSendSocket != null) {
			mSendSocket.Close();
		}
  }
  
	public MessageSocket
	GetServiceConnection(String serviceType)
		throws IOException, TimeoutException, UninitializedException
	{
		int requestID;

    if (mbInitialized == false) {
      throw new UninitializedException("ServiceClient not initialized.");
    }
    
		requestID = AddServiceRequest(serviceType);

		// With the defaults this sleeps six times for 5000 ms, checking after each sleep, so the
		// first check comes at 5 s and the last at about 30 s.
		for (int waitTime = 0; waitTime < miMaxWait; waitTime += miWaitStep) 
		{
			try {
				Thread.sleep(miWaitStep);
			} catch (InterruptedException e) {
			}
			ResourceManager.GetPrintStream().println("ServiceClient.GetServiceConnection - waiting");
			try {
				MessageSocket ms = CheckServiceRequest(requestID);
				if (ms != null) {
					// The record is removed on every exit path (success, I/O error, timeout), so
					// the list does not grow with finished requests.
					RemoveServiceRequest(requestID);
					return ms;
				}
			} catch (IOException e) {
				RemoveServiceRequest(requestID);
				throw e;
			}
		}

		RemoveServiceRequest(requestID);
		throw new TimeoutException("DIGS request for \"" + serviceType + "\" timed out.");
	}

	private int GetNewID()
	{
		// Not synchronized itself; it is safe only because its caller AddServiceRequest is.
		return miID++;
	}

	private synchronized int
	AddServiceRequest(String serviceName)
		throws IOException
	{
		int id = GetNewID(); 
		// The record is stored before sending, so a reply that arrives quickly still finds its
		// entry.
		mServiceRequestList.Add(new ServiceRequestRecord(serviceName, id));

		ServiceRequestMessage request =
			new ServiceRequestMessage(serviceName, id, miLocalPort);

		try {
		  ResourceManager.GetPrintStream().println("ServiceClient: before put");
			mSendSocket.Put(request);
      ResourceManager.GetPrintStream().println("ServiceClient: after put");
		} catch (IOException e) {
			// A failed send removes the record just added before passing the error on.
			RemoveServiceRequest(id);
			throw e;
		}
		
		return id;
	}

	private synchronized MessageSocket
	CheckServiceRequest(int requestID)
		throws IOException
	{
    ServiceRequestRecord srr;
		Iterator it = mServiceRequestList.GetIterator();
		while (it.hasMoreElements()) {
			srr = (ServiceRequestRecord)it.nextElement();
			// A record with no address is still waiting for a reply, so the caller keeps polling.
			if (srr.GetID() == requestID) {
				if (srr.GetAddress() != null) {
				  ResourceManager.GetPrintStream().println       
				   ("ServiceClient.CheckServiceRequest - received address");
					it.Relinquish();
					// Opens a new connection to the returned location; a failure here propagates
					// to GetServiceConnection, which removes the request.
					return new MessageSocket(srr.GetAddress(), srr.GetPort());
				}
				else {
					it.Relinquish();
					return null;
				}
			}
		}
		it.Relinquish();
		return null;
	}

  private synchronized void RemoveServiceRequest(int id)
  {
    ServiceRequestRecord srr;
    IteratorX itx;

    itx = mServiceRequestList.GetIteratorX();
    while (itx.hasMoreElements()) {
      srr = (ServiceRequestRecord)itx.nextElement();
      if (srr.GetID() == id) {
        itx.DeleteCurrentElement();
        break;
      }
    }
    itx.Relinquish();
  }

  synchronized void
  HandleServiceResponse(
    String serviceName,
    int id,
    InetAddress address,
    int port
    )
  {
    ResourceManager.GetPrintStream().println("ServiceClient.HandleServiceResponse - begin");

    ServiceRequestRecord srr;
    Iterator it = mServiceRequestList.GetIterator();
    while (it.hasMoreElements()) {
      srr = (ServiceRequestRecord)it.nextElement();

      // A reply must match both the id and the service name; one with no pending match is dropped
      // without notice.
      if (srr.GetID() == id && serviceName.compareTo(srr.GetServiceName()) == 0) {
        srr.SetServiceLocation(address, port);
        break;
      }
    }
    it.Relinquish();

    ResourceManager.GetPrintStream().println("ServiceClient.HandleServiceResponse - end");
  }
  
	public synchronized void ShutDown()
	{
		try {
			// Unlike Init, this closes only the receiving thread and the send socket, and does not
			// reset mbInitialized.
			mMessageThread.ShutDown();
			mSendSocket.Close();
		} catch (IOException e) {
			ExceptionManager.HandleException(e);
		}
	}

	////////////////////////////////////////
	// Test main
	////////////////////////////////////////
	public static void main(String args[])
	{
	  ServiceClient client;
	  MessageSocket ms;
	  
		// Expects exactly three arguments in the order service, hub, port.
		if (args.length != 3) {
			System.err.println("\nUsage: ServiceClient <service> <hub> <port>\n");
			System.err.println(" <service> - the name of the service to request");	
			System.err.println(" <hub>     - a DNS name of a DIGS hub");
			System.err.println(" <port>    - the hub's port\n");
			
			System.exit(-1);
		}

		try {
			ResourceManager.GetPrintStream().println("Requesting service \"" + args[0] + "\" from hub \"" + args[1] + "\".");
			client = new ServiceClient(args[1], Integer.parseInt(args[2]));
			// Blocks for up to miMaxWait; a timeout arrives as an exception handled below, not as
			// a null result.
			ms = client.GetServiceConnection(args[0]);
      if (ms == null) {
      	ResourceManager.GetPrintStream().println("Didn't get service.");
      }
      else {
      	ResourceManager.GetPrintStream().println("Got service.");
      }
		} catch (Exception e) {
			ExceptionManager.HandleException(e);
		}
		System.exit(0);
  }
}
