/*
 * Runs one Ronin game session, either stand-alone or connected to a game server. A constructor
 * optionally logs in and joins over a MessageSocket, then Init shows an intro canvas and starts a
 * thread whose run builds the castles, enemy and gadgets and then becomes the game loop. Each loop
 * pass processes incoming messages, steps the realtime queue and redraws, until Quit sets a
 * volatile flag; the loop thread then runs ShutDown, which sets mbShutDown for threads waiting in
 * LobbySaysQuit. Battles are tracked by both mBattles and miBattles, which the synchronized battle
 * methods change together.
 */
package dravanor.ronin;

import dravanor.gawk.GuiCanvas;
import dravanor.gawk.GuiEventCache;
import dravanor.io.Message;
import dravanor.io.MessageReceivingManager;
import dravanor.io.MessageSocket;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.CastleGraph;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.MasterSamuraiTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.NentoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.character.UnagiTemplate;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.ronin.gui.Bullet;
import dravanor.ronin.gui.CastleAnimation;
import dravanor.ronin.gui.ClientGadget;
import dravanor.ronin.gui.GameIntroGadget;
import dravanor.ronin.gui.HelpDialogBox;
import dravanor.ronin.gui.MessageBox;
import dravanor.ronin.gui.RoninButton;
import dravanor.ronin.gui.RoninFont;
import dravanor.ronin.terrain.Aquaduct;
import dravanor.ronin.terrain.BridgeTerrainElement;
import dravanor.ronin.terrain.DockTerrainElement;
import dravanor.ronin.terrain.Door;
import dravanor.ronin.terrain.DryGrassTerrainElement;
import dravanor.ronin.terrain.HealingSpring;
import dravanor.ronin.terrain.Shoji;
import dravanor.ronin.terrain.WoodDeckTerrainElement;
import dravanor.util.AudioPlayer;
import dravanor.util.CollectGarbageEvent;
import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.Heap;
import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.LobbyRecord;
import dravanor.util.PeriodicEvent;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.RectGridGraphPathFinder;
import dravanor.util.RectangleCache;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.net.InetAddress;

/**
 * run executes on the "Ronin Client Initializer" thread started by Init, and that same thread then
 * runs GameLoop and ShutDown.
 */
public class Client
implements Runnable
{
	/**
	 * Starts with the intro gadget as root, is switched to mClientGadget in NotifyStartGame, and
	 * is nulled by ShutDown.
	 */
	private GuiCanvas mGuiCanvas;
	/**
	 * Null until run has built it, and null again after ShutDown.
	 */
	private ClientGadget mClientGadget;
	private GameIntroGadget mGameIntroGadget;
	/**
	 * Stays null in stand-alone games and when connecting or sending the login fails. Once
	 * NotifyStartGame wraps it in mRoninSPClient, ShutDown leaves closing it to that client.
	 */
	private MessageSocket mSocket;

	/**
	 * Created only in NotifyStartGame, and only when a socket exists; Reset and ShutDown log it
	 * out and shut it down.
	 */
	RoninSPClient mRoninSPClient; //client protocol
	private Player mLocalPlayer; //main player
	/**
	 * Filled by AddPlayer, which skips the local player's ID, so lookups check mLocalPlayer before
	 * this list.
	 */
	private LinkedList mPlayerList; //Opponents
	/**
	 * ResetCastles hands every castle back to this player's ID.
	 */
	private Player mEnemy; //default Opponent when not network gaming
	/**
	 * Running battle count, kept in step with mBattles. CheckWinLose will not declare a loss while
	 * it is above zero.
	 */
	private int miBattles;
	private CastleGraph mCastleGraph;
	private LinkedList mRelationships;
	/**
	 * Castles whose battles are being simulated here; UpdateCastleStatus leaves their status
	 * untouched.
	 */
	private LinkedList mBattles;
	/**
	 * Kept so run, on the initializer thread, can size the ClientGadget.
	 */
	private int miWindowWidth, miWindowHeight;
	/**
	 * Set only by the networked constructor, and set even when the connection attempt failed.
	 */
	private boolean mbNetGame;
	
	//client realtime events
	private MoveArmiesEvent mMoveArmiesEvent;
	/**
	 * This event and the two around it are pushed in NotifyStartGame and removed in ShutDown.
	 */
	private CheckForNewTroopsEvent mCheckTroopsEvent;
	private RealtimeEvent mCollectGarbageEvent;

	/**
	 * Optional; ShutDown unregisters from it, and HandleChat asks it for senders that are not in
	 * the player list.
	 */
	private RoninLobby mLobby;

	/**
	 * Holds at most CHAT_HISTORY_SIZE entries, as passed to its constructor in run.
	 */
	private ChatHistory mChatHistory; //shared chat history

	/**
	 * True from the networked constructor until UpdateCastleStatus grants the local player a
	 * castle. HandleLose sets it again, so the next grant rebuilds the player's home.
	 */
	private boolean mbWaitingForTerritoryAllocation;

	//set by any thread to stop the game loop; the game loop sets mbShutDown
	//once it has finished shutting down
	private volatile boolean mbQuit;
	private volatile boolean mbShutDown; //client thread

	/**
	 * Created in Init; ShutDown shuts it down and drops it.
	 */
	private BattleServerConnectionHandler mBSConnectionHandler;

	public static final int BUILD_NUMBER = 136;
	public static final String VERSION_NAME = "Plymouth Rock Version";
	public static final int CHAT_HISTORY_SIZE = 4;
	/**
	 * CheckWinLose declares a win when the local player owns exactly this many castles.
	 */
	public static final int CASTLE_COUNT = 11;

	public static final int MAXIMUM_REALTIME_STEP = 200; //msecs

	private static final boolean VERBOSE = false;

	/**
	 * Period of the garbage-collection event: 60000 ms, once a minute.
	 */
	private static final int GC_INTERVAL = 60000; //msecs

	/**
	 * When false, Init builds no canvas or intro gadget and run does not enter GameLoop.
	 */
	private static final boolean USE_GAME_LOOP = true;
	private static final String LOSE_TITLE = "You Lose!";
	private static final String LOSE_TEXT = "You have lost all of your territory to the enemy.";
	private static final String WIN_TITLE = "You Win!";
	private static final String WIN_TEXT = "You have conquered your enemies!";
	private static final Color BG_COLOR = new Color(227, 204, 134);
	private static final Color FG_COLOR = Color.black;
	private static final String DENY_TERRITORY_TITLE = "No More Territory";
	private static final String DENY_TERRITORY_TEXT = "Sorry, but there is no more vacant territory in this game.  Please close this game and join another one from the Ronin lobby.";

	/**
		Create a stand-alone game client.
	*/
	public Client(int iWidth, int iHeight, Container contentPane)
	{
		// A null user name makes Init build the default stand-alone Player.
		Init(iWidth, iHeight, contentPane, null, 0);
	}

  	/**
  	 * Sends the login and then the join request before Init runs, so both are already written
  	 * before anything NotifyStartGame sends.
  	 */
  	public Client(int iWidth, int iHeight, Container contentPane, String sHost, int iPort, String sName, String sPassword, int id, String sJoinKey)
	{
		// Moves the player ID into the upper 16 bits of the character ID base; id 3 gives 3 << 16
		// = 196608.
		RoninCharacter.smiBaseID = id << 16;

		try
		{
			mSocket = new MessageSocket(sHost, iPort);

			RoninSPMessage spMessage = new RoninSPMessage();
			spMessage.InitLogin(sName, sPassword, ""); //no extra info by default

			mSocket.Put(spMessage);

			spMessage = new RoninSPMessage();
			spMessage.InitJoin(sJoinKey);
			mSocket.Put(spMessage);
		}
		catch(IOException e)
		{
			// The client carries on as a net game without a socket. With mSocket null,
			// NotifyStartGame creates no protocol client and ShutDown has nothing to close.
			ExceptionManager.HandleException(e);

			if(mSocket != null)
			{
				try
				{
					// Close failures are ignored because the socket is discarded right after.
					mSocket.Close();
				}
				catch(IOException e2)
				{
				}
			}

			mSocket = null;
		}

		// Both flags are set before Init starts the initializer thread, so that thread sees them.
		mbNetGame = true;
		mbWaitingForTerritoryAllocation = true;

		Init(iWidth, iHeight, contentPane, sName, id);
	}

	public ClientGadget GetClientGadget()
	{
		return mClientGadget;
	}

	public LinkedList GetBattles()
	{
		return mBattles;
	}

	public boolean IsNetGame()
	{
		return mbNetGame;
	}

	public GuiCanvas GetGuiCanvas()
	{
		return mGuiCanvas;
	}

	public void SetLobby(RoninLobby lobby)
	{
		mLobby = lobby;		
	}

	public Player GetLocalPlayer()
	{
		return mLocalPlayer;
	}

	public Player GetEnemy()
	{
		return mEnemy;
	}

	public RoninSPClient GetRoninSPClient()
	{
		return mRoninSPClient;
	}

	public CastleGraph GetCastleGraph()
	{
		return mCastleGraph;
	}

	/**
	 * Valid only after run has built mCastleGraph.
	 */
	public DynamicArray GetCastles()
	{
		return mCastleGraph.GetNodes();
	}

	public LinkedList GetPlayerList()
	{
		return mPlayerList;
	}

	public ChatHistory GetChatHistory()
	{
		return mChatHistory;
	}

	public boolean IsWaitingForTerritoryAllocation()
	{
		return mbWaitingForTerritoryAllocation;
	}

	public BattleServerConnectionHandler GetBSConnectionHandler()
	{
		return mBSConnectionHandler;
	}

	private void Init(int iWidth, int iHeight, Container contentPane,
		String sUserName, int id)
	{
		ResourceManager.GetPrintStream().println("Client.Init - Build: "  + BUILD_NUMBER
			+ " (" + VERSION_NAME + ")");

		mBSConnectionHandler = new BattleServerConnectionHandler();

		miWindowWidth = iWidth;
		miWindowHeight = iHeight;

		mPlayerList = new LinkedList();

		//initialize the realtime queue before the gui is set up
		RealtimeQueue.GetQ();

		if(USE_GAME_LOOP)
		{
			// The intro gadget is shown while run loads, and requestFocus sends keyboard input to
			// the canvas.
			mGameIntroGadget = new GameIntroGadget(iWidth, iHeight, this);

			mGuiCanvas = new GuiCanvas(mGameIntroGadget, true, -1);
			contentPane.add(mGuiCanvas);
			contentPane.validate();
			mGuiCanvas.requestFocus();
		}

		if(sUserName == null)
			mLocalPlayer = new Player(this, true);
		else
			mLocalPlayer = new Player(sUserName, id, this, true);

		//set lower priority for realtime events
		RealtimeQueue.GetQ().SetPriority(1);

		(new Thread(this, "Ronin Client Initializer")).start();
	}

 	/**
 	 * Builds the chat history, battle list, enemy, castle graph and client gadget in that order.
 	 * Only then does it tell the intro gadget that loading is done and run the loop on this same
 	 * thread.
 	 */
 	public void run()
 	{
	  	mChatHistory = new ChatHistory(CHAT_HISTORY_SIZE);
	  	mRelationships = new LinkedList();

	  	mBattles = new LinkedList();
	  	mEnemy = new EnemyPlayer(this);

	  	mCastleGraph = new CastleGraph(this);

		mClientGadget = new ClientGadget(miWindowWidth,
		miWindowHeight, this);

		if(USE_GAME_LOOP)
		{
			// Signalled only after mClientGadget exists, because NotifyStartGame installs that
			// gadget as the root.
			mGameIntroGadget.NotifyDoneLoading();
			GameLoop();	
		}
	}

	/**
		Method is thread safe.  Waits until the client has shut down.
	*/
	public void LobbySaysQuit()
	{
		// Polls every 100 ms until ShutDown sets mbShutDown, and interruptions do not end the
		// wait. It must not be called on the game loop thread, which would then never reach
		// ShutDown.
		Quit();

		while(mbShutDown == false)
		{
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	/**
		Method is thread safe.  This method may be called by another Client thread, or
		by part of the system that isn't a Client, such as the lobby.
	*/
	public void Quit()
	{
		// GameLoop sees the volatile write at its next check, so the current pass finishes first.
		mbQuit = true;
	}

	/**
		GameLoop quits when Quit() is called.
	*/
	private void GameLoop()
	{
		// Each pass handles messages, advances realtime events, redraws, then yields so other
		// threads can work.
		while(!mbQuit)
		{
			MessageReceivingManager.ProcessIncomingMessages();

			//advance realtime events by at most MAXIMUM_REALTIME_STEP msecs
			RealtimeQueue.GetQ().Step(MAXIMUM_REALTIME_STEP);

			mGuiCanvas.Update();			
			Thread.yield(); //important -- let other threads do work
		}

		// Runs on the game loop thread, after the last pass has finished.
		ShutDown();
	}

	/**
	 * Switches the canvas to the game view, schedules the army-move, troop-check and periodic
	 * garbage-collection events, and restores normal realtime priority. With a socket, it then
	 * asks the server for territory. The home castle is installed later, by an UpdateCastleStatus
	 * that names the local player while mbWaitingForTerritoryAllocation is set.
	 */
	public void NotifyStartGame()
	{
		mGuiCanvas.SetRootGadget(mClientGadget);

		mMoveArmiesEvent = new MoveArmiesEvent(this);
		RealtimeQueue.GetQ().Push(mMoveArmiesEvent);

		mCheckTroopsEvent = new CheckForNewTroopsEvent(mClientGadget.GetTroopsGadget());
		RealtimeQueue.GetQ().Push(mCheckTroopsEvent);

		mCollectGarbageEvent = new PeriodicEvent(0, GC_INTERVAL, new CollectGarbageEvent(0));
		RealtimeQueue.GetQ().Push(mCollectGarbageEvent);
		
		//change the default priority now that the Client is up
		RealtimeQueue.GetQ().SetPriority(0);

		if(mSocket != null)
		{
			mRoninSPClient = new RoninSPClient(mSocket, this, false);

			try
			{
				mRoninSPClient.RequestTerritory();
			}
			catch(IOException e)
			{
				// If the request fails it is only reported, and the client keeps waiting for
				// territory.
				ExceptionManager.HandleException(e);
			}
		}
	}

	private void ResetCastles()
	{
		Iterator iterator = GetCastles().GetIterator();

		while(iterator.hasMoreElements())
		{
			Castle castle = (Castle)iterator.nextElement();

			// A new game starts with every castle back in the enemy's hands and at peace.
			castle.SetStatus(mEnemy.miID, false);
			castle.Reset();
		}

		// Each GetIterator call in this class is paired with Relinquish on every exit path,
		// including the early returns in the finders below.
		iterator.Relinquish();
	}

	/**
	 * Linear search by exact name; returns null when no castle has that name.
	 */
	public Castle FindCastle(String sName)
	{
		Iterator iterator = GetCastles().GetIterator();

		while(iterator.hasMoreElements())
		{
			Castle castle = (Castle)iterator.nextElement();

			if(castle.GetName().compareTo(sName) == 0)
			{
				iterator.Relinquish();
				return castle;
			}
		}

		iterator.Relinquish();

		return null;
	}

	/**
	 * Searches only the castles in battle, so a non-null result means the castle is being
	 * simulated.
	 */
	private Castle FindBattle(String sName)
	{
		Iterator iterator = GetBattles().GetIterator();

		while(iterator.hasMoreElements())
		{
			Castle battle = (Castle)iterator.nextElement();

			if(battle.GetName().equals(sName))
			{
				iterator.Relinquish();
				return battle;
			}
		}

		iterator.Relinquish();
		return null;
	}

	/**
	IP can be null when IsNetGame() returns false.
	*/
	public void StartBattle(String sCastleName, InetAddress ipRemote)
	{
		// The attacking army defaults to the local player's army.
		StartBattle(FindCastle(sCastleName), mLocalPlayer.GetArmy(), ipRemote);		
	}

	/**
	IP can be null when IsNetGame() returns false.
	*/
	public void StartBattle(String sCastleName, Army attackingArmy, InetAddress ipRemote)
	{
		StartBattle(FindCastle(sCastleName), attackingArmy, ipRemote);
	}

	/**
	 * Synchronized with EndBattle, EndAllBattles and UpdateCastleStatus, so the count and the list
	 * change together. On success the castle joins mBattles, its battle node starts and the view
	 * switches to it.
	 */
	public synchronized void StartBattle(Castle castle, Army attackingArmy, InetAddress ipRemote)
	{
		// The count goes up and the castle is added to the gadget before the start is attempted;
		// the error path undoes both before returning.
		miBattles++;

		mClientGadget.AddBattle(castle);

	try
	{
		castle.StartBattle(ipRemote, attackingArmy);
	}
	catch(IOException e)
	{
		ExceptionManager.HandleException(e);

		miBattles--;
		mClientGadget.RemoveCastle(castle);

		HelpDialogBox dialogBox = new HelpDialogBox(0, 0, 0,
			"Error starting battle!",
			"A connection to the opponent could not be established.", mClientGadget);

		mGuiCanvas.PushDialogBox(dialogBox, true);

		return;
	}

	// Added only after castle.StartBattle succeeds, so a failed start leaves the list unchanged.
	mBattles.Add(castle);

	castle.GetBattleNode().Start();

	mClientGadget.ShowCastle(castle);
	}

	/**
		Shut down all current battles.
	*/
	public synchronized void EndAllBattles()
	{
		Iterator battleIterator = mBattles.GetIterator();

		while(battleIterator.hasMoreElements())
		{
			Castle castle = (Castle)battleIterator.nextElement();

			castle.ShutDownBattle();
			castle.CleanUpAfterBattle();
			mClientGadget.RemoveCastle(castle);
		}

		battleIterator.Relinquish();
		mBattles.Empty();
		miBattles = 0;
	}

	/**
		Method is thread safe.
	*/
	public synchronized void EndBattle(Castle castle)
	{
		// The count drops and the gadget view goes even if the castle is not found in mBattles.
		// The list entry is matched by identity and deleted through IteratorX while iterating.
		mClientGadget.RemoveCastle(castle);
		miBattles--;
		mLocalPlayer.mCharacters.RemoveDeadCharacters();

		IteratorX battleIterator = mBattles.GetIteratorX();

		while(battleIterator.hasMoreElements())
		{
			Castle currentCastle = (Castle)battleIterator.nextElement();

			if(currentCastle == castle)
			{
				currentCastle.ShutDownBattle();

				battleIterator.DeleteCurrentElement();
				break;
			}
		}

		battleIterator.Relinquish();
	}

	/**
	 * In a net game only the castle name goes to the server and the army is not used; stand-alone
	 * starts the battle at once with no remote address.
	 */
	void HandleAttackRequest(Castle castleTarget, Army army)
	{
		if(IsNetGame())
		{
			try
			{
				mRoninSPClient.AttackCastle(castleTarget.GetName());
			}
			catch(IOException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
		else
		{
			StartBattle(castleTarget, army, null);
		}
	}

    /**
     * A castle granted to the local player while waiting becomes its home: the battle is started
     * as in StartBattle and the army is moved there and reported. Example: waiting, with the local
     * ID as new owner, takes that branch and then still sets the status. Not waiting, with the
     * castle in mBattles, returns without changing the status or the map.
     */
    synchronized void UpdateCastleStatus(String sCastle, int iNewOwnerID, boolean bUnderAttack)
	{
		Castle castle = FindCastle(sCastle);

		if(mbWaitingForTerritoryAllocation && iNewOwnerID == mLocalPlayer.miID)
		{
			mClientGadget.AddBattle(castle);

			castle.GrabByLocalPlayer();
			castle.GetBattleNode().Start();
			miBattles++;
			mBattles.Add(castle);

			Army localPlayerArmy = mLocalPlayer.GetArmy();
			localPlayerArmy.SetHomeCastle(castle);
			localPlayerArmy.TeleportHome();
			localPlayerArmy.HideOwnerName();

			//give server correct info
			localPlayerArmy.Send();

			//add new home army
			mClientGadget.GetMapGadget().AddArmy(localPlayerArmy);

			//the local player has received its allocated castle
			mbWaitingForTerritoryAllocation = false;
		}
		else if(FindBattle(sCastle) != null)
		{
			//don't change any castle that is currently under battle simulation
			return;
		}

		// Reached after a home grant and for any castle not under battle simulation.
		castle.SetStatus(iNewOwnerID, bUnderAttack);

		// Marks the map for redraw with the new owner.
		mClientGadget.GetMapGadget().SetDirty(true);
	}

	/**
	 * Counts castles owned by the local player. A loss needs zero castles, no running battle and a
	 * net game; a win needs all CASTLE_COUNT. Example: zero castles with one battle still running
	 * does nothing.
	 */
	public void CheckWinLose()
	{
		int iMyCastles = 0;
		Iterator iterator = GetCastles().GetIterator();

		while(iterator.hasMoreElements())
		{
			Castle castle = (Castle)iterator.nextElement();

			if(castle.GetOwnerID() == mLocalPlayer.miID)
			{
				iMyCastles++;
			}
		}

		iterator.Relinquish();

		if((iMyCastles == 0) && miBattles == 0 && IsNetGame())
		{
			HandleLose();
		}
		else if(iMyCastles == CASTLE_COUNT)
		{
			HandleWin();
		}
	}

	private void HandleWin()
	{
		HelpDialogBox dialogBox = new HelpDialogBox(0, 0, 0,
			WIN_TITLE,
			WIN_TEXT, mClientGadget);

		GetGuiCanvas().PushDialogBox(dialogBox, true);

		Sounds.Play(Sounds.WIN);
	}

	private void HandleLose()
	{
		// Setting the flag lets the next castle grant to the local player rebuild the home army,
		// which is also taken off the map here.
		mbWaitingForTerritoryAllocation = true;

		//remove the local army from the map
		mClientGadget.GetMapGadget().RemoveArmy(mLocalPlayer.GetArmy());

		HelpDialogBox dialogBox = new HelpDialogBox(0, 0, 0,
			LOSE_TITLE,			
			LOSE_TEXT, mClientGadget);

		GetGuiCanvas().PushDialogBox(dialogBox, true);

		Sounds.Play(Sounds.WIN);
	}

	/**
	 * Shows the message box and forces one canvas update so it is drawn before the teardown that
	 * follows.
	 */
	public synchronized void Reset()
	{
		MessageBox messageBox = new MessageBox(0, 0, 0,
			"Resetting Ronin...", mClientGadget);

		mGuiCanvas.PushDialogBox(messageBox, true);
		mGuiCanvas.Update();

		if(IsNetGame())
		{
			try
			{
				mRoninSPClient.Logout();
			}
			catch(IOException e)
			{
				ExceptionManager.HandleException(e);
			}

			// Runs even if Logout failed, then the protocol client is dropped.
			mRoninSPClient.ShutDown();
			mRoninSPClient = null;
		}

		EndAllBattles();
		ResetCastles();
		// The new local player uses the stand-alone constructor, whatever the game mode.
		mLocalPlayer = new Player(this, true);

		mClientGadget.Reset(this);

		mGuiCanvas.PopDialogBox(messageBox);

		mClientGadget.ShowMap();
		mClientGadget.ShowTroops();
	}

	/**
	 * Clears the static state of every listed class. ShutDown calls this only for the stand-alone
	 * application, just before the process exits. The container classes are cleared last, each
	 * followed by System.gc().
	 */
	public static void ShutDownSystem()
	{
		ResourceManager.GetPrintStream().println("Client.ShutDownSystem - begin");

		AudioPlayer.CleanUpClass();
		RealtimeQueue.CleanUpClass();
		ResourceManager.CleanUpClass();
		MessageReceivingManager.CleanUpClass();
		BlueMapping.CleanUpClass();
		RoninFont.CleanUpClass();
		Castle.CleanUpClass();
		RoninButton.CleanUpClass();
		CastleAnimation.CleanUpClass();
		EnemyPlayer.CleanUpClass();
		Bullet.CleanUpClass();
		Sounds.CleanUpClass();

		Aquaduct.CleanUpClass();
		Door.CleanUpClass();
		HealingSpring.CleanUpClass();
		Shoji.CleanUpClass();
		BridgeTerrainElement.CleanUpClass();
		DockTerrainElement.CleanUpClass();
		DryGrassTerrainElement.CleanUpClass();
		WoodDeckTerrainElement.CleanUpClass();

		ArcherTemplate.CleanUpClass();
		DaimyoTemplate.CleanUpClass();
		GuardTemplate.CleanUpClass();
		NinjaTemplate.CleanUpClass();
		SamuraiTemplate.CleanUpClass();
		ScoutTemplate.CleanUpClass();
		ZenArcherTemplate.CleanUpClass();
		UmakaiTemplate.CleanUpClass();
		AshigaruTemplate.CleanUpClass();
		TorchbearerTemplate.CleanUpClass();
		NentoTemplate.CleanUpClass();
		HealerTemplate.CleanUpClass();
		MiamotoTemplate.CleanUpClass();
		UnagiTemplate.CleanUpClass();
		MasterSamuraiTemplate.CleanUpClass();

		RectGridGraphPathFinder.CleanUpClass();
		Heap.CleanUpClass();
		RectangleCache.CleanUpClass();
		GuiEventCache.CleanUpClass();

		Message.CleanUpClass();
		System.gc();
		DynamicArray.CleanUpClass();
		System.gc();
		LinkedList.CleanUpClass();
		System.gc();

		ResourceManager.GetPrintStream().println("Client.ShutDownSystem - end");
	}

	/**
	 * Unregisters from the lobby, logs out or closes the socket, closes the window, ends battles,
	 * stops the battle server handler and realtime events, then drops references. mbShutDown is
	 * set last.
	 */
	final void ShutDown()
	{
		ResourceManager.GetPrintStream().println("Client.ShutDown - begin");

	  	if(mLobby != null)
			mLobby.RemoveClient(this);

		mLobby = null;

		// After NotifyStartGame the protocol client owns the socket; logout errors are ignored
		// because the client is closing anyway.
		if(mRoninSPClient != null)
		{
			try
			{
				mRoninSPClient.Logout();
			}
			catch(IOException e)
			{
			}

			mRoninSPClient.ShutDown();
		}
		else if(mSocket != null)
		{
			// Before Play Ronin nothing reads the server socket yet; closing it logs the player out.
			try
			{
				mSocket.Close();
			}
			catch(IOException e)
			{
			}
		}

		//find the ClientApp window and close it

		Container container = mGuiCanvas.getParent();

		// Walks up the parents to a ClientApp window; if the canvas sits in any other container,
		// nothing is disposed.
		while(container != null)
		{
			if(container instanceof ClientApp)
			{
				Window jFrame = (Window)container;
				jFrame.dispose();

				break;
			}

			container = container.getParent();
		}
		
		EndAllBattles();

		mBSConnectionHandler.ShutDown();
		mBSConnectionHandler = null;

		RealtimeQueue.GetQ().Remove(mMoveArmiesEvent);
		RealtimeQueue.GetQ().Remove(mCheckTroopsEvent);
		RealtimeQueue.GetQ().Remove(mCollectGarbageEvent);

		mGuiCanvas.StopUpdates();

		// Clears the global exception handler only when it is this client, so another handler
		// stays in place.
		if(ExceptionManager.smExceptionHandler == this)
			ExceptionManager.SetExceptionHandler(null);

		//drop references so everything can be garbage collected
		mGuiCanvas = null;
		mClientGadget = null;
		mRoninSPClient = null;
		mLocalPlayer = null;
		mEnemy = null;
		mCastleGraph = null;
		mRelationships = null;
		mBattles = null;
		mMoveArmiesEvent = null;
		mCheckTroopsEvent = null;
		mCollectGarbageEvent = null;

		System.gc();

		ResourceManager.GetPrintStream().println("Client.ShutDown - end");

		/**
			Only the stand-alone application exits the process.
		*/
		if(ClientApp.IsApp())
		{
			ShutDownSystem();
			System.exit(0);
		}

		// Set last, so LobbySaysQuit returns only after all the cleanup above.
		mbShutDown = true;
	}

	public void SetMessage(String sMsg)
	{
		// Shown locally as a system chat line with no sender; nothing is sent.
		HandleSystemChat(null, sMsg);
	}

	/**
	 * Local only: pushes into the shared history and refreshes the chat gadget.
	 */
	public void HandleSystemChat(String sFromName, String sMsg)
	{
		RoninSPChatMessage chatMessage = new RoninSPChatMessage();
		chatMessage.mFromName = sFromName;
		chatMessage.mMsg = sMsg;

		mChatHistory.Push(chatMessage);

		mClientGadget.GetChatGadget().SetHistory(mChatHistory);
	}

	public void SendPublicChat(String sMsg)
	{
		SendChat(sMsg, RoninSPChatMessage.PUBLIC, 0); //to ID doesn't apply
	}

	public void SendLobbyChat(String sMsg)
	{
		SendChat(sMsg, RoninSPChatMessage.LOBBY, 0); //to ID doesn't apply
	}

	/**
	 * An unknown recipient name drops the message without notice.
	 */
	public void SendPrivateChat(String sMsg, String sToName)
	{
		Player player = GetPlayer(sToName);

		if(player != null)
		{
			SendChat(sMsg, RoninSPChatMessage.PRIVATE, player.miID);
		}
	}

	/**
	 * In a net game the message goes to the server and is not echoed here; stand-alone, it is
	 * echoed locally as "self".
	 */
	public void SendChat(String sMsg, byte bType, int iToID)
	{
		if(IsNetGame())
		{
			try
			{
				// Without a server connection there is no protocol client to speak through.
				if(mRoninSPClient != null)
					mRoninSPClient.Speak(sMsg, bType, mLocalPlayer.miID, iToID);
			}
			catch(IOException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
		else
		{
			HandleSystemChat("self", sMsg);
		}
	}

	/**
	 * Registers a remote player without an army; MoveArmy creates the army on that player's first
	 * position update.
	 */
	public void AddPlayer(String sName, String sClanName, int iID)
	{
		if(iID != mLocalPlayer.miID)
		{
			EnemyPlayer player = new EnemyPlayer(sName, iID, this);
			mPlayerList.Add(player);			
		}
	}

	/**
	 * Removes the first player with that name, takes its army off the map and tells the chat
	 * gadget. The local player is never in this list.
	 */
	public void RemovePlayer(String sName)
	{
		IteratorX playerIterator = mPlayerList.GetIteratorX();

		while(playerIterator.hasMoreElements())
		{
			Player player = (Player)playerIterator.nextElement();

			if(player.mName.equals(sName))
			{
				playerIterator.DeleteCurrentElement();
				Army army = player.GetArmy();

				if(army != null)
				{
					mClientGadget.GetMapGadget().RemoveArmy(army);
				}

				mClientGadget.GetChatGadget().HandleNewPlayer();
				break;
			}
		}

		playerIterator.Relinquish();
	}

	/**
	 * Checks the local player first, then the remote players; returns null if no one has the name.
	 */
	public Player GetPlayer(String sName)
	{
		if(sName.equals(mLocalPlayer.mName))
			return mLocalPlayer;

		Iterator iterator = mPlayerList.GetIterator();

		while(iterator.hasMoreElements())
		{
			Player player = (Player)iterator.nextElement();

			if(player.mName.equals(sName))
			{
				iterator.Relinquish();
				return player;
			}
		}

		iterator.Relinquish();

		return null;
	}

	/**
	 * Same lookup as above, by ID.
	 */
	public Player GetPlayer(int id)
	{
		if(id == mLocalPlayer.miID)
			return mLocalPlayer;

		Iterator iterator = mPlayerList.GetIterator();

		while(iterator.hasMoreElements())
		{
			Player player = (Player)iterator.nextElement();

			if(player.miID == id)
			{
				iterator.Relinquish();
				return player;
			}
		}

		iterator.Relinquish();

		return null;
	}

	/**
		Update the army of a remote player.  If that player has no army yet,
		create one and add it to the map.  Updates for the local player are
		ignored.

		@param playerID the remote player's ID
	*/
	public void MoveArmy(int playerID, int iX, int iY, boolean bNameUp)
	{
		if(playerID != mLocalPlayer.miID)
		{
			Player player = GetPlayer(playerID);

			if(player != null)
			{
				Army army = player.GetArmy();

				if(army == null)
				{
					// First position for this player: the army is created, placed and added to the
					// map, and the chat gadget is told of the new player.
					player.CreateArmy();
					player.GetArmy().SetPosition(iX, iY, bNameUp);
					mClientGadget.GetMapGadget().AddArmy(player.GetArmy());

					mClientGadget.GetChatGadget().HandleNewPlayer();
				}
				else
				{
					army.SetPosition(iX, iY, bNameUp);
				}
			}
			else
			{
				ResourceManager.GetPrintStream().println("Client.MoveArmy - invalid"
				+ " player ID: " + playerID);
			}
		}
	}

	/**
		Move the local player's army if it has a destination.
	*/
	public void MoveArmy()
	{
		// Does nothing when the local army is missing or has no destination.
		Army localArmy = mLocalPlayer.GetArmy();

		if(localArmy != null && localArmy.GetDestination() != null)
		{
			localArmy.Move();
		}
	}

	/**
	 * Names the sender from the player list, falling back to the lobby, and drops the message if
	 * neither knows the ID. Each remote sender or recipient gets a copy in its own history, and
	 * the shared history always gets one. Example: a remote player messaging the local player
	 * privately is stored in that player's history and in the shared one.
	 */
	public void HandleChat(RoninSPChatMessage chatMessage)
	{
		Player player = GetPlayer(chatMessage.miFromID);
		Player toPlayer = null;

		if(player == null)
		{
			LobbyRecord record = mLobby.GetPlayer(chatMessage.miFromID);

			if(record != null)
			{
				chatMessage.mFromName = record.mName;
			}
			else
			{
				return;
			}
		}
		else
		{
			chatMessage.mFromName = player.mName;
		}

		if(chatMessage.mbType == RoninSPChatMessage.PRIVATE)
		{
			toPlayer = GetPlayer(chatMessage.miToID);

			if(toPlayer != null)
			{
				chatMessage.mToName = toPlayer.mName;
			}
		}

		if(player != null && player != mLocalPlayer)
		{
			player.GetChatHistory().Push(chatMessage);
		}

		if(toPlayer != null && toPlayer != mLocalPlayer)
		{
			toPlayer.GetChatHistory().Push(chatMessage);
		}

		mChatHistory.Push(chatMessage);

		mClientGadget.GetChatGadget().SetHistory(mChatHistory);
	}

	/**
	 * Only shows the dialog; mbWaitingForTerritoryAllocation stays set.
	 */
	public void HandleDenyTerritory()
	{
		HelpDialogBox dialogBox = new HelpDialogBox(0, 0, 0,
			DENY_TERRITORY_TITLE, DENY_TERRITORY_TEXT, mClientGadget);

		GetGuiCanvas().PushDialogBox(dialogBox, true);
	}

}
