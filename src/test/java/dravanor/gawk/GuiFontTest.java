package dravanor.gawk;

import static org.junit.Assert.assertEquals;

import dravanor.graphics.SubImage;

import java.awt.Image;

import org.junit.Test;

public class GuiFontTest
{
	@Test(timeout = 5000)
	public void LinesBreakAtNewlinesAndWrapAtSpaces()
	{
		// Every glyph 5 wide plus a gap of 1, 10 high.
		byte[] widths = new byte[95];
		for (int i = 0; i < widths.length; i++)
		{
			widths[i] = 5;
		}
		GuiFont font = new VariableWidthFont(new SubImage((Image)null, 0, 0, 475, 10), widths, 1);

		assertEquals(10, font.GetHeight(""));
		assertEquals(20, font.GetHeight("ab\nabcd"));
		assertEquals(24, font.GetWidth("ab\nabcd"));
		// "aaa bbb" is 42 wide and fits in 45; "ccc" goes to a second line.
		assertEquals(10, font.GetHeight("aaa bbb", 45));
		assertEquals(20, font.GetHeight("aaa bbb ccc", 45));
		assertEquals(30, font.GetHeight("aaa\n\nbbb", 45));
	}
}
