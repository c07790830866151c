/*
 * Realtime event that, when executed, resets or quits the client it was built with, depending on
 * the flag given at construction.
 */
package dravanor.ronin;

import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

/**
 * A <code>ShutDownEvent</code> instructs a client to shut down operations.
 *
 */
public class ShutDownEvent extends RealtimeEvent {
	private Client mClient;
	private boolean mbResetOnly;

	public ShutDownEvent(Client client, boolean bResetOnly) {
		super(0L);
		mClient = client;
		mbResetOnly = bResetOnly;
	}

	public void Execute(long lRealtime, RealtimeQueue rtqAfter) {
		// The realtime and queue arguments are ignored; only the flag decides the action.
		if (mbResetOnly) {
			mClient.Reset();
		} else {
			mClient.Quit();
		}
	}
}
