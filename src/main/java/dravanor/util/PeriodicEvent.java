package dravanor.util;

/**
 * Runs the wrapped event and pushes itself again iPeriod milliseconds later. The wrapped event's
 * own time is not used.
 */
public class PeriodicEvent extends RealtimeEvent
{
	private int miPeriod;
	private RealtimeEvent mEvent;

	public PeriodicEvent(long lTime, int iPeriod, RealtimeEvent event)
	{
		super(lTime);
		miPeriod = iPeriod;
		mEvent = event;
	}

	public void Execute(long lTime, RealtimeQueue realtimeQueue)
	{
		mEvent.Execute(lTime, realtimeQueue);
		mlTime = lTime + miPeriod;
		realtimeQueue.Push(this);
	}
}
