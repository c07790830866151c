package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Rectangle;

//##############################################################


abstract public class GadgetBag extends GenericGadget
{
	public GadgetBag(int iX, int iY, int iWidth, int iHeight, int iZOrder )
	{
		super( iX, iY, iWidth, iHeight, iZOrder );
	}


	abstract public void AddGadget( Gadget g );
	abstract public void RemoveGadget( Gadget g );
	abstract public void RemoveAll( );


	public int GetMouseX()
	{
		return miMouseX;
	}

	public int GetMouseY()
	{
		return miMouseY;
	}


	/**
	 * Called when a child moves while the cursor stays still. It sends the child an entry or exit
	 * event when the move changes whether the cursor is inside it.
	 */
	public void NotifyChildMoved( Gadget g )
	{
		// mouse entry, exit and move events
		if( (g.GetEventTypeMask() & 0x70) != 0 )
		{
			boolean bPickFlag = g.GetPickFlag();
			boolean bInside = g.IsInside( miMouseX, miMouseY );

			if( bPickFlag != bInside )
			{
				//########################################
				//  Send mouse entry and exit events.
				//########################################

				GuiEvent e = GuiEventCache.GetEvent();
				// These offsets use the child's GetX/GetY, not its display position as the
				// propagate methods do.
				e.miX = miMouseX - g.GetX();
				e.miY = miMouseY - g.GetY();
				if( bPickFlag )
					e.miType = GuiEvent.GUI_EVENT_MOUSE_EXIT;
				else
					e.miType = GuiEvent.GUI_EVENT_MOUSE_ENTRY;

				// The pick flag is set before ProcessEvent, so the child already sees its new
				// state while handling the event.
				g.SetPickFlag( bInside );

				g.ProcessEvent( e );

				GuiEventCache.Relinquish( e );
			}
		}
	}


	//##############################################################

	protected static void LatchChildrenDisplayState( LinkedList list )
	{
		synchronized (list)
		{
			Iterator lIt = list.GetIterator();
			while( lIt.hasMoreElements() )
			{
				Gadget g = (Gadget) lIt.nextElement();
				g.LatchDisplayState( );
			}
			lIt.Relinquish();
		}
	}

	//##############################################################

	protected static void LatchChildrenLastDisplayState( LinkedList list )
	{
		synchronized (list)
		{
			Iterator lIt = list.GetIterator();
			while( lIt.hasMoreElements() )
				((Gadget) lIt.nextElement()).LatchLastDisplayState( );
			lIt.Relinquish();
		}
	}
//##############################################################

	public void PropagateEvent( GuiEvent e, LinkedList list )
	{
		// mouse entry, exit and move events
		if ( (e.miType & 0x70) != 0 )
		{
			PropagateMouseMoveEvent( e, list );
		}
		else if( (e.miType & GuiEvent.GUI_EVENT_MOUSE_DOWN) != 0 )
		{
			PropagateMouseDownEvent( e, list );
		}
		else if( (e.miType & GuiEvent.GUI_EVENT_MOUSE_UP) != 0 )
		{
			PropagateMouseUpEvent( e, list );
		}
		else
		{
			PropagateGenericEvent( e, list );
		}
	}
	//##############################################################

	private void PropagateGenericEvent( GuiEvent e, LinkedList list )
	{
		synchronized (list)
		{
			int iX = e.miX;
			int iY = e.miY;

			Iterator lIt = list.GetIterator();
			while( lIt.hasMoreElements() )
			{
				Gadget g = (Gadget)lIt.nextElement();

				// For example, an event at (50,40) and a child displayed at (10,20) gives the
				// child (40,20).
				e.miX = iX - g.GetDisplayX();
				e.miY = iY - g.GetDisplayY();

				g.ProcessEvent( e );
			}
			lIt.Relinquish();

			// The parent's coordinates are restored so the caller and later code see the event
			// unchanged.
			e.miX = iX;
			e.miY = iY;
		}
	}

	//##############################################################

	private void PropagateMouseDownEvent( GuiEvent e, LinkedList list )
	{
		int iX = e.miX;
		int iY = e.miY;

		synchronized (list)
		{
		Iterator it = list.GetIterator();

		// Only the first gadget in list order that contains the point gets the press. The list
		// order decides which gadget counts as frontmost.
		while( it.hasMoreElements() )
		{
			Gadget g = (Gadget) (it.nextElement());

			if( (g.GetEventTypeMask() & (GuiEvent.GUI_EVENT_MOUSE_DOWN | GuiEvent.GUI_EVENT_MOUSE_UP)) != 0 )
			{
				if( g.IsInside( iX, iY ) )
				{
					// when the mouse button is pressed, only generate
					// an event for the frontmost gadget
					e.miX = iX - g.GetDisplayX();
					e.miY = iY - g.GetDisplayY();
					g.ProcessEvent( e );
					g.SetGotMouseDown( true );
					break;
				}
			}
		}
		it.Relinquish();
		}

		e.miX = iX;
		e.miY = iY;
	}


	//##############################################################

	private void PropagateMouseUpEvent( GuiEvent e, LinkedList list )
	{
		synchronized (list)
		{
			int iX = e.miX;
			int iY = e.miY;

			Gadget g;

			// if a child claimed a mouse down event is true,
			// send it to the child until it claims it is false
			Iterator lIt = list.GetIterator();
			while( lIt.hasMoreElements() )
			{
				Object o = lIt.nextElement();
				if( o instanceof Gadget )
				{
					g = (Gadget) o;
					// Every matching child gets the release, not just one. A child that got the
					// press still gets it after the cursor leaves it, so a drag ends where it
					// started.
					if( ( (g.GetEventTypeMask() & (GuiEvent.GUI_EVENT_MOUSE_DOWN | GuiEvent.GUI_EVENT_MOUSE_UP) ) != 0 &&
							g.IsInside( iX, iY )) || g.GotMouseDown() == true )
					{
						e.miX = iX - g.GetDisplayX();
						e.miY = iY - g.GetDisplayY();

						g.ProcessEvent( e );
						g.SetGotMouseDown( false );
					}
				}
				else
					ResourceManager.GetPrintStream().println( "GadgetBag.PropagateMouseUpEvent - encountered non-Gadget: "+ o.getClass().getName() );
			}
			lIt.Relinquish();

			e.miX = iX;
			e.miY = iY;
		}
	}

	//##############################################################

	private void PropagateMouseMoveEvent( GuiEvent e, LinkedList list )
	{
		synchronized (list)
		{
			int iX = e.miX;
			int iY = e.miY;
			int iType = e.miType;

			Iterator lIt = list.GetIterator();
			while( lIt.hasMoreElements() )
			{
				Gadget g = (Gadget)lIt.nextElement();

				boolean bPickFlag = g.GetPickFlag();
				boolean bInside = g.IsInside( iX, iY );

				/*  Example - showing how mouseenter,mouseleave and mousemove events
				*   differ are generated.  Small rectangles show gadgets, and asterisks
				*   indicate the event is generated in this state.  pflag is the pick
				*   flag, which must alternate between generation of mouse entry and exit
				*   events.
			    *
				*     Inside? pflag evnt?   enter exit move
				*          N    N    ----    .    .    .
				*          N    Y    exit    .    *    *
				*          Y    N    enter   *    *    .
				*          Y    Y    move    .    .    *
				*/

				// separate mouse entry and mouse exit events

				if( iType==GuiEvent.GUI_EVENT_MOUSE_EXIT && bPickFlag ||
								bPickFlag && !bInside )
				{
					// what's going on: mouse has moved outside 'g'.  a little
					// redundancy: if the event was MOUSE_EXIT we know the pickflag
					// must have been true; the last check catches general cases
					// of g having disappeared so its exit is never detected
					e.miType = GuiEvent.GUI_EVENT_MOUSE_EXIT;
					g.SetPickFlag( false );
				}
				else if( iType == GuiEvent.GUI_EVENT_MOUSE_ENTRY && bInside ||
								!bPickFlag && bInside )
				{
					// what's going on: mouse moved into g without generating an
					// ENTRY -- probably because it was beneathe another gadget
					// not forwarding the event, and the gadget has been revealed
					// by having something in front of 'g' disappear.
					e.miType = GuiEvent.GUI_EVENT_MOUSE_ENTRY;
					g.SetPickFlag( true );
				}
				else
				{
					// not in or out, so it must be a move
					// this can generate multiple events, as it will get repeated
					// every time the 'mousemove' event is recieved while it is
					// inside 'g' -- this is deliberate (you can still move around
					// inside a text field after the mouse button is pressed).
					// This also captures the case of the mouse being inside 'g'
					// after 'g' has been added into the list. (handled specially
					// because unlike addition, removal does not cause events to
					// be forwarded anyway)
					g.SetPickFlag( bInside );
					// A move is sent only if the cursor stayed inside or the child holds the
					// button. Otherwise the child gets nothing.
					if( bPickFlag && bInside || g.GotMouseDown() )
						e.miType = GuiEvent.GUI_EVENT_MOUSE_MOVE_WHILE_DOWN;
					else
						continue;	// not an event
				}
				e.miX = iX - g.GetDisplayX();
				e.miY = iY - g.GetDisplayY();

				// finally send the event
				g.ProcessEvent( e );
			}
			lIt.Relinquish();

			// restore these so the 'e' variable is not 'tainted'
			e.miX = iX;
			e.miY = iY;
			// The type is restored as well, because the loop overwrote it with entry, exit or move
			// for each child.
			e.miType = iType;
		}
	}

	//##############################################################

	protected static void GetGadgetsInWindow( LinkedList gadgetList, Rectangle window, LinkedList rVisibleGadgets )
	{
		synchronized( gadgetList )
		{
			Iterator lIt = gadgetList.GetIterator();
			while( lIt.hasMoreElements() )
			{
				Gadget g = (Gadget)lIt.nextElement();

				Rectangle displayRect = g.GetDisplayRect();
				Rectangle lastRect = g.GetLastDisplayRect();

				// The last rectangle is tested too, so a gadget that moved out of the window still
				// covers the area it left.
				if( displayRect.intersects( window ) || lastRect.intersects( window ) )
					rVisibleGadgets.Add( g );
			}
			lIt.Relinquish();
		}
	}


	//##############################################################

	protected void GetGadgetsNeedingUpdate( LinkedList gadgetList, LinkedList rReplaceGadgets, LinkedList rFreezeRects )
	{

		synchronized( gadgetList )
		{
			Iterator lIt = gadgetList.GetIterator();
			while( lIt.hasMoreElements() )
			{
				Gadget g = (Gadget)lIt.nextElement();
				if( g.NeedsUpdate() )
					rReplaceGadgets.Add( g );
				else
					mTempList.Add( g );
			}
			lIt.Relinquish();
		}

		boolean bChange;
		do
		{
			bChange = false;

			IteratorX lItX = mTempList.GetIteratorX();
			while( lItX.hasMoreElements() )
			{
				Gadget g = (Gadget)lItX.nextElement();

				Iterator it = rReplaceGadgets.GetIterator();
				// compare with gadgets that need their backing updated
				while( it.hasMoreElements() )
					if( ((Gadget)it.nextElement()).GetDisplayRect().intersects( g.GetDisplayRect() ) )
					{
						rReplaceGadgets.Add( g );
						lItX.DeleteCurrentElement( );
						bChange = true;
						break;
					}
				it.Relinquish();

				if( !bChange )
				{
					// compare with rectangles that MUST be repainted
					it = rFreezeRects.GetIterator();
					while( it.hasMoreElements() )
						if( ((Rectangle)it.nextElement()).intersects( g.GetDisplayRect() ) )
						{
							rReplaceGadgets.Add( g );
							lItX.DeleteCurrentElement( );
							bChange = true;
							break;
						}
					it.Relinquish();
				}
				// A deletion changes both lists, so the scan starts over. Each restart moves one
				// gadget, so the loop ends.
				if( bChange )
					break;
			}
			lItX.Relinquish();
		} while( bChange );
		// mTempList is only scratch space and must be empty on the next call.
		mTempList.Empty( );

	}

	//##############################################################

	public void ProcessEvent( GuiEvent e )
	{
		// all mouse event types
		if( (e.miType & 0x7c) != 0 )
		{
			miMouseX = e.miX;	// keep track of last x,y coordinates of mouse cursor
			miMouseY = e.miY;
		}

		// only handle and propagate events that match the object's 'mask'
		if( (e.miType & GetEventTypeMask()) != 0 )
		{
			HandleEvent( e );
			HandleListeners( e );
			PropagateEvent( e );
		}
	}

/**
 * -1 means no mouse event has been seen yet.
 */
protected int miMouseX = -1;
protected int miMouseY = -1;
protected LinkedList mTempList = new LinkedList();

}
