package dravanor.util;

/**
 * Calls the handler's Update once when due.
 */
public class UpdateEvent extends RealtimeEvent
{
	private UpdateHandler mHandler;

	public UpdateEvent(long lTime, UpdateHandler handler)
	{
		super(lTime);
		mHandler = handler;
	}

	public void Execute(long lTime, RealtimeQueue realtimeQueue)
	{
		mHandler.Update();
	}
}
