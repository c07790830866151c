package dravanor.ronin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import dravanor.graphics.YesNoDialog;
import dravanor.io.MessageSocket;
import dravanor.util.LinkedList;
import dravanor.util.Lobby;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * The lobby against a server on a free port: log in, create and join a game, then close the lobby,
 * which closes the game window and the lobby's connection. Needs a display and the resources under
 * Res/ (or the folder the ronin.res setting names).
 */
public class LobbyTest
{
	static Frame FindFrame(Class kind) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			Frame[] frames = Frame.getFrames();
			for (int j = 0; j < frames.length; j++)
			{
				if (kind.isInstance(frames[j]) && frames[j].isShowing())
					return frames[j];
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test(timeout = 60000)
	public void ClosingTheLobbyClosesItsGame() throws Exception
	{
		if (System.getProperty("ronin.res") == null)
		{
			System.setProperty("ronin.res", new File("Res").toURI().toString());
		}
		boolean bHadPlayerFile = new File("Players.bin").exists();
		ServerSocket probe = new ServerSocket(0);
		int iPort = probe.getLocalPort();
		probe.close();
		RoninSP sp = new RoninSP("Ronin", null, iPort, true);
		try
		{
			final RoninLobby lobby = new RoninLobby(new MessageSocket("127.0.0.1", iPort), "127.0.0.1", iPort);
			lobby.Login("lobbytest" + System.currentTimeMillis() % 100000, "pw", "");
			Field id = Lobby.class.getDeclaredField("miPlayerID");
			id.setAccessible(true);
			while (id.getInt(lobby) == 0)
				Thread.sleep(50);

			lobby.CreateGame("lg");
			lobby.JoinGame("lg");
			Frame game = FindFrame(ClientApp.class);
			assertNotNull("game window", game);
			Field clients = RoninLobby.class.getDeclaredField("mClients");
			clients.setAccessible(true);
			while (((LinkedList) clients.get(lobby)).IsEmpty()
				|| sp.GetStateString().indexOf("playing game: lg") < 0)
				Thread.sleep(50);

			// the window's close box asks first; Yes is answered on the event thread, as by the dialog
			lobby.handleEvent(new Event(lobby, Event.WINDOW_DESTROY, null));
			final YesNoDialog ask = (YesNoDialog) FindFrame(YesNoDialog.class);
			assertNotNull("quit question", ask);
			EventQueue.invokeAndWait(new Runnable()
			{
				public void run()
				{
					lobby.HandleDialogBoxMessage(ask, YesNoDialog.YES);
				}
			});

			while (game.isDisplayable() || sp.GetStateString().indexOf("connected to the lobby") >= 0)
				Thread.sleep(50);
			assertFalse(lobby.isDisplayable());
		}
		finally
		{
			if (!bHadPlayerFile)
				new File("Players.bin").delete();
		}
	}
}
