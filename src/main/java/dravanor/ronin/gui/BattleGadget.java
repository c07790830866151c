package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LineGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.SpyGlass;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.Sounds;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.Select;
import dravanor.ronin.order.SelectAll;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;
import dravanor.util.UpdateEvent;
import dravanor.util.UpdateHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Battle view. The spy glass scrolls over a sprite bag drawn on the castle gadget. A click gives a
 * default order, a press held past a delay gives a target menu, and a drag selects by rectangle.
 */
public class BattleGadget extends Collage implements UpdateHandler, GuiEventListener, HelpProvider
{
	/**
		construction specifies client and castle
	*/
	public
	BattleGadget( Castle c, Client client, int iWidth, int iHeight, GuiFont font, ClientGadget gadClient )
	{
		// super call
		super( 0, 0, iWidth, iHeight, 0 );

		// store client, gadget
		mClient = client;
		mClientGadget = gadClient;

		// store castle, cache tile width/height, tile count width/height
		mCastle = c;
		// Cached sizes convert between pixel and tile coordinates throughout.
		miTileWidth = mCastle.GetTileWidth();
		miTileHeight = mCastle.GetTileHeight();
		miCastleWidth = mCastle.GetWidth();
		miCastleHeight = mCastle.GetHeight();

		// create selection list and background grabs list
		mSelectedCharacterList = new LinkedList();
		mGrabCharacterList = new LinkedList();

		// create some orders to send
		mSelect = new Select();
		mSelectAll = new SelectAll();
		mTarget = new OrderTarget();
		mTargetOrderList = new OrderList();

		// create the castle gadget
		mCastleGadget = new CastleGadget( 0, 0, 0, mCastle );

		// create sprite bag
		mSpriteBag = new SpriteBag( mCastleGadget, 0, 0, mCastle.GetWidth() * mCastle.GetTileWidth(), mCastle.GetHeight() * mCastle.GetTileHeight(), 0 );
		mSpriteBag.SetDrawAll( true );

		// create spy-glass
		mSpyGlass = new SpyGlass( 0, 0, iWidth, iHeight, 0, mSpriteBag, 0, 0 );
		mSpyGlass.SetDelta( miTileWidth, miTileHeight );

		// set view position to center
		SetViewCenterToCastleEntrance();

		// create info gadget
		mCharacterGadget = new CharacterGadget( 0, 0, mClientGadget.GetInfoRect().width, mClientGadget.GetInfoRect().height, 0, font, mClientGadget, this );

		// Only the spy glass is added here; the sprite bag and everything in it are shown through
		// it.
		AddGadget( mSpyGlass );

		// want to hear about mouse events from the sprite bag
		mSpriteBag.AddListener( this, 124 );

		// want key events
		AddListenerTypes( 1 );

		// target menu
		mTargetMenu = new TargetMenu( 0, 0, MENU_Z, null, this, 120 );
		// Menu events also arrive in HearEvent, where they are told apart by source.
		mTargetMenu.AddListener( this, 112 );

		// create a grab box
		CreateBox();
	}
	///
	
	/**
		return castle gadget
	*/
	public CastleGadget
	GetCastleGadget()
	{
		return mCastleGadget;
	}
	///
	
	/**
		return the spy glass
	*/
	public SpyGlass
	GetSpyGlass()
	{
		return mSpyGlass;
	}
	///
	
	/**
		get list of selected characters
	*/
	public LinkedList
	GetSelectedCharacterList()
	{
		return mSelectedCharacterList;
	}
	///
	
	/**
		set view center (tiles)
	*/
	public void 
	SetViewCenter( int x, int y )
	{
		// set spy-glass origin
		mSpyGlass.SetOrigin( x * miTileWidth - ( mSpyGlass.GetWidth() >> 1 ), y * miTileHeight - ( mSpyGlass.GetHeight() >> 1 ) );
	}
	///
	
	/**
		set view center to castle entrance
	*/
	public void
	SetViewCenterToCastleEntrance()
	{
		// SetViewCenter puts the tile's top-left pixel in the middle of the glass. With 32-pixel
		// tiles and a 640-wide glass, tile 10 gives an x origin of 320 - 320 = 0.
		Point pt = mCastle.GetEntrance();
		SetViewCenter( pt.x, pt.y );
	}
	///

	
	/**
		check the fog against visible characters
	*/
	private void
	CheckFog()
	{
		// for all characters
		Iterator i = mCastle.GetCharacters().GetIterator();
		// Runs before every paint and update, so characters appear and vanish as the known-area
		// map changes.
		while( i.hasMoreElements() )
		{
			// cast, call handler
			HandleCharacterMove( (RoninCharacter)i.nextElement() );
		}
		// Every iterator in this class is relinquished on every exit, including early returns.
		i.Relinquish();
	}
	///

	
	/**
		handle a character moving
	*/
	public void
	HandleCharacterMove( RoninCharacter ch )
	{
		// if the character is not on...
		if ( ch.GetGadget().GetParent() == null )
		{
			// if the character is visible
			if ( mCastle.GetKnownAreaMap().IsVisible( ch.GetPosition().x, ch.GetPosition().y ))
			{
				// synch the gadget, add the gadget
				ch.SyncGadget();
				// Sync first so the gadget appears at the character's current position.
				mSpriteBag.AddGadget( ch.GetGadget() );
			}
		}
		// else the character is on...
		else
		{
			// if the character is not visible
			if ( !mCastle.GetKnownAreaMap().IsVisible( ch.GetPosition().x, ch.GetPosition().y ))
			{
				// remove the gadget
				mSpriteBag.RemoveGadget( ch.GetGadget() );
			}
		}
	}
	///
	
	/**
		create the box
	*/
	private void
	CreateBox()
	{
		// create lines (1 = horizontal, 2 = vertical)
		mBoxTop = new LineGadget( 0, 0, MENU_Z, 1, 1, BOX_COLOR );
		// The four lines are made once and reused. A null parent on mBoxTop means the box is
		// hidden.
		mBoxBottom = new LineGadget( 0, 0, MENU_Z, 1, 1, BOX_COLOR );
		mBoxLeft = new LineGadget( 0, 0, MENU_Z, 1, 2, BOX_COLOR );
		mBoxRight = new LineGadget( 0, 0, MENU_Z, 1, 2, BOX_COLOR );
	}
	///

	
	/**
		add character to castle battle area, set as current if no selection and it's the
		players and non-dead
	*/
	public void
	AddCharacter( RoninCharacter ch )
	{
		// handle movement
		HandleCharacterMove( ch );

		// if selected characters list empty and this is a player character and non-dead...
		if (( mSelectedCharacterList.IsEmpty() ) &&
			 ( ch.GetOwnerID() == mClient.GetLocalPlayer().miID ) &&
			 ( ch.GetHitPoints() > 0 ))
		{
			// make current
			SetCurrentCharacter( ch );
		}
	}
	///

	
	/**
		update for drag to x, y
	*/
	private void
	UpdateBox( int x, int y )
	{
		// compute new box position and size
		int x1 = Math.min( this.miMouseDownX, x );
		// Normalize so (x1,y1) is the top-left corner whichever way the mouse was dragged.
		int y1 = Math.min( this.miMouseDownY, y );
		int x2 = Math.max( this.miMouseDownX, x );
		int y2 = Math.max( this.miMouseDownY, y );

		// update lines
		mBoxTop.SetPosition( x1, y1 );
		// Top and bottom span the corners inclusively; the sides start one pixel lower and stop
		// one pixel short so no corner pixel is drawn twice. For a down point of (100,40) dragged
		// to (60,90), the top runs 41 pixels from x=60 and the sides run 49 pixels from y=41.
		mBoxTop.SetLength( x2 - x1 + 1 );

		mBoxBottom.SetPosition( x1, y2 );
		mBoxBottom.SetLength( x2 - x1 + 1 );

		mBoxLeft.SetPosition( x1, y1 + 1 );
		mBoxLeft.SetLength( y2 - y1 - 1 );

		mBoxRight.SetPosition( x2, y1 + 1 );
		mBoxRight.SetLength( y2 - y1 - 1 );

		// if box still off...
		if ( mBoxTop.GetParent() == null )
		{
			// turn on lines
			mSpriteBag.AddGadget( mBoxTop );
			mSpriteBag.AddGadget( mBoxBottom );
			mSpriteBag.AddGadget( mBoxLeft );
			mSpriteBag.AddGadget( mBoxRight );
		}

		// empty the grab list
		mGrabCharacterList.Empty();

		// get tile x1, y1, x2, y2
		int tx = x / miTileWidth;
		// The tile rectangle is inclusive between the pressed tile and the tile under the mouse,
		// in either drag direction.
		int ty = y / miTileHeight;
		int xx1 = Math.min( miMouseDownTileX, tx );
		int yy1 = Math.min( miMouseDownTileY, ty );
		int xx2 = Math.max( miMouseDownTileX, tx );
		int yy2 = Math.max( miMouseDownTileY, ty );
		
		// get characters in that rect
		GetCharactersInRect( xx1, yy1, xx2, yy2, mGrabCharacterList );

		// turn off spotlights for all characters
		SetCharacterSpotlights( mCastle.GetCharacters(), false );

		// if no characters where grabbed...
		if ( mGrabCharacterList.IsEmpty() )
		{
			// restore spotlights for selected characters
			SetCharacterSpotlights( mSelectedCharacterList, true );
		}
		// else characters grabbed
		else
		{
			// set spotlights for these characters
			SetCharacterSpotlights( mGrabCharacterList, true );
		}
	}
	///
	
	/**
		hide the box
	*/
	private void
	HideBox()
	{
		if ( mBoxTop.GetParent() != null )
		{
			// turn off lines
			mSpriteBag.RemoveGadget( mBoxTop );
			mSpriteBag.RemoveGadget( mBoxBottom );
			mSpriteBag.RemoveGadget( mBoxLeft );
			mSpriteBag.RemoveGadget( mBoxRight );
		}
	}
	///
	
	/**
		respond to events from sprite bag
	*/
	public void
	HearEvent( Gadget cSrc, GuiEvent ev )
	{
		// get source tag
		Object tag = cSrc.GetTag();

		// if the target menu sent an event of type 32...
		if (( cSrc == mTargetMenu ) &&
			 ( ev.miType == GuiEvent.GUI_EVENT_MOUSE_EXIT ))
		{
			// remove menu, move box
			RemoveTargetMenu();
			// A type-32 event from the menu drops the menu and hands control to the drag box at
			// the current mouse position.
			UpdateBox( mSpriteBag.GetMouseX(), mSpriteBag.GetMouseY() );
		}
		// else mouse down and source is sprite bag...
		else if (( ev.miType == GuiEvent.GUI_EVENT_MOUSE_DOWN ) &&
			( cSrc == mSpriteBag ))
		{
			// store mouse down position
			miMouseDownX = ev.miX;
			miMouseDownY = ev.miY;

			// compute tile down-x, down y - clipping ...
			miMouseDownTileX = Math.max( 0, Math.min( ev.miX / miTileWidth, miCastleWidth - 1 ));
			// Clamp the pressed tile into the castle grid. With 32-pixel tiles and a castle 20
			// tiles wide, a press at x=700 gives tile 21, clamped to 19.
			miMouseDownTileY = Math.max( 0, Math.min( ev.miY / miTileHeight, miCastleHeight - 1 ));

			// set new target
			SetTarget( miMouseDownTileX, miMouseDownTileY );

			// queue delayed update event
			RealtimeQueue.GetQ().Push( new UpdateEvent( ResourceManager.GetTime() + TARGET_MENU_DELAY, this ));

			// set up flag, leave
			mbMenuOnHold = true;
		}
		// else if mouse up...
		else if ( ev.miType == GuiEvent.GUI_EVENT_MOUSE_UP )
		{
			// if it was an order...
			if ( tag instanceof Order )
			{
				// dispatch
				DoOrder( (Order)tag );

				// remove menu
				RemoveTargetMenu();
			}
			// else if the source is the sprite bag...
			else if ( cSrc == mSpriteBag )
			{
				// if the target menu flag is up (meaning it had not yet popped up)...
				if ( mbMenuOnHold )
				{
					// perform default order on target
					DoDefaultOrder();

					// clear flag
					mbMenuOnHold = false;

					// remove target
					RemoveTargetMenu();
				}
				// else if the target menu is is not active...
				else if ( mTargetMenu.GetParent() == null )
				{
					// get rid of box
					HideBox();

					// how many characters where in the grab?
					int iChars = mGrabCharacterList.ComputeLength();

					// if it was one...
					if ( iChars == 1 )
					{
						// set as current character
						SetCurrentCharacter( (RoninCharacter)mGrabCharacterList.Pop() );
					}
					// else if more than one...
					else if ( iChars > 1 )
					{
						// change the selection to these characters
						SelectGrabCharacters();
					}
				}
			}
		}
		// else if mouse moved and source is sprite bag...
		else if ((( ev.miType & 0x70 ) != 0 ) && ( cSrc == mSpriteBag ))
		{
			// if our box is on...
			if ( mBoxTop.GetParent() != null )
			{
				// move the box
				UpdateBox( ev.miX, ev.miY );
			}
		}
	}
	///

	
	/**
		handle an event (therefore it was dispatched on the Q)
	*/
	public void
	HandleEvent( GuiEvent ev )
	{
		// if it was an update event
		if ( ev.miType == GuiEvent.GUI_EVENT_MOUSE_MOVE_WHILE_DOWN )
		{
			// update
			Update();
		}
		// else if it's the tab key...
		else if (( ev.miType == 1 ) && ( ev.miKey == 9 ))
		{
			// select next character
			NextCharacter();	
		}
	}
	///
	
	/**
		remove target menu
	*/
	private void
	RemoveTargetMenu()
	{
		if ( mTargetMenu.GetParent() != null )
		{
			mSpriteBag.RemoveGadget( mTargetMenu );
		}
	}
	
	/**
		show target menu
	*/
	private void
	ShowTargetMenu()
	{
		if ( mTargetMenu.GetParent() == null )
		{
			mSpriteBag.AddGadget( mTargetMenu );
		}
	}
	
	/**
		set target menu listing for position x, y
	*/
	public void
	SetTargetMenu( int x, int y )
	{
		// remove menu
		RemoveTargetMenu();

		// init menu
		mTargetMenu.Init( x, y, mTargetOrderList );
	}
	///

	
	/**
		update - pop order list
	*/
	synchronized public void
	Update()
	{
		// if still in order mode...
		if ( mbMenuOnHold )
		{
			// build order list
			BuildTargetOrderList();

			// if there are orders...
			if ( mTargetOrderList.GetLength() > 0 )
			{
				// set up menu
				SetTargetMenu( miMouseDownX, miMouseDownY );

				// show menu
				ShowTargetMenu();
			}
			// else no orders
			else
			{
				// move the box
				UpdateBox( mSpriteBag.GetMouseX(), mSpriteBag.GetMouseY() );
			}

			// clear flag
			mbMenuOnHold = false;
		}
	}
	///


	/**
		returns the first active character
	*/
	public RoninCharacter
	GetFirstActiveCharacter()
	{
		// The first selected character stands for the selection in NextCharacter.
		return (RoninCharacter)mSelectedCharacterList.Peek();
	}
	///
	
	/**
		select the next character
	*/
	public void
	NextCharacter()
	{
		CharacterSet chars = mCastle.GetCharacters();
		int iCount = chars.Size();

		// make sure we have some characters
		if ( iCount > 0 )
		{
			// find index of current active character
			int i;
			RoninCharacter chCurrent = GetFirstActiveCharacter();
			// Locate the first selected character in the castle set. When it is not found,
			// including when nothing is selected, Tab does nothing.
			for ( i = 0; i < iCount && chars.GetCharacter( i ) != chCurrent; i++ );

			// if faulted, leave
			if ( i >= iCount ) return;
		
			// loop through all and select the next one we own...
			for ( int k = 0; k < iCount; k++ )
			{
				// get character
				if ( ++i == iCount ) i = 0;
				// Wrap past the end. After iCount steps the search can come back to the current
				// character, which is then selected again. Only ownership is tested here, not hit
				// points.
				RoninCharacter ch = chars.GetCharacter( i );

				// if owned by caller...
				if ( ch.GetOwnerID() == mClient.GetLocalPlayer().miID )
				{
					// set as current
					SetCurrentCharacter( ch );

					// leave
					return;
				}
			}
		}
	}
	///

	/**
		make the named character the current character
	*/
	void
	SetCurrentCharacter( String strCharacterName )
	{
		// A name that finds no character is ignored by the overload below.
		SetCurrentCharacter( mCastle.GetCharacters().FindCharacter( strCharacterName ));
	}
	///
	
	/**
		make the specified character the current character
	*/
	void
	SetCurrentCharacter( RoninCharacter ch )
	{
		// if character is non-null...
		if ( ch != null )
		{
			// turn off spotlight for all selected characters
			SetActiveCharacterSpotlights( false );

			// empty the list
			mSelectedCharacterList.Empty();

			// add this character to the list
			mSelectedCharacterList.Add( ch );

			// update for new active characters
			UpdateForNewActiveCharacters();

			// show the character in the gadget
			mCharacterGadget.ShowCharacter( ch );
		}
	}
	///

	/**
		update for a new set of selected characters
	*/
	private void
	UpdateForNewActiveCharacters()
	{
		// update the order list
		UpdateOrderList();

		// turn on spotlights for these guys
		SetActiveCharacterSpotlights( true );
	}
	///
	
	/**
		update order list
	*/
	private void
	UpdateOrderList()
	{
		// get iterator, clear order list
		Iterator i = mSelectedCharacterList.GetIterator();
		// A null list means an empty selection; DoDefaultOrder, GetTerrainOrderList and
		// GetOrderList all test for null.
		mSelectedCharactersOrderList = null;

		// for each selected character
		while ( i.hasMoreElements() )
		{
			// get the character
			RoninCharacter chCurrent = (RoninCharacter)i.nextElement();

			// if no list...
			if ( mSelectedCharactersOrderList == null )
			{
				// just use this one
				mSelectedCharactersOrderList = chCurrent.GetActiveOrderList();
			}
			// else it's not the first one
			else
			{
				// intersect with orderlist
				OrderList ord = new OrderList();
				// The intersection goes into a fresh list rather than the current one, which may
				// be the list returned by the first character. Only orders every selected
				// character has survive.
				ord.Intersection( mSelectedCharactersOrderList, chCurrent.GetActiveOrderList() );
				mSelectedCharactersOrderList = ord;
			}
		}

		// finished iteration
		i.Relinquish();
	}
	///
	
	/**
		turn on/off spotlights for the characters in a character set
	*/
	private void
	SetCharacterSpotlights( CharacterSet chars, boolean bOn )
	{
		// Same loop as the LinkedList overload, over a CharacterSet.
		Iterator i = chars.GetIterator();
		while ( i.hasMoreElements() )
		{
			((RoninCharacter)i.nextElement()).SetSpotlight( bOn );
		}
		i.Relinquish();
	}
	///
	
	/**
		turn on/off spotlights for the characters in a list
	*/
	private void
	SetCharacterSpotlights( LinkedList chars, boolean bOn )
	{
		Iterator i = chars.GetIterator();
		while ( i.hasMoreElements() )
		{
			((RoninCharacter)i.nextElement()).SetSpotlight( bOn );
		}
		i.Relinquish();
	}
	///

	/**
		set spotlights on active characters
	*/
	private void
	SetActiveCharacterSpotlights( boolean bOn )
	{
		// set spotlights
		SetCharacterSpotlights( mSelectedCharacterList, bOn );
	}
	///

	/**
		get all characters from x1, y1, x2, y2 that are on
	*/
	private void
	GetCharactersInRect( int x1, int y1, int x2, int y2, LinkedList result )
	{
		// get players id - usually we just want ours
		int iID = mClient.GetLocalPlayer().miID;

		// for all characters in this castle
		Iterator i = mCastle.GetCharacters().GetIterator();
		// The rectangle test is inclusive, and only the local player's living characters are
		// grabbed.
		while ( i.hasMoreElements() )
		{
			// get the character
			RoninCharacter ch = (RoninCharacter)i.nextElement();

			// get it's position
			Point p = ch.GetPosition();

			// if inside of rect, not dead and wanted type...
			if ((( p.x >= x1 ) && ( p.y >= y1 ) && ( p.x <= x2 ) && ( p.y <= y2 )) && 
				 ( ch.GetOwnerID() == iID ) && 
				 ( ch.GetHitPoints() > 0 ))
			{
				// add character to list
				result.Add( ch );
			}
		}
		// finished with it
		i.Relinquish();
	}
	///

	/**
		make the selection list the grab list, and the grab list the selection list
		(avoid garbage collection)
	*/
	private void
	SelectGrabCharacters()
	{
		// swap the two lists, empty grab list
		LinkedList temp = mSelectedCharacterList;
		// Reuse the two lists by swapping instead of allocating. Spotlights need no reset because
		// UpdateBox already lit only the grabbed characters.
		mSelectedCharacterList = mGrabCharacterList;
		mGrabCharacterList = temp;
		mGrabCharacterList.Empty();

		// update for new active characters
		UpdateForNewActiveCharacters();
	}
	///
	
	/**
		pick an alive character at square x, y.
	*/
	public RoninCharacter
	PickAliveCharacter( int x, int y )
	{
		// for all characters in this castle
		Iterator i = mCastle.GetCharacters().GetIterator();
		// Returns the first living character on the tile, or null when none is there.
		while ( i.hasMoreElements() )
		{
			// get the character
			RoninCharacter ch = (RoninCharacter)i.nextElement();

			// get it's position
			Point p = ch.GetPosition();

			// if on this tile and alive, OK...
			if ( p.x == x && p.y == y && ch.GetHitPoints() > 0 )
			{
				// we are done
				i.Relinquish();
				return ch;
			}
		}
		// finished with it
		i.Relinquish();
		return null;
	}
	///

	/**
		set a new target
	*/
	private void
	SetTarget( int x, int y )
	{
		// get the character at x, y, make sure it's not dead
		mTargetCharacter = PickAliveCharacter( x, y );

		// if no character picked....
		if ( mTargetCharacter == null )
		{
			// char id = none
			mTarget.SetCharacterID( Integer.MIN_VALUE );
		}
		// else character picked...
		else
		{
			// use it's id
			mTarget.SetCharacterID( mTargetCharacter.GetID() );
		}

		// set position
		mTarget.SetPosition( x, y );
	}
	///

	/**
		build an order list for the current target
	*/
	public void
	BuildTargetOrderList()
	{
		// empty the list
		mTargetOrderList.Empty();

		// if target is a square...
		if ( mTargetCharacter == null )
		{
			// get all terrain type orders
			GetTerrainOrderList( mTarget.GetX(), mTarget.GetY(), mTargetOrderList );
		}
		// else it's a character
		else
		{
			// get all orders for it
			GetOrderList( mTargetCharacter, mTargetOrderList );
		}
	}
	///

	/**
		dispatch the default order for the current target
	*/
	public void
	DoDefaultOrder()
	{
		// if the target is a square type...
		if ( mTargetCharacter == null )
		{
			// if active characters and move orders available...
			if ( mSelectedCharactersOrderList != null )
			{
				// find move, do it
				DoOrder( mSelectedCharactersOrderList.Find( "Move" ));
			}
		}
		// else character target
		else
		{
			// if it was his...
			if ( mTargetCharacter.GetOwnerID() == mClient.GetLocalPlayer().miID )
			{
				// make him active
				SetCurrentCharacter( mTargetCharacter );
			}
			// else it's not his...
			else
			{
				// if orders available...
				if ( mSelectedCharactersOrderList != null )
				{
					// find attack, do it
					DoOrder( mSelectedCharactersOrderList.Find( "Attack" ));
				}
			}
		}
	}
	///

	/**
		dispatch an order from the current target - lock castle while focus
		is in battle gadget.
	*/
	public void
	DoOrder( Order ord )
	{
		// if valid order...
		if ( ord != null )
		{
			// Everything from target lookup to HandleOrder runs while holding the castle's lock.
			synchronized( mCastle )
			{
				// if it's the select order...
				if ( ord instanceof Select )
				{
					// get target character, make it current, get out of here
					SetCurrentCharacter( mCastle.GetCharacters().FindCharacter( mTarget.GetCharacterID() ));
				}
				// else if it's select all ...
				else if ( ord instanceof SelectAll )
				{
					// get client id
					int iID = mClient.GetLocalPlayer().miID;

					// turn off spotlights for selected characters
					SetActiveCharacterSpotlights( false );

					// empty the selection
					mSelectedCharacterList.Empty();

					// get iterator
					Iterator i = mCastle.GetCharacters().GetIterator();

					// for each unit...
					while ( i.hasMoreElements() )
					{
						// get character
						RoninCharacter ch = (RoninCharacter)i.nextElement();

						// if his, not dead
						if (( ch.GetOwnerID() == iID ) && ( ch.GetHitPoints() > 0 ))
						{
							// add to selection
							mSelectedCharacterList.Add( ch );
						}
					}

					// clean up
					i.Relinquish();

					// update for new active characters
					UpdateForNewActiveCharacters();
				}
				// else it's a real order...
				else
				{
					// if this order cares about which guy it should work on and the 
					// target is a character but not one of our selected characters...
					int iIssued = 0;
					// An order flagged 0x20 whose target is a character outside the selection is
					// issued once, with the target character itself as the source, not once per
					// selected character.
					if (( ord.GetFlags() & 0x20 ) != 0 &&
						 ( mTarget.GetCharacterID() != Integer.MIN_VALUE ) &&
						 !mSelectedCharacterList.Contains( mTargetCharacter ))
					{
						// set order target to the target character
						ord.Init( mTarget.GetCharacterID(), new OrderTarget( mTarget.GetCharacterID(), mTarget.GetX(), mTarget.GetY() ));

						// if we can issue...
						if ( ord.CanIssue( mCastle ))
						{
							// prepare to issue
							ord.PrepareToIssue( mTargetCharacter, mCastle );

							// shoot it off to battle node
							mCastle.GetBattleNode().HandleOrder( ord ); 

							// up issue count
							iIssued++;
						}
					}
					// else just send on to all selected characters
					else
					{
						// get iterator
						Iterator i = mSelectedCharacterList.GetIterator();

						// issue order to all...
						while ( i.hasMoreElements() )
						{
							// cast list element to RoninCharacter
							Object o = i.nextElement();
							// Anything in the selection that is not a RoninCharacter is logged and
							// skipped.
							if ( o instanceof RoninCharacter )
							{
								RoninCharacter chCurrent = (RoninCharacter)o;

								// if order not null, character not dead...
								if (( ord != null ) && ( chCurrent.GetHitPoints() > 0 ))
								{
									// clone the order
									ord = ord.Clone();
	
									// get order flags, char's position
									int iFlags = ord.GetFlags();
									Point p = chCurrent.GetPosition();

									// if this order needs distance check...
									if (( iFlags & 2 ) != 0 )
									{
										// if not within distance...
										int iDistance = Math.max( Math.abs( p.x - mTarget.GetX() ), Math.abs( p.y - mTarget.GetY() ));
										// The distance is the larger of the two axis offsets, and
										// both bounds are inclusive. A character at (3,4) aimed at
										// (6,5) is 3 away.
										if ( iDistance < ord.GetMinDistance() || iDistance > ord.GetMaxDistance() )
										{
											// don't send to character
											continue;
										}
									}

									// if it wants a character target and character target is square based
									// and valid square - tell 'em
									if (( iFlags & 8 ) != 0 &&
										 ( iFlags & 1 ) == 0 &&
										 mTarget.GetCharacterID() == Integer.MIN_VALUE )
									{
										// This is checked per selected character, so the same
										// message can be set once for each of them.
										SetMessage( "Order requires a character target." );
									}
									// else it's up to snuff
									else
									{
										// init order with source and target
										ord.Init( chCurrent.GetID(), new OrderTarget( mTarget.GetCharacterID(), mTarget.GetX(), mTarget.GetY() ));
		
										// if we can issue...
										if ( ord.CanIssue( mCastle ))
										{
											// prepare to issue
											ord.PrepareToIssue( chCurrent, mCastle );
		
											// shoot it off to battle node
											mCastle.GetBattleNode().HandleOrder( ord ); 

											// up issue count
											iIssued++;
										}
									}
								}
							}
							else
							{
								// report unexpected list element
								ResourceManager.GetPrintStream().println( ("BattleGadget.DoOrder - encountered non-RoninCharacter: "+o.getClass().getName()) );
							}
						}
	
						// clean up
						i.Relinquish();
					}

					// if only one order issued...
					if ( iIssued == 1 )
					{
						// play single character sound
						Sounds.Play( Sounds.HAI );
					}
					// else if more than one order issued...
					else if ( iIssued > 1 )
					{
						// play group sound
						Sounds.Play( Sounds.GROUP_HAI );
					}
				}
			}
		}
	}
	///

	/**
		set a message in the client gadget
	*/
	public void
	SetMessage( String strMessage )
	{
		mClient.SetMessage( strMessage );
	}
	///

	/**
		is specified character in selection list?
	*/
	public boolean
	IsActive( RoninCharacter ch )
	{
		// for each active character
		Iterator i = mSelectedCharacterList.GetIterator();
		while ( i.hasMoreElements() )
		{
			// if this is it...
			if (( RoninCharacter )i.nextElement() == ch )
			{
				// we match one, leave
				i.Relinquish();
				return true;
			}
		}
		// didn't find it
		i.Relinquish();
		return false;
	}
	///
	
	/** 
		adds terrain type orders to an order list
	*/
	public void
	GetTerrainOrderList( int x, int y, OrderList ords  )
	{
		// if we have an order list for the active characters...
		if ( mSelectedCharactersOrderList != null )
		{
			// get iterator
			Iterator i = mSelectedCharactersOrderList.GetIterator();
		
			// for each order, while...
			for ( Order ord; i.hasMoreElements(); )
			{
				// get order, if it's terrain focused and it's not private...
				ord = (Order)i.nextElement();
				// Flag 1 marks a terrain order and 0x80 a private one; only public terrain orders
				// go on the menu.
				if (( ord.GetFlags() & 1 ) != 0 && ( ord.GetFlags() & 0x80 ) == 0 )
				{
					// add this order
					ords.AddOrder( ord );
				}
			}
		
			// done with the iteration
			i.Relinquish();
		}

		// get all orders at x, y
		OrderList ordsTerrain = new OrderList();
		// Orders tied to the tile itself are merged after the selection's own orders.
		mCastle.GetOrders( x, y, ordsTerrain );

		// add these terrain specific orders to our list
		OrderList ordsCombined = new OrderList( ords, ordsTerrain );
		// Build the merged list first, because ords is one of its sources and is emptied here.
		ords.Empty();
		ords.Init( ordsCombined );
	}
	///

	/**
		adds a set of orders based on the target character to the
		current order list
	*/
	public void
	GetOrderList( RoninCharacter cTarget, OrderList listTarget  )
	{
		Iterator i = null;

		// assume not friendly
		boolean bFriendly = false;

		// if the target is a friendly (we must be the owner)...
		if ( cTarget.GetOwnerID() == mClient.GetLocalPlayer().miID  )
		{
			// it's friendly
			bFriendly = true;

			// if they are the active character...
			if ( mSelectedCharacterList.Contains( cTarget  ))
			{
				// use active character's order list
				i = mSelectedCharactersOrderList.GetIterator();
			}
			// else they are NOT active...
			else
			{
				// use their order list
				i = cTarget.GetActiveOrderList().GetIterator();
			}

			// for each order, while...
			for ( Order ord; i.hasMoreElements(); )
			{
				// get order, if it's a character based guy and it's not private ...
				ord = (Order)i.nextElement();
				// Only orders flagged 0x20 and not 0x80 are offered for a friendly target. When
				// the target is selected, the selection's order list is non-null because the
				// selection is not empty.
				if (( ord.GetFlags() & 0x20 ) != 0 && ( ord.GetFlags() & 0x80 ) == 0 )
				{
					// add this order
					listTarget.AddOrder( ord );
				}
			}
		
			// done with the iteration
			i.Relinquish();

			// add internal select command and select-all order
			listTarget.AddOrder( mSelect );
			// Select and Select All are always offered on the player's own characters.
			listTarget.AddOrder( mSelectAll );
		}

		// if we have a selection character order...
		if ( mSelectedCharactersOrderList != null )
		{
			// get iterator
			i = mSelectedCharactersOrderList.GetIterator();
		
			// for each order, while...
			for ( Order ord; i.hasMoreElements(); )
			{
				// get order, if it wants character targets, not private and of
				// the same friendly state...
				ord = (Order)i.nextElement();
				// Add the selection's character-target orders whose friendly state matches the
				// target's.
				if ( !ord.IsPrivate() &&
					 	(ord.GetFlags() & 8) != 0 &&
						ord.IsFriendly() == bFriendly )
				{
					// add this order
					listTarget.AddOrder( ord );
				}
			}
		
			// done with the iteration
			i.Relinquish();
		}
	}
	///


	/**
		one of our characters has died
	*/
	public void
	RemoveCharacter( RoninCharacter ch )
	{
		// clear the gadget
		mSpriteBag.RemoveGadget( ch.GetGadget() );

		// if it was on the list of active characters...
		if ( mSelectedCharacterList.Contains( ch ) )
		{
			// remove the character from the list
			mSelectedCharacterList.Remove( ch );

			// turn off it's spotlight
			ch.SetSpotlight( false );
			
			// update orders
			UpdateOrderList();
		}

		// if it was the target, clear
		if ( ch == mTargetCharacter )
		{
			// Forget the target, so a later default order or menu treats the tile as a plain
			// square.
			mTargetCharacter = null;
		}
	}
	///

	/**
		show the castle view
	*/
	public void
	Show()
	{
		// Showing resumes the castle, and hiding pauses it. Attack animations play only while
		// showing.
		mClientGadget.SetInfo( mCharacterGadget );
		mCastle.Unpause();
		mbShowing = true;
	}
	///

	/**
		hide the castle view
	*/
	public void
	Hide()
	{
		mbShowing = false;
		mCastle.Pause();
	}
	///

	/**
		override paint to check new fog
	*/
	public void
	Paint( Graphics g, Rectangle rectApplet, DirtyRectList inv )
	{
		// update fog
		CheckFog();

		// pass up
		super.Paint( g, rectApplet, inv );

		// say hello
		if ( !smbHelped )
		{
			// Static flag, so the hint appears once per run, not once per battle.
			mClient.SetMessage( "Press the F1 key for help on the battle screen!" );
			smbHelped = true;
		}
	}
	///

	/**
		override update to check new fog
	*/
	public void
	Update( Graphics g, Rectangle rectApplet, DirtyRectList inv )
	{
		// update fog
		CheckFog();

		// update
		super.Update( g, rectApplet, inv );
	}
	///

	/**
		pop a help dialog
	*/
	public void
	Help()
	{
		GetGuiCanvas().PushDialogBox( new HelpDialogBox( 0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget ), true );
	}
	///

	/**
		display an attack
	*/
	public void
	DisplayAttack( int iCharacterID, int iTargetID, int iX, int iY, boolean bDoBullet )
	{
		// get castle
		CharacterSet chars = mCastle.GetCharacters();

		// if characters...
		if ( iCharacterID != Integer.MIN_VALUE )
		{
			// find character
			RoninCharacter ch = chars.FindCharacter( iCharacterID );
			if ( ch == null )
			{
				// An unknown attacker is only logged; the target half below still runs.
				ResourceManager.GetPrintStream().println( "Battle.DisplayAttack - unknown character c1" );
			}
			else
			{
				// if we are showing...
				if ( mbShowing )
				{
					// if we are to do bullet...
					if ( bDoBullet )
					{
						// get character's position
						Point pt = ch.GetPosition();

						// create a bullet
						Bullet.CreateBullet( pt.x, pt.y, iX, iY, mSpriteBag );
					}

					// compute delta face from character to target square
					int iDeltaX = iX - ch.GetPosition().x;
					int iDeltaY = iY - ch.GetPosition().y;

					// compute sequence name
					String strSequence;
					// The larger axis offset picks the facing, and ties go to the vertical. A
					// delta of (2,-2) faces north, and so does (0,0).
					if ( Math.abs( iDeltaX ) > Math.abs( iDeltaY ))
					{
						if ( iDeltaX > 0 )
						{
							strSequence = "FE";
						}
						else
						{
							strSequence = "FW";
						}
					}
					else
					{
						if ( iDeltaY > 0 )
						{
							strSequence = "FS";
						}
						else
						{
							strSequence = "FN";
						}
					}

					// face the target square
					ch.GetAnimation().SetCurrentSequence( strSequence, true );
				}
			}
		}
		// if targets...
		if ( iTargetID != Integer.MIN_VALUE )
		{
			// find target character
			RoninCharacter ch = chars.FindCharacter( iTargetID );
			if ( ch == null )
			{
				ResourceManager.GetPrintStream().println( "Battle.DisplayAttack - unknown character c2" );
			}
			else
			{
				// if we are killing him...
				if ( ch.GetHitPoints() == 0 )
				{
					// Zero hit points at display time means this attack killed the target.
					Sounds.Play( Sounds.YELL );
				}
			}
		}
	}
	///


	/**
		clean up
	*/
	public void
	CleanUp()
	{
		// remove all gadgets from the sprite bag
		mSpriteBag.RemoveAll();

		// set null-character to info gadget
		mCharacterGadget.ShowCharacter( null );

		// clear lists
		mSelectedCharacterList.Empty();
		// The view is returned to an empty state with no selection, target or pending menu.
		mGrabCharacterList.Empty();

		// clear orders
		mTargetOrderList.Empty();

		// reset target flags
		mbMenuOnHold = false;
		mTargetCharacter = null;
	}
	///

	/**
		handle the death of a character
	*/
	public void
	HandleDeath( RoninCharacter chDied )
	{
		// if the character was selected
		if ( mSelectedCharacterList.Contains( chDied ))
		{
			// remove him, turn off his spotlight
			mSelectedCharacterList.Remove( chDied );
			// Unlike RemoveCharacter, the sprite and the target are left alone here.
			chDied.SetSpotlight( false );
			
			// resync order list
			UpdateOrderList();
		}
	}
	///
	

	/**
		members
	*/
	private		Client						mClient;					// client reference
	private		ClientGadget				mClientGadget;				// parent gadget
	private		Castle						mCastle;					// current castle
	private		int							miMouseDownX, miMouseDownY;
	private		int							miMouseDownTileX, miMouseDownTileY;
	private		int							miTileWidth, miTileHeight;
	private		int							miCastleWidth, miCastleHeight;
	private		TargetMenu					mTargetMenu;				// menu of targets/orders
	private		LinkedList					mSelectedCharacterList;		// list of active (selected) characters
	private		LinkedList					mGrabCharacterList;			// list of characters grabbed in latest rect-grab
	/**
	 * Set on press and cleared on release, on the delayed update, or in CleanUp.
	 */
	private		boolean						mbMenuOnHold;				// still button hold and no drag...waiting for target menu
	private		Select						mSelect;					// target type select
	private		SelectAll					mSelectAll;					// target type selectall

	private		static boolean				smbHelped;					// helped once already?

	private		boolean						mbShowing;					// showing?

	private		CastleGadget				mCastleGadget;				// gadget that draws castle
	private		SpriteBag					mSpriteBag;					// sprite bag
	private		SpyGlass					mSpyGlass;					// spy-glass
	private		CharacterGadget				mCharacterGadget;			// info gadget
	private		LineGadget					mBoxTop, mBoxBottom;		// box for selected units
	private		LineGadget					mBoxLeft, mBoxRight;

	private static final Color				BOX_COLOR = Color.yellow;

	private		OrderTarget					mTarget;					// current target
	private		OrderList					mSelectedCharactersOrderList;	// active character orders
	private		OrderList					mTargetOrderList;			// current target-menu orders
	private		RoninCharacter				mTargetCharacter;			// target character (null if none)
	private		static final int			MENU_Z = 6, CURSOR_Z = 4, SPOTLIGHT_Z = 3;		// z values for stuff
	/**
	 * Compared against ResourceManager.GetTime() when the press is queued.
	 */
	private static final int TARGET_MENU_DELAY = 100;		// delay before menu appears
	private static final int GAP_WIDTH = 10;				// grab into delta

	static private final boolean ROLL_OVER_CHARS = false;

	static private final String HELP_TITLE = "The Castle View";
	static private final String HELP_TEXT =
		"Conquer the castle by slaying the Daimyo. " +
		"Click on one of your troops or drag a rectangle to select a group. " +
		"Issue a command to the currently selected troops by holding down the " +
		"mouse button over the troops, enemies, or terrain. A menu of choices will " +
		"appear. " +
		"To issue the default commands, Select, Move, and Attack, simply click the mouse button. " +
		"Place the mouse over the border of the castle view area to scroll the view.";
}
///
