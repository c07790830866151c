/*
 * Starts a fresh ClientApp before each test and quits it afterwards. The tests check the intro
 * story and the Play Ronin button, and that Play switches the root to ClientGadget on the troops
 * page with its help dialog on top. They also check that both the quit-button path and a
 * window-closing event end the game. ClientTest's reflection and loop helpers are reused: gadget
 * events are sent on the game loop thread, while the window close goes through the AWT event
 * queue.
 */
package dravanor.ronin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.ronin.gui.ClientGadget;
import dravanor.ronin.gui.GameIntroGadget;
import dravanor.ronin.gui.HelpDialogBox;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Opening and ending the stand-alone game, one game per test. Needs a display and the resources
 * under Res/ (or the folder the ronin.res setting names).
 */
public class ClientStartUpTest
{
	private ClientApp mApp;
	private Client mClient;

	@Before
	public void Open()
	{
		// A ronin.res setting given from outside is kept; otherwise the Res folder in the working
		// directory is used.
		if (System.getProperty("ronin.res") == null)
		{
			System.setProperty("ronin.res", new File("Res").toURI().toString());
		}
		mApp = new ClientApp();
		mClient = mApp.GetClient();
	}

	@After
	public void Close() throws Exception
	{
		// Quit runs even after a test has already ended the game; the wait then returns as soon as
		// the canvas is found gone.
		mClient.Quit();
		WaitForShutDown();
	}

	@Test(timeout = 30000)
	public void IntroShowsTheStoryThenPlayRoninOpensTheTroopsWithHelp() throws Exception
	{
		// The intro is read from the canvas's private root field by reflection.
		Object intro = ClientTest.Get(mClient.GetGuiCanvas(), "mRootGadget");
		assertTrue(intro instanceof GameIntroGadget);
		String story = (String)ClientTest.Labels(intro).get(0);
		assertTrue(story.startsWith("Gripping your katana, you patrol the pathways of your dark village."));
		assertTrue(story.endsWith("(please wait while Ronin finishes loading)"));

		// The play button exists only once loading has finished, hence the wait of up to 30 s.
		final Gadget play = ClientTest.WaitForPlayButton(mClient);
		assertTrue(ClientTest.Labels(play).contains("Play Ronin"));
		ClientTest.OnLoop(new Runnable()
		{
			public void run()
			{
				ClientTest.Send(play, GuiEvent.GUI_EVENT_MOUSE_DOWN);
			}
		});
		assertTrue(ClientTest.Get(mClient.GetGuiCanvas(), "mRootGadget") instanceof ClientGadget);
		assertSame(mClient.GetClientGadget().GetTroopsGadget(),
			mClient.GetClientGadget().GetPagedGadget().GetCurrentGadget().GetTag());
		// the troops help comes up with the first paint
		ClientTest.Until("the troops help", new ClientTest.Condition()
		{
			public boolean Holds()
			{
				return ClientTest.TopDialog(mClient.GetGuiCanvas()) != null;
			}
		}, 5000);
		// Read again after the wait; it must be a HelpDialogBox with the Hiring Ronin title among
		// its labels.
		Gadget help = ClientTest.TopDialog(mClient.GetGuiCanvas());
		assertTrue(help instanceof HelpDialogBox);
		assertTrue(ClientTest.Labels(help).contains("Hiring Ronin"));
	}

	@Test(timeout = 30000)
	public void QuitEndsTheGame() throws Exception
	{
		Play();
		ClientTest.OnLoop(new Runnable()
		{
			public void run()
			{
				// Mouse down on the nav bar's quit button opens the quit dialog, and mouse up on
				// that dialog's own quit button confirms; both run in one loop step, so nothing
				// else runs in between.
				ClientTest.Send((Gadget)ClientTest.Get(ClientTest.Get(mClient.GetClientGadget(), "mNavBar"), "mQuitButton"),
					GuiEvent.GUI_EVENT_MOUSE_DOWN);
				Gadget quit = ClientTest.TopDialog(mClient.GetGuiCanvas());
				ClientTest.Send((Gadget)ClientTest.Get(quit, "mQuitButton"), GuiEvent.GUI_EVENT_MOUSE_UP);
			}
		});
		WaitForShutDown();
		// After shutdown the app window is no longer displayable, so it has been disposed.
		assertFalse(mApp.isDisplayable());
	}

	@Test(timeout = 30000)
	public void ClosingTheWindowEndsTheGame() throws Exception
	{
		Play();
		// Posted to the system event queue, so the close reaches the app window through normal AWT
		// delivery rather than a direct call.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(mApp, WindowEvent.WINDOW_CLOSING));
		WaitForShutDown();
		assertFalse(mApp.isDisplayable());
	}

	private void Play() throws Exception
	{
		final Gadget play = ClientTest.WaitForPlayButton(mClient);
		ClientTest.OnLoop(new Runnable()
		{
			public void run()
			{
				ClientTest.Send(play, GuiEvent.GUI_EVENT_MOUSE_DOWN);
			}
		});
	}

	/**
	 * The game loop ends and ShutDown lets go of the canvas.
	 */
	private void WaitForShutDown() throws Exception
	{
		ClientTest.Until("the game shut down", new ClientTest.Condition()
		{
			public boolean Holds()
			{
				return mClient.GetGuiCanvas() == null;
			}
		}, 15000);
	}
}
