package dravanor.gawk;

import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The text cursor that GuiFont.GetCursor makes: the font's underscore, shown and hidden in turn
 * every BLINK_TIME ms of canvas time. NeedsUpdate is true when it is due to change.
 */
class CursorGadget extends GenericGadget
{
	private static final int BLINK_TIME = 500;
	private static final char CURSOR_CHAR = '_';

	private GuiFont mFont;
	private boolean mbOn;

	CursorGadget(GuiFont font)
	{
		super(0, 0, font.GetWidth(CURSOR_CHAR), font.GetHeight(), 0);
		mFont = font;
	}

	private boolean IsOnNow()
	{
		long lTime;
		if (GetGuiCanvas() != null)
		{
			lTime = GetGuiCanvas().GetTime();
		}
		else
		{
			lTime = ResourceManager.GetTime();
		}
		return ((lTime / BLINK_TIME) & 1) == 0;
	}

	public void Paint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		// The owner clears the cursor's area before painting it, so an off cursor draws nothing.
		mbOn = IsOnNow();
		if (mbOn)
		{
			mFont.DrawChar(CURSOR_CHAR, g, -rectClip.x, -rectClip.y);
		}
		AddToDirtyRectList(rList, rectClip);
	}

	public void Update(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		Paint(g, rectClip, rList);
	}

	public boolean NeedsUpdate()
	{
		return IsOnNow() != mbOn;
	}
}
