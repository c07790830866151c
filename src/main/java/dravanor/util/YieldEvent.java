package dravanor.util;

/**
 * Sleeps the queue's thread so that other threads get the processor.
 */
class YieldEvent extends RealtimeEvent
{
	private int miSleepMs;

	YieldEvent(long lTime, int iSleepMs)
	{
		super(lTime);
		miSleepMs = iSleepMs;
	}

	public void Execute(long lTime, RealtimeQueue realtimeQueue)
	{
		try
		{
			Thread.sleep(miSleepMs);
		}
		catch (InterruptedException e)
		{
		}
	}
}
