package dravanor.ronin.castle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dravanor.ronin.Client;
import dravanor.ronin.ClientApp;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.Iterator;

import java.awt.Point;
import java.io.File;

import org.junit.Test;

/**
 * Needs a display and the resources under Res/ (or the folder the ronin.res setting names).
 */
public class CastleTest
{
	// the castle names the server hands out (RoninSPGameRecord)
	private static final String[] NAMES =
	{
		"Castle Yamaguchi", "Watanabe Hot Springs", "Toyotaya", "Sosumi", "Sasagacha",
		"Ryu Roku-buten", "Nakagawa", "Mibu", "Kokushi Palace", "Hiro no-Azumasan",
		"Daituko Monastery"
	};

	@Test(timeout = 120000)
	public void GraphBuildsElevenCastlesAndEachMapLoadsIntoABattleMap() throws Exception
	{
		if (System.getProperty("ronin.res") == null)
		{
			System.setProperty("ronin.res", new File("Res").toURI().toString());
		}
		ClientApp app = new ClientApp();
		Client client = app.GetClient();

		try
		{
			while (client.GetClientGadget() == null)
			{
				Thread.sleep(100);
			}
			assertEquals(11, client.GetCastles().size());

			for (int i = 0; i < NAMES.length; ++i)
			{
				Castle castle = client.FindCastle(NAMES[i]);
				assertNotNull(NAMES[i], castle);

				// a castle that has never been fought in is reset as after Quit
				castle.Reset();
				Point entrance = castle.GetEntrance();
				assertTrue(NAMES[i] + " entrance",
					(castle.GetTraversalMask(entrance.x, entrance.y) & TerrainElement.WALKABLE) != 0);

				CharacterSet enemies = castle.GetDefaultEnemies(client, false, false);
				Iterator iterator = enemies.GetIterator();
				assertTrue(NAMES[i] + " enemies", iterator.hasMoreElements());
				iterator.Relinquish();
			}
		}
		finally
		{
			// the game loop disposes the window as it shuts down
			client.Quit();
		}
	}
}
