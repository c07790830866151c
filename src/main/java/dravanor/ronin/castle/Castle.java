package dravanor.ronin.castle;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.graphics.SubImage;
import dravanor.io.MessageOutputStream;
import dravanor.io.MessageSocket;
import dravanor.ronin.Army;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleServerConnectionHandler;
import dravanor.ronin.Client;
import dravanor.ronin.KnownAreaMap;
import dravanor.ronin.Player;
import dravanor.ronin.Sounds;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Samurai;
import dravanor.ronin.character.Template;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.event.ActiveTerrainEvent;
import dravanor.ronin.event.BattleOver;
import dravanor.ronin.event.SyncCastle;
import dravanor.ronin.gui.BattleGadget;
import dravanor.ronin.gui.CastleAnimation;
import dravanor.ronin.gui.CastleWinScreen;
import dravanor.ronin.gui.HelpDialogBox;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.RoninFont;
import dravanor.ronin.gui.StatusDialogBox;
import dravanor.ronin.gui.TerritoryGadget;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Fire;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.ronin.terrain.TerrainTileSet;
import dravanor.util.BitArray;
import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Point;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.Random;

public abstract class Castle
{
    /**
     * Shared z-order for the castle collage and the animation placed inside it.
     */
    private static final int CASTLE_COLLAGE_ZORDER = 1;
    /**
     * Aggression given to an enemy by every AddEnemy overload that takes no aggression argument.
     */
    private static final int DEFAULT_ENEMY_AGGRESSION = 2;
    
    /**
     * The battle grid is 64 by 64 cells, so msData, msTileMap, mActiveTerrainMask and
     * miCharacterMap each cover 4096 cells. msData is row-major: cell (x, y) sits at index y *
     * WIDTH + x, so (3, 2) is at 131.
     */
    private static final int WIDTH = 64;
    private static final int HEIGHT = 64;
    /**
     * Pixel size of one grid tile, exposed through GetTileWidth and GetTileHeight.
     */
    private static final int TILE_WIDTH = 32;
    private static final int TILE_HEIGHT = 32;
    /**
     * SetupBattleClient tries to open the socket at most this many times, retrying at once. The
     * IOException from the fourth failure is rethrown to the caller.
     */
    private static final int MAX_CONNECT_TRIES = 4;
    
    
    protected static final int SHADE0 = 0;
    protected static final int SHADE1 = 1;
    protected static final int SHADE2 = 2;
    protected static final int SHADE3 = 3;


    // attributes kept for "reset" method
    private String mName;
    private String mDescription;
    private String mImageName;
    private String mWinLoseText;
    /**
     * Grid cell where arriving characters are placed. AddCharacter first tries a 4 by 4 block
     * starting here and running right and upward, then a ring search around this cell.
     */
    private Point mEntrance;
    /**
     * Map-screen position of the castle collage; the owner label is placed just below it.
     */
    private Point mLocation;
    private int miIncome;
    private int miIncomeForNetGame;
    private Template mAwardCharacter;

    /**
     * EnemyDescription entries added by the subclass's CreateEnemies through AddEnemy. They only
     * become characters when GetDefaultEnemies runs.
     */
    private LinkedList mEnemyList;
    /**
     * TroopDescription entries added once, in the constructor. CleanUpAfterBattle resets each
     * entry but never empties the list.
     */
    private LinkedList mTroopList;


    // changing state
    private int miOwnerID;
    private boolean mbUnderAttack;
    /**
     * Cached result of the last SetOwnerID change, recomputed only when the owner actually
     * changes.
     */
    private boolean mbOwnedByLocalPlayer;
    /**
     * Active terrain elements. Each element's ID equals its index here, because AddActiveTerrain
     * assigns the counter value and appends in one step, and the list and counter are always
     * cleared together.
     */
    private DynamicArray mActiveTerrainList;
    /**
     * Next ID that AddActiveTerrain hands out; set back to 0 every time mActiveTerrainList is
     * emptied.
     */
    private int miNextActiveTerrainID;


    // map data
    private short[] msData;
    /**
     * Processed map indexed [y][x]. Where the mask bit is set, a cell holds an index into
     * mActiveTerrainList; elsewhere it holds a tile-set index, and every reader branches on the
     * mask. The array also serves as the lock that keeps a cell and its mask bit consistent.
     */
    private short[][] msTileMap;
    /**
     * One bit per cell; it tells readers how to interpret the matching msTileMap value.
     */
    private BitArray mActiveTerrainMask;


    // created shortly before battle begins
    private int[][] miCharacterMap;
    private CharacterSet mCharacters; // the real ones
    private CharacterSet mCharacterCache; // offline characters for castle owner
    private KnownAreaMap mKnownAreaMap;
    /**
     * When true, the whole map is shown. HandleWinner sets it in single-player games and calls
     * KnowAll in net games instead.
     */
    private boolean mbSeeAll;
    private BattleClient mBattleClient;
    private BattleServer mBattleServer;
    /**
     * Whichever of mBattleServer or mBattleClient is live, and null after ShutDownBattle.
     * Characters and active terrain are started against this node.
     */
    private BattleNode mBattleNode;
    private BattleGadget mBattleGadget;
    private Army mArmy;
    /**
     * The local player's characters that go back to the army after a single-player win. It is
     * created in GrabByLocalPlayer and StartBattle and filled by TransferCharacters.
     */
    private LinkedList mCharsToExit;
    /**
     * While true, AddCharacter gives a new character no battle node; Pause and Unpause toggle it
     * together with the terrain and characters.
     */
    private boolean mbPaused;

    
    // gadgets
    private Client mClient;
    /**
     * Collage sized to the castle animation. Its width and height also decide where the owner
     * label goes.
     */
    private Collage mGadget;
    private TerritoryGadget mTerritoryGadget;
    /**
     * Owner label, centred under the collage whenever SetOwnerID changes its text.
     */
    private LabelGadget mOwnerNameGadget;
    private CastleAnimation mCastleAnimation;
    
    // necessary in only one instance
    private static TerrainTileSet smTileSet;


    //
    // ABSTRACT FUNCTIONS - they must be implemented for each
    // extension of Castle!
    //
    protected abstract void CreateTroops();
    /**
     * Called from InitBeforeBattle after mEnemyList has been emptied, so an implementation only
     * needs its AddEnemy calls. It runs again before every battle.
     */
    protected abstract void CreateEnemies();
    
    /**
     * Net-game hook. By default it gives the same troops as CreateTroops, and a subclass may
     * override it to give net games a different list. The constructor picks one of the two by
     * Client.IsNetGame.
     */
    protected void CreateTroopsForNetGame() 
    {
        CreateTroops();
    }
    
    
    /**
     * Same fallback for enemies; InitBeforeBattle chooses between this and CreateEnemies.
     */
    protected void CreateEnemiesForNetGame() 
    {
        CreateEnemies();
    }
    
    //
    // INITIALIZATION
    //
    public Castle
    (Client client,
     String sName, 
     String sBaseName,
     String sDescription, 
     Point location, 
     Point mapOffset,
     Point entrance, 
     int iIncome,
     int iIncomeForNetGame,
     Template awardCharacter,
     short[] data,
     int iMapFlags)
    {
        mClient = client;
        mName = sName;
        // The base name builds both asset paths: a base name "Keep" gives "Cards/Keep.jpg" here
        // and "Map/Keep.gif" for the territory gadget.
        mImageName = "Cards/" + sBaseName + ".jpg";
        mDescription = sDescription;
        mEntrance = entrance;
        // The array is stored, not copied. Every map rebuild (InitBeforeBattle, ResetTerrain)
        // starts again from it, so it must keep WIDTH * HEIGHT entries and must not be changed.
        msData = data;
        miIncome = iIncome;
        miIncomeForNetGame = iIncomeForNetGame;
        mAwardCharacter = awardCharacter;
        
        mEnemyList = new LinkedList();
        mTroopList = new LinkedList();
        mActiveTerrainList = new DynamicArray();
        msTileMap = new short[HEIGHT][WIDTH];
        mActiveTerrainMask = new BitArray(WIDTH, HEIGHT);
        miCharacterMap = new int[HEIGHT][WIDTH];
        
        mLocation = location;
        // A new castle starts owned by the enemy player. The field is set directly rather than
        // through SetOwnerID, so no color map or owner label update happens here.
        miOwnerID = mClient.GetEnemy().miID;
        
        mCharacters = new CharacterSet();
        mCharacterCache = new CharacterSet();
        // The known-area map covers the same 64 by 64 grid and is given this castle.
        mKnownAreaMap = new KnownAreaMap(WIDTH, HEIGHT, this);
        
        mTerritoryGadget = new TerritoryGadget
        (
            "Map/" + sBaseName + ".gif",
            mapOffset.x,
            mapOffset.y,
            0,
            iMapFlags,
            mClient 
        );
        
        // The animation sits at 0, 0 inside the collage, and the collage takes the animation's
        // width and height.
        mCastleAnimation = new CastleAnimation(0, 0, CASTLE_COLLAGE_ZORDER);
        
        mGadget = new Collage
        (
            mLocation.x, 
            mLocation.y,
            mCastleAnimation.GetWidth(),
            mCastleAnimation.GetHeight(),
            CASTLE_COLLAGE_ZORDER
        );
        
        mGadget.AddGadget(mCastleAnimation);
        
        // The label starts empty just below the collage; SetOwnerID later fills it in and centres
        // it.
        mOwnerNameGadget = new LabelGadget
        (
            "", 
            RoninFont.GetCondensed(), 
            mLocation.x, 
            mLocation.y + mGadget.GetHeight(), 
            2
        );
        
        // Only troops are built now. The tile map and enemy list wait for InitBeforeBattle, so
        // before the first battle msTileMap is all zeros and mEnemyList is empty.
        if (client.IsNetGame())
        	CreateTroopsForNetGame();	
        else
        	CreateTroops();
    }

    public String GetName() { return mName; }
    public int GetOwnerID() { return miOwnerID; }
    
    public int GetIncome() { return miIncome; }
    public int GetIncomeForNetGame() { return miIncomeForNetGame; }
    public boolean IsUnderAttack() { return mbUnderAttack; }
    public LinkedList GetTroopList() { return mTroopList; }
    /**
     * Reads the unprocessed layout from msData, so unlike GetTileIndex it never returns an
     * active-terrain list index.
     */
    public short GetInitialTileIndex(int x, int y) 
    { 
        return msData[y * WIDTH + x]; 
    }
    /**
     * Returns the processed cell, which is an index into mActiveTerrainList wherever
     * IsActiveTerrain(x, y) is true.
     */
    public short GetTileIndex(int x, int y) { return msTileMap[y][x]; }
    public String GetDescription() { return mDescription; }
    public Point GetLocation() { return mLocation; }
    public Point GetEntrance() { return mEntrance; }
    public Template GetAwardCharacter() { return mAwardCharacter; }
    public String GetImageName() { return mImageName; }
    public String GetWinLoseText() { return mWinLoseText; }
    public Gadget GetGadget() { return mGadget; }
    public Gadget GetOwnerNameGadget() { return mOwnerNameGadget; }
    public Gadget GetTerritoryGadget() { return mTerritoryGadget; }
    public int GetTileWidth() { return TILE_WIDTH; }
    public int GetTileHeight() { return TILE_HEIGHT; }
    public int GetWidth() { return WIDTH; }
    public int GetHeight() { return HEIGHT; }
    public CharacterSet GetCharacters() { return mCharacters; }
    public CharacterSet GetCharacterCache() { return mCharacterCache; }
    public int[][] GetCharacterMap() { return miCharacterMap; }
    public KnownAreaMap GetKnownAreaMap() { return mKnownAreaMap; }
    public boolean CanSeeAll() { return mbSeeAll; }
    public void SetSeeAll(boolean bSeeAll) { mbSeeAll = bSeeAll; }
    public Client GetClient() { return mClient; }
    public BattleGadget GetBattleGadget() { return mBattleGadget; }
    public BattleNode GetBattleNode() { return mBattleNode; }
    public BattleServer GetBattleServer() { return mBattleServer; }
    public Army GetArmy() { return mArmy; }
    

    /**
     * Does nothing when the ID is unchanged. ID 0 means no owner: it gets the default color map
     * and an empty label. An ID with no known player gets the label "<unknown>".
     */
    public final void SetOwnerID(int iOwnerID)
    {
        if (iOwnerID != miOwnerID)
        {
            miOwnerID = iOwnerID;

            if (mTerritoryGadget != null)
            {
                // The territory color follows the owner: default for 0, friend for the local
                // player, enemy for anyone else.
                if (miOwnerID == 0)
                {
                    mTerritoryGadget.UseDefaultColorMap();
                }
                else if (miOwnerID == mClient.GetLocalPlayer().miID)
                {
                    mTerritoryGadget.UseFriendColorMap();
                }
                else
                {
                    mTerritoryGadget.UseEnemyColorMap();
                }
            }
            
            String sOwnerName;

            if (miOwnerID == 0)
            {
                sOwnerName = "";
            }
            else
            {
                Player player = mClient.GetPlayer(iOwnerID);

                if (player == null)
                {
                    sOwnerName = "<unknown>";
                }
                else
                {
                    sOwnerName = player.mName;
                }
            }

            mOwnerNameGadget.SetText(sOwnerName);
            // The label is centred under the collage. With a collage 64 wide and a label 40 wide,
            // x is mLocation.x + 12. The width is read after SetText because the new text changes
            // it.
            int x = mLocation.x 
                  + ((mGadget.GetWidth() - mOwnerNameGadget.GetWidth()) >> 1);
            int y = mLocation.y + mGadget.GetHeight();
            mOwnerNameGadget.SetPosition(x, y);
            // Cached flag for whether the new owner is the local player.
            mbOwnedByLocalPlayer = miOwnerID == mClient.GetLocalPlayer().miID;
        }
    }

    
    public void SetUnderAttack(boolean bUnderAttack)
    {
        // Only a real change switches the animation, to the "UA" sequence when attacked and the
        // "AP" sequence otherwise, so repeated calls with the same value do not restart it.
        if (bUnderAttack != mbUnderAttack)
        {
            mbUnderAttack = bUnderAttack;
                    
            if (bUnderAttack)
            {
                mCastleAnimation.SetCurrentSequence("UA", true);
            }
            else
            {
                mCastleAnimation.SetCurrentSequence("AP", true);
            }
        }
    }
    
    
    /**
     * A full cycle: clear all per-battle state, then rebuild the map, empty the character grid and
     * recreate the enemy descriptions.
     */
    public void Reset()
    {
        CleanUpAfterBattle();
        InitBeforeBattle();
    }
    
    
    /**
     * Clears per-battle state but leaves the battle server and client running. Callers that end a
     * battle, such as HandleLoser and HandleExceptionForClient, call ShutDownBattle first.
     */
    public void CleanUpAfterBattle()
    {
        //
        // reset mutable attributes
        //
        mEnemyList.Empty();
        mCharacters.Empty();
        mCharacterCache.Empty();
        // The list and its ID counter are cleared together so that a new element's ID keeps
        // matching its list index.
        mActiveTerrainList.removeAllElements();
        miNextActiveTerrainID = 0;
        // mBattleGadget is created by InitBattleGadget, so a castle never fought in has none.
        if (mBattleGadget != null)
        {
            mBattleGadget.CleanUp();
        }
        // Set again by StartBattle or GrabByLocalPlayer before the next battle.
        mArmy = null;

        Iterator iterator = mTroopList.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            TroopDescription td = (TroopDescription) iterator.nextElement();
            // Troop entries persist across battles; only their per-battle state is reset.
            td.Reset();
        }

        // Iterators from these collections are handed back with Relinquish once a loop ends, as
        // every loop in this class does.
        iterator.Relinquish();
    }
    
    
    //
    // RESETTING
    //
    private void InitBeforeBattle() 
    {

        //
        // reset the map
        //
        InitTileMap(WIDTH, HEIGHT, msData);
        
        // Integer.MIN_VALUE marks an empty cell for IsOccupied; a character whose ID were
        // MIN_VALUE would read as empty.
        for (int y = 0; y < HEIGHT; ++y)
        {
            for (int x = 0; x < WIDTH; ++x)
            {
                miCharacterMap[y][x] = Integer.MIN_VALUE;
            }
        }
        
        //
        // reset enemies
        //
        mEnemyList.Empty();
        // Emptied here too because StartBattle and GrabByLocalPlayer call InitBeforeBattle without
        // CleanUpAfterBattle. Without it, enemy descriptions from an earlier setup would be added
        // a second time.
        if (mClient.IsNetGame())
        	CreateEnemiesForNetGame();
        else
        	CreateEnemies();
    }
    
    
    //
    // TILE MAP CREATION
    //
    protected void InitTileMap
    (
        int iWidth, 
        int iHeight, 
        short[] data
    )
    {
        //
        // load the tile set
        //
        if (smTileSet == null)
        {
            // One tile set is shared by every castle and built on first use; CleanUpClass drops it
            // so it is built again next time.
            smTileSet = new TerrainTileSet();
        }
    

        //
        // empty the active terrain list
        //
        mActiveTerrainList.removeAllElements();
        miNextActiveTerrainID = 0;
        // Clearing the mask together with the list means no cell still points at an element that
        // has been removed.
        mActiveTerrainMask.Clear();
        
    
        //
        // create tile map, randomly varying tiles 0 and 14
        //
        Random randomNumberGenerator = new Random();
        
        // iCount walks data row-major in step with x and y, so it always equals y * WIDTH + x;
        // data must hold at least 4096 entries.
        for (int iCount = 0, y = 0; y < HEIGHT; ++y)
        {
            for (int x = 0; x < WIDTH; ++x, ++iCount)
            {
                int iTerrainID;
                
                switch (data[iCount])
                {
                case 0 : 
                {
                    // Masking with 0x7fff keeps a non-negative value from 0 to 32767, so % 7 gives
                    // 0 to 6. Results 0 to 2 keep tile 0, 3 and 4 choose 17, and 5 and 6 choose
                    // 18, roughly three in seven, two in seven and two in seven.
                    int iRandom = (randomNumberGenerator.nextInt() & 0x7fff) % 7;
                    
                    if (iRandom < 3)
                    {
                        iTerrainID = 0;
                    }
                    else if (iRandom < 5)
                    {
                        iTerrainID = 17;
                    }
                    else
                    {
                        iTerrainID = 18;
                    }
                    
                    break;
                }
                case 14 :
                {
                    // Same split for tile 14, which becomes 14, 15 or 16. Each call uses a new
                    // Random, so the variation differs on every rebuild.
                    int iRandom = (randomNumberGenerator.nextInt() & 0x7fff) % 7;
                    
                    if (iRandom < 3)
                    {
                        iTerrainID = 14;
                    }
                    else if (iRandom < 5)
                    {
                        iTerrainID = 15;
                    }
                    else
                    {
                        iTerrainID = 16;
                    }
                    
                    break;
                }
                default : 
                
                    // Every other tile index is copied unchanged.
                    iTerrainID = data[iCount];
                }
                
                msTileMap[y][x] = (short) iTerrainID;       
            }
        }
        
        //
        // process the tile map - put anything interesting into the
        // active terrain list
        //
        ProcessTileMap();
    }
    
    
    //
    // tile map processing
    //
    private void ProcessTileMap()
    {
        // The Fire element is registered before the scan. Because the counter was just reset, it
        // receives ID 0 when AddActiveTerrain accepts it.
        AddActiveTerrain(new Fire(this));


        //
        // for each grid location...
        //
        for (int y = 0; y < HEIGHT; ++y)
        {
            for (int x = 0; x < WIDTH; ++x)
            {

                //
                // if the tile at that location is active, then
                // add it to the active terrain list, and convert it 
                // to a known, temporary index
                //
                TerrainElement elem = smTileSet.GetTerrainElement
                                      (msTileMap[y][x]);
                                      
                // A tile with no active class is plain terrain and keeps its tile-set index.
                Class activeClass = elem.GetActiveTerrainElementClass();
                
                if (activeClass != null)
                {
                    boolean bAdded = false;
                   
                    //
                    // look through the elements in the array and see if
                    // it's a match: if so, transform the tile index to 
                    // the array index
                    // 
                    Iterator iterator = mActiveTerrainList.GetIterator();
                    
                    while (iterator.hasMoreElements())
                    {
                        ActiveTerrainElement ate = 
                                       (ActiveTerrainElement) iterator.nextElement();

                        // The match is on the exact runtime class, so an element of a subclass
                        // never takes cells meant for its parent class.
                        if (ate.getClass() != activeClass)
                        {
                            continue;
                        }

                        // The element itself decides whether it accepts this cell; if it refuses,
                        // the search moves on and may end with a new element.
                        if (!ate.CanAddPoint(x, y, elem))
                        {
                            continue;
                        }
                        
                        ate.AddPoint(x, y, elem);
                        // Once the cell has joined the element, the cell stores the element's ID,
                        // which is its list index, and the mask bit switches readers to that
                        // interpretation.
                        msTileMap[y][x] = (short) ate.GetID();
                        mActiveTerrainMask.Set(x, y);
                        bAdded = true;
                        break;
                    }
                    iterator.Relinquish();
                    
                    //
                    // if not, 
                    //     add it to the active terrain list
                    //     transform the tile index to the array index
                    //
                    if (!bAdded)
                    {
                        try
                        {
                            // newInstance needs an accessible no-argument constructor. If it
                            // fails, the exception goes to ExceptionManager and the cell keeps its
                            // tile-set index with no mask bit.
                            ActiveTerrainElement ate = 
                                (ActiveTerrainElement) activeClass.newInstance();
                            // Registered before AddPoint and GetID so that the new element already
                            // has its sequential ID when it is written into the cell.
                            AddActiveTerrain(ate);
                            ate.AddPoint(x, y, elem);
                            msTileMap[y][x] = (short) ate.GetID();
                            mActiveTerrainMask.Set(x, y);
                        }
                        catch (InstantiationException e)
                        {
                            ExceptionManager.HandleException(e);
                        }
                        catch (IllegalAccessException e)
                        {
                            ExceptionManager.HandleException(e);
                        }
                    }
                }
            }
        }
    }
    
    
    //
    // CHARACTER MANAGEMENT
    //
    
    // creates the castle's default enemies, owned by the local player
    // or by the enemy player
    public CharacterSet GetDefaultEnemies(Client client, 
    									  boolean bAddStatusGadget, boolean forLocalPlayer) 
           throws MalformedURLException
    {
        // Always returns a set, which is empty when mEnemyList is empty. The status dialog appears
        // only when there is at least one enemy and bAddStatusGadget is true.
        CharacterSet enemies = new CharacterSet();

        Player owner;
        // When the local player grabs the castle, the default enemies belong to the local player;
        // otherwise they belong to the enemy player.
        if( forLocalPlayer ) 
        {
        	owner = mClient.GetLocalPlayer();
        } 
        else 
        {
        	owner = mClient.GetEnemy();
        }
        
        int iEnemyList = mEnemyList.ComputeLength();
        
        if (iEnemyList > 0)
        {
            StatusDialogBox statusGadget = null;
            
            if (bAddStatusGadget)
            {
                statusGadget = 
                    new StatusDialogBox("Creating enemies...", client.GetClientGadget());

                client.GetGuiCanvas().PushDialogBox(statusGadget, true);
                statusGadget.SetPercent(0);
            }
            
            int i = 0;
            Iterator iterator = mEnemyList.GetIterator();
            
            while (iterator.hasMoreElements())
            {
                EnemyDescription ed = (EnemyDescription) iterator.nextElement();
                // Each call creates new characters from the stored templates, so calling it twice
                // gives two separate sets. Position, patrol and aggression are applied to every
                // enemy.
                RoninCharacter character = ed.mTemplate.CreateCharacter(owner);
                character.InitPosition(ed.mPosition);
                
                if (ed.mPatrolPoint != null)
                {
                    character.Patrol(ed.mPatrolPoint);
                }
                
                character.SetAggression(ed.miAggression);
                
                // Default and extra orders are given only to enemy-owned characters. Characters
                // owned by the local player are added to that player's character set instead.
                if (!forLocalPlayer) 
                {
	                if (ed.mDefaultOrder != null)
	                {
	                    character.SetCurrentOrder(ed.mDefaultOrder);
	                }

	                if (ed.mExtraOrder != null)
	                {
	                    character.GetActiveOrderList().AddOrder(ed.mExtraOrder);
	                }
                } else {
                	owner.mCharacters.Add( character );
                }

                enemies.Add(character);
                
                if (statusGadget != null)
                {
                    // Progress is set before i is incremented, so with 4 enemies the dialog shows
                    // 0, 25, 50 and 75, then 100 after the loop.
                    statusGadget.SetPercent((i * 100) / iEnemyList);
                }
                
                ++i;
            }
            
            iterator.Relinquish();
            
            if (statusGadget != null)
            {
                statusGadget.SetPercent(100);
                client.GetGuiCanvas().PopDialogBox(statusGadget);
            }
            
            return enemies;
        }
        
        return enemies;
    }
 
    
    //
    // CASTLE CREATION METHODS
    //
    protected void AddEnemy(Template template, Point start)
    { AddEnemy(template, start, null, DEFAULT_ENEMY_AGGRESSION, null, null); }

    protected void AddEnemy
    (Template template, Point start, int iAggression)
    { AddEnemy(template, start, null, iAggression, null, null); }

    protected void AddEnemy(Template template, Point start, Point patrol)
    { AddEnemy(template, start, patrol, DEFAULT_ENEMY_AGGRESSION, null, null); }

    protected void AddEnemy
    (Template template, Point start, Point patrol, int iAggression)
    { AddEnemy(template, start, patrol, iAggression, null, null); }

    protected void AddEnemy
    (Template template, Point start, int iAggression, Order defaultOrder)
    { AddEnemy(template, start, null, iAggression, defaultOrder, null); }

    protected void AddEnemy
    (Template template, 
     Point start, 
     Point patrol, 
     int iAggression,
     Order defaultOrder) 
    {
        AddEnemy(template, start, patrol, iAggression, defaultOrder, null);
    }
    
    /**
     * Every AddEnemy overload ends here. A null patrol point or order means none, and the
     * description is only turned into a character in GetDefaultEnemies.
     */
    protected void AddEnemy
    (
        Template template, 
        Point start, 
        Point patrol, 
        int iAggression,
        Order defaultOrder,
        Order extraOrder
    ) 
    {
        mEnemyList.Add
        (
            new EnemyDescription
            (
                template, 
                start, 
                patrol, 
                iAggression, 
                defaultOrder,
                extraOrder
            )
        );
    }
    
    
    protected void AddTroop(Template template, long cost)
    {
        // Troop offered at the given cost; the other overload leaves the cost to
        // TroopDescription's one-argument constructor.
        mTroopList.Add(new TroopDescription(template, cost));
    }
    
    
    protected void AddTroop(Template template) 
    { 
        mTroopList.Add(new TroopDescription(template)); 
    }
    
    
    protected void AddActiveTerrain(ActiveTerrainElement ate)
    {
        // Only an element whose ID is still 0 is numbered and appended; one carrying any other ID
        // is not added. The first element gets 0, the next 1, and so on, matching list positions.
        if (ate.GetID() == 0)
        {
            //
            // added by the Castle class
            //
            ate.SetID(miNextActiveTerrainID++);
            mActiveTerrainList.addElement(ate);
        }
    }
    
    
    //
    // TERRAIN-RELATED METHODS
    //
    public void GetOrders(int x, int y, OrderList list)
    {
        Iterator iterator;
        
        // The mask decides whether the cell's orders come from its active element or from the
        // plain tile's shared list.
        if (mActiveTerrainMask.Get(x, y))
        {
            // An active element is asked for the orders at this exact cell. The orders are
            // appended to the list, not substituted for what it already holds.
            iterator = ((ActiveTerrainElement)mActiveTerrainList
                      .elementAt(msTileMap[y][x])).GetPassiveOrders(x, y)
                      .GetIterator();
        }
        else
        {
            iterator = smTileSet.GetTerrainElement(msTileMap[y][x])
                       .GetPassiveOrderList().GetIterator();
        }
        
        while (iterator.hasMoreElements())
        {
            list.AddOrder((Order) iterator.nextElement());
        }
        
        iterator.Relinquish();
    }
    
    public SubImage GetTileImage(int x, int y)
    {
        // Locked with SetTerrain so that the cell value and its mask bit are read as a consistent
        // pair.
        synchronized (msTileMap)
        {
            short s = msTileMap[y][x];

            if (!mActiveTerrainMask.Get(x, y))
            {
                return smTileSet.GetTerrainElement(s).GetSubImage();
            }
            else
            {
                return ((ActiveTerrainElement)mActiveTerrainList.elementAt(s))
                .GetSubImage(x, y);
            }
        }
    }
    
    
    public SubImage GetBlueTileImage(int x, int y)
    {
        // Same lookup as GetTileImage, returning the blue variant of the image.
        synchronized (msTileMap)
        {
            short s = msTileMap[y][x];

            if (!mActiveTerrainMask.Get(x, y))
            {
                return smTileSet.GetTerrainElement(s).GetBlueSubImage();
            }
            else
            {
                return ((ActiveTerrainElement)mActiveTerrainList.elementAt(s))
                .GetBlueSubImage(x, y);
            }
        }
    }
        
    
    public int GetTraversalMask(int x, int y)
    {
        // PutCharacter ANDs this mask with the character's own mask; a zero result means the
        // character cannot stand here.
        synchronized (msTileMap)
        {
            short s = msTileMap[y][x];

            if (!mActiveTerrainMask.Get(x, y))
            {
                return smTileSet.GetTerrainElement(s).GetTraversalMask();
            }
            else
            {
                return ((ActiveTerrainElement)mActiveTerrainList.elementAt(s))
                .GetTraversalMask(x, y);
            }
        }
    }
    
    public void StartActiveTerrain()
    {
        // Each element is started with the current mBattleNode, so callers set up the node first,
        // as StartBattle, GrabByLocalPlayer and GrabBattleServer do.
        Iterator iterator = mActiveTerrainList.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            ((ActiveTerrainElement) iterator.nextElement()).
                                    Start(mBattleNode);
        }
        
        iterator.Relinquish();
    }
    
    
    public void StopActiveTerrain()
    {
        // Stops every element; ShutDownBattle and Pause call this before detaching the characters.
        Iterator iterator = mActiveTerrainList.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            ((ActiveTerrainElement) iterator.nextElement()).Stop();
        }
        
        iterator.Relinquish();
    }
    
    
    public void ResetActiveTerrain()
    {
        // Calls Reset on every element in the list.
        Iterator iterator = mActiveTerrainList.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            ((ActiveTerrainElement) iterator.nextElement()).Reset();
        }
        
        iterator.Relinquish();
    }
    
    
    public void HandleActiveTerrainEvent(ActiveTerrainEvent ev)
    {
        // The event's terrain ID is used directly as a list index, which relies on an ID equalling
        // its index.
        ev.UpdateTerrain((ActiveTerrainElement) 
                         mActiveTerrainList.elementAt(ev.GetTerrainID()));
    }
    
    
    public boolean IsActiveTerrain(int x, int y)
    {
        // True when the cell belongs to an active element and msTileMap holds a list index there.
        return mActiveTerrainMask.Get(x, y);
    }
    
    
    public ActiveTerrainElement GetActiveTerrain(int x, int y)
    {
        // Returns null for plain cells; GetTerrain is the reverse, so for any cell exactly one of
        // the two returns non-null.
        if (mActiveTerrainMask.Get(x, y))
        {
            return (ActiveTerrainElement) 
		            mActiveTerrainList.elementAt(msTileMap[y][x]);
        }
        
        return null;
    }
    
    
    public TerrainElement GetTerrain(int x, int y)
    {
        // Active cells return null because their msTileMap value is a list index, not a tile-set
        // index.
        if (mActiveTerrainMask.Get(x, y))
        {
            return null;
        }
        else
        {
            return smTileSet.GetTerrainElement(msTileMap[y][x]);
        }
    }
    
    
    public Iterator GetActiveTerrainIterator()
    {
        // The caller owns the iterator and must Relinquish it.
        return mActiveTerrainList.GetIterator();
    }
    
    
    public void SetTerrain(int x, int y, short s, boolean bActive)
    {
        // bActive tells how s is to be read, as a list index or a tile-set index; both writes
        // happen under the lock the readers use.
        synchronized (msTileMap)
        {
            msTileMap[y][x] = s;
            mActiveTerrainMask.Assign(x, y, bActive);
        }
    }
    
    
    public ActiveTerrainElement GetActiveTerrain(int i)
    {
        // Looks up by ID, which is also the list index.
        return (ActiveTerrainElement) mActiveTerrainList.elementAt(i);
    }
    
    
    public void Sync(MessageOutputStream out)
    {
        try
        {
            // The castle message goes out before any terrain message. An IOException here is
            // reported and the terrain is still synced.
            out.Put(new SyncCastle(this));
        }
        catch (IOException e)
        {
            ExceptionManager.HandleException(e);
        }
        
        //
        // sync the active terrain
        //
        Iterator iterator = mActiveTerrainList.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            ((ActiveTerrainElement) iterator.nextElement()).Sync(out);
        }
        
        iterator.Relinquish();
    }
    
    
    //
    // GRID MEMBERS
    //
    public boolean IsOccupied(int x, int y)
    {
        // A cell is occupied when it holds anything other than the MIN_VALUE sentinel.
        return miCharacterMap[y][x] == Integer.MIN_VALUE ? false : true;
    }
    
    private boolean PutCharacter(RoninCharacter character, int x, int y)
    {
        // Bounds are checked first so that IsOccupied and GetTraversalMask never index outside the
        // grid. The character then needs an empty cell whose traversal mask overlaps its own.
        if
        (
            x >= 0 && 
            y >= 0 && 
            x < WIDTH &&
            y < HEIGHT &&
            !IsOccupied(x, y) &&
            (character.GetTraversalMask() & GetTraversalMask(x, y)) != 0
        )
        {
            // Only the character's position is set here; the caller records the ID in
            // miCharacterMap.
            character.InitPosition(new Point(x, y));
            return true;
        }
        
        return false;
    }
    
    /**
     * Tries the requested cell, then square rings of growing radius around it, taking the first
     * cell PutCharacter accepts.
     */
    private void PlaceCharacter(RoninCharacter character, int x, int y)
    {
        //
        // check default
        //
        if (PutCharacter(character, x, y))
        {
            return;
        }
        
        //
        // search from ring 1 to the max
        //
        int iRadius;
        // Radii go from 1 to 63, so the rings reach the whole grid from any starting cell.
        int iMax = Math.max(WIDTH, HEIGHT);
        
        //
        // begin searching in rings around the position.
        //
        for (iRadius = 1; iRadius < iMax; ++iRadius)
        {
            // For radius r the loop takes 2r steps, and each step tries one cell on each of the
            // four sides: top going right, right going down, bottom going left, left going up. For
            // r = 1 it tries (x-1,y-1), (x+1,y-1), (x+1,y+1), (x-1,y+1), then (x,y-1), (x+1,y),
            // (x,y+1), (x-1,y).
            int iDiameter = iRadius << 1;
                
            for (int iCount = 0; iCount < iDiameter; ++iCount)
            {
                if 
                (
                    PutCharacter(character, x - iRadius + iCount, y - iRadius)
                )
                {
                    return;
                }

                if 
                (
                    PutCharacter(character, x + iRadius, y - iRadius + iCount)
                )
                {
                    return;
                }

                if 
                (
                    PutCharacter(character, x + iRadius - iCount, y + iRadius)
                )
                {
                    return;
                }

                if 
                (
                    PutCharacter(character, x - iRadius, y + iRadius - iCount)
                )
                {
                    return;
                }
            }
        }

        // If no cell fits, the error is only logged and the character keeps its previous position.
        ResourceManager.GetPrintStream().println
            ("Castle.PlaceCharacter - ERROR: couldn't find a place");
    }
    
    // the character might exist in the character cache - if it does,
    // then use the cached proxy instead, placed at the new character's
    // position
    public RoninCharacter AddCharacter
    (
        RoninCharacter character,
        boolean bPlaceAtEntrance
    )
    {
        // If the cache holds a proxy with the same ID, the proxy is used in place of the incoming
        // character and takes that character's position. The proxy is removed so it is used only
        // once, and callers must use the returned character.
        Iterator iterator = mCharacterCache.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            RoninCharacter proxy = (RoninCharacter) iterator.nextElement();
            
            if (proxy.GetID() != character.GetID())
            {
                continue;
            }
            
            Point startPoint = new Point(character.GetPosition().x, 
                                         character.GetPosition().y);
            character = proxy;
            character.InitPosition(startPoint);
                                             
            mCharacterCache.Remove(proxy);
            break;
        }
        
        iterator.Relinquish();
        
        //
        // put the character at the entrance (or at the default location)
        //
        if (bPlaceAtEntrance)
        {
            boolean bPlaced = false;
            
            // Tries the 4 by 4 block row by row: (ex,ey) to (ex+3,ey), then the same columns one
            // row up, up to ey-3. The first accepted cell wins, and cells off the grid are skipped
            // by PutCharacter's bounds check.
            for (int iY = 0; iY < 4 && !bPlaced; ++iY)
            {
                for (int iX = 0; iX < 4 && !bPlaced; ++iX)
                {
                    if 
                    (
                        PutCharacter
                        (
                            character, 
                            mEntrance.x + iX, 
                            mEntrance.y - iY
                        )
                    )
                    {
                        bPlaced = true;
                    }
                }
            }
            
            // Only if the whole block is full or blocked does the ring search around the entrance
            // run.
            if (!bPlaced)
            {
                PlaceCharacter(character, mEntrance.x, mEntrance.y); 
            }
        }
        
        // Without bPlaceAtEntrance the character keeps the position it arrived with, and that cell
        // is not checked for occupancy.
        Point pos = character.GetPosition();
        miCharacterMap[pos.y][pos.x] = character.GetID();
        character.SetLastDisplayedPosition(pos.x, pos.y);
        mCharacters.Add(character);
        
        //
        // update
        //
        if (character.GetOwnerID() == mClient.GetLocalPlayer().miID)
        {
            mKnownAreaMap.Update(character, true, false, 0, 0);
        }
        
        //
        // start it, if battle is taking place
        //
        if (!mbPaused)
        {
            character.SetBattleNode(mBattleNode);
        
            if (mBattleNode instanceof BattleServer)
            {
                RealtimeQueue.GetQ().Push(character);
            }
        }
            
        // The battle gadget is used without a null check, so InitBattleGadget must run before any
        // character is added.
        mBattleGadget.AddCharacter(character);

        // The view re-centres on every local character added, so after AddCharacters it ends on
        // the last local character in the set.
        if (character.GetOwnerID() == mClient.GetLocalPlayer().miID)
        {
            mBattleGadget.SetViewCenter
            (
                character.GetPosition().x,
                character.GetPosition().y
            );
        }
        
        return character;
    }
    
    
    public void UpdateFog(RoninCharacter character, int x, int y)
    {
        // MoveCharacter passes the cell the character just left as x and y.
        if (character.GetOwnerID() == mClient.GetLocalPlayer().miID)
        {
            mKnownAreaMap.Update(character, false, false, x, y);
        }
    }
    
    
    public void AddCharacters
    (
        CharacterSet characters, 
        boolean bPlaceAtEntrance
    )
    {
        Iterator iterator = characters.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            // Characters are added in iteration order, so earlier members take the entrance cells
            // first.
            AddCharacter
            (
                (RoninCharacter)iterator.nextElement(), 
                bPlaceAtEntrance
            );
        }
        
        iterator.Relinquish();
    }
    
    
    public void TransferOwnership(RoninCharacter character, int iNewOwnerID)
    {
        int iLocalPlayerID = mClient.GetLocalPlayer().miID;
        
        // Uses the same Update flag pattern as RemoveCharacter when a local character is given
        // away, and the pattern AddCharacter uses when one is gained. A change between two
        // non-local owners touches no fog.
        if (character.GetOwnerID() == iLocalPlayerID)
        {
            mKnownAreaMap.Update
            (
                character,
                false,
                true,
                character.GetPosition().x,
                character.GetPosition().y
            );
        }
        
        if (iNewOwnerID == iLocalPlayerID)
        {
            mKnownAreaMap.Update
            (
                character,
                true,
                false,
                character.GetPosition().x,
                character.GetPosition().y
            );
        }
        
        // The two response orders are dropped and Loiter is set before the owner ID changes, so
        // the character does not carry on behaviour from its old side.
        character.GetActiveOrderList().RemoveOrderByName("Respond To Terrain");
        character.GetActiveOrderList().RemoveOrderByName("Respond To Enemy");
        character.SetCurrentOrder("Loiter");
        character.SetOwnerID(iNewOwnerID);
    }
    
    public void RemoveCharacter(RoninCharacter character, boolean bAddToArmy)
    {
        // The character is detached from the gadget, the battle node and the castle set before its
        // map cell is cleared.
        mBattleGadget.RemoveCharacter(character);
        character.SetBattleNode(null);
        mCharacters.Remove(character);
        
        //
        // remove from the character map
        //
        if 
        (
            miCharacterMap[character.GetPosition().y][character.GetPosition().x]
            == character.GetID()
        )
        {
            miCharacterMap[character.GetPosition().y]
                          [character.GetPosition().x] = Integer.MIN_VALUE;
        }
        
        character.Reset();

        //
        // update indicators
        //
        Player player = mClient.GetLocalPlayer();
        
        if (player.miID == character.GetOwnerID())
        {
            mKnownAreaMap.Update
            (
                character, 
                false, 
                true,
                character.GetPosition().x, 
                character.GetPosition().y
            );
            
            // Only local-player characters can return to the army, and only when bAddToArmy is
            // true.
            if (bAddToArmy)
            {
                player.GetArmy().AddCharacter(character);
            }
        }
    }
    
    
    public void GrabByLocalPlayer()
    {
        // Takes the castle without a fight. SetupBattleServer(true, ...) clears the siege flag,
        // creates the default enemies as the local player's own characters and lets no army
        // characters in; afterwards the whole map is marked as known.
        mArmy = mClient.GetLocalPlayer().GetArmy();
        mCharsToExit = new LinkedList();
        InitBeforeBattle();
        SetupBattleServer(true, null);
        StartActiveTerrain();
        mKnownAreaMap.KnowAll();
    }
    
    
    //
    // FOR INTERPLAYER USE
    //
    public void StartBattle
    (
        InetAddress serverAddress, 
        Army army
    ) 
        throws IOException
    {
        // Progress: 0, then 10 after the map is rebuilt, 20, then 30 to 80 from SetupBattleServer
        // on the server path, 90, and 100 once the terrain is started.
        StatusDialogBox statusGadget = new StatusDialogBox
                                       (
                                           "Initializing battle...",
                                           mClient.GetClientGadget()
                                       );
        mClient.GetGuiCanvas().PushDialogBox(statusGadget, true);
        mArmy = army;
        mCharsToExit = new LinkedList();
        statusGadget.SetPercent(0);
        InitBeforeBattle();
        statusGadget.SetPercent(10);

        statusGadget.SetPercent(20);
        
        // A null address means this client hosts the battle as server; otherwise it joins the
        // server at that address.
        if (serverAddress == null)
        {
            SetupBattleServer(false, statusGadget);
        }
        else
        {
            try
            {
                SetupBattleClient(serverAddress);
            }
            catch (IOException e)
            {
                // On a client failure the cache that SetupBattleClient filled is emptied by
                // CleanUpAfterBattle, the dialog is closed and the exception is rethrown before
                // any terrain starts.
                CleanUpAfterBattle();
                mClient.GetGuiCanvas().PopDialogBox(statusGadget);
                throw e;
            }
        }

        statusGadget.SetPercent(90);

        //
        // start all active terrain
        //
        StartActiveTerrain();
		
        statusGadget.SetPercent(100);
        mClient.GetGuiCanvas().PopDialogBox(statusGadget);
    }
    
    
    public void InitBattleGadget(int x, int y, GuiFont font)
    {
        // The gadget is created once per castle and reused for later battles; on later calls x, y
        // and font are ignored and only the view moves to the entrance.
        if (mBattleGadget == null)
        {
            mBattleGadget = new BattleGadget
                            (
                                this, 
                                mClient, 
                                x, 
                                y, 
                                font, 
                                mClient.GetClientGadget()
                            );
                            
            mBattleGadget.SetTag(this);
        }
        else
        {
            mBattleGadget.SetViewCenterToCastleEntrance();
        }
    }
    
    
    private void SetupBattleServer
    (
        boolean bByLocalPlayer,
        StatusDialogBox statusGadget
    )
    {
        // The castle is under attack unless the local player is simply grabbing it.
        SetUnderAttack(!bByLocalPlayer);
        
        if (statusGadget != null)
        {
            statusGadget.SetPercent(30);
        }
        
        // mBattleNode is assigned before any character is added so that AddCharacter hands each
        // character the server node.
        mBattleServer = new BattleServer(this, mClient.GetRoninSPClient());
        mBattleNode = mBattleServer;
        
        if (statusGadget != null)
        {
            statusGadget.SetPercent(40);
        }
        
        try
        {
            CharacterSet enemies = GetDefaultEnemies
                                   (
                                       mClient, 
                                       (statusGadget != null), 
                                       bByLocalPlayer
                                   );
            
            if (statusGadget != null)
            {
                statusGadget.SetPercent(50);
            }
            
            // Enemies keep the start positions from their descriptions instead of being placed at
            // the entrance.
            AddCharacters(enemies, false);
        }
        catch (MalformedURLException e)
        {
            ExceptionManager.HandleException(e);
        }
        
        if (statusGadget != null)
        {
            statusGadget.SetPercent(60);
        }
        
        //
        // if the castle is being attacked, add the characters from the army
        //
        if (!bByLocalPlayer)
        {
            // A non-Samurai character always enters. A Samurai enters only if it is the last
            // character and nothing has entered before it. An army of [Samurai, Archer] sends only
            // the Archer in; an army of just [Samurai] sends it in; [Archer, Samurai] leaves the
            // Samurai outside.
            if (this instanceof Ryu)
            {
                //
                // samurai only enter if they are the last and only one
                //
                Iterator iterator = mArmy.GetCharacterIterator();
                int iCount = 0;
                
                while (iterator.hasMoreElements())
                {
                    RoninCharacter character = 
                                   (RoninCharacter) iterator.nextElement();
                                   
                    if (!(character instanceof Samurai) || 
                        (iCount == 0 && !iterator.hasMoreElements()))
                    {
                        AddCharacter(character, true);
                        mArmy.RemoveCharacter(character);
                        ++iCount;
                    }
                }
                
                iterator.Relinquish();
            }
            else if (this instanceof Kokushi && !mArmy.IsEmpty() &&
                     !mArmy.Contains(UmakaiTemplate.GetInstance()))
            {
                //
                // only the first character enters
                //
                RoninCharacter umakai = mArmy.GetFirstCharacter();
                // Reached only when the army holds characters but no UmakaiTemplate one.
                // Otherwise the whole army enters through the final branch.
                AddCharacter(umakai, true);
                // Everyone else stays in the army, which is not emptied on this path.
                mArmy.RemoveCharacter(umakai);
            }
            else
            {
                // Every other castle takes the whole army at the entrance and empties it.
                AddCharacters(mArmy.GetCharacters(), true);
                mArmy.Empty();
            }
        }
            
        if (statusGadget != null)
        {
            statusGadget.SetPercent(80);
        }
    }
    
    
    private void SetupBattleClient(InetAddress serverAddress) 
                 throws IOException
    {
        MessageSocket socket = null;
        
        // socket is non-null after the loop, because the loop only ends on success or when the
        // last failure is thrown.
        for (int iCount = 0; iCount < MAX_CONNECT_TRIES; ++iCount)
        {
            try
            {
                socket = new MessageSocket(serverAddress, BattleServerConnectionHandler.PORT);
                break;
            }
            catch (IOException e)
            {
                if (iCount == MAX_CONNECT_TRIES - 1)
                {
                    throw e;
                }
                else
                {
                    ResourceManager.GetPrintStream().println
                    (
                        "Castle.SetupBattleClient - error opening socket; " +
                        "trying again..."
                    );
                }
            }
        }
        
        // The joining client is always the attacker.
        SetUnderAttack(true);
        
        // send the army into the character proxy cache
        mCharacterCache.Add(mArmy.GetCharacters());
        // Once the army is in the cache, AddCharacter swaps these local instances in whenever a
        // character with a matching ID is added.
        mBattleClient = new BattleClient(this, socket, socket);
        try
        {
            // If sending fails, the new client is shut down and cleared and the exception is
            // rethrown; the army is not emptied.
            mArmy.GetCharacters().SendAddEvents(socket);
            socket.Flush();
        }
        catch (IOException e)
        {
            mBattleClient.ShutDown();
            mBattleClient = null;
            throw e;
        }
        // The army is emptied only after a successful flush, and the client becomes the battle
        // node last.
        mArmy.Empty();
        mBattleNode = mBattleClient;
    }
    
    
    private void GrabBattleServer()
    {
        // Replaces any client or server node with a fresh server run locally, then restarts
        // terrain and characters against it.
        ShutDownBattle();
        mBattleServer = new BattleServer(this, mClient.GetRoninSPClient());
        mBattleNode = mBattleServer;
        mBattleServer.Start();
        StartActiveTerrain();
        UnpauseCharacters();
    }
    
    
    /**
     * Gives each character the current node; on a server each is also queued on the realtime
     * queue, the same as AddCharacter does.
     */
    private void UnpauseCharacters()
    {
        Iterator iterator = mCharacters.GetIterator();
    
        while (iterator.hasMoreElements())
        {
            RoninCharacter character = (RoninCharacter) iterator.nextElement();
            character.SetBattleNode(mBattleNode);
        
            if (mBattleNode instanceof BattleServer)
            {
                RealtimeQueue.GetQ().Push(character);
            }
        }

        iterator.Relinquish();
    }
    
    
    private void PauseCharacters()
    {
        // A null battle node is what detaches a character from the running battle.
        Iterator iterator = mCharacters.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            ((RoninCharacter) iterator.nextElement()).SetBattleNode(null);
        }
        
        iterator.Relinquish();
    }
    
    
    public void ShutDownBattle()
    {
        // Terrain and characters are detached before the nodes are shut down, and every node
        // reference ends up null.
        StopActiveTerrain();
        PauseCharacters();

        if (mBattleClient != null)
        {
            mBattleClient.ShutDown();
            mBattleClient = null;
        }
        
        if (mBattleServer != null)
        {
            mBattleServer.ShutDown();
            mBattleServer = null;
        }
        
        mBattleNode = null;
    }
    
    
    //
    // BATTLE CONTROL METHODS
    //
    private void RemoveDeadCharacters()
    {
        // Dead characters leave the gadget first, then both the castle set and the local player's
        // set are pruned.
        Iterator iterator = mCharacters.GetIterator();

        while (iterator.hasMoreElements())
        {
            RoninCharacter character = 
                                   (RoninCharacter) iterator.nextElement();

            if (character.GetHitPoints() == 0)
            {
                mBattleGadget.RemoveCharacter(character);
            }
        }
        
        iterator.Relinquish();
        
        mCharacters.RemoveDeadCharacters();
        mClient.GetLocalPlayer().mCharacters.RemoveDeadCharacters();
    }
    
    
    /**
     * Note the argument order: new owner first, then old owner.
     */
    private void TransferCharacters(int iNewOwnerID, int oldOwnerID)
    {
        //
        // transfer characters betweeen the players
        //
        Player LocalPlayer = mClient.GetLocalPlayer();
        boolean bLocalPlayerNewOwner = iNewOwnerID == LocalPlayer.miID;
        Iterator iterator;
        iterator = mCharacters.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            RoninCharacter character = 
                                   (RoninCharacter) iterator.nextElement();

            // Only the old owner's living characters change hands; the dead ones have already been
            // removed by RemoveDeadCharacters.
            if 
            (
                character.GetOwnerID() == oldOwnerID &&
                character.GetHitPoints() > 0
            )
            {
                //
                // drop any pending leave order
                //
                if (!mClient.IsNetGame()) 
                {
                	// In single-player games any pending "Leave" order is dropped from a character
                	// that is changing sides.
                	character.GetActiveOrderList().RemoveOrderByName("Leave");
                }

                //
                // transfer the character
                //
                TransferOwnership(character, iNewOwnerID);

                
                if (bLocalPlayerNewOwner)
                {
                    try
                    {
                        // A character gained by the local player gets its images rebuilt for that
                        // player.
                        character.InitImages(LocalPlayer);
                    }
                    catch (MalformedURLException e)
                    {
                        ExceptionManager.HandleException(e);
                    }
                    
                    // In net games the local player's character set follows ownership: gained
                    // characters are added and lost ones removed.
                    if (mClient.IsNetGame()) 
                    {
	                    LocalPlayer.mCharacters.Add(character);
                    }
                }
                else
                {
                	// only remove characters from a Player's CharacterSet if 
                	// it 's a Net Game
                	if (mClient.IsNetGame()) 
                	{
                		LocalPlayer.mCharacters.Remove(character);
                	}
                }
            } 
            else if ( character.GetOwnerID() == LocalPlayer.miID && 
            		  !mClient.IsNetGame())
            {
                mCharsToExit.Add(character);
            }
            
            // Every character still in the castle is Reset, whether or not it changed hands.
            character.Reset();
        }
        
        iterator.Relinquish();
    }



	public void HandleBattleOver(
		int iNewOwnerID, 
		int iOldOwnerID) 
	{


        boolean bLocalPlayerNewOwner;
        boolean bLocalPlayerOldOwner;
        synchronized (this)
        {
            Sounds.Play(Sounds.WIN);
            Player LocalPlayer = mClient.GetLocalPlayer();
            bLocalPlayerNewOwner = iNewOwnerID == LocalPlayer.miID;
            bLocalPlayerOldOwner = iOldOwnerID == LocalPlayer.miID;
            
            // Exactly one side should be the local player, so equal flags are only logged and
            // handling continues.
            if (bLocalPlayerOldOwner == bLocalPlayerNewOwner)
            {
                ResourceManager.GetPrintStream().println
                    ("Castle.HandleBattleOver - error: winner is loser!");
            }

            //
            // remove dead characters from the battle gadget and the
            // character sets
            //
            RemoveDeadCharacters();
            // Dead characters are removed first so that only living characters are transferred.
            TransferCharacters(iNewOwnerID, iOldOwnerID);
            
            //
            // take care of winner and loser
            //
            if (bLocalPlayerNewOwner)
            {
                HandleWinner();
            }
            else
            {
                HandleLoser();
            }
    
            //
            // take care of the castle
            //
            SetUnderAttack(false);
            SetOwnerID(iNewOwnerID);
            // The troop list is refreshed after the owner change so that it reflects the new
            // owner.
            mClient.GetClientGadget().GetTroopsGadget().Refresh();
            
            //
            // show the troops only in a single-player game
            //
            if (!mClient.IsNetGame())
            {
                mClient.GetClientGadget().ShowTroops();
            }
        }
            
        //
        // check death
        //
        mClient.CheckWinLose();

        //
        // show battle over screen
        //
        CastleWinScreen gadget =
                        new CastleWinScreen
                        (
                            this, 
                            mClient.GetClientGadget(), 
                            !bLocalPlayerOldOwner
                        );
        // The win-lose check and the result screen come after the synchronized block; the screen
        // is told whether the local player was the attacker.
        mClient.GetGuiCanvas().PushDialogBox(gadget, true);
	}
    
    
    
    //
    // HandleWinner - for net game or single-player game
    //
    private void HandleWinner()
    {
        // A net-game winner has the whole map marked known; a single-player winner instead has
        // see-all switched on.
        if (mClient.IsNetGame())
        {
            mKnownAreaMap.KnowAll();
        }
        else
        {
            SetSeeAll(true);
        }

        mClient.GetGuiCanvas().SetDirty(true);

        // miOwnerID is still the previous owner here. If the local player already owned the castle
        // it was a defence, so the message is "crushed"; otherwise it was a conquest and the army
        // is told.
        if (miOwnerID == mClient.GetLocalPlayer().miID)
        {
            mWinLoseText = "You have crushed the attack on " + mName + "!";
        }
        else
        {
            mWinLoseText = "You have conquered " + mName + "!";
            mArmy.HandleCastleWin(this);
        }

        // In single-player games the queued local characters are taken out of the castle and
        // returned to the army.
        if (!mClient.IsNetGame())
        {
            //
            // remove leaving characters from the castle
            //
            Iterator iterator = mCharsToExit.GetIterator();
            
            while (iterator.hasMoreElements())
            {
                RoninCharacter character = 
                                   (RoninCharacter) iterator.nextElement();
                character.SetBattleNode(null);
                mBattleGadget.RemoveCharacter(character);
                RemoveCharacter(character, true);
            }

            iterator.Relinquish();
            mCharsToExit.Empty();
        }
        else
        {
            // Net games rebuild the terrain instead, which re-places every character that remains.
            ResetTerrain();
        }
        
        // the castle grabber has to control this battle now
        if (mBattleServer == null)
        {
            // A winner that was only a client starts its own server so the castle's battle keeps
            // running locally.
            GrabBattleServer();
        }
        
        // make this the army's home castle
        mClient.GetLocalPlayer().GetArmy().SetHomeCastle(this);
    }
    
    
    //
    // HandleLoser - for net game or single-player game
    //
    private void HandleLoser()
    {
        // miOwnerID is still the previous owner, which tells a lost castle apart from a failed
        // attack.
        if (miOwnerID == mClient.GetLocalPlayer().miID)
        {
            mWinLoseText = "You have lost " + mName + " to the enemy!";
        }
        else
        {
            mWinLoseText = 
                "Your attack of " + mName + " has been repelled!";
        }

        // ShutDownBattle will shut down the active terrain, and
        // CleanUpAfterBattle will reset it.
        ShutDownBattle();
        CleanUpAfterBattle();

        // Battle state is already shut down and cleared before the client is told the battle has
        // ended.
        mClient.EndBattle( this );
        
        // if the home castle has been lost, move home to the closest
        // owned castle
        Army army = mClient.GetLocalPlayer().GetArmy();

        // The new home is the owned castle closest to the army's position. It is set before
        // TeleportHome below, so the teleport goes to the new home.
        if (army.GetHomeCastle() == this)
        {
        	Point p = army.GetPosition();
        	army.SetHomeCastle
        	(
        		mClient.GetCastleGraph().GetClosestOwnedCastle
	            (
	                p.x,
	                p.y,
	                army.GetOwner().miID
	            )
            );
        }

        if (army.GetHostCastle() == this)
        {
        	army.TeleportHome();
        }
    }
    
    
    
    /**
     * The server keeps running and the owner does not change. Non-local and dead characters are
     * removed, and the survivors are healed and calmed.
     */
    public void HandleExceptionForServer()
    {
        //
        // remove enemy characters, then remove dead characters
        //
        RemoveEnemyCharacters();

        mCharacters.RemoveDeadCharacters();
        mClient.GetLocalPlayer().mCharacters.RemoveDeadCharacters();
        
        //
        // set all characters to loiter state, and stop extra orders
        //
        Iterator iterator = mCharacters.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            RoninCharacter character = (RoninCharacter) iterator.nextElement();
            // Each survivor is healed to full and set to no aggression, and its Loiter order is
            // interrupted and made current.
            character.SetHitPoints(character.GetMaxHitPoints());
            character.SetAggression(RoninCharacter.NO_AGGRESSION);
            Order order = character.GetActiveOrderList().Find("Loiter");
            order.Interrupt();
            character.SetCurrentOrder(order);
        }
        
        iterator.Relinquish();
        
        SetUnderAttack(false);
    }
    
    
    /**
     * Unlike the server case this ends the battle. Survivors owned by the local player go back to
     * the army before the battle is shut down and cleaned up.
     */
    public void HandleExceptionForClient()
    {
        //
        // remove dead characters
        //
        Player LocalPlayer = mClient.GetLocalPlayer();
        int iLocalPlayerID = LocalPlayer.miID;
        mCharacters.RemoveDeadCharacters();
        LocalPlayer.mCharacters.RemoveDeadCharacters();
        
        //
        // set all characters to loiter state, and stop extra orders
        //
        Iterator iterator = mCharacters.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            RoninCharacter character = (RoninCharacter) iterator.nextElement();
            character.SetHitPoints(character.GetMaxHitPoints());
            character.SetAggression(RoninCharacter.NO_AGGRESSION);
            Order order = character.GetActiveOrderList().Find("Loiter");
            order.Interrupt();
            character.SetCurrentOrder(order);

            //
            // make sure that all remaining characters are added to the
            // army
            //
            if (character.GetOwnerID() == iLocalPlayerID)
            {
                // Every local survivor returns to the army whether or not it was in the army
                // before.
                LocalPlayer.GetArmy().AddCharacter(character);
            }
        }
        
        iterator.Relinquish();
        
        SetUnderAttack(false);
        ShutDownBattle();
        CleanUpAfterBattle();

        //
        // exit the battle
        //
        mClient.EndBattle(this);
        
        //
        // go to home castle if we're in a one-player game
        //
        if (!mClient.IsNetGame())
        {
            // In single-player games the map sends the army back to its home castle, if it has
            // one.
            Castle castle = LocalPlayer.GetArmy().GetHomeCastle();
            
            if (castle != null)
            {
                mClient.GetClientGadget().GetMapGadget().DoOrder(MapGadget.FLAG_MOVE, castle);
            }
        }

        HelpDialogBox helpGadget = 
                      new HelpDialogBox
                      (
                          0, 
                          0, 
                          0, 
                          "Battle ended abruptly!", 
                          "Either your opponent logged out, or " +
                          "a networking error occured.",
                          mClient.GetClientGadget()
                      );
        mClient.GetGuiCanvas().PushDialogBox(helpGadget, true);
    }
    
    
    public void RemoveEnemyCharacters()
    {
        int iLocalPlayerID = mClient.GetLocalPlayer().miID;
        Iterator iterator = mCharacters.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            RoninCharacter character = (RoninCharacter) iterator.nextElement();
            
            if (character.GetOwnerID() != iLocalPlayerID)
            {
                mBattleGadget.RemoveCharacter(character);
                character.SetBattleNode(null);
                mCharacters.Remove(character);        
            }
        }
        
        iterator.Relinquish();
    }
    
    
    //
    // CHECK WHETHER BATTLE IS AT AN END
    //
    public void CheckBattleOver
    (
        RoninCharacter killer,
        RoninCharacter victim
    )
    {
        // The battle ends when a dead Daimyo is the victim, or when the victim's owner has no
        // living character left here. With two characters of that owner and one dying, the count
        // is 1 and the battle continues.
        int iOldOwnerID = victim.GetOwnerID();
        boolean bOver;
        
        if (victim.GetHitPoints() == 0 && victim instanceof Daimyo)
        {
            //
            // this is a daimyo, so it must be the end
            //
            bOver = true;
        }
        else
        {
            //
            // count the victim owner's characters left alive in the castle
            //
            int iCount = 0;
            Iterator iterator = mCharacters.GetIterator();
            
            while (iterator.hasMoreElements())
            {
                RoninCharacter character = 
                    (RoninCharacter) iterator.nextElement();

                if
                (
                    character.GetOwnerID() == iOldOwnerID &&
                    character.GetHitPoints() > 0
                )
                {
                    ++iCount;
                }
            }
            
            iterator.Relinquish();
            bOver = iCount == 0;
        }
        
        if (bOver)
        {
            int iNewOwnerID;
          
            // Without a killer, the first living character of another owner decides the winner,
            // and 0 means no owner when none is left.
            if (killer == null)
            {
                //
                // get another ronin's owner ID
                //
                iNewOwnerID = 0;
                Iterator iterator = mCharacters.GetIterator();
                
                while (iterator.hasMoreElements())
                {
                    RoninCharacter character = 
                        (RoninCharacter) iterator.nextElement();
        
                    if 
                    (
                        character.GetOwnerID() != iOldOwnerID &&
                        character.GetHitPoints() > 0
                    )
                    {
                        iNewOwnerID = character.GetOwnerID();
                        break;
                    }
                }
                
                iterator.Relinquish();
            }
            else
            {
                iNewOwnerID = killer.GetOwnerID();
            }
            
            // The result goes through mBattleServer, so this check runs only where this castle
            // hosts the server.
            mBattleServer.HandleEvent
                          (
                              new BattleOver(iNewOwnerID, iOldOwnerID)
                          );
        }
    }
    


    //
    // PROMOTE CHARACTER TO DAIMYO
    //
    public RoninCharacter PromoteToDaimyo(RoninCharacter character)
    {
        RoninCharacter daimyo = null;
        
        try
        {
            // Only net games promote; otherwise the method returns null.
            if (mClient.IsNetGame())
            {
                Player player = mClient.GetPlayer(character.GetOwnerID());
                daimyo = DaimyoTemplate.GetInstance().CreateCharacter(player);
                daimyo.SetPosition(character.GetPosition());
                // The daimyo inherits the old character's position and ID. Remove then Add with
                // bPlaceAtEntrance false puts it on the same cell.
                daimyo.SetID(character.GetID());
                RemoveCharacter(character, false);
                AddCharacter(daimyo, false);
                
                // Only the local player's own character set is updated here.
                if (player == mClient.GetLocalPlayer())
                {
                    player.mCharacters.Remove(character);
                    player.mCharacters.Add(daimyo);
                }
            }
        }
        catch (MalformedURLException e)
        {
            ExceptionManager.HandleException(e);
        }
        
        return daimyo;
    }
    

    //
    // SERVER COMMANDS
    //
    public void SetStatus(int iOwnerID, boolean bUnderSiege)
    {
        // Applies a status sent by the server: owner first, then siege state, each of which only
        // changes its display when the value differs.
        SetOwnerID(iOwnerID);
        SetUnderAttack(bUnderSiege);
    }
    
    
    public void MoveCharacter(int iID, int x, int y)
    {
        // An unknown ID is ignored. Otherwise the old cell is emptied, the new cell takes the ID,
        // fog is updated using the old cell, and the gadget redraws.
        RoninCharacter character = mCharacters.FindCharacter(iID);
        
        if (character != null)
        {
            Point pos = character.GetPosition();
            int iX = pos.x;
            int iY = pos.y;
            character.SetPosition(new Point(x, y));
            miCharacterMap[iY][iX] = Integer.MIN_VALUE;
            miCharacterMap[y][x] = character.GetID();
            UpdateFog(character, iX, iY);
            mBattleGadget.HandleCharacterMove(character);
        }
    }
    
    
    public void Pause()
    {
        // A server will not pause a castle under attack; a client, or an uncontested server, can
        // pause. A second call while already paused does nothing.
        if (!mbPaused && 
            (mBattleServer == null || !IsUnderAttack()))
        {
            StopActiveTerrain();
            PauseCharacters();
            mbPaused = true;
            
            ResourceManager.GetPrintStream().println
            (
                "Battle at " + 
                mName + 
                " paused."
            );
        }
    }
    
    
    public void Unpause()
    {
        // Only resumes if paused, restarting terrain and characters against the current node.
        if (mbPaused)
        {
            StartActiveTerrain();
            UnpauseCharacters();
            mbPaused = false;
            
            ResourceManager.GetPrintStream().println
            (
                "Battle at " + 
                mName + 
                " resumed."
            );
        }
    }
    
      
    public boolean CanReinforce(Army army)
    {
        // Reinforcing needs a quiet castle, owned by the army's owner, with its server running in
        // this client.
        if (!IsUnderAttack() && 
            GetOwnerID() == army.GetOwner().miID &&
            mBattleServer != null)
        {
            return true;
        }
        
        return false;
    }
    
    
    public void Reinforce(Army army)
    {
        // On success the whole army enters at the entrance and the army is emptied; otherwise only
        // a message is shown.
        if (CanReinforce(army))
        {
            AddCharacters(army.GetCharacters(), true);
            army.Empty();
            mClient.GetClientGadget().ShowCastle(this);
        }
        else
        {
            mClient.SetMessage
            (
                mName + " cannot be reinforced while under attack!"
            );
        }
    }
    
  
    /**
     * Rebuilds the map from msData, which gives new random tile variants and a fresh active
     * terrain list, then moves each character to the nearest cell it can stand on.
     */
    private void ResetTerrain()
    {
        //
        // stop active terrain and clear it out, then reinitialize it
        //
        StopActiveTerrain();
        InitTileMap(Castle.WIDTH, Castle.HEIGHT, msData);
        
        //
        // restart active terrain
        //
        StartActiveTerrain();
        
        //
        // for each character, reset position and re-place recorded character
        // position
        //
        Iterator iterator = mCharacters.GetIterator();
        
        while (iterator.hasMoreElements())
        {
            RoninCharacter character = (RoninCharacter) iterator.nextElement();
            int iOldX = character.GetPosition().x;
            int iOldY = character.GetPosition().y;
            // The character's own cell is cleared first so that PlaceCharacter can put it back on
            // the same cell when that still fits.
            miCharacterMap[iOldY][iOldX] = Integer.MIN_VALUE;
            PlaceCharacter(character, iOldX, iOldY);
            int iNewX = character.GetPosition().x;
            int iNewY = character.GetPosition().y;
            // The ID is written wherever the character ended up, which is the unchanged cell if no
            // place was found.
            miCharacterMap[iNewY][iNewX] = character.GetID();

            //
            // update fog and display position if the character moved
            //
            if (iOldX != iNewX || iOldY != iNewY)
            {
                // Only a move changes fog and the displayed position; fog is updated only for
                // local-player characters.
                if (character.GetOwnerID() == mClient.GetLocalPlayer().miID)
                {
                    mKnownAreaMap.Update(character, false, false, iOldX, iOldY);
                }
            
                character.SetLastDisplayedPosition(iNewX, iNewY);
                
            }
        }
        
        iterator.Relinquish();
    }
    
    
    // The plain map of a castle whose plan is lost: grass, a keep walled round 12..51 x 10..49 with
    // its floor of the given tile (0 leaves grass), and a path from the gate south at columns 31 and 32.
    static short[] WalledKeep(int floor)
    {
        // The array is WIDTH * HEIGHT long and row-major, as InitTileMap expects, and every cell
        // not written below stays 0.
        short[] tiles = new short[WIDTH * HEIGHT];

        for (int y = 10; y <= 49; ++y)
        {
            for (int x = 12; x <= 51; ++x)
            {
                tiles[y * WIDTH + x] = (short)floor;
            }
            // The side columns 12 and 51 are written after the fill in each row, so they override
            // the floor value.
            tiles[y * WIDTH + 12] = 5;
            tiles[y * WIDTH + 51] = 4;
        }
        for (int x = 12; x <= 51; ++x)
        {
            // The top row 10 and bottom row 49 overwrite the side tiles at the four corner cells,
            // and those corners are written again below.
            tiles[10 * WIDTH + x] = 2;
            tiles[49 * WIDTH + x] = 3;
        }
        // Corners are written last and override both edges; for example (12, 10) ends as 7.
        tiles[10 * WIDTH + 12] = 7;
        tiles[10 * WIDTH + 51] = 6;
        tiles[49 * WIDTH + 12] = 9;
        tiles[49 * WIDTH + 51] = 8;
        // The path runs from row 49 to row 63 and overrides the bottom edge at columns 31 and 32,
        // so (31, 49) ends as 19, not 3.
        for (int y = 49; y < HEIGHT; ++y)
        {
            tiles[y * WIDTH + 31] = 19;
            tiles[y * WIDTH + 32] = 19;
        }
        return tiles;
    }


    public static void CleanUpClass() 
    { 
        // The next InitTileMap call on any castle builds a new shared tile set.
        smTileSet = null; 
    }

}
