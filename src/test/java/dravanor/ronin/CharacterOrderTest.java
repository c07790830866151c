/*
 * Starts one Client with a live battle at Sasagacha for the whole class and checks how characters
 * carry out Move and Attack orders. The cases are walking round the pool and stopping, fighting
 * through an enemy that blocks the only way, attacking until the target dies, and which kinds can
 * cross a wall or water. Every change to the game goes through OnGameLoop, which queues a
 * RealtimeEvent and blocks the test thread until the loop has run it. The tests then poll
 * positions, hit points and current orders from the test thread until the expected state appears
 * or the JUnit timeout fails them.
 */
package dravanor.ronin;

import static org.junit.Assert.assertTrue;

import dravanor.ronin.castle.Sasagacha;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.Loiter;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderTarget;
import dravanor.util.GenericResourceManager;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Frame;
import java.awt.Point;
import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Orders carried out in a running battle: a whole Client runs its game loop (it needs a display),
 * and Sasagacha is fought over, outside its walls: the pool at (44,11) and the east wall at x 41. Characters are added and ordered on the game loop thread, the
 * way the program does it, and the test waits for the outcome.
 */
public class CharacterOrderTest
{
	/**
	 * Set once in StartBattle and shared by all tests, so each test places its characters on its
	 * own squares of the same battle.
	 */
	private static Frame smFrame;
	private static Client smClient;
	private static Sasagacha smCastle;

	/** Runs the body on the game loop thread and waits for it. */
	private static void OnGameLoop(final Runnable body) throws Exception
	{
		// One-element arrays let the anonymous event hand back a failure and a finished flag; done
		// is also the lock and the object waited on.
		final Throwable[] failure = new Throwable[1];
		final boolean[] done = new boolean[1];
		RealtimeQueue.GetQ().Push(new RealtimeEvent(0)
		{
			public void Execute(long time, RealtimeQueue queue)
			{
				try
				{
					body.run();
				}
				catch (Throwable t)
				{
					// Anything the body throws, assertion errors included, is caught here so the
					// game loop carries on and the test thread can rethrow it.
					failure[0] = t;
				}
				synchronized (done)
				{
					done[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done)
		{
			// If the event has already run there is no wait; otherwise one wait of up to 30 s
			// follows, and done must be set afterwards.
			if (!done[0])
			{
				done.wait(30000);
			}
		}
		assertTrue("the game loop runs", done[0]);
		if (failure[0] != null)
		{
			// Wrapping keeps the body's throwable as the cause, so its message and trace show in
			// the failure.
			throw new AssertionError(failure[0]);
		}
	}

	/**
	 * Creates a character from the template for the local player or the enemy, places it at (x,y)
	 * and adds it to the castle on the loop thread. It returns what AddCharacter hands back, and
	 * checked exceptions become RuntimeException so that OnGameLoop reports them.
	 */
	private static RoninCharacter Add(final Template template, final boolean local,
									  final int x, final int y) throws Exception
	{
		final RoninCharacter[] added = new RoninCharacter[1];
		OnGameLoop(new Runnable()
		{
			public void run()
			{
				try
				{
					Player player = local ? smClient.GetLocalPlayer() : smClient.GetEnemy();
					RoninCharacter character = template.CreateCharacter(player);
					character.InitPosition(new Point(x, y));
					added[0] = smCastle.AddCharacter(character, false);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		return added[0];
	}

	/** Issues the order as BattleGadget.DoOrder does. */
	private static void Issue(final Order order, final RoninCharacter character,
							  final OrderTarget target) throws Exception
	{
		OnGameLoop(new Runnable()
		{
			public void run()
			{
				// Init binds the order to the character's ID and the target before the battle node
				// handles it.
				order.Init(character.GetID(), target);
				smCastle.GetBattleNode().HandleOrder(order);
			}
		});
	}

	private static boolean At(RoninCharacter character, int x, int y)
	{
		Point p = character.GetPosition();
		return p.x == x && p.y == y;
	}

	/**
	 * A character counts as done with its order once its current order is a Loiter.
	 */
	private static boolean Loitering(RoninCharacter character)
	{
		return character.GetCurrentOrder() instanceof Loiter;
	}

	@BeforeClass
	public static void StartBattle() throws Exception
	{
		smFrame = new Frame();
		smFrame.setSize(800, 600);
		// Resources come from the Res folder under the working directory, so the class has to run
		// from the checkout root.
		ResourceManager.PushRM(new GenericResourceManager(new File("Res").toURI().toString(), true, smFrame));
		smClient = new Client(800, 600, smFrame);
		// The client gadget may not exist yet when the constructor returns; this polls up to 300
		// times at 100 ms, about 30 s.
		for (int i = 0; smClient.GetClientGadget() == null; i++)
		{
			assertTrue("the client starts", i < 300);
			Thread.sleep(100);
		}
		OnGameLoop(new Runnable()
		{
			public void run()
			{
				// The castle and battle are created on the loop thread, as every game change in
				// this class is.
				smCastle = new Sasagacha(smClient);
				smClient.StartBattle(smCastle, smClient.GetLocalPlayer().GetArmy(), null);
			}
		});
	}

	@AfterClass
	public static void Stop()
	{
		// Quits the client, then pops the resource manager pushed in StartBattle and disposes the
		// frame.
		smClient.LobbySaysQuit();
		ResourceManager.PopRM();
		smFrame.dispose();
	}

	@Test(timeout = 60000)
	public void MoveWalksRoundThePoolAndStops() throws Exception
	{
		// Goes from (43,11) to (45,11) with the pool square (44,11) in between, so the path has to
		// go round it.
		RoninCharacter samurai = Add(SamuraiTemplate.GetInstance(), true, 43, 11);
		Issue(new Move(), samurai, new OrderTarget(45, 11));
		while (!At(samurai, 45, 11) || !Loitering(samurai))
		{
			Thread.sleep(100);
		}
		// A further 1.5 s shows that the samurai stays on the square once it is loitering instead
		// of drifting on.
		Thread.sleep(1500);
		assertTrue(At(samurai, 45, 11));
	}

	@Test(timeout = 60000)
	public void BlockedMoveStrikesBackAndGoesOnWhenTheWayClears() throws Exception
	{
		// (63,0) is shut in by three enemies, so the path runs through the one at (62,0).
		RoninCharacter blocker = Add(AshigaruTemplate.GetInstance(), false, 62, 0);
		Add(AshigaruTemplate.GetInstance(), false, 62, 1);
		Add(AshigaruTemplate.GetInstance(), false, 63, 1);
		RoninCharacter samurai = Add(SamuraiTemplate.GetInstance(), true, 59, 0);
		Issue(new Move(), samurai, new OrderTarget(63, 0));
		// The samurai's hit points must stay above zero at every 100 ms check, so a lost fight
		// fails at once rather than at the timeout.
		while (!At(samurai, 63, 0))
		{
			assertTrue(samurai.GetHitPoints() > 0);
			Thread.sleep(100);
		}
		// Reaching (63,0) is only possible through (62,0), so the blocker must have been killed on
		// the way.
		assertTrue(blocker.GetHitPoints() <= 0);
	}

	@Test(timeout = 60000)
	public void AttackWalksUpAndStrikesUntilTheTargetDies() throws Exception
	{
		// Miamoto starts four squares away on both axes, so the attack has to walk up before it
		// can strike.
		RoninCharacter miamoto = Add(MiamotoTemplate.GetInstance(), true, 50, 30);
		RoninCharacter victim = Add(AshigaruTemplate.GetInstance(), false, 54, 34);
		Issue(new Attack(), miamoto, new OrderTarget(victim));
		while (victim.GetHitPoints() > 0 || !Loitering(miamoto))
		{
			Thread.sleep(100);
		}
		Point p = miamoto.GetPosition();
		// It must end next to the victim, diagonals included: within one square of (54,34) on each
		// axis.
		assertTrue(Math.abs(p.x - 54) <= 1 && Math.abs(p.y - 34) <= 1);
	}

	@Test(timeout = 60000)
	public void OnlyClimbersClimbAndOnlySwimmersSwim() throws Exception
	{
		// The ninja and samurai1 head west to x 41, across the east wall; the scout and samurai2
		// head for the pool square (44,11).
		RoninCharacter ninja = Add(NinjaTemplate.GetInstance(), true, 43, 33);
		RoninCharacter scout = Add(ScoutTemplate.GetInstance(), true, 44, 13);
		RoninCharacter samurai1 = Add(SamuraiTemplate.GetInstance(), true, 43, 35);
		RoninCharacter samurai2 = Add(SamuraiTemplate.GetInstance(), true, 44, 9);
		Issue(new Move(), ninja, new OrderTarget(41, 33));
		Issue(new Move(), scout, new OrderTarget(44, 11));
		Issue(new Move(), samurai1, new OrderTarget(41, 35));
		Issue(new Move(), samurai2, new OrderTarget(44, 11));
		// Waits for the climber and the swimmer to arrive and for both samurai to give up and
		// loiter.
		while (!At(ninja, 41, 33) || !At(scout, 44, 11) || !Loitering(samurai1) || !Loitering(samurai2))
		{
			Thread.sleep(100);
		}
		// Neither samurai left its starting square.
		assertTrue(At(samurai1, 43, 35));
		assertTrue(At(samurai2, 44, 9));
	}
}
