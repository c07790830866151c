package dravanor.ronin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dravanor.digs.HubTest;
import dravanor.graphics.YesNoDialog;
import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.Lobby;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ConnectException;

import org.junit.After;
import org.junit.Test;

/**
 * The lobby against a server on a free port: log in, create and join a game, then close the lobby,
 * which closes the game window and the lobby's connection, or close the game window alone. Needs a display and the resources under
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

	static
	{
		if (System.getProperty("ronin.res") == null)
		{
			System.setProperty("ronin.res", new File("Res").toURI().toString());
		}
	}

	static RoninSP smServer;
	static boolean smbHadPlayerFile;
	static RoninLobby smLobby;
	static Frame smGame;

	/** A server on a free port, and a lobby logged in to it that has created and joined game lg. */
	void StartGame() throws Exception
	{
		smbHadPlayerFile = new File("Players.bin").exists();
		int iPort = HubTest.FreeTcpPort();
		smServer = new RoninSP("Ronin", null, iPort, true);
		smLobby = new RoninLobby(ServerTest.Open(iPort), "127.0.0.1", iPort);
		smLobby.Login("lobbytest" + System.currentTimeMillis() % 100000, "pw", "");
		Field id = Lobby.class.getDeclaredField("miPlayerID");
		id.setAccessible(true);
		while (id.getInt(smLobby) == 0)
			Thread.sleep(50);

		smLobby.CreateGame("lg");
		smLobby.JoinGame("lg");
		smGame = FindFrame(ClientApp.class);
		assertNotNull("game window", smGame);
		Field clients = RoninLobby.class.getDeclaredField("mClients");
		clients.setAccessible(true);
		while (((LinkedList) clients.get(smLobby)).IsEmpty()
			|| smServer.GetStateString().indexOf("playing game: lg") < 0)
			Thread.sleep(50);
	}

	@After
	public void RemovePlayerFile()
	{
		if (!smbHadPlayerFile)
			new File("Players.bin").delete();
	}

	@Test(timeout = 60000)
	public void ClosingTheLobbyClosesItsGame() throws Exception
	{
		StartGame();
		final RoninLobby lobby = smLobby;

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

		// ShutDown ends by clearing smbCreated, after the system's classes are cleaned up
		while (smGame.isDisplayable() || smServer.GetStateString().indexOf("connected to the lobby") >= 0
			|| RoninLobby.smbCreated)
			Thread.sleep(50);
		assertFalse(lobby.isDisplayable());
	}

	@Test(timeout = 60000)
	public void ClosingTheGameBeforePlayRoninLogsItOut() throws Exception
	{
		StartGame();
		smGame.handleEvent(new Event(smGame, Event.WINDOW_DESTROY, null));
		while (smServer.GetStateString().indexOf("playing game: lg") >= 0)
			Thread.sleep(50);
	}

	@Test(timeout = 60000)
	public void AGameThatCannotReachItsServerReportsItAndChatDoesNotFail() throws Exception
	{
		smbHadPlayerFile = new File("Players.bin").exists();
		int iPort = HubTest.FreeTcpPort();
		final Exception[] reported = new Exception[1];
		ExceptionManager.SetExceptionHandler(new ExceptionHandler()
		{
			public void HandleException(Exception e)
			{
				reported[0] = e;
			}
		});
		ClientApp app;
		try
		{
			app = new ClientApp("127.0.0.1", iPort, "nobody", "pw", 1, "lg");
		}
		finally
		{
			ExceptionManager.SetExceptionHandler(null);
		}
		Client client = app.GetClient();
		try
		{
			assertTrue(reported[0] instanceof ConnectException);
			client.SendPublicChat("hello");
		}
		finally
		{
			client.Quit();
			while (client.GetGuiCanvas() != null)
				Thread.sleep(50);
		}
	}
}
