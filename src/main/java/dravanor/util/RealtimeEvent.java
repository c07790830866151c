package dravanor.util;

/**
 * An item of a RealtimeQueue. mlTime is the due time on the ResourceManager.GetTime clock; an
 * event that wants to run again sets mlTime and pushes itself.
 */
public abstract class RealtimeEvent
{
	public long mlTime;

	public RealtimeEvent(long lTime)
	{
		mlTime = lTime;
	}

	public abstract void Execute(long lTime, RealtimeQueue realtimeQueue);
}
