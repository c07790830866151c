package dravanor.gawk;

import java.awt.Graphics;

/**
 * A font that draws one character at a time. Text is laid out from the top-left corner: '\n'
 * starts a new line, and with a maximum width above 0 a word that does not fit moves to the next
 * line. A word wider than the maximum stays on a line of its own. Every text, even an empty one,
 * is at least one line high.
 */
public abstract class GuiFont
{
	private static GuiFont smDefaultFont;

	public abstract int GetWidth(char ch);
	public abstract int GetHeight();
	public abstract void DrawChar(char ch, Graphics g, int iX, int iY);

	/**
	 * The width of the widest line.
	 */
	public int GetWidth(String text)
	{
		int iWidth = 0;
		int iLineWidth = 0;
		int iLength = text.length();
		for (int i = 0; i < iLength; i++)
		{
			char ch = text.charAt(i);
			if (ch == '\n')
			{
				iLineWidth = 0;
			}
			else
			{
				iLineWidth += GetWidth(ch);
				iWidth = Math.max(iWidth, iLineWidth);
			}
		}
		return iWidth;
	}

	public int GetHeight(String text)
	{
		return Layout(text, 0, null, 0, 0, 0, -1) * GetHeight();
	}

	public int GetHeight(String text, int iMaxWidth)
	{
		return Layout(text, iMaxWidth, null, 0, 0, 0, -1) * GetHeight();
	}

	public void DrawString(String text, Graphics g, int iX, int iY)
	{
		Layout(text, 0, g, iX, iY, 0, text.length() - 1);
	}

	public void DrawString(String text, Graphics g, int iX, int iY, int iMaxWidth)
	{
		Layout(text, iMaxWidth, g, iX, iY, 0, text.length() - 1);
	}

	/**
	 * Draws only the characters iFirst to iLast, inclusive, where they sit in the whole text.
	 */
	public void DrawString(String text, Graphics g, int iX, int iY, int iMaxWidth, int iFirst, int iLast)
	{
		Layout(text, iMaxWidth, g, iX, iY, iFirst, iLast);
	}

	/**
	 * A blinking cursor one line high. Each call makes a new gadget.
	 */
	public Gadget GetCursor()
	{
		return new CursorGadget(this);
	}

	public static synchronized GuiFont GetDefaultFont()
	{
		if (smDefaultFont == null)
		{
			smDefaultFont = new SystemFont("Dialog", 12);
		}
		return smDefaultFont;
	}

	/**
	 * Walks the text line by line and returns the number of lines. With a Graphics it also draws
	 * the characters whose index lies in iFirst..iLast.
	 */
	private int Layout(String text, int iMaxWidth, Graphics g, int iX, int iY, int iFirst, int iLast)
	{
		int iLines = 1;
		int iLineX = 0;
		boolean bWordOnLine = false;
		int iLength = text.length();
		int i = 0;
		while (i < iLength)
		{
			char ch = text.charAt(i);
			if (ch == '\n')
			{
				iLines++;
				iLineX = 0;
				bWordOnLine = false;
				i++;
			}
			else if (ch == ' ')
			{
				iLineX += GetWidth(ch);
				i++;
			}
			else
			{
				int iEnd = i;
				int iWordWidth = 0;
				while (iEnd < iLength && text.charAt(iEnd) != ' ' && text.charAt(iEnd) != '\n')
				{
					iWordWidth += GetWidth(text.charAt(iEnd));
					iEnd++;
				}
				// The spaces before the word stay at the end of the line it leaves.
				if (iMaxWidth > 0 && bWordOnLine && iLineX + iWordWidth > iMaxWidth)
				{
					iLines++;
					iLineX = 0;
				}
				for (; i < iEnd; i++)
				{
					ch = text.charAt(i);
					if (g != null && i >= iFirst && i <= iLast)
					{
						DrawChar(ch, g, iX + iLineX, iY + (iLines - 1) * GetHeight());
					}
					iLineX += GetWidth(ch);
				}
				bWordOnLine = true;
			}
		}
		return iLines;
	}
}
