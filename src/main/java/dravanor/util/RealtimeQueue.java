/*
 * Runs timed events from a heap, and NextEvent pops the head only once its time has come. With
 * ASYNC set, the shared queue from GetQ is started as a thread whose loop runs due events and
 * sleeps 10 ms when none is ready. Otherwise the caller drives it through Step. ShutDown sets the
 * quit flag, and the heap is then emptied by the run loop, or by ShutDown itself when ASYNC is not
 * set.
 */
package dravanor.util;

public class RealtimeQueue extends Thread {
	private Heap mEventQueue = new Heap( new RealtimeEventIsLater() );
	private boolean mbQuit;
	private int miPriority;
	
	private static boolean ASYNC;
	private static int TIME_BETWEEN_YIELDS = 50;
	public static final int PRIORITY_HIGH = 0;
	public static final int PRIORITY_LOW = 1;

	//If we are using sleep, sleep Thread for SLEEP_MS milliseconds 
	//when we have nothing to do.
	private static final boolean USE_SLEEP = true; 
	private static final int SLEEP_MS = 10;

	private static RealtimeQueue smQ;

	public RealtimeQueue() {
		super("dravanor.util.RealtimeQueue");
		if (ASYNC) {
			YieldEvent yieldEvent = new YieldEvent( 0, SLEEP_MS );
			PeriodicEvent yieldTimer = new PeriodicEvent( 0, TIME_BETWEEN_YIELDS, yieldEvent );
			this.Push( yieldTimer );
		}
	}

	public synchronized void Remove( RealtimeEvent event ) {
		mEventQueue.Remove( event );
	}

	private synchronized RealtimeEvent NextEvent( long lTime ) {
		RealtimeEvent event = (RealtimeEvent)mEventQueue.Peek();

		if (event == null) {
			ResourceManager.GetPrintStream().println("RealtimeQueue.NextEvent - peeked null!!!");
			return null;
		}

		// Only the head of the heap is checked; if it is not yet due, null is returned even though
		// events remain.
		if (event.mlTime <= lTime) {
			event = (RealtimeEvent)mEventQueue.Pop();
			if (event == null) {
				ResourceManager.GetPrintStream().println("RealtimeQueue.NextEvent - popped null!!!");
				return null;
			}
			return event;
		} else {
			return null;
		}
	}
	
	public void run() {
		long lTime;

		try {
			while (!mbQuit) {
				if (mEventQueue.IsEmpty()) {
					this.Yield();

				} else {
					lTime = ResourceManager.GetTime();

					RealtimeEvent event = this.NextEvent( lTime );
					if (event != null) {
						try {

							event.Execute( lTime, this );
							// At low priority the thread sleeps after every event; at high
							// priority due events run back to back.
							if (miPriority == PRIORITY_LOW)
								this.Yield();

						} catch (NullPointerException e) {
							ResourceManager.GetPrintStream().println("RealtimeQueue.run - " + event.getClass().getName() + ".Execute threw NullPointerException!");
							// Rethrowing reaches the outer handler, which logs again and ends the
							// thread without emptying the heap.
							throw e;
						}
					} else {
						this.Yield();
					}
				}
			}
		} catch (NullPointerException e) {
			ResourceManager.GetPrintStream().println("RealtimeQueue.run - unexpected NullPointerException!");
			throw e;
		}
		mEventQueue.Empty();
		mEventQueue = null;

		// The shared instance is cleared only if it still is this queue, so a queue created later
		// by GetQ is kept.
		if (this == smQ)
			smQ = null;
	}

	public void Step( int iTime ) {
		RealtimeEvent event;
		long lTime;
		long lEndTime;

		lTime = ResourceManager.GetTime();
		// Example: iTime 20 at time 1000 runs due events until the clock reaches 1020, the heap
		// empties or the head is not yet due.
		lEndTime = lTime + iTime;

		while ((lTime < lEndTime) && !mEventQueue.IsEmpty()) {
			event = this.NextEvent( lTime );
			if (event == null)
				break;
			event.Execute( lTime, this );
			lTime = ResourceManager.GetTime();
		}
	}

	public static RealtimeQueue GetQ() {
		if (smQ == null) {
			smQ = new RealtimeQueue();
			if (ASYNC) {
				smQ.start();
			}
		}
		return smQ;
	}

	public synchronized void Push( RealtimeEvent newEvent) {
		mEventQueue.Push(newEvent);
	}

	public synchronized void ShutDown() {
		mbQuit = true;
		// With ASYNC set, the run loop empties the heap itself after it sees the quit flag.
		if (!ASYNC) {
			mEventQueue.Empty();
			mEventQueue = null;
		}
	}

	public void SetPriority( int priority ) {
		this.miPriority = priority;
	}

	private void Yield() {
		if (USE_SLEEP) {
			try {
				// An interrupt only cuts the sleep short; the loop goes on until the quit flag is
				// set.
				Thread.sleep(SLEEP_MS);
			} catch (InterruptedException e) {}
		}
	}

	public int Size() {
		return mEventQueue.Size();
	}

	public static void CleanUpClass() {
		if (smQ != null) {
			smQ.ShutDown();
			smQ = null;
		}
	}

}
