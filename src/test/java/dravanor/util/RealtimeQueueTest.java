/*
 * Checks that RealtimeQueue.Step runs the events already due by the ResourceManager clock in time
 * order and leaves later ones queued. It also checks that a PeriodicEvent runs its inner event and
 * returns to the queue a period later. Each RecordingEvent appends its name to a shared log.
 */
package dravanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RealtimeQueueTest
{
	static class RecordingEvent extends RealtimeEvent
	{
		private String mName;
		private StringBuffer mLog;

		RecordingEvent(long lTime, String name, StringBuffer log)
		{
			super(lTime);
			mName = name;
			mLog = log;
		}

		public void Execute(long lTime, RealtimeQueue realtimeQueue)
		{
			mLog.append(mName);
		}
	}

	@Test(timeout = 5000)
	public void StepRunsDueEventsInTimeOrder()
	{
		long lNow = ResourceManager.GetTime();
		StringBuffer log = new StringBuffer();
		RealtimeQueue q = new RealtimeQueue();
		q.Push(new RecordingEvent(lNow - 10, "c", log));
		q.Push(new RecordingEvent(lNow + 100000, "later", log));
		q.Push(new RecordingEvent(lNow - 30, "a", log));
		q.Push(new RecordingEvent(lNow - 20, "b", log));

		// The events pushed c, later, a, b have due times now-30, now-20, now-10 and now+100000.
		// Step runs a, b, c and keeps one.
		q.Step(1000);

		assertEquals("abc", log.toString());
		assertEquals(1, q.Size());
	}

	@Test(timeout = 5000)
	public void PeriodicEventComesBackEveryPeriod() throws InterruptedException
	{
		StringBuffer log = new StringBuffer();
		RealtimeQueue q = new RealtimeQueue();
		PeriodicEvent periodic = new PeriodicEvent(0, 300, new RecordingEvent(0, "x", log));
		q.Push(periodic);

		long lBefore = ResourceManager.GetTime();
		q.Step(50);
		assertEquals("x", log.toString());
		assertEquals(1, q.Size());
		// The periodic event has moved its own time at least 300 ms past the first step, so the
		// second step runs nothing.
		assertTrue(periodic.mlTime >= lBefore + 300);

		q.Step(50);
		assertEquals("x", log.toString());

		// Sleeps until 20 ms after the new due time, so the third step finds the event due.
		Thread.sleep(periodic.mlTime - ResourceManager.GetTime() + 20);
		q.Step(50);
		assertEquals("xx", log.toString());
	}
}
