/*
 * Shows a window-sized region of a larger child gadget and moves that region on scroll events, on
 * calls to the Move and SetOrigin methods, or, with auto-scroll on, when the mouse rests near an
 * edge. mOriginRect holds the view's top-left corner in child coordinates plus the view size.
 * SetOrigin clamps a new origin, marks the view dirty and replays the last mouse position to the
 * child. Paint and Update first run CheckScroll, then shift the paint rectangle and dirty list
 * into child coordinates, draw the child, and shift the list back. PropagateEvent applies the same
 * shift to events passed down.
 */
package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A gadget which shows a scrollable view onto a larger child gadget.
 */
public class SpyGlass extends GenericGadget
{
    /**
     * Child being viewed; it is made this gadget's child in the constructor, and painting, events,
     * canvas, Show and Hide are forwarded to it.
     */
    protected Gadget mGadget;
    /**
     * Set when the origin moves, so the next Update repaints the child fully rather than
     * incrementally; cleared at the end of Paint and Update.
     */
    protected boolean mbDirty;
    /**
     * Last mouse position in view coordinates, recorded only when auto-scrolling; CheckScroll
     * tests it against the edges and GenerateMouseMove replays it.
     */
    private int   miMouseX, miMouseY;
    private boolean mbMouseIsIn;
    /**
     * Canvas time of the last mouse event; CheckScroll acts only once more than miScrollDelay has
     * passed since it.
     */
    private long mlLastMouseMove;
    private int   miScrollDelay; // The delay between scroll firings.
    private int   miScrollBorderWidth; // Width in from border at which scrolling is started.
    private int   miDeltaX, miDeltaY; // The number of pixels by which panes are scrolled 
    private int   miPageDeltaX, miPageDeltaY; // The number of pixels by which panes are paged.
    /**
     * x and y are the origin inside the child; width and height are the view size and are not
     * changed after construction.
     */
    protected Rectangle mOriginRect = new Rectangle();
    private Rectangle mPaintRect;
    /**
     * A single event object, reused for every replayed mouse move.
     */
    private GuiEvent mMouseMoveEvent;
    private boolean mbAutoScroll;
    
    private final static int DEFAULT_SCROLL_DELAY = 250;
    private final static int DEFAULT_SCROLL_BORDER_WIDTH = 16;

    public SpyGlass(int iX, int iY, int iWidth, int iHeight, int iZOrder,
                    Gadget gadget, int iOriginX, int iOriginY)
    {
        this(iX, iY, iWidth, iHeight, iZOrder, gadget, iOriginX, iOriginY, false);
    }
                    
    public SpyGlass(int iX, int iY, int iWidth, int iHeight, int iZOrder,
                    Gadget gadget, int iOriginX, int iOriginY, boolean bAutoScroll)
    {
        super(iX, iY, iWidth, iHeight, iZOrder);
        // The starting origin is stored as given and is not clamped until the next SetOrigin call.
        mOriginRect.x = iOriginX;
        mOriginRect.y = iOriginY;
        mOriginRect.width = iWidth;
        mOriginRect.height = iHeight;
        mGadget = gadget;
        
        miDeltaX = 1;
        miDeltaY = 1;
        // A page is half the view, e.g. a width of 200 pages by 100 pixels.
        miPageDeltaX = iWidth >> 1;
        miPageDeltaY = iHeight >> 1;

        miScrollDelay = DEFAULT_SCROLL_DELAY;
        miScrollBorderWidth = DEFAULT_SCROLL_BORDER_WIDTH;
        mPaintRect = new Rectangle();
        mMouseMoveEvent = new GuiEvent();
        mMouseMoveEvent.miType = GuiEvent.GUI_EVENT_MOUSE_MOVE_WHILE_DOWN; // mouse move
        mbAutoScroll = bAutoScroll;
		// Listen for whatever the child wants, plus scroll actions.
		AddListenerTypes(mGadget.GetEventTypeMask() | 0x1000);
        if (bAutoScroll)
        {
            // Mouse enter, exit and move drive the auto scrolling.
            AddListenerTypes(112);
        }
        mGadget.SetParent(this);        
    }
    
    public void SetDelta(int iX, int iY)
    {
        miDeltaX = iX;
        miDeltaY = iY;
    }
    
    public void SetPageDelta(int iX, int iY)
    {
        miPageDeltaX = iX;
        miPageDeltaY = iY;
    }
    
    public void SetScrollDelay(int iDelay)
    {
        miScrollDelay = iDelay;
    }
    
    public void SetScrollBorderWidth(int iWidth)
    {
        miScrollBorderWidth = iWidth;
    }
    
    public void MoveUp()
    {
        SetOrigin(mOriginRect.x, mOriginRect.y - miDeltaY);
    }
    
    public void MoveDown()
    {
        SetOrigin(mOriginRect.x, mOriginRect.y + miDeltaY);
    }
    
    public void MoveLeft()
    {
        SetOrigin(mOriginRect.x - miDeltaX, mOriginRect.y);
    }
    
    public void MoveRight()
    {
        SetOrigin(mOriginRect.x + miDeltaX, mOriginRect.y);
    }
    
    public void HandleEvent(GuiEvent event)
    {
        // Scroll action: builds the target origin from miKey, and SetOrigin clamps it. E.g. page
        // right from x=350 with a page delta of 100, a child 600 wide and a view 200 wide gives
        // 450, clamped to 400. An unlisted key leaves the origin unchanged.
        if (event.miType == 4096)
        {
            int iX = mOriginRect.x;
            int iY = mOriginRect.y;
            switch (event.miKey)
            {
                case 1000: // page left
                {
                    iX -= miPageDeltaX;
                    break;
                }
                case 1001: // page right
                {
                    iX += miPageDeltaX;
                    break;
                }
                case 1002: // page up
                {
                    iY -= miPageDeltaY;
                    break;
                }
                case 1003: // page down
                {
                    iY += miPageDeltaY;
                    break;
                }
                case 1004: // up
                {
                    iY -= miDeltaY;
                    break;
                }
                case 1005: // down
                {
                    iY += miDeltaY;
                    break;
                }
                case 1006: // left
                {
                    iX -= miDeltaX;
                    break;
                }
                case 1007: // right
                {
                    iX += miDeltaX;
                    break;
                }
            }
            
            SetOrigin(iX, iY);
            return;
        }
	else if ((event.miType & 0x70) != 0)
        {
            // Save information about current mouse position.  This information
            // will be used for scrolling and for propagating mouse move events
            // down our event heirarchy.
            if (mbAutoScroll)
            {
                // Every mouse event restarts the delay, so auto-scroll waits until the mouse has
                // stayed still for longer than miScrollDelay.
                mlLastMouseMove = GetGuiCanvas().GetTime();
                miMouseX = event.miX;
                miMouseY = event.miY;
                if (event.miType == GuiEvent.GUI_EVENT_MOUSE_ENTRY) // mouse enter
                {
                    mbMouseIsIn = true;
                }
                else if (event.miType == GuiEvent.GUI_EVENT_MOUSE_EXIT) // mouse exit
                {
                    mbMouseIsIn = false;
                }
            }
        }
        
    }

    private int BoundX(int iX)
    {
        // The lower bound is tested first, so when the child is narrower than the view, iMaxX is
        // negative, any iX of 0 or more becomes iMaxX, and a negative iX becomes 0.
        int iMaxX = mGadget.GetDisplayWidth() - GetDisplayWidth();
        
        if (iX < 0)
        {
            iX = 0;
        }
        else if (iX > iMaxX)
        {
            iX = iMaxX;
        }
        return iX;
    }
    
    private int BoundY(int iY)
    {
        int iMaxY = mGadget.GetDisplayHeight() - GetDisplayHeight();
        
        if (iY < 0)
        {
            iY = 0;
        }
        else if (iY > iMaxY)
        {
            iY = iMaxY;
        }
        return iY;
    }
    
    /**
     * Synchronized with Paint and Update so the origin cannot change in the middle of a draw;
     * CheckScroll re-enters it from inside Paint.
     */
    public synchronized void SetOrigin(int iX, int iY)
    {
        iX = BoundX(iX);
        iY = BoundY(iY);
        
        // If clamping leaves the origin where it was, e.g. already at the edge, nothing is marked
        // dirty and no move is replayed.
        if (mOriginRect.x != iX || mOriginRect.y != iY)
        {
            mOriginRect.x = iX;
            mOriginRect.y = iY;
            mbDirty = true;
            
            // Let the child see the mouse at its new relative position.
            GenerateMouseMove();
        }
    }
    
    private void GenerateMouseMove()
    {
        // The replay uses the last recorded position, which is only updated when auto-scrolling.
        if (mbMouseIsIn || GotMouseDown())
        {
            // Propagate down the mouse position event that generated the scroll.
            mMouseMoveEvent.miX = miMouseX;
            mMouseMoveEvent.miY = miMouseY;
            PropagateEvent(mMouseMoveEvent);
        }
    }
    
    public void MoveOrigin(int iDeltaX, int iDeltaY)
    {
        SetOrigin(mOriginRect.x + iDeltaX, mOriginRect.y + iDeltaY);
    }

    public synchronized void Paint(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        // See if we need to scroll.
        CheckScroll();
        
		mGadget.LatchDisplayState();
		if (dirtyList != null)
		{
			// The dirty list is shifted into child coordinates for the child's paint and shifted
			// back afterwards, so the caller gets it in view coordinates.
			dirtyList.Offset(-mOriginRect.x, -mOriginRect.y);
		}

		// E.g. origin (40,10) and rectPaint (5,5,20,20) give a child rectangle starting at
		// (45,15).
		mPaintRect.x = rectPaint.x + mOriginRect.x;
		mPaintRect.y = rectPaint.y + mOriginRect.y;
		// Limits the width to the part of the view right of rectPaint.x, e.g. a view 100 wide,
		// x=90 and width 20 gives 10.
		mPaintRect.width = Math.min(rectPaint.width, mOriginRect.width - rectPaint.x);
		mPaintRect.height = Math.min(rectPaint.height, mOriginRect.height - rectPaint.y);

        mGadget.Paint(g, mPaintRect, dirtyList);
		if (dirtyList != null)
		{
			dirtyList.Offset(mOriginRect.x, mOriginRect.y);
		}
		mGadget.LatchLastDisplayState();
        mbDirty = false;
    }

    public synchronized void Update(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        // See if we need to scroll.
        CheckScroll();
        
		mGadget.LatchDisplayState();
		if (dirtyList != null)
		{
			dirtyList.Offset(-mOriginRect.x, -mOriginRect.y);
		}

		mPaintRect.x = rectPaint.x + mOriginRect.x;
		mPaintRect.y = rectPaint.y + mOriginRect.y;
		mPaintRect.width = Math.min(rectPaint.width, mOriginRect.width - rectPaint.x);
		mPaintRect.height = Math.min(rectPaint.height, mOriginRect.height - rectPaint.y);

        // After a scroll the old pixels no longer match the child, so a full Paint is used instead
        // of Update.
        if (mbDirty)
        {
            mGadget.Paint(g, mPaintRect, dirtyList);
        }
        else
        {
            mGadget.Update(g, mPaintRect, dirtyList);
        }
		if (dirtyList != null)
		{
			dirtyList.Offset(mOriginRect.x, mOriginRect.y);
		}
		mGadget.LatchLastDisplayState();
        mbDirty = false;
    }
    
    
    /**
     * Moves the event into child coordinates, e.g. (10,20) with origin (40,10) reaches the child
     * as (50,30), then restores it so the caller's event is unchanged.
     */
    public void PropagateEvent(GuiEvent event)
    {
		int iOldMouseX, iOldMouseY;
		iOldMouseX = event.miX;
		iOldMouseY = event.miY;
  	    	 	    
		// Adjust x and y event values.
		event.miX += mOriginRect.x;
		event.miY += mOriginRect.y;
		mGadget.ProcessEvent(event);
		event.miX = iOldMouseX;
		event.miY = iOldMouseY;
		 
    }
    
    private void CheckScroll()
    {
        // See if we need to scroll.
        if (mbAutoScroll && mbMouseIsIn)
        {
            long lTime = GetGuiCanvas().GetTime();
            // mlLastMouseMove is not reset by a scroll, so once the delay has passed, every paint
            // moves one more step until the mouse moves, leaves or reaches a limit.
            if (lTime - mlLastMouseMove > miScrollDelay)
            {
                int iDeltaX = 0;
                int iDeltaY = 0;
                
                // With the default 16-pixel border and a view 200 wide, x below 16 scrolls left
                // and x of 184 or more scrolls right, each by miDeltaX.
                if (miMouseX < miScrollBorderWidth)
                {
                    iDeltaX -= miDeltaX;
                }
                else if (miMouseX >= GetDisplayWidth() - miScrollBorderWidth)
                {
                    iDeltaX += miDeltaX;
                }
                
                if (miMouseY < miScrollBorderWidth)
                {
                    iDeltaY -= miDeltaY;
                }
                else if (miMouseY >= GetDisplayHeight() - miScrollBorderWidth)
                {
                    iDeltaY += miDeltaY;
                }
                
                if (iDeltaX != 0 || iDeltaY != 0)
                {
                    MoveOrigin(iDeltaX, iDeltaY);
                }
            }
        }
    }
    
    public void SetGuiCanvas(GuiCanvas canvas)
    {
    	super.SetGuiCanvas(canvas);
    	mGadget.SetGuiCanvas(canvas);
    }
    
    public void Hide()
    {
        // Show and Hide are passed to the child only.
        mGadget.Hide();
    }
    
    public void Show()
    {
        mGadget.Show();
    }
    
    public boolean NeedsUpdate()
    {
        // Reports an update when the origin moved, even if the child itself has nothing new.
        return mbDirty || mGadget.NeedsUpdate();
    }
}
