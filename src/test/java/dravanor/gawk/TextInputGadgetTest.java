/*
 * Drives TextInputGadget through GuiCanvas key events. One test checks which listener events a
 * focused box reports as keys are typed, rubbed out, entered and cancelled. The other paints with
 * a font of solid white blocks to check that characters typed and removed within one frame leave
 * no pixels on the screen.
 */
package dravanor.gawk;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;

import org.junit.Test;

public class TextInputGadgetTest
{
	static class TextListener implements GuiEventListener
	{
		StringBuffer mLog = new StringBuffer();

		public void HearEvent(Gadget source, GuiEvent e)
		{
			mLog.append(e.miType).append(':').append(e.mText).append(' ');
		}
	}

	/**
	 * Sends a JDK 1.0 key press at (0,0) with the key code in the event's key slot, straight into
	 * handleEvent and without a frame.
	 */
	private static void Type(GuiCanvas canvas, int iKey)
	{
		canvas.handleEvent(new Event(canvas, 0, Event.KEY_PRESS, 0, 0, iKey, 0));
	}

	@Test(timeout = 10000)
	public void FocusedBoxTakesKeysReportsOnEnterCancelsOnEsc()
	{
		Collage root = new Collage(0, 0, 200, 100, 0, true);
		TextInputGadget input = new TextInputGadget(10, 10, 150, 1, GuiFont.GetDefaultFont(), true, "> ", 20, Color.black);
		TextListener listener = new TextListener();
		input.AddListener(listener, 512 | 2048);
		root.AddGadget(input);
		GuiCanvas canvas = new GuiCanvas(root, true, -1);

		// The sequence is h, x, 8, i, 10, 27. The log expects 512 carrying "hi", so the 8 removed
		// the x before the 10 arrived; the 27 then gives 2048 with no text.
		Type(canvas, 'h');
		Type(canvas, 'x');
		Type(canvas, 8);
		Type(canvas, 'i');
		Type(canvas, 10);
		Type(canvas, 27);
		canvas.Update();

		assertEquals("512:hi 2048:null ", listener.mLog.toString());
	}

	/** Each character a white block, narrow for the cursor's underscore. */
	static class BlockFont extends GuiFont
	{
		public int GetWidth(char ch)
		{
			return ch == '_' ? 2 : 8;
		}

		public int GetHeight()
		{
			return 10;
		}

		public void DrawChar(char ch, Graphics g, int iX, int iY)
		{
			g.setColor(Color.white);
			g.fillRect(iX, iY, GetWidth(ch), 10);
		}
	}

	@Test(timeout = 10000)
	public void CharactersRubbedOutWithinOneFrameLeaveTheScreen() throws Exception
	{
		Collage root = new Collage(0, 0, 200, 100, 0, true);
		root.AddGadget(new TextInputGadget(10, 10, 150, 1, new BlockFont(), true, "", 20, Color.black));
		GuiCanvas canvas = new GuiCanvas(root, true, -1);
		Frame frame = GuiCanvasTest.Show(canvas);
		try
		{
			Type(canvas, 'a');
			Type(canvas, 'W');
			canvas.Update();
			// After one frame holding both blocks, the pixel at (22,15) lies on white typed glyph
			// area.
			assertEquals(0xffffff, GuiCanvasTest.Pixel(canvas, 22, 15));

			Type(canvas, 'b');
			Type(canvas, 8);
			Type(canvas, 8);
			canvas.Update();
			// 'b' and two rub-outs take away 'b' and 'W' before the frame is drawn, so the pixel
			// that was white must be back to black (0) after this single Update.
			assertEquals(0, GuiCanvasTest.Pixel(canvas, 22, 15));
		}
		finally
		{
			frame.dispose();
		}
	}
}
