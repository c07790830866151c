/*
 * Checks GuiCanvas from end to end. A tree of Collage, RectGadget and RollOverGadget is painted
 * into an offscreen image so pixel colours can be read. Mouse input reaches button listeners
 * either as JDK 1.0 Event objects through handleEvent or as AWT MouseEvents through dispatchEvent.
 * The root gets Update on every frame, and a pushed dialog box takes the clicks until it is
 * popped. The helpers build 20×20 buttons, click, sample pixels and show the canvas in a real
 * Frame, and the tests call canvas.Update after input before the log is checked.
 */
package dravanor.gawk;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GuiCanvasTest
{
	/**
	 * Appends its name, then the event type and a space, to a log it may share with other
	 * listeners, so the log records both which listener heard an event and the order, e.g. "B128
	 * A128 ".
	 */
	static class Listener implements GuiEventListener
	{
		StringBuffer mLog = new StringBuffer();
		String mName;

		Listener(String name, StringBuffer log)
		{
			mName = name;
			mLog = log;
		}

		public void HearEvent(Gadget source, GuiEvent e)
		{
			mLog.append(mName).append(e.miType).append(' ');
		}
	}

	/**
	 * The normal and rolled faces are 20×20 rectangles of the two colours, so the button covers
	 * iX..iX+19 and iY..iY+19, and the colour under the mouse tells which face is showing.
	 */
	private static RollOverGadget Button(int iX, int iY, Color normal, Color rolled)
	{
		return new RollOverGadget(new RectGadget(0, 0, 20, 20, 0, normal), new RectGadget(0, 0, 20, 20, 0, rolled), null, iX, iY, 1);
	}

	/**
	 * Feeds a press and a release at the same point straight into handleEvent as JDK 1.0 events,
	 * then runs one frame so the listeners have heard them before the caller checks the log.
	 */
	private static void Click(GuiCanvas canvas, int iX, int iY)
	{
		canvas.handleEvent(new Event(canvas, 0, Event.MOUSE_DOWN, iX, iY, 0, 0));
		canvas.handleEvent(new Event(canvas, 0, Event.MOUSE_UP, iX, iY, 0, 0));
		canvas.Update();
	}

	/**
	 * Paints the whole canvas into a fresh 200×100 RGB image and reads one pixel, masking off the
	 * top byte so results compare as 0xRRGGBB; the image matches the 200×100 roots used here, and
	 * a point outside it throws.
	 */
	static int Pixel(GuiCanvas canvas, int iX, int iY)
	{
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		canvas.paint(image.getGraphics());
		return image.getRGB(iX, iY) & 0xffffff;
	}

	/**
	 * Puts the canvas in a visible 300×200 Frame with no layout manager and polls every 20 ms
	 * until it is showing, so AWT events can then be dispatched to it; callers dispose the frame
	 * in a finally block.
	 */
	static Frame Show(GuiCanvas canvas) throws InterruptedException
	{
		Frame frame = new Frame();
		frame.setLayout(null);
		frame.add(canvas);
		frame.setSize(300, 200);
		frame.setVisible(true);
		while (!canvas.isShowing())
		{
			Thread.sleep(20);
		}
		return frame;
	}

	@Test(timeout = 20000)
	public void TreePaintsAndClickReachesButtonListener() throws Exception
	{
		// A green rectangle fills the root and the button sits at (50,40), so (5,5) is background
		// green and (55,45) falls on the button.
		Collage root = new Collage(0, 0, 200, 100, 0, true);
		root.AddGadget(new RectGadget(0, 0, 200, 100, 0, Color.green));
		RollOverGadget button = Button(50, 40, Color.red, Color.blue);
		root.AddGadget(button);
		StringBuffer log = new StringBuffer();
		button.AddListener(new Listener("", log), 128 | 256);

		GuiCanvas canvas = new GuiCanvas(root, true, -1);
		Frame frame = Show(canvas);
		try
		{
			// One frame before sampling; (55,45) is red, the normal face, because nothing has
			// rolled over the button yet.
			canvas.Update();
			assertEquals(0x00ff00, Pixel(canvas, 5, 5));
			assertEquals(0xff0000, Pixel(canvas, 55, 45));

			// Through AWT, which hands the canvas JDK 1.0 events.
			long lNow = System.currentTimeMillis();
			// A move onto the button must switch it to its rolled face, blue, once a frame has
			// run.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, lNow, 0, 55, 45, 0, false));
			canvas.Update();
			assertEquals(0x0000ff, Pixel(canvas, 55, 45));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, lNow, InputEvent.BUTTON1_DOWN_MASK, 55, 45, 1, false, MouseEvent.BUTTON1));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, lNow, 0, 55, 45, 1, false, MouseEvent.BUTTON1));
			canvas.Update();
			// The listener was added for the mask 128 | 256, and the press and release must log
			// exactly those two types, in that order.
			assertEquals("128 256 ", log.toString());
		}
		finally
		{
			frame.dispose();
		}
	}

	/**
	 * Counts Update calls and draws nothing, so a root that never marks itself dirty still shows
	 * whether the canvas calls it on each frame.
	 */
	static class CountingCollage extends Collage
	{
		int miUpdates;

		CountingCollage()
		{
			super(0, 0, 200, 100, 0, true);
		}

		public void Update(Graphics g, Rectangle rect, DirtyRectList list)
		{
			miUpdates++;
		}
	}

	/**
	 * A root that needs no update still gets Update every frame: the intro screen adds its
	 * start button there once loading is done.
	 */
	@Test(timeout = 20000)
	public void RootIsUpdatedEveryFrame() throws Exception
	{
		CountingCollage root = new CountingCollage();
		GuiCanvas canvas = new GuiCanvas(root, true, -1);
		Frame frame = Show(canvas);
		try
		{
			// The first Update is left out of the count; after it, two more frames must give
			// exactly two more calls.
			canvas.Update();
			int iBefore = root.miUpdates;
			canvas.Update();
			canvas.Update();
			assertEquals(iBefore + 2, root.miUpdates);
		}
		finally
		{
			frame.dispose();
		}
	}

	@Test(timeout = 10000)
	public void PushedDialogTakesEventsUntilPopped()
	{
		StringBuffer log = new StringBuffer();
		Collage root = new Collage(0, 0, 200, 100, 0, true);
		RollOverGadget behind = Button(10, 10, Color.red, Color.blue);
		root.AddGadget(behind);
		behind.AddListener(new Listener("A", log), 128);
		Collage dialog = new Collage(0, 0, 60, 40, 0, true);
		RollOverGadget inDialog = Button(5, 5, Color.red, Color.blue);
		dialog.AddGadget(inDialog);
		inDialog.AddListener(new Listener("B", log), 128);
		GuiCanvas canvas = new GuiCanvas(root, true, -1);

		// Centred, the dialog sits at (70,30), so its button covers (75,35)-(95,55).
		canvas.PushDialogBox(dialog, true);
		// (15,15) lies on the button behind, but the dialog is holding the events, so A logs
		// nothing yet; (80,40) then hits the dialog's button and logs B.
		Click(canvas, 15, 15);
		Click(canvas, 80, 40);
		canvas.PopDialogBox(dialog);
		Click(canvas, 80, 40);
		Click(canvas, 15, 15);

		// Trace: click 1 is blocked, click 2 gives B128, and after the pop click 3 at (80,40)
		// meets nothing in the root while click 4 reaches A, giving "B128 A128 ".
		assertEquals("B128 A128 ", log.toString());
	}
}
