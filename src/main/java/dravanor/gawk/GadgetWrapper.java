package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Rectangle;

public class GadgetWrapper implements Gadget {

	/**
	 * The given gadget becomes the delegate; a null one makes every forwarded call below throw
	 * NullPointerException until SetGadget supplies a gadget.
	 */
	public GadgetWrapper( Gadget g )
	{
		mGadget = g;
	}

	public Gadget GetGadget()
	{
		return mGadget;
	}

	/**
	 * The swap takes effect on the next forwarded call; state such as the pick and mouse-down
	 * flags is then read from the new gadget, not carried over from the old one.
	 */
	public void SetGadget( Gadget g )
	{
		mGadget = g;
	}



	public void Paint( Graphics g, Rectangle clipRect, DirtyRectList dirtyList )
	{ mGadget.Paint( g, clipRect, dirtyList ); }

	public void Update( Graphics g, Rectangle clipRect, DirtyRectList dirtyList )
	{ mGadget.Update( g, clipRect, dirtyList ); }

	public void HandleEvent( GuiEvent e )
	{ mGadget.HandleEvent( e ); }

	public void PropagateEvent( GuiEvent e )
	{ mGadget.PropagateEvent( e ); }

	public void ProcessEvent( GuiEvent e )
	{ mGadget.ProcessEvent( e ); }

	/**
	 * The mouse-down flag lives in the wrapped gadget, so a mouse-up routed through the wrapper
	 * clears it on whichever gadget is held at that moment.
	 */
	public void SetGotMouseDown( boolean b )
	{ mGadget.SetGotMouseDown( b ); }

	public boolean GotMouseDown()
	{ return mGadget.GotMouseDown(); }

	public boolean NeedsUpdate()
	{ return mGadget.NeedsUpdate(); }

	public boolean HasMoved()
	{ return mGadget.HasMoved(); }

	public boolean IsInside( int iX, int iY )
	{ return mGadget.IsInside( iX, iY ); }

	public void LatchDisplayState()
	{ mGadget.LatchDisplayState(); }

	public void LatchLastDisplayState()
	{ mGadget.LatchLastDisplayState(); }

	public void AddListener( GuiEventListener l, int iTypeMask )
	{ mGadget.AddListener( l, iTypeMask ); }

	public void RemoveListener( GuiEventListener l )
	{ mGadget.RemoveListener( l ); }

	public void AddListenerTypes( int x )
	{ mGadget.AddListenerTypes( x ); }

	public void Show()
	{ mGadget.Show(); }

	public void Hide()
	{ mGadget.Hide(); }

	public int GetZOrder()
	{ return mGadget.GetZOrder(); }

	public int GetEventTypeMask()
	{ return mGadget.GetEventTypeMask(); }

	public boolean GetPickFlag()
	{ return mGadget.GetPickFlag(); }

	public Object GetTag()
	{ return mGadget.GetTag(); }

	public Gadget GetParent()
	{ return mGadget.GetParent(); }

	public GuiCanvas GetGuiCanvas()
	{ return mGadget.GetGuiCanvas(); }

	public int GetX()
	{ return mGadget.GetX(); }

	public int GetY()
	{ return mGadget.GetY(); }

	public int GetWidth()
	{ return mGadget.GetWidth(); }

	public int GetHeight()
	{ return mGadget.GetHeight(); }

	public int GetDisplayX()
	{ return mGadget.GetDisplayX(); }

	public int GetDisplayY()
	{ return mGadget.GetDisplayY(); }

	public int GetDisplayWidth()
	{ return mGadget.GetDisplayWidth(); }

	public int GetDisplayHeight()
	{ return mGadget.GetDisplayHeight(); }

	public int GetLastDisplayX()
	{ return mGadget.GetLastDisplayX(); }

	public int GetLastDisplayY()
	{ return mGadget.GetLastDisplayY(); }

	public int GetLastDisplayWidth()
	{ return mGadget.GetLastDisplayWidth(); }

	public int GetLastDisplayHeight()
	{ return mGadget.GetLastDisplayHeight(); }

	public Rectangle GetRect()
	{ return mGadget.GetRect(); }

	public Rectangle GetDisplayRect()
	{ return mGadget.GetDisplayRect(); }

	public Rectangle GetLastDisplayRect()
	{ return mGadget.GetLastDisplayRect(); }

	public void SetPosition( int x, int y )
	{ mGadget.SetPosition( x, y ); }

	public void SetSize( int width, int height )
	{ mGadget.SetSize( width, height ); }

	public void SetZOrder( int zOrder )
	{ mGadget.SetZOrder( zOrder ); }

	public void SetParent( Gadget parent )
	{ mGadget.SetParent( parent ); }

	/**
	 * The value is stored in the wrapped gadget, so GetPickFlag through the wrapper returns it
	 * only while the same gadget is held.
	 */
	public void SetPickFlag( boolean b )
	{ mGadget.SetPickFlag( b ); }

	public void SetTag( Object o )
	{ mGadget.SetTag( o ); }

	public void SetGuiCanvas( GuiCanvas canvas )
	{ mGadget.SetGuiCanvas( canvas ); }


	/**
	 * Sole target of all forwarding; only the constructor and SetGadget assign it.
	 */
	private Gadget mGadget;

};
