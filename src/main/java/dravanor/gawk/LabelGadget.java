/*
 * Text label whose size comes from the font: natural width and height, or a fixed width with the
 * height the font reports for that width. It can draw over a background colour. In tick mode the
 * text appears gradually: Paint restarts at the first character, and each later Update draws the
 * next eight characters until the text is used up. NeedsUpdate stays true until then, which keeps
 * Update calls coming.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class LabelGadget extends GenericGadget
{
	private String mText;
	private GuiFont mFont;
	/**
	 * Zero selects the font's width-less DrawString and GetWidth; any other value fixes the gadget
	 * width.
	 */
	private int miMaxWidth;
	private boolean mbDirty;
	private Color mBackgroundColor;
	/**
	 * Set only by the constructor taking bTick; that constructor leaves the background colour
	 * null.
	 */
	private boolean mbTick;
	private int miTickCount;

	private static final int TICK_DELTA = 8;

	public LabelGadget(String text, GuiFont font, int iX, int iY, int iZOrder)
	{
		this(text, font, iX, iY, iZOrder, null);
	}

	public LabelGadget(String text, GuiFont font, int iX, int iY, int iZOrder, Color backgroundColor)
	{
		super(iX, iY, font.GetWidth(text), font.GetHeight(text), iZOrder);
		mText = text;
		mFont = font;
		miMaxWidth = 0;
		mBackgroundColor = backgroundColor;
	}

	public LabelGadget(String text, GuiFont font, int iX, int iY, int iMaxWidth, int iZOrder)
	{
		this(text, font, iX, iY, iMaxWidth, iZOrder, null);
	}

	public LabelGadget(String text, GuiFont font, int iX, int iY, int iMaxWidth, int iZOrder, Color backgroundColor)
	{
		super(iX, iY, iMaxWidth, font.GetHeight(text, iMaxWidth), iZOrder);
		mText = text;
		mFont = font;
		miMaxWidth = iMaxWidth;
		mBackgroundColor = backgroundColor;
	}

	public LabelGadget(String text, GuiFont font, int iX, int iY, int iMaxWidth, int iHeight, int iZOrder, Color backgroundColor)
	{
		super(iX, iY, iMaxWidth, iHeight, iZOrder);
		mText = text;
		mFont = font;
		miMaxWidth = iMaxWidth;
		mBackgroundColor = backgroundColor;
	}

	public LabelGadget(String text, GuiFont font, int iX, int iY, int iMaxWidth, int iZOrder, boolean bTick)
	{
		super(iX, iY, iMaxWidth, font.GetHeight(text, iMaxWidth), iZOrder);
		mText = text;
		mFont = font;
		miMaxWidth = iMaxWidth;
		mbTick = bTick;
	}

	public synchronized void Paint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		mbDirty = false;

		// Tick mode restarts from the first character and draws onto g directly, without the
		// clipped copy or background fill used below.
		if (mbTick)
		{
			miTickCount = 0;
			Tick(g, rectClip, rList);
		}
		else
		{
			// The clipped copy keeps drawing inside the visible part; the text is shifted by the
			// clip origin so the gadget's own origin lines up.
			Graphics clipped = g.create(0, 0, rectClip.width, rectClip.height);
			InnerPaint(clipped, rectClip, rList);
			clipped.dispose();
		}
	}

	private void InnerPaint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		if (mBackgroundColor != null)
		{
			g.setColor(mBackgroundColor);
			// Fills the whole display area shifted by the clip origin; the clipped Graphics limits
			// what is actually drawn.
			g.fillRect(-rectClip.x, -rectClip.y, GetDisplayWidth(), GetDisplayHeight());
		}

		if (miMaxWidth == 0)
		{
			mFont.DrawString(mText, g, -rectClip.x, -rectClip.y);
		}
		else
		{
			mFont.DrawString(mText, g, -rectClip.x, -rectClip.y, miMaxWidth);
		}

		AddToDirtyRectList(rList, rectClip);
	}

	private void Tick(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		// Draws characters miTickCount through miTickCount+7, then advances by TICK_DELTA. For a
		// 20-character text the calls cover 0-7, 8-15 and 16-23, after which the count is 24 and
		// nothing more is drawn.
		if (miTickCount < mText.length())
		{
			mFont.DrawString(mText,
							 g,
							 -rectClip.x,
							 -rectClip.y,
							 miMaxWidth,
							 miTickCount,
							 miTickCount + TICK_DELTA - 1);

			AddToDirtyRectList(rList, rectClip);

			miTickCount += TICK_DELTA;
		}
	}

	public synchronized void Update(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		// A dirty label repaints fully, which also restarts tick mode; otherwise a ticking label
		// adds its next chunk.
		if (mbDirty)
		{
			Paint(g, rectClip, rList);
		}
		else if (mbTick)
		{
			Tick(g, rectClip, rList);
		}
	}

	/**
	 * Resizes with the same rule the constructors use and marks the label dirty so the next Update
	 * repaints it.
	 */
	public synchronized void SetText(String text)
	{
		mText = text;

		if (miMaxWidth == 0)
		{
			SetSize(mFont.GetWidth(text), mFont.GetHeight(text));
		}
		else
		{
			SetSize(miMaxWidth, mFont.GetHeight(text, miMaxWidth));
		}
		
		mbDirty = true;
	}

	public synchronized String GetText()
	{
		return mText;
	}

	public synchronized boolean NeedsUpdate()
	{
		return (mbDirty || (mbTick && miTickCount < mText.length()));
	}

	public synchronized void SetDirty(boolean bDirty)
	{
		mbDirty = bDirty;
	}

	/**
	 * Does not resize or mark dirty; the new font appears on the next paint at the old size.
	 */
	public void SetFont(GuiFont guiFont)
	{
		mFont = guiFont;
	}
}
