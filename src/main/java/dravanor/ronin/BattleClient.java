package dravanor.ronin;

import dravanor.io.CloseSocketMessage;
import dravanor.io.Message;
import dravanor.io.MessageInputStream;
import dravanor.io.MessageOutputStream;
import dravanor.io.MessageReceivingManager;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.event.BattleOver;
import dravanor.ronin.event.Event;
import dravanor.ronin.order.Order;
import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.Queue;

import java.io.IOException;

/**
 * A Virtual client representing one castle.  This little dude handles
 * incoming message streams and sends them to the appropriate client.
 * He also forwards the events to the appropriate castle.
 **/
public class BattleClient implements BattleNode, ExceptionHandler
{
    // my castle
    private Castle mCastle;

    // input stream of events from my castle
    private MessageInputStream mEventStream;

    // output stream of commands to my castle
    private MessageOutputStream mCommandStream;

    // queue of generated events
    private Queue mEventQueue;

	// flag, set when I should ignore all exceptions
	private boolean mbIgnoreExceptions;

    // number of milliseconds to sleep when queue empty
    private final static int SLEEP_TIME = 50;

    /**
     * Initializes a BattleClient.
     * @param castle my castle
     * @param eventStream input stream of events from castle
     * @param commandStream output stream to send commands to castle
     **/
    public BattleClient(Castle castle, MessageInputStream eventStream, MessageOutputStream commandStream)
    {
		// save parameters
		mCastle = castle;
		mEventStream = eventStream;
		mCommandStream = commandStream;

		// initialize event queue
		mEventQueue = new Queue();
		
		// put out castle's name to command stream
		try
		{
			// The castle name is the first message on the command stream and is flushed at once. A
			// failure here is only reported.
			commandStream.Put(new RequestBattleServerMessage(castle.GetName()));
			commandStream.Flush();
		}
		catch (IOException e)
		{
		    ExceptionManager.HandleException(e);
		}
    }

    /**
     * Gets associated castle.
     * @return castle
     **/
    public Castle GetCastle()
    {
		return mCastle;
    }

    /**
     * Starts this battle client.
     **/
    public void Start()
    {
		// have message receiving manager start listening to castle
		MessageReceivingManager.AddStream(mEventStream, this, mCastle.GetName());
    }

    /**
     * Handles event objects from client by forwarding it on to castle.
     * @param event event to be forwarded
     **/
    public void HandleEvent(Event event)
    {
		// set "ignore exceptions" flag if battle over
		if (event instanceof BattleOver)
		{
			// Once a BattleOver arrives, later stream errors no longer reach the castle.
			mbIgnoreExceptions = true;
		}
		
		// let event update client
		event.UpdateClient(this);
    }

    /**
     * Shuts this battle client and its handlers down.
     **/
    public void ShutDown()
    {
		// clear event stream
		mEventStream = null;

		// cut off command stream
		if (mCommandStream != null)
		{
			try
			{
				// The close message is written before the stream is closed. Errors here are
				// dropped, and the reference is cleared either way.
				mCommandStream.Put(new CloseSocketMessage());
			}
			catch (IOException e)
			{
			}
			try
			{
				mCommandStream.Close();
			}
			catch (IOException e)
			{
			}
			mCommandStream = null;
		}
    }

    /**
     * Handles order.
     * Implemented from BattleNode interface
     * @param order order to handle
     **/
    public void HandleOrder(Order order)
    {
		// just forward the darn thing
		HandleMessage(order);
    }

    /**
     * Handles message.
     * @param message message to handle
     **/
    public void HandleMessage(Message message)
    {
		// send message over command stream
		try
		{
			// Messages are not flushed here. A write error goes to HandleException and reaches the
			// castle unless the battle is over.
			mCommandStream.Put(message);
		}
		catch (IOException e)
		{
			// handle exception
			HandleException(e);
   		}
    }

	/**
	 * Method HandleException.
	 * @param e exception to handle
	 */
	public void HandleException(Exception e)
	{
		// if we're not ignoring exceptions, let castle handle it
		if (!mbIgnoreExceptions)
		{
			mCastle.HandleExceptionForClient();
		}
	}
}
