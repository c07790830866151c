/*
 * Plays the single-player client through its gadgets. The tests cover hiring and discharging
 * ronin, spirit-gate codes and cheat words, the map, treasury, chat, help and quit dialogs, and
 * the win check. They also run battles at castles with selection, orders, healing, victory and
 * defeat. Most steps run inside OnLoop, so they happen on the game loop thread and their results
 * are read straight afterwards; anything that takes game time is awaited with Until, which polls
 * from the test thread. Private gadget state is reached by field name through Get, Find and
 * Lookup, which walk the class chain by reflection, and the input helpers build GuiEvents by hand
 * and hand them to gadgets or listeners directly.
 */
package dravanor.ronin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dravanor.gawk.DialogBoxHelper;
import dravanor.gawk.Gadget;
import dravanor.gawk.GadgetWrapper;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SpyGlass;
import dravanor.gawk.TextInputGadget;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.TroopDescription;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.NentoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.gui.BattleGadget;
import dravanor.ronin.gui.CastleWinScreen;
import dravanor.ronin.gui.HelpDialogBox;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.QuitGadget;
import dravanor.ronin.gui.TroopsGadget;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.AudioPlayer;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The single-player jobs, run in one stand-alone game that is started with "Play Ronin" once and
 * reset through Client.Reset before each test. Gadget events are handed to the gadgets on the
 * game loop thread, where the canvas would deliver them. Needs a display and the resources under
 * Res/ (or the folder the ronin.res setting names).
 */
public class ClientTest
{
	/**
	 * Set once by StartGame and shared by every test; EndGame checks smClient for null in case
	 * StartGame failed before setting it.
	 */
	static ClientApp smApp;
	static Client smClient;

	@BeforeClass
	public static void StartGame() throws Exception
	{
		// A ronin.res setting given from outside is kept; otherwise the Res folder in the working
		// directory is used.
		if (System.getProperty("ronin.res") == null)
		{
			System.setProperty("ronin.res", new File("Res").toURI().toString());
		}
		smApp = new ClientApp();
		smClient = smApp.GetClient();
		// The single Play Ronin press moves the client from the intro to the game screen that
		// every test then uses.
		final Gadget play = WaitForPlayButton(smClient);
		OnLoop(new Runnable()
		{
			public void run()
			{
				Send(play, GuiEvent.GUI_EVENT_MOUSE_DOWN);
			}
		});
	}

	@AfterClass
	public static void EndGame() throws Exception
	{
		if (smClient != null)
		{
			// the loop's ShutDown disposes the window itself
			smClient.Quit();
			// Waits up to 10 s for the loop to release the canvas, so the class ends only once the
			// game has stopped.
			Until("the client shut down", new Condition()
			{
				public boolean Holds()
				{
					return smClient.GetGuiCanvas() == null;
				}
			}, 10000);
		}
	}

	@Before
	public void ResetGame() throws Exception
	{
		// Client.Reset and the popping of every dialog run in one loop step, so each test starts
		// from a reset game with no dialog on top.
		OnLoop(new Runnable()
		{
			public void run()
			{
				smClient.Reset();
				PopDialogs(smClient.GetGuiCanvas());
			}
		});
	}

	//====================================================================
	//                         Jobs
	//====================================================================

	@Test(timeout = 20000)
	public void TroopsHireDischargeAndNewRonin() throws Exception
	{
		OnLoop(new Runnable()
		{
			public void run()
			{
				Player player = smClient.GetLocalPlayer();
				Army army = player.GetArmy();
				// The reset game offers four ronin in the pit and 9 koku.
				List pit = PitRonin();
				assertEquals("wilderness ronin", 4, pit.size());
				assertEquals(9, player.miKoku);

				// The first hire costs 3: koku goes from 9 to 6, and the troops page's koku label
				// must show the new amount.
				Send((Gadget)pit.get(0), GuiEvent.GUI_EVENT_MOUSE_UP);
				RoninCharacter hired = (RoninCharacter)((Gadget)pit.get(0)).GetTag();
				assertTrue(army.Contains(hired));
				assertEquals(6, player.miKoku);
				assertEquals(" Koku: 6", ((LabelGadget)Get(Troops(), "mKokuLabelGadget")).GetText());

				// Two more hires spend the rest, 6 to 0, so the fourth is refused with a message
				// and the army stays at three.
				Send((Gadget)pit.get(1), GuiEvent.GUI_EVENT_MOUSE_UP);
				Send((Gadget)pit.get(2), GuiEvent.GUI_EVENT_MOUSE_UP);
				assertEquals(0, player.miKoku);
				Send((Gadget)pit.get(3), GuiEvent.GUI_EVENT_MOUSE_UP);
				assertEquals("You don't have enough koku.", LastMessage());
				assertEquals(3, army.GetCharacters().Size());

				// discharge: the hired ronin leaves the army and the pay comes back
				Send((Gadget)pit.get(0), GuiEvent.GUI_EVENT_MOUSE_UP);
				assertFalse(army.Contains(hired));
				// Only the discharged ronin's pay comes back: 0 + 3 = 3.
				assertEquals(3, player.miKoku);

				// the three bought descriptions come back 30 to 90 seconds later
				Object[] descriptions = (Object[])Get(Troops(), "mTroopDescriptions");
				long now = ResourceManager.GetTime();
				int bought = 0;
				for (int i = 0; i < descriptions.length; ++i)
				{
					TroopDescription description = (TroopDescription)descriptions[i];
					// A description that is still set but no longer created belongs to a bought
					// ronin; the three hires must give exactly three.
					if (description != null && !description.IsCreated())
					{
						// 29 s from now must still be too early and 90 s plus 1 ms late enough,
						// bracketing the return window.
						assertFalse(description.IsAvailable(now + 29000));
						assertTrue(description.IsAvailable(now + 90001));
						++bought;
					}
				}
				assertEquals(3, bought);
				// Reset followed by CheckForNewTroops refills the pit to four.
				Troops().Reset();
				Troops().CheckForNewTroops();
				assertEquals(4, PitRonin().size());

				// a full army takes no more
				try
				{
					// Fills the army directly with new Samurai until IsFull, without spending
					// koku, so the next hire fails only because of the army size.
					while (!army.IsFull())
					{
						army.AddCharacter(SamuraiTemplate.GetInstance().CreateCharacter(player));
					}
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				Send((Gadget)PitRonin().get(0), GuiEvent.GUI_EVENT_MOUSE_UP);
				assertEquals("Your army is full!", LastMessage());
			}
		});
	}

	@Test(timeout = 20000)
	public void SpiritGateSummonsByCodeOrNameAndSellsTheCard() throws Exception
	{
		OnLoop(new Runnable()
		{
			public void run()
			{
				Player player = smClient.GetLocalPlayer();
				Template ninja = NinjaTemplate.GetInstance();

				// A card's code puts up the spirit gadget for that template (it gains a parent),
				// and a mouse up summons the character for its cost, taken from the starting 9.
				EnterCode(ninja.mCode);
				Gadget spirit = (Gadget)Get(Troops(), "mSpirit");
				assertSame(ninja, spirit.GetTag());
				assertNotNull(spirit.GetParent());
				Send(spirit, GuiEvent.GUI_EVENT_MOUSE_UP);
				assertTrue(player.GetArmy().Contains(ninja));
				assertEquals(9 - ninja.miCost, player.miKoku);

				// The template's name in lower case also finds it.
				EnterCode(NentoTemplate.GetInstance().mName.toLowerCase());
				assertSame(NentoTemplate.GetInstance(), ((Gadget)Get(Troops(), "mSpirit")).GetTag());

				// An unknown word posts a message and takes the spirit gadget away.
				EnterCode("NOSUCHRONIN");
				assertEquals("Character not found.", LastMessage());
				assertNull(((Gadget)Get(Troops(), "mSpirit")).GetParent());

				// Empty input only closes the code box.
				EnterCode("");
				assertNull(((Gadget)Get(Troops(), "mCodeDialogBox")).GetParent());
			}
		});
	}

	@Test(timeout = 20000)
	public void SpiritGateCheatWords() throws Exception
	{
		OnLoop(new Runnable()
		{
			public void run()
			{
				Player player = smClient.GetLocalPlayer();

				// KOKU n sets both the stipend and the current koku to n.
				EnterCode("KOKU 50");
				assertEquals(50, player.miStipend);
				assertEquals(50, player.miKoku);

				// EAT n allocates an n-byte array that the troops gadget keeps in its mbEat field.
				EnterCode("EAT 1000");
				assertEquals("Eating 1000 bytes...", LastMessage());
				assertEquals(1000, ((byte[])Get(Troops(), "mbEat")).length);

				EnterCode("SOUND OFF");
				assertEquals("Sound disabled.", LastMessage());
				// The sound words are checked against the AudioPlayer singleton's private
				// mbDisabled flag, which reflection returns boxed.
				assertEquals(Boolean.TRUE, Get(AudioPlayer.GetInstance(), "mbDisabled"));
				EnterCode("SOUND ON");
				assertEquals("Sound enabled.", LastMessage());
				assertEquals(Boolean.FALSE, Get(AudioPlayer.GetInstance(), "mbDisabled"));

				// MEM only reports; the word then goes on to the spirit lookup
				EnterCode("MEM");
				// Message(1) is the entry before the newest, because the lookup failure is posted
				// after the memory report.
				assertTrue(Message(1).startsWith("Total/Free Memory: "));
				assertEquals("Character not found.", LastMessage());

				// DRAVANOR raises the stipend to 1000; after one hire, so the army is not empty,
				// the army can attack Mibu.
				EnterCode("DRAVANOR");
				assertEquals(1000, player.miStipend);
				Send((Gadget)PitRonin().get(0), GuiEvent.GUI_EVENT_MOUSE_UP);
				assertTrue("attack anywhere", player.GetArmy().CanAttack(smClient.FindCastle("Mibu")));
			}
		});
	}

	@Test(timeout = 30000)
	public void MapCardsGuideAdviceAndMovingTheArmy() throws Exception
	{
		// Looked up outside OnLoop because the Until check after the loop step needs it too.
		final Castle sasagacha = smClient.FindCastle("Sasagacha");
		OnLoop(new Runnable()
		{
			public void run()
			{
				Player player = smClient.GetLocalPlayer();
				// The nav bar's map button makes the map the current page.
				Send(NavButton("mMapButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				assertSame(Map(), Page().GetTag());

				Castle mibu = smClient.FindCastle("Mibu");
				// Mouse entry over a castle fills the map's name and income labels; the exit ends
				// that hover before the next one.
				Send(mibu.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_ENTRY);
				assertEquals("Mibu", ((LabelGadget)Get(Map(), "mNameLabelGadget")).GetText());
				assertEquals("yield: " + mibu.GetIncome() + " koku", ((LabelGadget)Get(Map(), "mIncomeLabelGadget")).GetText());
				Send(mibu.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_EXIT);

				// One hire gives the army a gadget to hover over, whose label must read Troops in
				// Army.
				Send((Gadget)PitRonin().get(0), GuiEvent.GUI_EVENT_MOUSE_UP);
				Send((Gadget)Get(player.GetArmy(), "mGadget"), GuiEvent.GUI_EVENT_MOUSE_ENTRY);
				assertEquals("Troops in Army", ((LabelGadget)Get(Map(), "mNameLabelGadget")).GetText());

				// a guide in the army gives advice on the castle under the mouse
				EnterCode(NentoTemplate.GetInstance().mCode);
				Send((Gadget)Get(Troops(), "mSpirit"), GuiEvent.GUI_EVENT_MOUSE_UP);
				Send(sasagacha.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_ENTRY);
				assertTrue(LastMessage(), LastMessage().startsWith(NentoTemplate.GetInstance().mName + ": \"")
					&& LastMessage().contains("Sasagacha"));
				Send(sasagacha.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_EXIT);

				// a held castle is a move target: a click sends the army there and it becomes home
				sasagacha.SetOwnerID(player.miID);
				Send(sasagacha.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_ENTRY);
				// Click sends down and up at once, before any held-button menu can appear, so the
				// army's destination is set straight away; arrival takes game time and is awaited
				// below.
				Click(sasagacha.GetGadget());
				assertSame(sasagacha, Get(player.GetArmy(), "mDestinationCastle"));
			}
		});
		Until("army home at Sasagacha", new Condition()
		{
			public boolean Holds()
			{
				return smClient.GetLocalPlayer().GetArmy().GetHomeCastle() == sasagacha;
			}
		}, 15000);
	}

	@Test(timeout = 20000)
	public void TreasuryShowsIncomeExpensesAndBalance() throws Exception
	{
		OnLoop(new Runnable()
		{
			public void run()
			{
				// two Samurai and two Guards cost 3 each; the first three are hired
				List pit = PitRonin();
				int guards = 0;
				// Counts Guards among the three hired, so the expected expense text can be built
				// whatever order the pit shows them in.
				for (int i = 0; i < 3; ++i)
				{
					Gadget ronin = (Gadget)pit.get(i);
					guards += ((RoninCharacter)ronin.GetTag()).GetName().equals("Guard") ? 1 : 0;
					Send(ronin, GuiEvent.GUI_EVENT_MOUSE_UP);
				}
				Send(NavButton("mKokuButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				Gadget sheet = Page();
				// The sheet shows 9 koku of plunder against 3 per troop for three troops, e.g. "1
				// Guard: 3 koku" and "2 Samurai: 6 koku", both totalling 9 and so fully used.
				assertTrue(Labels(sheet).contains("Plunder: 9 koku\n--------------------------\nTotal: 9 koku"));
				assertEquals(guards + " Guard: " + 3 * guards + " koku\n" + (3 - guards) + " Samurai: " + 3 * (3 - guards)
					+ " koku\n--------------------------\nTotal: 9 koku", ((LabelGadget)Get(sheet, "mExpenseLabel")).GetText());
				assertEquals("Your income is fully utilized.", ((LabelGadget)Get(sheet, "mCommentLabel")).GetText());

				// KOKU 20 against 9 of expenses leaves a surplus of 11; switching to the crew page
				// and back makes the same sheet show the new figures.
				EnterCode("KOKU 20");
				Send(NavButton("mCrewButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				Send(NavButton("mKokuButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				assertEquals("You have a surplus of 11 koku.", ((LabelGadget)Get(sheet, "mCommentLabel")).GetText());
				// KOKU 5 against 9 leaves a shortage of 4.
				EnterCode("KOKU 5");
				Send(NavButton("mCrewButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				Send(NavButton("mKokuButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				assertEquals("You have a shortage of 4 koku.", ((LabelGadget)Get(sheet, "mCommentLabel")).GetText());
			}
		});
	}

	@Test(timeout = 20000)
	public void ChatLineShowsInHistory() throws Exception
	{
		OnLoop(new Runnable()
		{
			public void run()
			{
				// Type sends each character and then a closing key straight to the chat box's
				// InterceptEvent; the line must become the newest history entry, sent by "self",
				// and appear as "self: banzai" among the chat labels.
				TextInputGadget box = (TextInputGadget)Get(smClient.GetClientGadget().GetChatGadget(), "mChatToText");
				Type(box, "banzai");
				assertEquals("self", Message(0, true));
				assertEquals("banzai", LastMessage());
				assertTrue(Labels(smClient.GetClientGadget().GetChatGadget()).contains("self: banzai"));
			}
		});
	}

	@Test(timeout = 20000)
	public void F1ShowsThePageHelpAndDismissClosesIt() throws Exception
	{
		OnLoop(new Runnable()
		{
			public void run()
			{
				Send(NavButton("mMapButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
			}
		});
		// the first paint of a page may push its help once; that one is taken down here
		OnLoop(new Runnable()
		{
			public void run()
			{
				GuiCanvas canvas = smClient.GetGuiCanvas();
				PopDialogs(canvas);
				// Sends the client gadget a hand-built key event; the map page's help must come up
				// as the top dialog.
				PressF1();
				Gadget help = TopDialog(canvas);
				assertTrue(help instanceof HelpDialogBox);
				assertTrue(Labels(help).contains("The Map"));
				// Dismiss must leave no dialog on the canvas.
				Send((Gadget)Get(help, "mDismissButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				assertNull(TopDialog(canvas));
			}
		});
	}

	@Test(timeout = 20000)
	public void QuitDialogDismissAndReset() throws Exception
	{
		final Player[] before = new Player[1];
		OnLoop(new Runnable()
		{
			public void run()
			{
				before[0] = smClient.GetLocalPlayer();
				// One hire and a Sasagacha marked as won by the player give the reset below an
				// army and an owner to undo.
				Send((Gadget)PitRonin().get(0), GuiEvent.GUI_EVENT_MOUSE_UP);
				// as if Sasagacha had been won
				smClient.FindCastle("Sasagacha").SetStatus(before[0].miID, false);
				Send(NavButton("mMapButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				// Removes the map's first-paint help, so the quit dialog becomes the top one.
				PopDialogs(smClient.GetGuiCanvas());

				Send(NavButton("mQuitButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				Gadget quit = TopDialog(smClient.GetGuiCanvas());
				assertTrue(quit instanceof QuitGadget);
				// Dismiss closes the quit dialog and keeps the same local player object.
				Send((Gadget)Get(quit, "mDismissButton"), GuiEvent.GUI_EVENT_MOUSE_UP);
				assertNull(TopDialog(smClient.GetGuiCanvas()));
				assertSame(before[0], smClient.GetLocalPlayer());

				Send(NavButton("mQuitButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				// The reset button is pressed on a newly opened quit dialog, which is read as the
				// top dialog at that moment.
				Send((Gadget)Get(TopDialog(smClient.GetGuiCanvas()), "mResetButton"), GuiEvent.GUI_EVENT_MOUSE_UP);
			}
		});
		// the reset runs as a queued ShutDownEvent on the loop
		Until("a new local player", new Condition()
		{
			public boolean Holds()
			{
				return smClient.GetLocalPlayer() != before[0];
			}
		}, 10000);
		OnLoop(new Runnable()
		{
			public void run()
			{
				// After the reset there are 9 koku, an empty army, Sasagacha back with the enemy
				// and the troops page showing, and unlike a quit the canvas is still on screen.
				assertEquals(9, smClient.GetLocalPlayer().miKoku);
				assertTrue(smClient.GetLocalPlayer().GetArmy().IsEmpty());
				assertEquals(smClient.GetEnemy().miID, smClient.FindCastle("Sasagacha").GetOwnerID());
				assertSame(Troops(), Page().GetTag());
				assertTrue(smClient.GetGuiCanvas().isDisplayable());
			}
		});
	}

	@Test(timeout = 20000)
	public void HoldingAllElevenCastlesShowsYouWin() throws Exception
	{
		OnLoop(new Runnable()
		{
			public void run()
			{
				int id = smClient.GetLocalPlayer().miID;
				// Gives every castle the client holds to the player, then runs the win check; the
				// top dialog must carry "You Win!".
				for (int i = 0; i < smClient.GetCastles().size(); ++i)
				{
					((Castle)smClient.GetCastles().elementAt(i)).SetOwnerID(id);
				}
				smClient.CheckWinLose();
				assertTrue(Labels(TopDialog(smClient.GetGuiCanvas())).contains("You Win!"));
			}
		});
	}

	@Test(timeout = 30000)
	public void MapAttackOnSasagachaOpensTheBattleAndViewShowsIt() throws Exception
	{
		final Castle sasagacha = smClient.FindCastle("Sasagacha");
		OnLoop(new Runnable()
		{
			public void run()
			{
				List pit = PitRonin();
				// Three hires so that there is an army to attack with.
				for (int i = 0; i < 3; ++i)
				{
					Send((Gadget)pit.get(i), GuiEvent.GUI_EVENT_MOUSE_UP);
				}
				Send(NavButton("mMapButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				// without a home castle only Sasagacha can be reached
				assertFalse(smClient.GetLocalPlayer().GetArmy().CanAttack(smClient.FindCastle("Mibu")));
				Send(sasagacha.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_ENTRY);
				// A quick click sends the army; the battle starts only when it arrives, which is
				// awaited below.
				Click(sasagacha.GetGadget());
			}
		});
		// the army walks there and the battle page comes up on arrival
		Until("the battle at Sasagacha", new Condition()
		{
			public boolean Holds()
			{
				// Both the battle list and the current page must show Sasagacha.
				return smClient.GetBattles().Contains(sasagacha) && Page().GetTag() == sasagacha;
			}
		}, 15000);

		OnLoop(new Runnable()
		{
			public void run()
			{
				Send(NavButton("mMapButton"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
				Send(sasagacha.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_ENTRY);
				// Mouse down without a mouse up: once the button has been held long enough the map
				// puts up its castle menu, which shows in mbTargetMenuUp.
				Send(sasagacha.GetGadget(), GuiEvent.GUI_EVENT_MOUSE_DOWN);
			}
		});
		// holding the button brings up the castle menu
		Until("the castle menu", new Condition()
		{
			public boolean Holds()
			{
				return Boolean.TRUE.equals(Get(Map(), "mbTargetMenuUp"));
			}
		}, 5000);
		OnLoop(new Runnable()
		{
			public void run()
			{
				// The menu's View item must switch the page back to the battle.
				Send((Gadget)Get(Map(), "mViewRollOver"), GuiEvent.GUI_EVENT_MOUSE_UP);
				assertSame(sasagacha, Page().GetTag());
			}
		});
	}

	@Test(timeout = 20000)
	public void RestingOnABorderStripScrollsTheBattleViewATileAFrame() throws Exception
	{
		// A one-Samurai battle is enough to give a view that can be scrolled.
		final Castle castle = Battle("Sasagacha", new Template[] { SamuraiTemplate.GetInstance() });
		final Gadget east = (Gadget)Get(smClient.GetClientGadget(), "mScrollE");
		final int[] x0 = new int[1];
		OnLoop(new Runnable()
		{
			public void run()
			{
				smClient.GetClientGadget().ShowCastle(castle);
				// Records the spy glass's origin x before the mouse rests on the east scroll
				// strip.
				x0[0] = ((Rectangle)Get(Get(smClient.GetClientGadget(), "mCurrentSpyGlass"), "mOriginRect")).x;
				Send(east, GuiEvent.GUI_EVENT_MOUSE_ENTRY);
			}
		});
		// Rests 800 ms on the strip, well past the start delay, so the view has stepped several
		// times but not as far as the edge.
		Thread.sleep(800);
		OnLoop(new Runnable()
		{
			public void run()
			{
				Send(east, GuiEvent.GUI_EVENT_MOUSE_EXIT);
			}
		});
		// after 250 ms of rest the view steps a tile each 50 ms frame: it moved, and stands short
		// of the edge
		SpyGlass view = (SpyGlass)Get(smClient.GetClientGadget(), "mCurrentSpyGlass");
		int x = ((Rectangle)Get(view, "mOriginRect")).x;
		// The largest origin x is the battle map's width less the view's width; x must lie
		// strictly between the start value and that limit.
		int iMaxX = ((Gadget)Get(view, "mGadget")).GetDisplayWidth() - view.GetDisplayWidth();
		assertTrue(x0[0] + " to " + x + " of " + iMaxX, x > x0[0] && x < iMaxX);
	}

	@Test(timeout = 20000)
	public void BattleSelectionOrdersAndAggression() throws Exception
	{
		// Two Samurai and a Guard, so a selection of one can be told apart from a selection of all
		// three.
		final Castle castle = Battle("Sasagacha", new Template[] { SamuraiTemplate.GetInstance(),
			SamuraiTemplate.GetInstance(), GuardTemplate.GetInstance() });
		OnLoop(new Runnable()
		{
			public void run()
			{
				BattleGadget bg = castle.GetBattleGadget();
				List mine = Own(castle);
				RoninCharacter second = (RoninCharacter)mine.get(1);

				// click
				Down(bg, second.GetPosition().x, second.GetPosition().y);
				Up(bg);
				assertEquals(1, bg.GetSelectedCharacterList().ComputeLength());
				assertSame(second, bg.GetFirstActiveCharacter());
			}
		});

		// Tab, pressed on the keyboard while the chat line has the typing focus
		final Object selected = castle.GetBattleGadget().GetFirstActiveCharacter();
		Component canvas = smClient.GetGuiCanvas();
		// Posted to the system event queue, so it reaches the canvas through AWT like a real key
		// press; the check then polls from the test thread until the first active character
		// changes.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED,
			System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
		Until("Tab to select the next troop", new Condition()
		{
			public boolean Holds()
			{
				return castle.GetBattleGadget().GetFirstActiveCharacter() != selected;
			}
		}, 5000);

		OnLoop(new Runnable()
		{
			public void run()
			{
				BattleGadget bg = castle.GetBattleGadget();
				List mine = Own(castle);
				RoninCharacter first = (RoninCharacter)mine.get(0);

				// rectangle: hold, drag out of the menu and over the troops, let go
				int x1 = 99, y1 = 99, x2 = 0, y2 = 0;
				// Bounding box of the troops' squares; it starts from 99 and 0, so any real
				// position replaces both.
				for (int i = 0; i < mine.size(); ++i)
				{
					Point p = ((RoninCharacter)mine.get(i)).GetPosition();
					x1 = Math.min(x1, p.x); y1 = Math.min(y1, p.y);
					x2 = Math.max(x2, p.x); y2 = Math.max(y2, p.y);
				}
				Down(bg, x1, y1);
				// One Update after the press builds the menu, and the exit below leaves it, so the
				// following move drags out a selection rectangle.
				bg.Update();
				Send((Gadget)Get(bg, "mTargetMenu"), GuiEvent.GUI_EVENT_MOUSE_EXIT);
				// The drag ends at the pixel centre of the far corner square: the castle's tile
				// size times the square, plus 16.
				SendAt((Gadget)Get(bg, "mSpriteBag"), GuiEvent.GUI_EVENT_MOUSE_MOVE_WHILE_DOWN,
					x2 * castle.GetTileWidth() + 16, y2 * castle.GetTileHeight() + 16, bg);
				Up(bg);
				assertEquals(3, bg.GetSelectedCharacterList().ComputeLength());

				// Select and Select All from a troop's menu
				Press(bg, Menu(bg, first.GetPosition().x, first.GetPosition().y, "Select"));
				assertEquals(1, bg.GetSelectedCharacterList().ComputeLength());
				Press(bg, Menu(bg, first.GetPosition().x, first.GetPosition().y, "Select All"));
				assertEquals(3, bg.GetSelectedCharacterList().ComputeLength());

				// aggression pips set all selected troops
				Object info = Get(bg, "mCharacterGadget");
				// Pips are spaced at the pip image's width plus 2, so x = 4*pip + 1 lands just
				// inside the fifth pip; every selected troop must then have aggression 2.
				int pip = ((Image)Get(info, "mPosPip")).getWidth(null) + 2;
				SendAt((Gadget)Get(info, "mAggressionPips"), GuiEvent.GUI_EVENT_MOUSE_DOWN, 4 * pip + 1, 1, (GuiEventListener)info);
				for (int i = 0; i < mine.size(); ++i)
				{
					assertEquals(2, ((RoninCharacter)mine.get(i)).GetAggression());
				}

				// orders on a square and a foe
				Down(bg, first.GetPosition().x, first.GetPosition().y);
				Up(bg);
				// A free walkable square within 3 of the selected first troop; a click there must
				// give Move, and a click on a foe Attack.
				Point ground = Free(castle, first.GetPosition(), 3);
				Down(bg, ground.x, ground.y);
				Up(bg);
				assertEquals("Move", first.GetCurrentOrder().GetName());
				RoninCharacter foe = Foe(castle);
				Down(bg, foe.GetPosition().x, foe.GetPosition().y);
				Up(bg);
				assertEquals("Attack", first.GetCurrentOrder().GetName());
			}
		});
	}

	@Test(timeout = 30000)
	public void BattleHealerHealsAHurtTroop() throws Exception
	{
		final Castle daituko = Battle("Daituko Monastery", new Template[] { HealerTemplate.GetInstance(),
			SamuraiTemplate.GetInstance() });
		// Looked up on the test thread after Battle returns, once both troops are in the castle.
		final RoninCharacter samurai = Own(daituko, "Samurai");
		OnLoop(new Runnable()
		{
			public void run()
			{
				BattleGadget bg = daituko.GetBattleGadget();
				RoninCharacter healer = Own(daituko, HealerTemplate.GetInstance().mName);

				// a healer heals a hurt troop next to it
				samurai.SetHitPoints(samurai.GetMaxHitPoints() / 2);
				Select(bg, healer);
				Point p = Free(daituko, healer.GetPosition(), 1);
				// Moves the hurt samurai onto a free square next to the healer, so Heal appears on
				// the menu for that square.
				daituko.MoveCharacter(samurai.GetID(), p.x, p.y);
				Press(bg, Menu(bg, p.x, p.y, "Heal"));
				assertEquals("Heal", healer.GetCurrentOrder().GetName());
			}
		});
	}

	@Test(timeout = 20000)
	public void SlayingTheDaimyoWinsTheCastleAndItsCard() throws Exception
	{
		final Castle sasagacha = Battle("Sasagacha", new Template[] { SamuraiTemplate.GetInstance() });
		OnLoop(new Runnable()
		{
			public void run()
			{
				Player player = smClient.GetLocalPlayer();
				// Walks the castle's characters to find the Daimyo, and relinquishes the iterator
				// after the walk.
				RoninCharacter daimyo = null;
				Iterator i = sasagacha.GetCharacters().GetIterator();
				while (i.hasMoreElements())
				{
					Object ch = i.nextElement();
					if (ch instanceof Daimyo)
					{
						daimyo = (Daimyo)ch;
					}
				}
				i.Relinquish();
				// Strike passes the victim's full current hit points, so the Daimyo dies from this
				// one event.
				Strike((RoninCharacter)Own(sasagacha).get(0), daimyo);

				// Winning hands the castle to the player, makes it the army's home, shows the
				// troops page, and puts up a CastleWinScreen with the award card's text and a
				// character picture.
				assertEquals(player.miID, sasagacha.GetOwnerID());
				assertSame(sasagacha, player.GetArmy().GetHomeCastle());
				assertSame(Troops(), Page().GetTag());
				Gadget screen = TopDialog(smClient.GetGuiCanvas());
				assertTrue(screen instanceof CastleWinScreen);
				Template award = sasagacha.GetAwardCharacter();
				List labels = Labels(screen);
				assertTrue(labels.contains("You have conquered Sasagacha!"));
				assertTrue(labels.contains("You have been awarded an electronic card for " + award.mName
					+ ".  The access code for the card is " + award.mCode
					+ ".  You can activate the card by typing in the code at the spirit gate."));
				assertNotNull(Get(screen, "mCharacterImageGadget"));

				// the castle's ronin are for hire now
				assertTrue(PitRonin().size() > 0);
			}
		});
	}

	@Test(timeout = 20000)
	public void LosingAllUnitsIsRepelled() throws Exception
	{
		final Castle sasagacha = Battle("Sasagacha", new Template[] { SamuraiTemplate.GetInstance() });
		OnLoop(new Runnable()
		{
			public void run()
			{
				// The foe strikes the player's only troop dead, so the attack fails: the castle
				// stays the enemy's, the battle ends, and the defeat screen has no character
				// picture.
				Strike(Foe(sasagacha), (RoninCharacter)Own(sasagacha).get(0));

				assertEquals("Your attack of Sasagacha has been repelled!", sasagacha.GetWinLoseText());
				assertFalse(sasagacha.GetOwnerID() == smClient.GetLocalPlayer().miID);
				assertFalse(smClient.GetBattles().Contains(sasagacha));
				Gadget screen = TopDialog(smClient.GetGuiCanvas());
				assertTrue(Labels(screen).contains("Your attack of Sasagacha has been repelled!"));
				assertNull(Get(screen, "mCharacterImageGadget"));
			}
		});
	}

	@Test(timeout = 20000)
	public void AnArmyEmptiedOnItsWayStillOpensTheBattleAtKokushi() throws Exception
	{
		// With no troops, Battle's wait for zero living troops holds at once, and the castle must
		// still be listed among the battles.
		Castle kokushi = Battle("Kokushi Palace", new Template[0]);
		assertTrue(smClient.GetBattles().Contains(kokushi));
	}

	//====================================================================
	//                         Helpers
	//====================================================================

	interface Condition
	{
		boolean Holds();
	}

	/**
	 * Polls every 50 ms on the calling thread and fails with the given description once the time
	 * is up; a condition that holds at the first check returns at once.
	 */
	static void Until(String what, Condition condition, long lTimeout) throws Exception
	{
		long lEnd = System.currentTimeMillis() + lTimeout;
		while (!condition.Holds())
		{
			if (System.currentTimeMillis() > lEnd)
			{
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Runs r on the game loop thread, as a realtime event, and waits for it.
	 */
	static void OnLoop(final Runnable r) throws Exception
	{
		// result stays null until the event runs, and then holds TRUE or whatever the body threw.
		final Object[] result = new Object[1];
		RealtimeQueue.GetQ().Push(new RealtimeEvent(0)
		{
			public void Execute(long lTime, RealtimeQueue q)
			{
				Object o = Boolean.TRUE;
				try
				{
					r.run();
				}
				catch (Throwable t)
				{
					o = t;
				}
				synchronized (result)
				{
					result[0] = o;
					result.notifyAll();
				}
			}
		});
		synchronized (result)
		{
			// Waits in 100 ms slices for up to 15 s; if the loop never ran the step, result is
			// still null and assertNotNull fails.
			long lEnd = System.currentTimeMillis() + 15000;
			while (result[0] == null && System.currentTimeMillis() < lEnd)
			{
				result.wait(100);
			}
		}
		// Errors, assertion failures included, and exceptions are rethrown unchanged, so a failed
		// assertion inside the body fails the test with its own message.
		if (result[0] instanceof Error)
		{
			throw (Error)result[0];
		}
		if (result[0] instanceof Exception)
		{
			throw (Exception)result[0];
		}
		assertNotNull("the game loop ran the step", result[0]);
	}

	/**
	 * Puts new troops of the given kinds in the army and attacks the castle with it, as the army
	 * does on arrival; waits until every troop is in the castle.
	 */
	static Castle Battle(String name, final Template[] troops) throws Exception
	{
		// Looked up on the calling thread; the troops and the attack request are handled on the
		// loop.
		final Castle castle = smClient.FindCastle(name);
		OnLoop(new Runnable()
		{
			public void run()
			{
				Player player = smClient.GetLocalPlayer();
				try
				{
					for (int i = 0; i < troops.length; ++i)
					{
						RoninCharacter ch = troops[i].CreateCharacter(player);
						// Each troop gets the player's owner ID and goes into both the player's
						// character list and the army before HandleAttackRequest.
						ch.SetOwnerID(player.miID);
						player.mCharacters.Add(ch);
						player.GetArmy().AddCharacter(ch);
					}
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				smClient.HandleAttackRequest(castle, player.GetArmy());
			}
		});
		Until("the troops in " + name, new Condition()
		{
			public boolean Holds()
			{
				// Done when the number of living troops the player owns in the castle equals
				// troops.length exactly.
				return Own(castle).size() == troops.length;
			}
		}, 10000);
		return castle;
	}

	/**
	 * The local player's living troops in the castle.
	 */
	static List Own(Castle castle)
	{
		List list = new ArrayList();
		// Walks the castle's characters while holding the castle's lock, keeping those owned by
		// the local player whose hit points are above zero.
		synchronized (castle)
		{
			Iterator i = castle.GetCharacters().GetIterator();
			while (i.hasMoreElements())
			{
				RoninCharacter ch = (RoninCharacter)i.nextElement();
				if (ch.GetOwnerID() == smClient.GetLocalPlayer().miID && ch.GetHitPoints() > 0)
				{
					list.add(ch);
				}
			}
			i.Relinquish();
		}
		return list;
	}

	static RoninCharacter Own(Castle castle, String name)
	{
		List list = Own(castle);
		for (int i = 0; i < list.size(); ++i)
		{
			if (((RoninCharacter)list.get(i)).GetName().equals(name))
			{
				return (RoninCharacter)list.get(i);
			}
		}
		// Fails the test when no living troop of that name is found.
		throw new AssertionError("no " + name + " in " + castle.GetName());
	}

	/**
	 * Returns the first living character not owned by the local player, or null when there is
	 * none.
	 */
	static RoninCharacter Foe(Castle castle)
	{
		Iterator i = castle.GetCharacters().GetIterator();
		RoninCharacter foe = null;
		while (foe == null && i.hasMoreElements())
		{
			RoninCharacter ch = (RoninCharacter)i.nextElement();
			if (ch.GetOwnerID() != smClient.GetLocalPlayer().miID && ch.GetHitPoints() > 0)
			{
				foe = ch;
			}
		}
		i.Relinquish();
		return foe;
	}

	/**
	 * A walkable square with nobody on it, at most iRange squares from p (and not p).
	 */
	static Point Free(Castle castle, Point p, int iRange)
	{
		Point free = FreeOrNull(castle, p, iRange, TerrainElement.WALKABLE);
		if (free == null)
		{
			throw new AssertionError("no free square near " + p);
		}
		return free;
	}

	/**
	 * A square of the given traversal kind with nobody on it, at most iRange squares from p.
	 */
	static Point FreeOrNull(Castle castle, Point p, int iRange, int iMask)
	{
		// Searches squares of growing half-width r, clamped to the map, row by row, so the first
		// match is nearest by the larger of the x and y distances and top-left on ties. Example:
		// for p (5,5) and r 1, (4,4) is tried first, then (5,4), (6,4) and (4,5).
		for (int r = 1; r <= iRange; ++r)
		{
			for (int y = Math.max(0, p.y - r); y <= Math.min(castle.GetHeight() - 1, p.y + r); ++y)
			{
				for (int x = Math.max(0, p.x - r); x <= Math.min(castle.GetWidth() - 1, p.x + r); ++x)
				{
					// Skips p itself and needs a bit of iMask in the traversal mask and an empty
					// square, which the character map marks with Integer.MIN_VALUE.
					if ((x != p.x || y != p.y)
							&& (castle.GetTraversalMask(x, y) & iMask) != 0
							&& castle.GetCharacterMap()[y][x] == Integer.MIN_VALUE)
					{
						return new Point(x, y);
					}
				}
			}
		}
		return null;
	}

	static void Select(BattleGadget bg, RoninCharacter ch)
	{
		Down(bg, ch.GetPosition().x, ch.GetPosition().y);
		Up(bg);
		assertSame(ch, bg.GetFirstActiveCharacter());
	}

	/**
	 * Holds the button on square x, y until the battle menu is built and returns its order of
	 * that name.
	 */
	static Order Menu(BattleGadget bg, int x, int y, String name)
	{
		// A press without a release, then one Update, builds the menu for that square; the named
		// order is then read from mTargetOrderList.
		Down(bg, x, y);
		bg.Update();
		Order order = ((OrderList)Get(bg, "mTargetOrderList")).Find(name);
		assertNotNull(name + " on the menu at " + x + "," + y, order);
		return order;
	}

	/**
	 * Lets go of the button over the order's item on the battle menu.
	 */
	static void Press(BattleGadget bg, Order order)
	{
		// Walks the menu's children for the one tagged with this order; if several match, the last
		// one wins.
		Iterator i = ((LinkedList)Get(Get(bg, "mTargetMenu"), "mBackToFrontGadgetList")).GetIterator();
		Gadget item = null;
		while (i.hasMoreElements())
		{
			Gadget g = (Gadget)i.nextElement();
			if (g.GetTag() == order)
			{
				item = g;
			}
		}
		i.Relinquish();
		assertNotNull(order.GetName() + " item", item);
		Send(item, GuiEvent.GUI_EVENT_MOUSE_UP);
	}

	static void Down(BattleGadget bg, int x, int y)
	{
		// Square to pixel with a fixed 32 per square plus 16 for the centre, e.g. square (3,2)
		// becomes (112,80).
		SendAt((Gadget)Get(bg, "mSpriteBag"), GuiEvent.GUI_EVENT_MOUSE_DOWN, x * 32 + 16, y * 32 + 16, bg);
	}

	static void Up(BattleGadget bg)
	{
		// Only the press carries a position; the release is sent at (0,0).
		SendAt((Gadget)Get(bg, "mSpriteBag"), GuiEvent.GUI_EVENT_MOUSE_UP, 0, 0, bg);
	}

	/**
	 * Tells the listener of an event from g at x, y (g-relative), as g's listener list does.
	 */
	static void SendAt(Gadget g, int iType, int x, int y, GuiEventListener listener)
	{
		// Only the type and the g-relative position are set, and the listener is called directly
		// instead of going through g's own ProcessEvent.
		GuiEvent e = new GuiEvent();
		e.miType = iType;
		e.miX = x;
		e.miY = y;
		listener.HearEvent(g, e);
	}

	/**
	 * One deadly blow, as the battle server hears it from the simulation.
	 */
	static void Strike(RoninCharacter attacker, RoninCharacter victim)
	{
		Point p = victim.GetPosition();
		// The CharacterAttack carries the attacker's and victim's IDs, the victim's current hit
		// points and its square, with false and a zero byte for the remaining fields.
		attacker.GetBattleNode().GetCastle().GetBattleServer().HandleEvent(new CharacterAttack(attacker.GetID(),
			victim.GetID(), victim.GetHitPoints(), false, p.x, p.y, (byte)0));
	}

	static Gadget WaitForPlayButton(final Client client) throws Exception
	{
		// The intro is read once from the client's field; its dismiss button is then polled for up
		// to 30 s.
		final Object intro = Get(client, "mGameIntroGadget");
		Until("Play Ronin", new Condition()
		{
			public boolean Holds()
			{
				return Get(intro, "mDismissButton") != null;
			}
		}, 30000);
		return (Gadget)Get(intro, "mDismissButton");
	}

	/**
	 * Hands g an event of the given type, as the canvas does.
	 */
	static void Send(Gadget g, int iType)
	{
		// Only the type is set; position and key stay at their defaults.
		GuiEvent e = new GuiEvent();
		e.miType = iType;
		g.ProcessEvent(e);
	}

	/**
	 * Mouse down and up at once, faster than any held-button menu.
	 */
	static void Click(Gadget g)
	{
		Send(g, GuiEvent.GUI_EVENT_MOUSE_DOWN);
		Send(g, GuiEvent.GUI_EVENT_MOUSE_UP);
	}

	static void Type(TextInputGadget box, String text)
	{
		// Runs one step past the end: each character goes in as a type-1 event, and a final 10
		// closes the line, all through the box's InterceptEvent.
		for (int i = 0; i <= text.length(); ++i)
		{
			GuiEvent e = new GuiEvent();
			e.miType = 1;
			e.miKey = i < text.length() ? text.charAt(i) : 10;
			box.InterceptEvent(e);
		}
	}

	static void PressF1()
	{
		GuiEvent e = new GuiEvent();
		e.miType = 4096;
		e.miKey = 1008;
		smClient.GetClientGadget().ProcessEvent(e);
	}

	/**
	 * Clicks the spirit gate and types text into the code box, then Enter.
	 */
	static void EnterCode(String text)
	{
		// Mouse down on the spirit gate opens the code box, which must have a parent before
		// anything is typed.
		Send((Gadget)Get(Troops(), "mSpiritGate"), GuiEvent.GUI_EVENT_MOUSE_DOWN);
		Gadget box = (Gadget)Get(Troops(), "mCodeDialogBox");
		assertNotNull("code box open", box.GetParent());
		Type((TextInputGadget)Get(box, "mTextBox"), text);
	}

	static TroopsGadget Troops()
	{
		return smClient.GetClientGadget().GetTroopsGadget();
	}

	static MapGadget Map()
	{
		return smClient.GetClientGadget().GetMapGadget();
	}

	static Gadget Page()
	{
		return smClient.GetClientGadget().GetPagedGadget().GetCurrentGadget();
	}

	static Gadget NavButton(String name)
	{
		return (Gadget)Get(Get(smClient.GetClientGadget(), "mNavBar"), name);
	}

	/**
	 * The pit's rollovers that hold a ronin for hire or an army member, in slot order.
	 */
	static List PitRonin()
	{
		List list = new ArrayList();
		// Walks the pit sprite bag's foreground list and keeps rollovers tagged with a
		// RoninCharacter that is not in the army, so hired ronin drop out and the indices of a
		// fresh call shift after each hire.
		Iterator i = ((LinkedList)Get(Get(Troops(), "mPitSpriteBag"), "mForegroundGadgetList")).GetIterator();
		while (i.hasMoreElements())
		{
			Gadget g = (Gadget)i.nextElement();
			if (g instanceof RollOverGadget && g.GetTag() instanceof RoninCharacter
					&& !smClient.GetLocalPlayer().GetArmy().Contains((RoninCharacter)g.GetTag()))
			{
				list.add(g);
			}
		}
		i.Relinquish();
		return list;
	}

	static String LastMessage()
	{
		return Message(0);
	}

	static String Message(int iBack)
	{
		return Message(iBack, false);
	}

	/**
	 * The chat history entry iBack places from the newest: its text, or its sender.
	 */
	static String Message(int iBack, boolean bSender)
	{
		List list = new ArrayList();
		Iterator i = smClient.GetChatHistory().GetIterator();
		while (i.hasMoreElements())
		{
			list.add(i.nextElement());
		}
		i.Relinquish();
		// Copies the history into a list and indexes it at size - 1 - iBack, so 0 is the newest;
		// an iBack past the oldest entry throws.
		RoninSPChatMessage m = (RoninSPChatMessage)list.get(list.size() - 1 - iBack);
		return bSender ? m.mFromName : m.mMsg;
	}

	static Gadget TopDialog(GuiCanvas canvas)
	{
		Object top = Get(canvas, "mTopGadget");
		// The canvas's top gadget is a DialogBoxHelper only while a dialog is pushed, and its
		// foreground gadget is the dialog; otherwise the result is null.
		return top instanceof DialogBoxHelper ? ((DialogBoxHelper)top).GetForegroundGadget() : null;
	}

	static void PopDialogs(GuiCanvas canvas)
	{
		Gadget dialog;
		// Pops the top dialog until none is left, so stacked dialogs are all removed.
		while ((dialog = TopDialog(canvas)) != null)
		{
			canvas.PopDialogBox(dialog);
		}
	}

	/**
	 * The texts of all labels in a gadget tree.
	 */
	static List Labels(Object gadget)
	{
		List texts = new ArrayList();
		CollectLabels(gadget, texts);
		return texts;
	}

	private static void CollectLabels(Object gadget, List texts)
	{
		// Adds a label's own text first, then recurses into a wrapper's gadget, a default face and
		// each of the three child-list fields; Find gives null for a missing field, so objects
		// without them add nothing.
		if (gadget instanceof LabelGadget)
		{
			texts.add(((LabelGadget)gadget).GetText());
		}
		else if (gadget instanceof GadgetWrapper)
		{
			CollectLabels(Get(gadget, "mGadget"), texts);
		}
		Object face = Find(gadget, "mDefaultGadget");
		if (face != null)
		{
			CollectLabels(face, texts);
		}
		String[] lists = { "mBackToFrontGadgetList", "mForegroundGadgetList", "mGadgetList" };
		for (int l = 0; l < lists.length; ++l)
		{
			Object list = Find(gadget, lists[l]);
			if (list instanceof LinkedList)
			{
				Iterator i = ((LinkedList)list).GetIterator();
				while (i.hasMoreElements())
				{
					CollectLabels(i.nextElement(), texts);
				}
				i.Relinquish();
			}
		}
	}

	static Object Get(Object o, String name)
	{
		Object[] value = new Object[1];
		if (!Lookup(o, name, value))
		{
			// A missing field fails with the class name, unlike Find, which returns null.
			throw new IllegalArgumentException(o.getClass().getName() + " has no " + name);
		}
		return value[0];
	}

	private static Object Find(Object o, String name)
	{
		Object[] value = new Object[1];
		Lookup(o, name, value);
		return value[0];
	}

	private static boolean Lookup(Object o, String name, Object[] value)
	{
		// Walks from the object's class up through its superclasses, so inherited fields are found
		// and the nearest declaring class wins; setAccessible opens private fields.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				value[0] = f.get(o);
				return true;
			}
			catch (NoSuchFieldException e)
			{
			}
			catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
		// false is how Get and Find differ: Get throws on it, while Find returns null.
		return false;
	}
}
