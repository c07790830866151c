/*
 * Plays real battles in a stand-alone ClientApp started once for the class. The tests check doors,
 * shoji panels, the ambush at Daituko's gate, and fire. Each step that touches a battle is wrapped
 * in a LoopTask. OnLoop pushes the task onto the shared RealtimeQueue and blocks until the game
 * loop has run it. WaitFor repeats a check task until it is true or time runs out. Every test ends
 * its battles in finally through EndBattles, so later tests find the castles free.
 */
package dravanor.ronin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Nakagawa;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.order.Burn;
import dravanor.ronin.order.OpenDoor;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.RespondToTerrain;
import dravanor.ronin.order.SlideShojiUp;
import dravanor.ronin.terrain.Door;
import dravanor.ronin.terrain.Fire;
import dravanor.ronin.terrain.Shoji;
import dravanor.util.Iterator;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

import java.awt.Point;
import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Door, Shoji, the gate ambush and Fire in real battles of a stand-alone game (needs a display).
 * Everything that touches a battle runs on the client's game loop, as in the program.
 */
public class TerrainEventTest
{
	/**
	 * One window and client shared by all tests; StartGame creates them and QuitGame shuts them
	 * down.
	 */
	private static ClientApp smApp;
	private static Client smClient;

	/**
	 * A piece of work for the game loop; Check returns whether the awaited state is reached.
	 */
	static abstract class LoopTask extends RealtimeEvent
	{
		/**
		 * These flags are written on the game loop thread and read on the test thread, hence
		 * volatile.
		 */
		volatile boolean mbDone;
		volatile boolean mbResult;
		volatile Throwable mError;

		LoopTask()
		{
			// A time of 0 is already past, so the task is due on the loop's next step.
			super(0);
		}

		abstract boolean Check() throws Exception;

		public void Execute(long lTime, RealtimeQueue q)
		{
			try
			{
				// Anything thrown is stored instead of escaping into the game loop, and OnLoop
				// rethrows it on the test thread. mbDone is set last, so a waiting thread that
				// sees it also sees the result or the error.
				mbResult = Check();
			}
			catch (Throwable t)
			{
				mError = t;
			}
			mbDone = true;
		}
	}

	static boolean OnLoop(LoopTask task) throws Exception
	{
		// Reset so WaitFor can push the same task again and again.
		task.mbDone = false;
		RealtimeQueue.GetQ().Push(task);
		// Each round trip may take up to 20 seconds; past that the loop is taken as stopped and
		// the test fails.
		long lEnd = System.currentTimeMillis() + 20000;
		while (!task.mbDone)
		{
			if (System.currentTimeMillis() > lEnd)
				fail("game loop does not run");
			Thread.sleep(20);
		}
		// A failure on the loop is wrapped and rethrown here, so the test reports it.
		if (task.mError != null)
			throw new AssertionError(task.mError);
		return task.mbResult;
	}

	static void WaitFor(String sWhat, LoopTask condition, long lMs) throws Exception
	{
		long lEnd = System.currentTimeMillis() + lMs;
		// Re-runs the check every 100 ms until it holds. Each round trip can itself wait up to 20
		// seconds, so the total can exceed lMs.
		while (!OnLoop(condition))
		{
			if (System.currentTimeMillis() > lEnd)
				fail(sWhat);
			Thread.sleep(100);
		}
	}

	@BeforeClass
	public static void StartGame() throws Exception
	{
		// If no resource location is set, the Res folder in the working directory is used as a
		// file URL.
		if (System.getProperty("ronin.res") == null)
			System.setProperty("ronin.res", new File("Res").toURI().toString());
		smApp = new ClientApp();
		smClient = smApp.GetClient();
		long lEnd = System.currentTimeMillis() + 60000;
		// Waits up to a minute for the client gadget; after that the tests go on even if it is
		// still null.
		while (smClient.GetClientGadget() == null && System.currentTimeMillis() < lEnd)
			Thread.sleep(50);
	}

	@AfterClass
	public static void QuitGame() throws Exception
	{
		// Waits up to ten seconds for the window to stop being displayable.
		smClient.Quit();
		long lEnd = System.currentTimeMillis() + 10000;
		while (smApp.isDisplayable() && System.currentTimeMillis() < lEnd)
			Thread.sleep(50);
	}

	/**
	 * The character is placed before it is added, and the tests keep the value AddCharacter
	 * returns.
	 */
	static RoninCharacter AddLocal(Castle castle, RoninCharacter character, int x, int y)
	{
		character.InitPosition(new Point(x, y));
		return castle.AddCharacter(character, false);
	}

	@Test(timeout = 120000)
	public void DoorAndShojiReachEveryNode() throws Exception
	{
		final Castle server = smClient.FindCastle("Nakagawa");
		final Castle[] remote = new Castle[1];
		final Shoji[] shoji = new Shoji[2];
		final Point cell = new Point();
		final byte[][][] before = new byte[1][][];

		// The local game hosts Nakagawa; a second Nakagawa joins it over the battle port.
		OnLoop(new LoopTask() { boolean Check() throws Exception
		{
			// The first Nakagawa battle gets no address and its battle server is registered with
			// the connection handler. The second Nakagawa gets the loopback address, and the
			// assertion below checks that it joined as a BattleClient.
			smClient.StartBattle(server, smClient.GetLocalPlayer().GetArmy(), null);
			smClient.GetBSConnectionHandler().AddBattleServer(server.GetBattleServer());
			remote[0] = new Nakagawa(smClient);
			smClient.StartBattle(remote[0], smClient.GetLocalPlayer().GetArmy(),
				InetAddress.getLoopbackAddress());
			return true;
		}});
		assertTrue(remote[0].GetBattleNode() instanceof BattleClient);

		try
		{
			// The door square is 33,39; its traversal mask at 34,40 is read as nonzero when open
			// and 0 when closed, on both nodes.
			final Door door = (Door)server.GetActiveTerrain(33, 39);
			OnLoop(new LoopTask() { boolean Check()
			{
				door.TriggerOpen(false);
				return true;
			}});
			WaitFor("door opens on every node", new LoopTask() { boolean Check()
			{
				return server.GetTraversalMask(34, 40) != 0
					&& remote[0].GetTraversalMask(34, 40) != 0;
			}}, 10000);

			OnLoop(new LoopTask() { boolean Check()
			{
				door.TriggerClose(false);
				return true;
			}});
			WaitFor("door closes on every node", new LoopTask() { boolean Check()
			{
				return server.GetTraversalMask(34, 40) == 0
					&& remote[0].GetTraversalMask(34, 40) == 0;
			}}, 10000);

			// Slide the first panel the square menu offers to slide up.
			OnLoop(new LoopTask() { boolean Check()
			{
				// Scans row by row for the first square whose orders include SlideShojiUp. It
				// records that panel on both nodes and slides it on the server.
				for (int y = 0; y < server.GetHeight(); y++)
					for (int x = 0; x < server.GetWidth(); x++)
					{
						OrderList orders = new OrderList();
						server.GetOrders(x, y, orders);
						if (orders.Find(SlideShojiUp.NAME) != null)
						{
							shoji[0] = (Shoji)server.GetActiveTerrain(x, y);
							shoji[1] = (Shoji)remote[0].GetActiveTerrain(x, y);
							// A deep copy, so the later comparison still sees the change even if
							// GetMap hands back the live rows.
							before[0] = Copy(shoji[0].GetMap());
							shoji[0].HandleOrderToSlideUp(x, y);
							return true;
						}
					}
				return false;
			}});
			WaitFor("shoji slides on every node", new LoopTask() { boolean Check()
			{
				// The server map must differ from its snapshot, and the remote map must equal the
				// server map.
				return !Arrays.deepEquals(before[0], shoji[0].GetMap())
					&& Arrays.deepEquals(shoji[0].GetMap(), shoji[1].GetMap());
			}}, 10000);
		}
		finally
		{
			EndBattles(new Castle[] {remote[0], server});
		}
	}

	@Test(timeout = 120000)
	public void OpeningDaitukosGateSetsOffTheAmbush() throws Exception
	{
		final Castle castle = smClient.FindCastle("Daituko Monastery");
		final RoninCharacter[] ninja = new RoninCharacter[1];
		final Point target = new Point(7, 57);

		OnLoop(new LoopTask() { boolean Check() throws Exception
		{
			smClient.StartBattle(castle, smClient.GetLocalPlayer().GetArmy(), null);
			// The ninja is picked out by its starting square 16,36; Relinquish hands the iterator
			// back.
			Iterator it = castle.GetCharacters().GetIterator();
			while (it.hasMoreElements())
			{
				RoninCharacter character = (RoninCharacter)it.nextElement();
				if (character.GetPosition().equals(new Point(16, 36)))
					ninja[0] = character;
			}
			it.Relinquish();

			// The player's samurai stands just outside the gate and opens it.
			RoninCharacter samurai = AddLocal(castle,
				SamuraiTemplate.GetInstance().CreateCharacter(smClient.GetLocalPlayer()), 12, 55);
			OpenDoor open = new OpenDoor();
			open.Init(samurai.GetID(), new OrderTarget(12, 54));
			castle.GetBattleNode().HandleOrder(open);
			return true;
		}});

		try
		{
			// The ninja must answer with RespondToTerrain and then get more than one square closer
			// to 7,57 than it started.
			final double dStart = ninja[0].GetPosition().distance(target);
			WaitFor("ninja responds to the gate", new LoopTask() { boolean Check()
			{
				return ninja[0].GetCurrentOrder() instanceof RespondToTerrain;
			}}, 10000);
			WaitFor("ninja rushes to the gate", new LoopTask() { boolean Check()
			{
				return ninja[0].GetPosition().distance(target) < dStart - 1;
			}}, 30000);
		}
		finally
		{
			EndBattles(new Castle[] {castle});
		}
	}

	@Test(timeout = 120000)
	public void BurnSpreadsAndDamagesInAndNextToTheFire() throws Exception
	{
		final Castle castle = smClient.FindCastle("Ryu Roku-buten");
		final RoninCharacter[] people = new RoninCharacter[2];

		// Ryu's north-west corner is dry grass, away from its garrison.
		OnLoop(new LoopTask() { boolean Check() throws Exception
		{
			smClient.StartBattle(castle, smClient.GetLocalPlayer().GetArmy(), null);
			people[0] = AddLocal(castle,
				TorchbearerTemplate.GetInstance().CreateCharacter(smClient.GetLocalPlayer()), 2, 2);
			people[1] = AddLocal(castle,
				SamuraiTemplate.GetInstance().CreateCharacter(smClient.GetLocalPlayer()), 3, 3);
			Burn burn = new Burn();
			burn.Init(people[0].GetID(), new OrderTarget(3, 3));
			castle.GetBattleNode().HandleOrder(burn);
			return true;
		}});

		try
		{
			WaitFor("fire spreads and burns both", new LoopTask() { boolean Check()
			{
				// The active terrain at index 0 is used as the fire. More than one fire cell means
				// it spread from 3,3. The samurai stands in the fire and the torchbearer next to
				// it, and both must lose hit points.
				Fire fire = (Fire)castle.GetActiveTerrain(0);
				return fire.GetFireCells().ComputeLength() > 1
					&& people[0].GetHitPoints() < people[0].GetMaxHitPoints()
					&& people[1].GetHitPoints() < people[1].GetMaxHitPoints();
			}}, 20000);
		}
		finally
		{
			EndBattles(new Castle[] {castle});
		}
	}

	@Test(timeout = 120000)
	public void FireThatKillsTheLastAttackerEndsTheBattle() throws Exception
	{
		final Castle castle = smClient.FindCastle("Ryu Roku-buten");

		// A lone torchbearer with the grass all round it alight, so the fire has more to do in
		// the tick that kills it.
		OnLoop(new LoopTask() { boolean Check() throws Exception
		{
			smClient.StartBattle(castle, smClient.GetLocalPlayer().GetArmy(), null);
			AddLocal(castle,
				TorchbearerTemplate.GetInstance().CreateCharacter(smClient.GetLocalPlayer()), 2, 2);
			// Sets 25 squares, 1,1 to 5,5, alight on the battle server around the torchbearer at
			// 2,2.
			for (int x = 1; x <= 5; x++)
				for (int y = 1; y <= 5; y++)
					Burn.StartFireOnServer(x, y, castle.GetBattleServer());
			return true;
		}});

		try
		{
			WaitFor("the fire ends the battle", new LoopTask() { boolean Check()
			{
				// The battle counts as over once the castle is no longer under attack.
				return !castle.IsUnderAttack();
			}}, 60000);

			// The next attack finds the grass as the map has it, though it was burning.
			assertTrue(OnLoop(new LoopTask() { boolean Check()
			{
				smClient.StartBattle(castle, smClient.GetLocalPlayer().GetArmy(), null);
				OrderList orders = new OrderList();
				castle.GetOrders(3, 3, orders);
				// A new battle still offering Burn at 3,3 shows the grass was restored from the
				// map.
				return orders.GetOrdersByGoal("Burn").GetLength() > 0;
			}}));
		}
		finally
		{
			// The second StartBattle may have left a battle running, so it is ended only if one
			// is.
			if (castle.IsUnderAttack())
				EndBattles(new Castle[] {castle});
		}
	}

	static byte[][] Copy(byte[][] map)
	{
		// A new outer array and a clone of each row, so the copy shares no row with map.
		byte[][] copy = new byte[map.length][];
		for (int i = 0; i < map.length; i++)
			copy[i] = (byte[])map[i].clone();
		return copy;
	}

	static void EndBattles(final Castle[] castles) throws Exception
	{
		OnLoop(new LoopTask() { boolean Check()
		{
			// Null entries are skipped, as remote[0] stays null if setup failed.
			for (int i = 0; i < castles.length; i++)
				if (castles[i] != null)
					smClient.EndBattle(castles[i]);
			return true;
		}});
	}
}
