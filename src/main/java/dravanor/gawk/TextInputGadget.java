/*
 * Edits one line of text held in a fixed char buffer that begins with a prefix that cannot be
 * edited. InterceptEvent turns key-typed events into buffer edits and text events and widens a
 * dirty index range. Update redraws from the first dirty character to the end of the text, erases
 * deleted glyphs and moves the font's cursor gadget to the end. Paint clears the background and
 * marks all text dirty before handing over to Update.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * TextInputGadget.
 *
 * This gadget intercepts typed keys and adds them to an internal buffer.
 * Changes to the text, completion and cancellation are reported to the
 * listeners as text events.
 *
 */
public class TextInputGadget extends GenericGadget implements FocusGrabber
{
    /**
     * Number of leading prefix characters in mcBuf; backspace never removes them.
     */
    private int miPrefixLength;
    /**
     * Next write position and the text's end; it stays between miPrefixLength and mcBuf.length.
     */
    private int miNextIndex;
    /**
     * Range of buffer indexes to redraw; Update starts drawing at miDirtyIndex1.
     */
    private int miDirtyIndex1, miDirtyIndex2;
    /**
     * Gadget x at which the drawn text ended on the last Update, where the cursor sits.
     */
    private int miLastX2;
    private boolean mbGrabFocus;
    private boolean mbDirty;
    /**
     * Tells Update to clear from the dirty start to miLastX2, because shorter text leaves old
     * glyphs behind.
     */
    private boolean mbWasDeletion;
    private char[] mcBuf;
    private Color mBackgroundColor;
    private GuiFont mFont;
    private GuiEvent mTextEvent;
    private Gadget mCursor;

    public TextInputGadget(int iX, int iY, int iWidth, int iZOrder, GuiFont font, 
                            boolean bGrabFocus, String szPrefix, int iCapacity, 
                            Color backgroundColor)
    {
        // The gadget is exactly one font line high.
        super(iX, iY, iWidth, font.GetHeight(), iZOrder);
        mFont = font;
        mbGrabFocus = bGrabFocus;
        mBackgroundColor = backgroundColor;
        mTextEvent = new GuiEvent();
        mCursor = mFont.GetCursor();
        if (szPrefix == null)
        {
            miPrefixLength = 0;
        }
        else
        {
            miPrefixLength = szPrefix.length();
        }
        miNextIndex = miPrefixLength;
        // Capacity does not include the prefix, e.g. a 2-character prefix with capacity 10 gives a
        // 12-character buffer.
        mcBuf = new char[iCapacity + miPrefixLength];
        
        for (int i = 0; i < miPrefixLength; i++)
        {
            mcBuf[i] = szPrefix.charAt(i);
        }
        AddListenerTypes(GuiEvent.GUI_EVENT_MOUSE_DOWN);
        // A non-empty prefix is marked dirty so the first Update draws it.
        if (miPrefixLength > 0)
        {
            mbDirty = true;
            miDirtyIndex1 = 0;
            miDirtyIndex2 = miPrefixLength - 1;
        }
    }
    
    public boolean InterceptEvent(GuiEvent event)
    {
        // Tab returns false so that it can move between gadgets; every other key typed is
        // consumed.
        if (event.miType == 1 && event.miKey != 9) // key typed; Tab is left to the gadgets
        {
            if (event.miKey == 27) // escape
            {
                ReportTextEvent(2048);
            }
            else if (event.miKey == 8 || // backspace
                     event.miKey == 127) // delete
            {
                // At the prefix boundary nothing is removed, but 1024 is still reported.
                if (miNextIndex > miPrefixLength)
                {
                    miNextIndex--;
                    if (mbDirty)
                    {
                        // The removed character stays in mcBuf; only miNextIndex marks the end of
                        // the text.
                        miDirtyIndex1 = Math.min(miDirtyIndex1, miNextIndex);
                        mbWasDeletion = true;
                    }
                    else
                    {
                        miDirtyIndex1 = miNextIndex;
                        miDirtyIndex2 = miNextIndex;
                        mbDirty = true;
                        mbWasDeletion = true;
                    }
                }
                ReportTextEvent(1024);
            }
            else if (event.miKey == 10) // enter
            {
                ReportTextEvent(512);
            }
            else if (miNextIndex < mcBuf.length)
            {
                mcBuf[miNextIndex] = (char) event.miKey;
                if (mbDirty)
                {
                    miDirtyIndex2 = Math.max(miDirtyIndex2, miNextIndex);
                }
                else
                {
                    miDirtyIndex1 = miNextIndex;
                    miDirtyIndex2 = miNextIndex;
                    mbDirty = true;
                }
                miNextIndex++;
                ReportTextEvent(1024);
            }
            // Every key-typed event but Tab is consumed, including escape and characters dropped
            // because the buffer is full.
            return true;
        }
        return false;
    }
    
    private synchronized void ReportTextEvent(int iType)
    {
    	// A type is sent only if a listener has registered for it; one event object is reused for
    	// every report.
    	if ((GetEventTypeMask() & iType) != 0)
    	{
	        mTextEvent.miType = iType;
	        // Only the completion event carries the entered text.
	        if (iType == 512)
	        {
	            int iLength = miNextIndex - miPrefixLength;
	            // E.g. prefix "> " and buffer "> abc" give the text "abc".
	            mTextEvent.mText = new String(mcBuf, miPrefixLength, iLength);
	        }
	        else
	        {
	            mTextEvent.mText = null;
	        }
	        HandleListeners(mTextEvent);
        }
    }
    
    public void Show()
    {
    	super.Show();
    	mCursor.Show();
    }
    
    // Called by gui  when this gadget is gone from the screen,
    public void Hide()
    {
    	// Don't want anyone else modifying the text in the box.
    	if (GetGuiCanvas() != null)
    	{
   			// Releases focus so keys stop reaching this box once it leaves the screen.
   			GetGuiCanvas().RelinquishFocus(this);
   		}
    }
    
    public void SetGuiCanvas(GuiCanvas canvas)
    {
    	super.SetGuiCanvas(canvas);
    	if (canvas != null)
    	{
    		mCursor.SetGuiCanvas(canvas);
    		if (mbGrabFocus)
    		{
    			// Asks for focus only once a canvas is set.
    			canvas.RequestFocus(this, 1);
    		}
    	}
    }
    
    // Repaint the dirty characters and the cursor.
    public void Update(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        int i;
        // Starting at -rectPaint.x places gadget x=0 at the left edge of the paint area.
        int iStartX, iX = -rectPaint.x;
        int iY = -rectPaint.y;
        g.setColor(mBackgroundColor);
        // Erases the cursor at its old place before anything is redrawn.
        g.fillRect(miLastX2,            
                   iY,
                   mCursor.GetWidth(), 
                   mCursor.GetHeight());
        
        dirtyList.AddRect(miLastX2, iY, mCursor.GetWidth(), mCursor.GetHeight());            
            
        if (mbDirty)
        {
            // Sums glyph widths up to the first dirty character, e.g. widths 6, 6 and 8 with
            // miDirtyIndex1=2 start the redraw 12 pixels in.
            for (i = 0; i < miDirtyIndex1; i++)
            {
                iX += mFont.GetWidth(mcBuf[i]);
            }
            iStartX = iX;
            
            // Clears only when the text now ends left of the old end.
            if (mbWasDeletion && iStartX < miLastX2)
            {
                g.setColor(mBackgroundColor);
                // Clear the deleted characters and the old cursor.
                g.fillRect(iStartX, 0, miLastX2 - iStartX + mCursor.GetWidth(),
                           GetDisplayHeight());
                dirtyList.AddRect(iStartX, 0, miLastX2 - iStartX, GetDisplayHeight());
            }
            
            // Redraws every character from the dirty start to the end of the text, and the final x
            // becomes the new cursor place.
            for (; i < miNextIndex; i++)
            {
                mFont.DrawChar(mcBuf[i], g, iX, iY);
                iX += mFont.GetWidth(mcBuf[i]);
            }
            miLastX2 = iX;
            dirtyList.AddRect(iStartX, iY, iX - iStartX, rectPaint.height);            
            
            mbDirty = false;
            mbWasDeletion = false;
        }
    
        // Draw the cursor at the current location.
        if (miLastX2 != mCursor.GetX())
        {
            mCursor.SetPosition(miLastX2, 0);
        }
        // Latches the cursor's display state around its paint, as SpyGlass does for its child.
        mCursor.LatchDisplayState();
        GenericGadget.PaintChild(mCursor, g, rectPaint, dirtyList);
        mCursor.LatchLastDisplayState();
        
    }
    
    // Repaint the background and all of the text.
    public void Paint(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        g.setColor(mBackgroundColor);
        g.fillRect(-rectPaint.x, -rectPaint.y, rectPaint.width, rectPaint.height);
        // Marks all text dirty so that Update redraws it on the freshly cleared background.
        miDirtyIndex1 = 0;
        miDirtyIndex2 = miNextIndex - 1;
        mbDirty = true;
        Update(g, rectPaint, dirtyList);
        AddToDirtyRectList(dirtyList, rectPaint);
    }

    public boolean NeedsUpdate()
    {
    	if (!mbDirty && !mCursor.NeedsUpdate())
    	{
    		return false;
		}
    	
    	return true;
    }
    
    public void SetText(String szText)
    {
        // Writes the new text directly after the prefix and makes its end the new miNextIndex.
        int i, iLength = szText.length();
        for (i = 0; i < iLength; i++)
        {
            mcBuf[i + miPrefixLength] = szText.charAt(i);
        }
        miDirtyIndex1 = 0;
        if (mbDirty)
        {
            miDirtyIndex2 = Math.max(miDirtyIndex2, miPrefixLength + iLength - 1);
        }
        else
        {
            miDirtyIndex2 = Math.max(miNextIndex - 1, miPrefixLength + iLength - 1);
            mbDirty = true;
        }    
        miNextIndex = miPrefixLength + iLength;
        // Set so that Update clears what remains of a longer old text, e.g. when "hello" is
        // replaced by "hi".
        mbWasDeletion = true;
    }
}
