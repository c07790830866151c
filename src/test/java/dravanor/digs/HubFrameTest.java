/*
 * Tests the hub and provider windows. Each test builds a Hub or ServiceProvider, finds the window
 * it shows and drives it by posting button action events. It then checks the window's text areas
 * or whether it is still visible.
 */
package dravanor.digs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import org.junit.Test;

public class HubFrameTest
{
	/**
	 * Returns the first showing frame of class c, or null when none is showing yet.
	 */
	static Frame Showing(Class c)
	{
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (c.isInstance(frames[i]) && frames[i].isShowing())
			{
				return frames[i];
			}
		}
		return null;
	}

	@Test(timeout = 20000)
	public void WindowAddsParentAndListsServices() throws Exception
	{
		int iParentPort = HubTest.FreeUdpPort();
		int iChildPort = HubTest.FreeUdpPort();
		Hub parent = new Hub(null, iParentPort, 5000, true);
		Hub child = new Hub(null, iChildPort, 5000, false);
		try
		{
			HubFrame frame = (HubFrame)Showing(HubFrame.class);
			HubTest.Provider("DigsTestC", iChildPort);
			frame.mHostField.setText("127.0.0.1");
			frame.mPortField.setText("" + iParentPort);
			// With host and port filled in, Add Parent must put the parent in the parent area, and
			// the service area must list DigsTestC, which was registered with the child.
			frame.postEvent(new Event(frame.mAddButton, Event.ACTION_EVENT, "Add Parent"));
			assertTrue(frame.mParentArea.getText().indexOf("127.0.0.1:" + iParentPort) >= 0);
			assertTrue(frame.mServiceArea.getText().indexOf("DigsTestC") >= 0);
			frame.dispose();
		}
		finally
		{
			child.ShutDown();
			parent.ShutDown();
		}
	}

	@Test(timeout = 20000)
	public void ProviderStateWindowOpensAndCloses() throws Exception
	{
		new ServiceProvider("DigsTestD", null, HubTest.FreeTcpPort(), false);
		ServiceProviderFrame frame = (ServiceProviderFrame)Showing(ServiceProviderFrame.class);
		frame.postEvent(new Event(frame.mStateButton, Event.ACTION_EVENT, "State"));
		final ServiceProviderStateFrame state = (ServiceProviderStateFrame)Showing(ServiceProviderStateFrame.class);
		state.mStateArea.requestFocus();
		// Polls every 20 ms until the state area really has focus, and only then closes the
		// window; the 20 s test timeout bounds the wait.
		while (state.mStateArea.hasFocus() == false)
		{
			Thread.sleep(20);
		}
		// invokeAndWait runs the closing event on the AWT event thread and blocks until it is
		// handled, so isShowing below sees the result.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				state.dispatchEvent(new WindowEvent(state, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertFalse(state.isShowing());
		frame.dispose();
	}
}
