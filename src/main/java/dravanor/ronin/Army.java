package dravanor.ronin;

import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.SpriteBag;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Sasagacha;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.RoninFont;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Random;

/**
 * An army.
 **/
public class Army implements GuiEventListener
{
    // characters in this army
    private CharacterSet mCharacters;

    // characters on hold in this army
    private CharacterSet mCharactersOnHold;

    // player who owns this army
    private Player mOwner;

    // current position within map game coordinates
    private Point mPosition;

    // next move destination, or null if it's currently not moving
    private Point mDestination;

    // current home castle, if it has one, null otherwise
    private Castle mHomeCastle;

    // castle point at which army will rest, if it has one, or its destination castle
    private Castle mDestinationCastle;

    // castle at which this army's gadget's host, or null otherwise
    private Castle mHostCastle;

    // client this army belongs to
    private Client mClient;

    // flag, set if this army can move anywhere
    private boolean mbAttackAnywhere;

    // current order
    private int miCurrentOrder;

    // flag, set if name is currently up
    private boolean mbOwnerNameUp;
    
    // gadget
    private ImageGadget mGadget;

    // owner name label gadget
    private LabelGadget mOwnerNameGadget;

    // sprite bag this army's gadget has been added to
    private SpriteBag mSpriteBag;

    // sprite's z-order
    public static final int ZORDER = 3;

    // name of frames used to animate "select this army" cursor
    private static final String SELECT_CURSOR_NAME = "Ui/experimental/swirlcursor";

    // number of frames animate "select this army" cursor
    private static final int SELECT_CURSOR_FRAMES = 6;

    // time to draw a single such curse frame
    private static final int CURSOR_FRAME_TIME = 100;

    // maximum step size of army movement across map
    private static final int MOVE_DELTA = 1;

    // maximum number of troops in an army
    public static final int MAX_TROOPS = 16;

    // horizontal offset between this army's position and host castle position
    private static final int FRIEND_X = -5;

    // vertical offset between this army's position and host castle position
    private static final int FRIEND_Y = 33;

    // horizontal offset between this army's position and destination castle position
    private static final int ENEMY_X = 25;

    // vertical offset between this army's position and destination castle position
    private static final int ENEMY_Y = 17;

	// X-coordinates for proposed army locations
	private static final int[] WILDERNESS_X = { 270, 350, 400, 470, 580, 530, 290, 225, 255 };

	// Y-coordinates for proposed army locations
	private static final int[] WILDERNESS_Y = { 245, 200, 120, 130, 255, 390, 400, 105, 445 };

	// number of possible wilderness locations
	private static final int WILDERNESS_COUNT = 9;

	// horizontal image to army host coordinates offset
	private static final int WILD_OFFSET_X = -65;

	// vertical image to army host coordinates offset
	private static final int WILD_OFFSET_Y = -45;

    /**
     * Creates a new army for a player.
     * @param player player who owns army
     * @param client encapsulating client
     */
    public Army(Player player, Client client)
    {
		// init member variables
		mCharacters = new CharacterSet();
		// On-hold characters are kept apart from the active set but still count toward MAX_TROOPS
		// in IsFull.
		mCharactersOnHold = new CharacterSet();
		mOwner = player;
		// Net games pick one of the nine wilderness spots at random. The remainder lies in -8..8,
		// so Math.abs gives 0..8. Local games always use index 9 >> 1 = 4, the point (470, 130),
		// which the offsets shift to (405, 85).
		int iLocationIndex;
		
		// is this a network game?
		if (client.IsNetGame())
		{
			// yes, pick random location
			iLocationIndex = Math.abs(new Random().nextInt() % WILDERNESS_COUNT);
		}
		else
		{
			// no, hard-code location
			iLocationIndex = WILDERNESS_COUNT >> 1;
		}

	    // build position point
		mPosition = new Point(WILDERNESS_X[iLocationIndex] + WILD_OFFSET_X, WILDERNESS_Y[iLocationIndex] + WILD_OFFSET_Y);
										
		// wanders free
		mHomeCastle = null;

		// no destination castle yet
		mDestinationCastle = null;

		// not moving yet
		mDestination = null;
		
		// save client
		mClient = client;

		// get gadget name
		String strGadgetName = null;
		// Enemy players get the red flag; every other player gets the yellow one.
		if (player instanceof EnemyPlayer)
		{
			strGadgetName = "Map/RedFlag.gif";
		}
		else
		{
			strGadgetName = "Map/YellowFlag.gif";
		}
		
		try
		{
			// build gadget
			Image image = ResourceManager.GetRM().GetImage(strGadgetName, true);
			// The gadget gets a copy of the coordinates, so every later move must update both
			// mPosition and the gadget, as SetPosition and Move do.
			mGadget = new ImageGadget(image, mPosition.x, mPosition.y, ZORDER);

			// add listener
			mGadget.AddListener(this, 116);

			// make a new gadget for owner's name
			mOwnerNameGadget =
				new LabelGadget(player.mName, RoninFont.GetCondensed(), mPosition.x, mPosition.y + mGadget.GetHeight(), ZORDER - 1);
			// This must follow creation of both gadgets, since it reads both widths.
			SetOwnerNamePosition();
		}
		catch (MalformedURLException e)
		{
			ExceptionManager.HandleException(e);
		}
    }

    /**
     * Gets position.
     * @return position
     */
    public Point GetPosition()
    {
		// This returns the live Point, not a copy.
		return mPosition;
    }

    /**
     * Gets owner.
     * @return owner 
     */
    public Player GetOwner()
    {
		return mOwner;
    }

    /**
     * Gets home castle.
     * @return home castle, or null
     */
    public Castle GetHomeCastle()
    {
		return mHomeCastle;
    }

	/**
	 * Method GetHostCastle.
	 * Returns the value of mHostCastle.
	 * @return Castle
	 */
	public Castle GetHostCastle()
	{
		return mHostCastle;
	}

    /**
     * Gets iterator over characters in this army.
     * @return character set iterator
     */
    public Iterator GetCharacterIterator()
    {
		return mCharacters.GetIterator();
    }

    /**
     * Gets destination.
     * @return destination
     */
    public Point GetDestination()
    {
		return mDestination;
    }

	/**
	 * Method GetFirstCharacter.
	 * Returns the first character in mCharacters.
	 * @return RoninCharacter
	 */
	public RoninCharacter GetFirstCharacter()
	{
		return mCharacters.GetCharacter(0);
	}

	/**
	 * Method GetCharacters.
	 * Returns the value of mCharacters.
	 * @return CharacterSet
	 */
	public CharacterSet GetCharacters()
	{
		return mCharacters;
	}

    /**
     * Sets home castle, if any.
     * @param castle home castle, or null if it has none
     */
    public void SetHomeCastle(Castle castle)
    {
		// okay, set it
		mHomeCastle = castle;
    }

    /**
     * Sets attack anywhere flag.
     * @param bAttackAnywhere attack anywhere flag
     */
    public void SetAttackAnywhere(boolean bAttackAnywhere)
    {
		mbAttackAnywhere = bAttackAnywhere;
    }

    /**
     * Sets current order.
     * @param iOrder new order
     */
    public void SetCurrentOrder(int iOrder)
    {
		miCurrentOrder = iOrder;
    }

    /**
     * Removes a character from this army.
     * @param character character to remove
     */
    public synchronized void RemoveCharacter(RoninCharacter character)
    {
		// remove it
		mCharacters.Remove(character);
    }

    /**
     * Adds a character to this army.
     * @param character character to add
     */
    public synchronized void AddCharacter(RoninCharacter character)
    {
		// add it
		mCharacters.Add(character);
    }

    /**
     * Checks whether this army contains a paricular character.
     * @param character character to check
     * @return true, if it does, false otherwise
     */
    public boolean Contains(RoninCharacter character)
    {
		// ask character set
		return mCharacters.Contains(character);
    }

    /**
     * Determines whether a character based on a particular template
     * is in army.
     * @param template template
     * @return true, if character from template is in army, false otherwise
     */
    public boolean Contains(Template template)
    {
		// ask character set
		return mCharacters.Contains(template);
    }

    /**
     * Checks for emptiness.
     * @return true, if army is empty, false otherwise
     */
    public boolean IsEmpty()
    {
		return mCharacters.IsEmpty();
    }

    /**
     * Finds out whether name is currently up.
     * @return true, if name is up, false otherwise
     */
    public boolean IsNameUp()
	{
		return mbOwnerNameUp;
	}

    /**
     * Sets army position within map game coordinates.
     * @param iX x-coordinate
     * @param iY y-coordinate
     */
    public synchronized void SetPosition(int iX, int iY, boolean bShowOwnerName)
    {
		// save new position
		mPosition.x = iX;
		mPosition.y = iY;

		// set sprite position
		mGadget.SetPosition(iX, iY);

		// reset owner name
		SetOwnerNamePosition();
		
		// mark gadgets as dirty
		mGadget.SetDirty(true);
		mOwnerNameGadget.SetDirty(true);

		// display new info
		if (bShowOwnerName)
		{
			// The up flag is set either way. The label itself is only shown in network games once
			// a sprite bag is known.
			ShowOwnerName();
		}
		else
		{
			HideOwnerName();
		}
    }

    /**
     * Sets destination.
     *
     * @param castle
     */
    public synchronized void SetDestination(Castle castle)
    {
		// save point castle
		mDestinationCastle = castle;

		// find coordinates of destination
		int iX = castle.GetLocation().x;
		// The arrival point is offset from the castle. An own castle at (300, 200) gives (295,
		// 233); any other owner's castle gives (325, 217). Ownership is compared by owner ID at
		// call time.
		int iY = castle.GetLocation().y;

		// if it's this player's castle, move it south-west
		if (castle.GetOwnerID() == mOwner.miID)
		{
			iX += FRIEND_X;
			iY += FRIEND_Y;
		}
		else
		{
			iX += ENEMY_X;
			iY += ENEMY_Y;
		}
	
    	// Move walks toward this point; mDestinationCastle is acted on only on arrival.
    	mDestination = new Point(iX, iY);
    }

    /**
     * Moves army across map.
     */
    public synchronized void Move()
    {
		// if we have a destination point, move army
		if (mDestination != null)
		{
			// get move deltas
			int iDeltaX = Math.max(Math.min(mDestination.x - mPosition.x, MOVE_DELTA), -MOVE_DELTA);
			// Each step is clamped to -MOVE_DELTA..MOVE_DELTA per axis. From (100, 50) toward (97,
			// 60) the step is (-1, +1). The axes finish independently, so paths run diagonal
			// first, then straight.
			int iDeltaY = Math.max(Math.min(mDestination.y - mPosition.y, MOVE_DELTA), -MOVE_DELTA);

			// reached destination?
			if ((iDeltaX == 0) && (iDeltaY == 0))
			{
				// yes, clear move destination and look for collisions
				mDestination = null;
				// Arriving at a plain point only stops the army. At a castle the castle becomes
				// the host castle. An own castle also becomes home and hides the name, and order 8
				// reinforces it. At another owner's castle, order 2 requests an attack only if the
				// castle is not already under attack. Order and destination castle are then
				// cleared.
				if (mDestinationCastle != null)
				{
					// we've reached castle
					mHostCastle = mDestinationCastle;

					// is it ours?
					if (mDestinationCastle.GetOwnerID() == mOwner.miID)
					{
						// make name go away
						HideOwnerName();
						
						// reset castle
						mHomeCastle = mDestinationCastle;

						// want to reinforce?
						if (miCurrentOrder == MapGadget.FLAG_REINFORCE)
						{
							// yes
							mDestinationCastle.Reinforce(this);
						}
					}
					else
					{
						// is it under attack?
						if (!mDestinationCastle.IsUnderAttack())
						{
							// no, want to attack?
							if (miCurrentOrder == MapGadget.FLAG_ATTACK)
							{
								// yes, handle any potential collision
								mClient.HandleAttackRequest(mDestinationCastle, this);
							}
						}
					}

					// clear destination
					mDestinationCastle = null;

					// clear order
					miCurrentOrder = 0;
				}
			}
			else
			{
				// not arrived yet, build new position
				mHostCastle = null;
				// Any step clears the host castle and shows the owner name while travelling.
				mPosition.x += iDeltaX;
				mPosition.y += iDeltaY;

				// set position
				mGadget.SetPosition(mPosition.x, mPosition.y);
				
				// mark gadget as dirty
				mGadget.SetDirty(true);

				// reset owner name
				SetOwnerNamePosition();
				
				// set owner name up
				ShowOwnerName();
			}

			// propagate
			Send();
		}
    }

    /**
     * If network game, sends a network message of army's move.
     */
    public synchronized void Send()
    {
		// is it a network game?
		if (mClient.IsNetGame())
		{
			// yes
        	try
        	{
				// Move calls this after every step, including the arrival step. Local games send
				// nothing, and network errors are only reported.
				mClient.GetRoninSPClient().MoveArmy(mOwner.miID, GetPosition().x, GetPosition().y, IsNameUp());
			}
			catch (IOException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
	}

	/**
	 * Method SetOwnerNamePosition.
	 * Places the owner name label beneath the army gadget.
	 */
	public synchronized void SetOwnerNamePosition()
	{
		// center beneath army gadget
		int iX = mPosition.x + ((mGadget.GetWidth() - mOwnerNameGadget.GetWidth()) >> 1);
		
		// set underneath marker
		int iY = mPosition.y + mGadget.GetHeight();

		// set it
		mOwnerNameGadget.SetPosition(iX, iY);
		
		// mark gadget as dirty
		mOwnerNameGadget.SetDirty(true);
}

    /**
     * Handles events out of this army's map gadget.
     *
     * @param gadget
     * @param event
     */
    public synchronized void HearEvent(Gadget gadget, GuiEvent event)
    {
		MapGadget mapGadget = mClient.GetClientGadget().GetMapGadget();
		
		// Only events from this army's flag gadget are handled; others are ignored.
		if (gadget.equals(mGadget))
		{
	    	// Bit 0x10 is tested first, so an event with both 0x10 and 0x20 set selects the army.
	    	if ((event.miType & GuiEvent.GUI_EVENT_MOUSE_ENTRY) != 0)
			{
				// select this army
				mapGadget.mCurrentTarget = this;

				// show it
				mapGadget.SetInfoGadget(this);
			}
	    	else if ((event.miType & GuiEvent.GUI_EVENT_MOUSE_EXIT) != 0)
			{
				// no longer current target
				mapGadget.mCurrentTarget = null;
		
				// clear info display
				mapGadget.SetInfoGadget(null);
			}
		}
    }

    /**
     * Empties this army of all characters, including those on hold.
     */
    public synchronized void Empty()
    {
		// clear character list
		mCharacters.Empty();
		mCharactersOnHold.Empty();
    }

    /**
     * Method IsFull.
     * 
     * @return true, if army holds the maximum number of troops, false otherwise
     */
    public synchronized boolean IsFull()
    {
		// On-hold troops count too. For example, 12 active plus 4 on hold = 16 is full, and any
		// total above 16 also reports full.
		if ((mCharacters.Size() + mCharactersOnHold.Size()) < MAX_TROOPS)
		{
			return false;
		}

		// it is
		return true;
	}

    /**
     * Checks whether this army can attack a castle.
     * @param castle castle to attack
     * @return true, if army can attack, false otherwise
     */
    public synchronized boolean CanAttack(Castle castle)
    {
		// Only living characters count. An army with none alive can neither attack nor move.
		if (mCharacters.CountAliveCharacters() > 0)
		{
	    	// unless it's a net game and owner is landless, it must be able to get there
			if (!mClient.IsNetGame() || !mOwner.IsLandless())
			{
	    		// if it can attack anywhere or is adjacent, yes
				if (!CanGetTo(castle))
				{
					// The reachability check is skipped only for a landless owner in a network
					// game. Own and besieged castles are still refused below.
					return false;
				}
			}

	    	// if castle is under seige or is its own, no
			if (!castle.IsUnderAttack())
			{
				if (castle.GetOwnerID() != mOwner.miID)
				{
					// can attack
					return true;
				}
			}
		}
		
		// nope
		return false;
    }

    /**
     * Checks whether this army can move to a castle.
     * @param castle castle to attack
     * @return true, if army can move, false otherwise
     */
    public synchronized boolean CanMoveTo(Castle castle)
    {
		// CanGetTo accepts attack-anywhere armies, the home castle, and castles linked to home in
		// the castle graph. Armies without a home can reach Sasagacha castles only. The owner test
		// uses the local player's ID, not this army's owner.
		if (mCharacters.CountAliveCharacters() > 0)
		{
	    	// if can get to it, ...
			if (CanGetTo(castle))
			{
		    	// ... and it's this player's castle, yes
				if (castle.GetOwnerID() == mClient.GetLocalPlayer().miID)
				{
					// yes
					return true;
				}
			}
		}
		
		// nope
		return false;
    }

    /**
     * Checks whether this army can get to a particular castle.
     * @param castle castle to check
     * @return true, if it can, false otherwise
     */
    private synchronized boolean CanGetTo(Castle castle)
    {
		// can it get there?
		if (mbAttackAnywhere ||
	    	(castle == mHomeCastle) ||
	    	((mHomeCastle == null) && (castle instanceof Sasagacha)) ||
	    	((mHomeCastle != null) && (mClient.GetCastleGraph().IsEdge(castle, mHomeCastle))))
		{
	    	// yes
	    	return true;
		}
		
		// nope
		return false;
   }

    /**
     * Checks whether this army can move to and/or reinforce a castle.
     * @param castle castle to check
     * @return true, if it can, false otherwise
     */
    public synchronized boolean CanReinforce(Castle castle)
    {
		// is it a network game?
		if (mClient.IsNetGame())
		{
	    	// yes, is castle able to be reinforced?
	    	if (CanMoveTo(castle) && castle.CanReinforce(this))
	    	{
				// yes
				return true;
			}
		}
 
		// no
		return false;
   }

    /**
     * Adds gadgets of this army to sprite bag.
     * @param spriteBag sprite bag gadgets will get added to
     */
    public synchronized void AddGadgets(SpriteBag spriteBag)
    {
		// save sprite bag
		mSpriteBag = spriteBag;

		// add sprite
		mSpriteBag.AddGadget(mGadget);
		
		// is owner name up?
		if (mbOwnerNameUp)
		{
			// yes, add it again
			ShowOwnerName();
		}
    }

    /**
     * Removes army gadgets.
     */
    public synchronized void RemoveGadgets()
    {
		// remove gadget
    	if (mSpriteBag != null)
    	{
			// HideOwnerName clears the up flag, so a later AddGadgets does not bring the name
			// back. mSpriteBag is kept.
			mSpriteBag.RemoveGadget(mGadget);
	
			// make name go away
			HideOwnerName();
			
		}
    }

	/**
	 * Method ShowOwnerName.
	 */	
	public synchronized void ShowOwnerName()
	{
		// if it's a network game, show owner's name
		if (mClient.IsNetGame() && (mSpriteBag != null))
		{
			// show name unless it's already displayed
			if (mOwnerNameGadget.GetParent() == null)
			{
				// The parent check keeps the label from being added to the sprite bag twice.
				mSpriteBag.AddGadget(mOwnerNameGadget);
			}
		}
		
		// owner name is definitely up now
		mbOwnerNameUp = true;
	}

	/**
	 * Method HideOwnerName.
	 */	
	public synchronized void HideOwnerName()
	{
		// if it's a network game, remove name from display
		if (mClient.IsNetGame() && (mSpriteBag != null))
		{
			mSpriteBag.RemoveGadget(mOwnerNameGadget);
		}
		
		// owner name is definitely down now
		mbOwnerNameUp = false;
	}

	/**
	 * Method HandleCastleWin.
	 * @param castle
	 */
	public synchronized void HandleCastleWin(Castle castle)
	{
		// Only an army resting at the won castle moves in. HideOwnerName has cleared the flag
		// first, so SetPosition keeps the name hidden. A castle at (300, 200) puts the army at
		// (295, 233).
		if (castle == mHostCastle)
		{
			// make name go away
			HideOwnerName();
			
			// take up residence
			SetPosition(castle.GetLocation().x + FRIEND_X, castle.GetLocation().y + FRIEND_Y, mbOwnerNameUp);
			mHomeCastle = castle;
			
			// send it to network
			Send();
		}
	}

	/**
	 * Method AddCharacterOnHold.
	 * @param character
	 */
	public synchronized void AddCharacterOnHold(RoninCharacter character)
	{
		// Characters already on hold are not added a second time.
		if (!mCharactersOnHold.Contains(character))
		{
			mCharactersOnHold.Add(character);
		}
	}

	/**
	 * Method RemoveCharacterOnHold.
	 * @param character
	 */
	public synchronized void RemoveCharacterOnHold(RoninCharacter character)
	{
		mCharactersOnHold.Remove(character);
	}

	/**
	 * Method ActivateCharacterOnHold.
	 * @param character
	 */
	public synchronized void ActivateCharacterOnHold(RoninCharacter character)
	{
		if (!mCharactersOnHold.Contains(character))
		{
			// The check only logs. The character is moved into the active set either way.
			ResourceManager.GetPrintStream().println("Army.ActivateCharacterOnHold - error: character not on hold");
		}
		
		mCharactersOnHold.Remove(character);
		mCharacters.Add(character);
	}

	/**
	 * Method TeleportHome.
	 */
	public void TeleportHome()
	{
		// Without a home castle nothing happens. The host castle is set before moving so the army
		// counts as resting at home, and the name is forced hidden.
		if (mHomeCastle != null)
		{
			// we're exactly where we live
			mHostCastle = mHomeCastle;

			// set position
			Point castleLocation = mHomeCastle.GetLocation();
			SetPosition(castleLocation.x + FRIEND_X, castleLocation.y + FRIEND_Y, false);

			// send message over network
			Send();
		}
	}
}
