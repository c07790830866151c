/*
 * Models one battle unit: it takes its stats and special orders from a Template, keeps its tile
 * position, hit points and orders, and drives the gadgets that draw it on the map. The constructor
 * files every order into the active list and, by kind, into the traverse or strike list, then
 * seeds the current-order stack with Loiter. After SetBattleNode resets the event time, the
 * realtime queue calls Execute, which runs the order on top of the stack and pushes the character
 * back with the delay that order returns. Position and hit-point setters keep the MobileGadget,
 * animation sequence and status bar in step with the model. The copy constructor shares the order
 * lists and stack with the original and builds no gadgets.
 */
package dravanor.ronin.character;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.MobileGadget;
import dravanor.gawk.StatusBar;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Player;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Flee;
import dravanor.ronin.order.Loiter;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.Patrol;
import dravanor.ronin.order.Stab;
import dravanor.ronin.order.Traverse;
import dravanor.ronin.order.Walk;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.Iterator;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Random;
import java.util.Stack;

/**
 * Extends RealtimeEvent so it can sit on a RealtimeQueue; the inherited mlTime is the time at
 * which Execute next runs.
 */
public class RoninCharacter
	extends RealtimeEvent
{


	// ----------------------------------------------------------------


	private  String		 mName;

	/**
	 * Built by OR-ing smiBaseID with the shared counter, e.g. a base of 0x10000 and the third
	 * character made give 0x10003; copies keep the original's value.
	 */
	public	 int		 miID;

	private  Image		 mCardImage;		// The image representing this character on the card.

	private  Image		 mTileImage;		// The image representing this character on the tilemap.

	private  int		 miOwnerID;

	/**
	 * Tile coordinates, not pixels; gadget positions are these values times 32.
	 */
	protected Point		 mPosition;
	/**
	 * Starts equal to mPosition and changes only through SetLastDisplayedPosition, so it can
	 * differ from mPosition.
	 */
	public	 Point		 mLastDisplayedPosition;

	private  Template		mTemplate;

	/**
	 * Bitwise OR of GetMask() over every Traverse order passed to AddActiveOrder.
	 */
	protected int		miTraversalMask;

	/**
	 * Mirrors whether mSpotlightGadget is in the collage, so SetSpotlight adds or removes it only
	 * on a change.
	 */
	private	 boolean	mbSpotlight;

	/**
	 * Mirrors whether mStatusBar is in the collage, so repeated add or remove calls act only once.
	 */
	private	 boolean		mbStatusBarUp;

	protected	BattleNode		mBattleNode;

	/**
	 * Meant to hold one of MIN_AGGRESSION to MAX_AGGRESSION; SetAggression stores the value as
	 * given.
	 */
	private  int		 miAggression;

	/**
	 * Reset to 0 by SetUnderAttack and raised by each Execute on a BattleServer; compared with
	 * UNDER_ATTACK_THRESHOLD.
	 */
	private  int		miUnderAttackCounter;

	/**
	 * The same object as mAnimation once gadgets exist; copies leave it null, which finalize uses
	 * to tell them apart.
	 */
	private Gadget				mGadget;			// What we hook into the Collage
	protected CharacterAnimation mAnimation;		// The object that controls what the Gadget looks like at any given time

	private ImageGadget			mSpotlightGadget;
	private StatusBar			mStatusBar;

	private Collage				mCollage;
	/**
	 * Wraps mCollage so spotlight, animation and status bar move as one; GetGadget returns this,
	 * not mGadget.
	 */
	protected MobileGadget		mMobileGadget;

	/**
	 * Every order this character can carry out; the traverse and strike lists hold subsets of the
	 * same order objects.
	 */
	private OrderList			mActiveOrderList;
	private OrderList			mTraverseOrderList;
	private OrderList			mStrikeOrderList;
	/**
	 * The top is the order Execute runs; non-permanent orders sit above the permanent order they
	 * interrupted.
	 */
	private Stack				mCurrentOrders;

	private int					miMinDamage;
	private int					miMaxDamage;

	private int					miAttackSkill;
	private int					miDefendSkill;

	private	int					miMaxHitPoints;
	private	int					miHitPoints;
	private int					miSpeed;

	public  static final int	DEFAULT_DELAY = 1000;

	/**
	 * Only the sign bit is set, which is Integer.MIN_VALUE.
	 */
	public  static final int	INVALID_ID = 0x80000000;

	/**
	 * IsUnderAttack stays true until this many Execute calls have followed SetUnderAttack.
	 */
	private static final int	UNDER_ATTACK_THRESHOLD = 4;

	/**
	 * Shared by all characters and only ever incremented, so the first ID's low part is 1.
	 */
	private static int			smiCurrentID = 0;
	private static Random		smRandom = new Random();

	/**
	 * Applied to the mobile gadget: Reset restores ALIVE_Z_ORDER, and a hit-point update to zero
	 * sets DEAD_Z_ORDER.
	 */
	private static final int	ALIVE_Z_ORDER = 1;	
	private static final int	DEAD_Z_ORDER = 0;

	/**
	 * Layering inside the collage: spotlight at the bottom, then the animation, then the status
	 * bar.
	 */
	private static final int SPOTLIGHT_Z_ORDER = 0;
	private static final int ANIMATION_Z_ORDER = 1;
	private static final int STATUS_Z_ORDER = 2;

	/**
	 * Pixel geometry inside the 32 by 32 collage: the bar spans x 3 to 27 and y 25 to 29.
	 */
	private static final int STATUS_BAR_HEIGHT = 4;
	private static final int STATUS_BAR_WIDTH = 24;
	private static final int STATUS_BAR_X = 3;
	private static final int STATUS_BAR_Y = 25;

	/**
	 * Aggression scale from -2 to 2 with 0 neutral; Reset sets NO_AGGRESSION.
	 */
	public  static final int MIN_AGGRESSION = -2;
	public  static final int LOW_AGGRESSION = -1;
	public  static final int NO_AGGRESSION = 0;
	public  static final int HIGH_AGGRESSION = 1;
	public  static final int MAX_AGGRESSION = 2;

	/**
	 * High bits OR-ed into each new ID; as a static int it is 0 until assigned.
	 */
	public  static int		 smiBaseID;


	// ----------------------------------------------------------------


    public RoninCharacter()
    {

		// Builds an empty character with no template, order lists or gadgets.
		super( 0 );

    }


	// ----------------------------------------------------------------


    public RoninCharacter( Template template, 
						   Player player )
		throws MalformedURLException
    {

		super( 0 );

		ResourceManager resourcemgr = ResourceManager.GetRM();

		mTemplate = template;
		// Takes its own copy of the template's name string.
		mName = new String( mTemplate.mName );
		mCardImage = resourcemgr.GetImage( mTemplate.mCardImageName );
		mPosition = new Point( 0, 0 );
		mLastDisplayedPosition = new Point( mPosition.x, mPosition.y );
		miMinDamage = mTemplate.miMinDamage;
		miMaxDamage = mTemplate.miMaxDamage;
		// Every constructed character advances the shared counter, so IDs under one base are
		// distinct until the counter wraps.
		miID = smiBaseID | GetNextID();
		miOwnerID = player.miID;
		// Starting at the threshold makes a new character read as not under attack.
		miUnderAttackCounter = UNDER_ATTACK_THRESHOLD;
		
		miAttackSkill = mTemplate.miAttackSkill;
		miDefendSkill = mTemplate.miDefendSkill;
		
		miMaxHitPoints = mTemplate.miHitPointMax;
		miHitPoints = mTemplate.miHitPointMax;
		miSpeed = mTemplate.miSpeed;

		Order nextorder;
		
		mActiveOrderList = new OrderList();
		mTraverseOrderList = new OrderList();
		mStrikeOrderList = new OrderList();
		mCurrentOrders = new Stack();

		// The template's special orders are added before the standard ones.
		AddActiveOrders( mTemplate.mSpecialOrderList );

		nextorder = new Move();
		AddActiveOrder( nextorder );
		nextorder = new Attack();
		AddActiveOrder( nextorder );
		nextorder = new Walk();
		AddActiveOrder( nextorder );
		nextorder = new Stab();
		AddActiveOrder( nextorder );
		nextorder = new Patrol();
		AddActiveOrder( nextorder );
		nextorder = new DefendPosition();
		AddActiveOrder( nextorder );
		nextorder = new Flee();
		AddActiveOrder( nextorder );
		nextorder = new Loiter();
		AddActiveOrder( nextorder );
		// Loiter, the last order added, becomes the initial current order, so Execute and
		// GetCurrentOrder find an order from the start.
		mCurrentOrders.push( nextorder );
		
		TrimOrderLists();
		
		// Runs while mGadget is still null, so it only loads the player-remapped tile image;
		// CreateGadgets builds the animation next.
		InitImages( player );
		CreateGadgets( player.mColorMap );
		// Must follow CreateGadgets because it moves mMobileGadget; it snaps the gadget to tile
		// (0,0).
		InitPosition( mPosition );

    }

    
 	// ----------------------------------------------------------------


    public RoninCharacter( RoninCharacter other )
    {

		super( 0 );

		// Shares the template, images, order lists and current-order stack with the original by
		// reference, copies the two Points, and creates no gadgets.
		mTemplate = other.mTemplate;
		mName = other.mName;
		miID = other.miID;
		mCardImage = other.mCardImage;
		mTileImage = other.mTileImage;
		miOwnerID = other.miOwnerID;
		mPosition = new Point( other.mPosition.x, other.mPosition.y );
		mLastDisplayedPosition = new Point( other.mLastDisplayedPosition.x, other.mLastDisplayedPosition.y );
		mActiveOrderList = other.mActiveOrderList;
		mTraverseOrderList = other.mTraverseOrderList;
		mStrikeOrderList = other.mStrikeOrderList;
		// Because the stack object is shared, orders pushed or popped on either character show up
		// on both.
		mCurrentOrders = other.mCurrentOrders;
		miMinDamage = other.miMinDamage;
		miMaxDamage = other.miMaxDamage;
		
		miAttackSkill = other.miAttackSkill;
		miDefendSkill = other.miDefendSkill;
		
		miMaxHitPoints = other.miMaxHitPoints;
		miHitPoints = other.miHitPoints;
		miSpeed = other.miSpeed;
		miAggression = other.miAggression;

    }

    
 	// ----------------------------------------------------------------


    public static RoninCharacter Copy( RoninCharacter other )
	{

		// Goes through the template so the matching subclass copy constructor runs; the template's
		// cast fails if it does not match the character's class.
		return other.mTemplate.CopyCharacter( other );

	}


	// ----------------------------------------------------------------


    public boolean CanBeSeenBy( RoninCharacter character )
    {

		// Returns true whatever the viewer.
		return true;

    }

    
	// ----------------------------------------------------------------


    public int GetID()
    {

		return miID;

    }


   	// ----------------------------------------------------------------


     public String GetName()
    {

		return mName;

    }


   	// ----------------------------------------------------------------


    public int GetOwnerID()
    {

		return miOwnerID;

    }


	// ----------------------------------------------------------------


    public Image GetCardImage()
    {

		return mCardImage;

    }


 	// ----------------------------------------------------------------


    public Point GetPosition()
    {

		// Returns the internal Point itself, not a copy.
		return mPosition;

    }


	// ----------------------------------------------------------------


	public Point GetLastDisplayedPosition()
	{

		return mLastDisplayedPosition;

	}


	// ----------------------------------------------------------------


	public int GetAttackSkill()
	{

		return miAttackSkill;

	}


	// ----------------------------------------------------------------


	public int GetDefendSkill()
	{

		return miDefendSkill;

	}


	// ----------------------------------------------------------------


	public int GetMinDamage()
	{

		return miMinDamage;	

	}

	
	// ----------------------------------------------------------------


	public int GetMaxDamage()
	{

		return miMaxDamage;	

	}


 	// ----------------------------------------------------------------


    public int GetHitPoints()
    {

		return miHitPoints;

    }

    
 	// ----------------------------------------------------------------


    public int GetMaxHitPoints()
    {

		return miMaxHitPoints;

    }

    
 	// ----------------------------------------------------------------


	public int GetSpeed()
	{

		return miSpeed;

	}


 	// ----------------------------------------------------------------


    public Gadget GetGadget()
    {

		return mMobileGadget;

    }

    
 	// ----------------------------------------------------------------


    public CharacterAnimation GetAnimation()
    {

		return mAnimation;

    }

    
 	// ----------------------------------------------------------------


	public int GetAggression()
	{

		return miAggression;

	}


 	// ----------------------------------------------------------------


	public BattleNode GetBattleNode()
	{

		return mBattleNode;

	}


 	// ----------------------------------------------------------------


	public int GetTraversalMask()
	{

		return miTraversalMask;

	}


 	// ----------------------------------------------------------------


	public Template GetTemplate()
	{

		return mTemplate;

	}


 	// ----------------------------------------------------------------


    public Image GetTileImage()
    {

		return mTileImage;

    }

    
 	// ----------------------------------------------------------------


    public boolean IsUnderAttack()
    {

		// After SetUnderAttack sets 0, four Execute calls raise the counter to 4, so this reads
		// true at counts 0 to 3 and false from then on.
		if ( miUnderAttackCounter >= UNDER_ATTACK_THRESHOLD )
		{

			return false;

		}
		else
		{

			return true;

		}

    }

    
	// ----------------------------------------------------------------


    public void SetID( int id )
    {

		miID = id;

    }


 	// ----------------------------------------------------------------


	public void SetBattleNode( BattleNode battlenode )
	{

		mBattleNode = battlenode;
		mlTime = 0;	// Kick off the Execute() cycle

	}


 	// ----------------------------------------------------------------


	public void SetAggression( int aggression )
	{

		miAggression = aggression;

	}


 	// ----------------------------------------------------------------


	public void SetMinDamage( int mindamage )
	{

		miMinDamage = mindamage;	

	}

	
	// ----------------------------------------------------------------


	public void SetMaxDamage( int maxdamage )
	{

		miMaxDamage = maxdamage;	

	}


	// ----------------------------------------------------------------


    public void SetUnderAttack()
    {

		// Restarts the countdown; hits that keep arriving hold it at 0 and extend the window.
		miUnderAttackCounter = 0;

    }


 	// ----------------------------------------------------------------


	public void SetOwnerID( int id )
	{

		miOwnerID = id;

	}


 	// ----------------------------------------------------------------


    public OrderList GetActiveOrderList()
    {

		return mActiveOrderList;

    }

    
 	// ----------------------------------------------------------------


    public OrderList GetTraverseOrderList()
    {

		return mTraverseOrderList;

    }

    
 	// ----------------------------------------------------------------


    public OrderList GetStrikeOrderList()
    {

		return mStrikeOrderList;

    }

    
 	// ----------------------------------------------------------------


	public void SetLastDisplayedPosition( int i, int j )
	{

		// Mutates the existing Point in place, so callers holding it see the change.
		mLastDisplayedPosition.x = i;
		mLastDisplayedPosition.y = j;

	}


	// ----------------------------------------------------------------


    public void SetHitPoints( int hitpoints )
    {

		// Only a change does anything, so setting the same value twice leaves the animation and
		// bar untouched.
		if ( hitpoints != miHitPoints )
		{

			if ( hitpoints == 0 )
			{

				// Pick one of the two death sequences at random
				if ( ( smRandom.nextInt() & 0x1 ) == 0 )
				{

					mAnimation.SetCurrentSequence( "DA", true );

				}
				else
				{

					mAnimation.SetCurrentSequence( "DB", true );

				}

				// A dead character drops to the lower z order and loses its bar; the spotlight is
				// left as it is.
				GetGadget().SetZOrder( DEAD_Z_ORDER );
				RemoveStatusBar();
	
			}
			else
			{

				// With 120 max: 80 gives 0.667 and a white bar, 50 gives 0.417 and a red bar, and
				// 100 gives 0.833, which hides the bar.
				float currentfraction = ((float) hitpoints) / miMaxHitPoints;

				if ( currentfraction < .75f )
				{

					if ( currentfraction < .50f )
					{

						mStatusBar.SetColor( Color.red );

					}
					else
					{

						mStatusBar.SetColor( Color.white );

					}
					
					// The bar is shown only below 75 percent of maximum health.
					mStatusBar.SetFraction( currentfraction );
					AddStatusBar();

				}
				else
				{

					RemoveStatusBar();

				}

			}

			// Stored last so the comparison at the top used the old value.
			miHitPoints = hitpoints;

		}

    }

    
 	// ----------------------------------------------------------------


	private void AddStatusBar()
	{

		if ( !mbStatusBarUp )
		{

			mCollage.AddGadget( mStatusBar );	
			mbStatusBarUp = true;

		}

	}


 	// ----------------------------------------------------------------


	private void RemoveStatusBar()
	{

		if ( mbStatusBarUp )
		{

			mCollage.RemoveGadget( mStatusBar );	
			mbStatusBarUp = false;

		}

	}


 	// ----------------------------------------------------------------


	public void SetSpotlight( boolean spotlight )
	{

		if ( spotlight != mbSpotlight )
		{

			if ( spotlight )
			{

				mCollage.AddGadget( mSpotlightGadget );

			}
			else
			{

				mCollage.RemoveGadget( mSpotlightGadget );

			}

			mbSpotlight = spotlight;

		}

	}

	
 	// ----------------------------------------------------------------


	public void SyncGadget()
	{

		// Snaps the gadget to the current tile with no motion, e.g. tile (3,5) lands at pixel
		// (96,160).
		mMobileGadget.SetPosition( mPosition.x * 32, mPosition.y * 32 );

	}


 	// ----------------------------------------------------------------


	public void InitPosition( Point position )
	{

		mPosition.x = position.x;
		mPosition.y = position.y;

		// Unlike SyncGadget this also sets the model position, and unlike SetPosition it places
		// the gadget at once without animating.
		mMobileGadget.SetPosition( position.x * 32, position.y * 32 );

	}


 	// ----------------------------------------------------------------


	public void SetPosition( Point position )
	{

		// The deltas are taken before mPosition is overwritten; they only choose the walking
		// direction.
		int dx = position.x - mPosition.x;
		int dy = position.y - mPosition.y;

		mPosition.x = position.x;
		mPosition.y = position.y;

		// Animates over DEFAULT_DELAY / speed: speed 2 gives 500 and speed 3 gives 333 after
		// integer division.
		mMobileGadget.SetDestination( mPosition.x * 32, mPosition.y * 32,
									  DEFAULT_DELAY / GetSpeed() );
		
		String newsequence;
		// Horizontal wins only when strictly larger, so a diagonal step (1,1) plays "WS" and a
		// zero step plays "WN".
		if ( Math.abs( dx ) > Math.abs( dy ) )
		{

			if ( dx > 0 )
			{

				newsequence = "WE";

			}
			else
			{

				newsequence = "WW";

			}

		}
		else
		{

			if ( dy > 0 )
			{

				newsequence = "WS";

			}
			else
			{

				newsequence = "WN";

			}


		}

		mAnimation.SetCurrentSequence( newsequence, true );

	}


    
 	// ----------------------------------------------------------------


     public void InitImages( Player player )
		throws MalformedURLException
     {

 		// The file name comes from the template's image base, e.g. "Samu" becomes
 		// "Chars/Samu.gif".
 		mTileImage = player.GetRemappedImage( "Chars/" + mTemplate.mImageNameBase + ".gif" );

		// Once a gadget is in the collage, the old animation is swapped for one built with this
		// player's colour map.
		if ( mGadget != null )
		{

			mCollage.RemoveGadget( mGadget );

			CreateAnimation( player.mColorMap );

			mGadget = mAnimation;

			mCollage.AddGadget( mGadget );

		}

     }


 	// ----------------------------------------------------------------


	protected void TrimOrderLists()
	{

		mActiveOrderList.Trim();
		mTraverseOrderList.Trim();
		mStrikeOrderList.Trim();

	}


    
 	// ----------------------------------------------------------------


	protected void AddActiveOrder( Order order )
	{

		// A Traverse order goes into the traverse list and adds its mask bits; any other order
		// whose goal is "Strike" goes into the strike list; every order goes into the active list.
		mActiveOrderList.AddOrder( order );

		if ( order instanceof Traverse )
		{

			mTraverseOrderList.AddOrder( order );
			miTraversalMask |= ( (Traverse) order ).GetMask();
		
		}
		else if ( order.GetGoal().compareTo( "Strike" ) == 0 )
		{

			mStrikeOrderList.AddOrder( order );

		}

	}


	// ----------------------------------------------------------------


	protected void RemoveActiveOrderByName( String ordername )
	{

		// Removes by name from all three lists so the subsets stay consistent with the active
		// list.
		mActiveOrderList.RemoveOrderByName( ordername );
		mTraverseOrderList.RemoveOrderByName( ordername );
		mStrikeOrderList.RemoveOrderByName( ordername );

	}


 	// ----------------------------------------------------------------


	protected void AddActiveOrders( OrderList orderlist )
	{

		// A null list adds nothing.
		if ( orderlist != null )
		{

			Iterator iter = orderlist.GetIterator();
			while ( iter.hasMoreElements() )
			{

				AddActiveOrder( (Order) iter.nextElement() ); 

			}
			// Released once the loop has visited every order.
			iter.Relinquish();

		}

	}


	// ----------------------------------------------------------------


    public dravanor.ronin.order.Order GetCurrentOrder()
    {

		// Peek on an empty java.util.Stack throws EmptyStackException.
		return (dravanor.ronin.order.Order) mCurrentOrders.peek();

    }

    
 	// ----------------------------------------------------------------


	public void Execute( long exectime,			// The time at which we're scheduled to execute
						 RealtimeQueue eventq )	// The Queue upon which we can get re-set
	{

		// Only a BattleServer node drives orders; with any other node, or none, the call does
		// nothing and the character is not pushed back on the queue.
		if ( mBattleNode instanceof BattleServer )
		{

			// When hit points are zero or less, nothing is pushed, so the character leaves the
			// queue after this call.
			BattleServer battle = (BattleServer) mBattleNode;

			// This can happen when a character
			// is attacked after it's dead.
			if ( miHitPoints > 0 ) 
			{

				dravanor.ronin.order.Order order;
				int delay;

				order = (dravanor.ronin.order.Order) mCurrentOrders.peek();
				if ( order.IsEphemeral() )
				{

					mCurrentOrders.pop();

				}	
				try
				{

					// The character is always rescheduled on the queue.
					// Ephemeral orders were popped above and run only once;
					// the others keep running until interrupted.
					delay = order.Update( this, battle );
					if ( delay == 0 )
					{
						
						// A zero delay would reschedule at the same instant, so it becomes 500.
						delay = 500;
					
					} 
					// The next run is relative to the scheduled time, e.g. scheduled at 10000 with
					// delay 333 it runs next at 10333.
					mlTime = exectime + delay;
					eventq.Push( this );

				}
				catch ( IOException e )
				{

					// The push is skipped on this path, so a failed Update leaves the character
					// off the queue.
					ExceptionManager.HandleException( e );

				}

			}
			// Counts every call on a BattleServer, alive or dead; see IsUnderAttack.
			miUnderAttackCounter++;

		}

	}


 	// ----------------------------------------------------------------


    public void SetCurrentOrder( String ordername )
    {

		// Linear search by name: the first match wins, and an unknown name leaves the stack
		// unchanged.
		Iterator iter = mActiveOrderList.GetIterator();
		while ( iter.hasMoreElements() )
		{

			dravanor.ronin.order.Order order = (dravanor.ronin.order.Order) iter.nextElement();
			if ( order.GetName().equals( ordername ) )
			{

				SetCurrentOrder( order );
				break;

			}

		}
		// Reached after a break as well as after a full scan.
		iter.Relinquish();

    }

    
 	// ----------------------------------------------------------------


    public void SetCurrentOrder( dravanor.ronin.order.Order order )
    {

		dravanor.ronin.order.Order currentorder;

		// A permanent order replaces the whole stack.
		if ( order.IsPermanent() )
		{

			while ( ! mCurrentOrders.empty() )
			{

				mCurrentOrders.pop();	// blow 'em all away

			}

		}
		else
		{

			// Pops down to the topmost permanent order and interrupts it, keeping it beneath the
			// new order so Execute runs it again once that order is popped; a permanent order must
			// be on the stack, or peek throws EmptyStackException.
			currentorder = (dravanor.ronin.order.Order) mCurrentOrders.peek();
			while ( ! currentorder.IsPermanent() )
			{

				mCurrentOrders.pop();
				currentorder = (dravanor.ronin.order.Order) mCurrentOrders.peek();

			}
			currentorder.Interrupt();

		}
		mCurrentOrders.push( order );

    }

    
 	// ----------------------------------------------------------------


    public void RemoveCurrentOrder( dravanor.ronin.order.Order order )
    {

		// Identity check: the order is removed only if it is on top, otherwise nothing changes.
		if ( order == mCurrentOrders.peek() )
		{
			mCurrentOrders.pop();
		}

    }

    
 	// ----------------------------------------------------------------


    public void Patrol( Point position )
    {

		// Builds a new Patrol instead of reusing the one in the active list, initialised with this
		// character's ID and the target tile.
		Order currentorder = new Patrol();
		currentorder.Init( miID, new OrderTarget( position.x, position.y ) );
		SetCurrentOrder( currentorder );

    }

    
 	// ----------------------------------------------------------------


    private int GetNextID()
    {

		smiCurrentID++;
		return smiCurrentID;

    }


 	// ----------------------------------------------------------------


    private void CreateGadgets( IntegerMapping colormap )
		throws MalformedURLException
    {

		ResourceManager resourcemgr = ResourceManager.GetRM();

		Image spotlight = resourcemgr.GetImage( "Tiles/Spotlite.gif", true );
		mSpotlightGadget = new ImageGadget( spotlight, 0, 0, SPOTLIGHT_Z_ORDER );

		// mGadget and mAnimation refer to the same object after this.
		CreateAnimation( colormap );
		mGadget = mAnimation;

		// Built with range 0 to max and the current hit points but not added; SetHitPoints adds it
		// once health falls below 75 percent.
		mStatusBar = new StatusBar( STATUS_BAR_X, STATUS_BAR_Y,
									STATUS_BAR_WIDTH, STATUS_BAR_HEIGHT, STATUS_Z_ORDER,
									Color.white, Color.black,
									0, miMaxHitPoints, miHitPoints  );

		// One 32 by 32 tile, matching the factor of 32 used by the position methods; the collage
		// itself sits at ANIMATION_Z_ORDER.
		mCollage = new Collage( 0, 0, 32, 32, ANIMATION_Z_ORDER ); // Collage's max size
		mCollage.AddGadget( mGadget );
		// The collage and the mobile gadget are both tagged with this character; finalize clears
		// both tags.
		mCollage.SetTag( this );
		mMobileGadget = new MobileGadget( mCollage, false );
		mMobileGadget.SetTag( this );

  	}


 	// ----------------------------------------------------------------


	protected void CreateAnimation( IntegerMapping colormap )
		throws MalformedURLException
	{

		// Overridable hook called from CreateGadgets and InitImages; Scout calls it and then adds
		// its own sequences.
		mAnimation = new CharacterAnimation( this, 0, 0, ANIMATION_Z_ORDER, colormap );

	}


 	// ----------------------------------------------------------------


    public void Reset()
    {

		// Returns the character to its starting state: Loiter, full health (which hides the bar),
		// alive z order, the "P" sequence over any death sequence, no spotlight and neutral
		// aggression.
		SetCurrentOrder( "Loiter" );
		SetHitPoints( miMaxHitPoints );
		GetGadget().SetZOrder( ALIVE_Z_ORDER );
		mAnimation.SetCurrentSequence( "P", true );
		SetSpotlight( false );
		SetAggression( NO_AGGRESSION );

    }


 	// ----------------------------------------------------------------


	public void finalize()
	{

		// Copies have no gadgets and share their order lists with the original, so they leave
		// the lists intact.
		boolean bOwnsOrderLists = ( mGadget != null );

		// Clearing the tags drops the gadgets' links back to this character.
		if ( mCollage != null )
		{

			mCollage.SetTag( null );
			mCollage = null;

		}
		if ( mMobileGadget != null )
		{

			mMobileGadget.SetTag( null );
			mMobileGadget = null;

		}

		mName = null;
		mCardImage = null;
		mTileImage = null;
		mPosition = null;
		mLastDisplayedPosition = null;
		mTemplate = null;

		mBattleNode = null;
		
		mGadget = null;
		mAnimation = null;
		mSpotlightGadget = null;
		mStatusBar = null;
			
		if ( mActiveOrderList != null )
		{

			if ( bOwnsOrderLists )
			{
				mActiveOrderList.Empty();
			}
			mActiveOrderList = null;

		}
		if ( mTraverseOrderList != null )
		{

			if ( bOwnsOrderLists )
			{
				mTraverseOrderList.Empty();
			}
			mTraverseOrderList = null;

		}
		if ( mStrikeOrderList != null )
		{

			if ( bOwnsOrderLists )
			{
				mStrikeOrderList.Empty();
			}
			mStrikeOrderList = null;

		}
		mCurrentOrders = null;

	}

	
}
