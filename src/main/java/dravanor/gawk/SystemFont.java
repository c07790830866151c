package dravanor.gawk;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * A GuiFont drawn with an AWT font in the Graphics' current colour. GuiFont.GetDefaultFont makes
 * one, as no image font is loaded by default.
 */
class SystemFont extends GuiFont
{
	private Font mFont;
	private FontMetrics mFontMetrics;

	SystemFont(String name, int iSize)
	{
		mFont = new Font(name, Font.PLAIN, iSize);
		mFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(mFont);
	}

	public int GetWidth(char ch)
	{
		return mFontMetrics.charWidth(ch);
	}

	public int GetHeight()
	{
		return mFontMetrics.getHeight();
	}

	public void DrawChar(char ch, Graphics g, int iX, int iY)
	{
		g.setFont(mFont);
		g.drawString(String.valueOf(ch), iX, iY + mFontMetrics.getAscent());
	}
}
