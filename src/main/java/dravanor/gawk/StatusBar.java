/*
 * Draws a horizontal progress bar whose filled part is a fraction of its width, with an optional
 * one-pixel border, background colour and text message. The setters store new values and raise
 * mbDirty; Update repaints only while it is set, and Paint clears it before drawing. SetValue maps
 * a value in miMin..miMax to the fraction that InnerPaint scales by miPixels, the width available
 * inside any border.
 */
package dravanor.gawk;

import dravanor.util.StatusHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Horizontal Status Bar.
 **/
public class StatusBar extends GenericGadget implements StatusHandler
{
    // Data members.
    private Color mBarColor, mBorderColor;
    private Color mBackgroundColor;
    private Color mTextColor;
    private int   miMin;
    private int   miMax;
    /**
     * Width in pixels that fraction 1.0 fills: the full width, or two less when there is a border.
     */
    private int   miPixels;
    private boolean mbDirty;
    /**
     * Fraction of the bar filled, normally 0 to 1.
     */
    private float mfFraction; // Keeps track of last progress we displayed.
    private String mText; // Message to be shown on the status bar.

	// Default values.
	private final static Color DEFAULT_BAR_COLOR = Color.red;
	
    public StatusBar(int iX, int iY, int iWidth, int iHeight,
    				 int iZOrder)
    {
    	this(iX, iY, iWidth, iHeight, iZOrder, DEFAULT_BAR_COLOR,
			 0, 100, 0);
    }

    public StatusBar(int iX, int iY, int iWidth, int iHeight, int iZOrder,
    				 Color barColor, int iMin, int iMax, int iStartingAmount)
    {
    	this(iX, iY, iWidth, iHeight, iZOrder, barColor,
    				 null, iMin, iMax, iStartingAmount);
    }
    public StatusBar(int iX,  int iY, int iWidth, int iHeight, int iZOrder,
    				 Color barColor, Color borderColor,
    				 int iMin, int iMax, int iStartingAmount)
    {
		super(iX, iY, iWidth, iHeight, iZOrder);
		mBarColor = barColor;
		mBorderColor = borderColor;
		miMin = iMin;
		miMax = iMax;
		// Set explicitly because SetFraction only marks a change, and a starting value that maps
		// to 0 equals the field's default.
		mbDirty = true;
        SetValue(iStartingAmount);
        
        // mBorderColor is set only here, so the border and miPixels stay fixed for the bar's
        // lifetime.
        if (mBorderColor == null)
        {
		    miPixels = iWidth;
		}
		else
		{
		    // Leave room for the one-pixel border on each side.
		    miPixels = iWidth - 2;
		}
    }
    
    public void Paint(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        mbDirty = false;
        
        // Create a temporary graphics, with origin left, top at (0, 0).
        Graphics gTemp = g.create(0, 0, rectPaint.width, rectPaint.height);
        InnerPaint(gTemp, rectPaint, dirtyList);
        gTemp.dispose();
    }
    
    private void InnerPaint(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        // E.g. fraction 0.25 of 98 pixels is 24.5, which Math.round makes 25, leaving 73 for the
        // background part.
        int iWidth1 = Math.round(mfFraction *  miPixels);
        int iWidth2 = miPixels - iWidth1;
        
        if (mBorderColor == null)
        {
            // No border.
            if (iWidth1 > 0)
            {
                g.setColor(mBarColor);
                g.fillRect(-rectPaint.x, -rectPaint.y, iWidth1, rectPaint.height);
            }
            // Without a background colour the unfilled part is left as it was.
            if (iWidth2 > 0 && mBackgroundColor != null)
            {
                g.setColor(mBackgroundColor);
                g.fillRect(-rectPaint.x + iWidth1, -rectPaint.y, iWidth2, rectPaint.height);
            }
        }
        else
        {
            g.setColor(mBorderColor);            
            // One less than the size, because drawRect outlines a box one pixel wider and taller
            // than its arguments.
            g.drawRect(-rectPaint.x, -rectPaint.y, GetWidth() - 1, GetHeight() - 1);
            if (iWidth1 > 0)
            {
                g.setColor(mBarColor);
                g.fillRect(-rectPaint.x + 1, -rectPaint.y + 1, iWidth1, rectPaint.height - 2);
            }
            if (iWidth2 > 0 && mBackgroundColor != null)
            {
                g.setColor(mBackgroundColor);
                g.fillRect(-rectPaint.x + 1 + iWidth1, -rectPaint.y + 1, iWidth2, rectPaint.height - 2);
            }
        }
        if (mText != null)
        {
            if (mTextColor != null)
            {
                g.setColor(mTextColor);
            }
            // The same offset is used from the left and the top, e.g. a height of 20 with a
            // 12-pixel font gives 4.
            int iTextOffset = (GetHeight() - GuiFont.GetDefaultFont().GetHeight()) >> 1;
            GuiFont.GetDefaultFont().DrawString(mText, g, -rectPaint.x + iTextOffset, -rectPaint.y + iTextOffset);
        }
        AddToDirtyRectList(dirtyList, rectPaint);
    }
    
    public void Update(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
	    if (mbDirty) Paint(g, rectPaint, dirtyList);
    }
    
    public void SetColor(Color c)
    {
        // Colours are compared by reference, so an equal but distinct Color object still marks the
        // bar dirty.
        if (c != mBarColor)
        {
        	mBarColor = c;
        	mbDirty = true;
        }
    }
    
    public void SetBackgroundColor(Color bkColor)
    {
        if (bkColor != mBackgroundColor)
        {
        	mBackgroundColor = bkColor;
        	mbDirty = true;
        }
    }
    
    public void SetTextColor(Color textColor)
    {
        if (textColor != mTextColor)
        {
        	mTextColor = textColor;
        	mbDirty = true;
        }
    }
    
    public void SetValue(int value)
    {
        // Float division, e.g. min 0, max 100 and value 25 give 0.25.
        SetFraction((float) (value - miMin) / (miMax - miMin));
    }
    
    public void SetFraction(float fraction)
    {
        if (mfFraction != fraction)
        {
    	    mfFraction = fraction;
    		mbDirty = true;
    	}
    }
    
    public void SetPercentage(float percentage)
    {
        // The argument goes to SetFraction with no scaling.
        SetFraction(percentage);
    }
    
    public void SetStatusMessage(String szMessage)
    {
        // Always marks the bar dirty, even when the message is unchanged.
        mText = szMessage;
        mbDirty = true;
    }
    
    public boolean NeedsUpdate()
    {
        return mbDirty;
    }
    
}
