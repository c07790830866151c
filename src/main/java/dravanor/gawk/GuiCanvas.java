package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.Queue;
import dravanor.util.ResourceManager;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * The AWT canvas a gadget tree is drawn on. AWT events are queued as GuiEvents and handed to the
 * tree at the start of the next Update, on the thread that drives the frames; the focus grabber
 * that asked last sees the types it asked for first. Each Update paints the tree into the
 * off-screen image, all of it when dirty and otherwise through the root's Update, and copies the
 * dirty rectangles to the screen. Pushed dialogs are stacked in DialogBoxHelpers over the root,
 * so the last one pushed gets the events and the tree behind it stands still.
 */
public class GuiCanvas extends Canvas
{
	private static final int DEFAULT_FRAME_TIME = 50;

	private Gadget mRootGadget;
	private Gadget mTopGadget;
	private LinkedList mFocusList = new LinkedList();
	private Queue mEventQueue = new Queue();
	private DirtyRectList mDirtyRectList = new DirtyRectList();
	private Rectangle mRect = new Rectangle();
	private Image mImage;
	private boolean mbDoubleBuffer;
	private boolean mbDirty;
	private boolean mbStopped;
	private long mlTime;
	private int miFrameTime;

	/**
	 * bDoubleBuffer paints through an off-screen image. A frame time of 0 or less means the
	 * default of DEFAULT_FRAME_TIME ms.
	 */
	public GuiCanvas(Gadget rootGadget, boolean bDoubleBuffer, int iFrameTime)
	{
		mbDoubleBuffer = bDoubleBuffer;
		if (iFrameTime > 0)
		{
			miFrameTime = iFrameTime;
		}
		else
		{
			miFrameTime = DEFAULT_FRAME_TIME;
		}
		mlTime = ResourceManager.GetTime();
		mRootGadget = rootGadget;
		mTopGadget = rootGadget;
		mRootGadget.SetGuiCanvas(this);
		mbDirty = true;
		resize(rootGadget.GetWidth(), rootGadget.GetHeight());
		// Tab is a key of the gadgets, so AWT must not take it for focus traversal.
		setFocusTraversalKeysEnabled(false);
	}

	public synchronized void SetRootGadget(Gadget rootGadget)
	{
		Restack(rootGadget, null);
	}

	/**
	 * The time of the current frame, on the ResourceManager clock.
	 */
	public long GetTime()
	{
		return mlTime;
	}

	public int GetFrameTime()
	{
		return miFrameTime;
	}

	public void SetDirty(boolean bDirty)
	{
		mbDirty = bDirty;
	}

	public synchronized void StopUpdates()
	{
		mbStopped = true;
		if (mImage != null)
		{
			mImage.flush();
			mImage = null;
		}
	}

	/**
	 * A grabber that asks again keeps its place and adds the new types to its mask.
	 */
	public synchronized void RequestFocus(FocusGrabber grabber, int iEventMask)
	{
		Iterator iter = mFocusList.GetIterator();
		while (iter.hasMoreElements())
		{
			FocusGrabberRecord record = (FocusGrabberRecord)iter.nextElement();
			if (record.mGrabber == grabber)
			{
				record.miEventMask |= iEventMask;
				iter.Relinquish();
				return;
			}
		}
		iter.Relinquish();
		mFocusList.Add(new FocusGrabberRecord(grabber, iEventMask));
	}

	/**
	 * The grabber that asked before it gets the focus back.
	 */
	public synchronized void RelinquishFocus(FocusGrabber grabber)
	{
		IteratorX iter = mFocusList.GetIteratorX();
		while (iter.hasMoreElements())
		{
			FocusGrabberRecord record = (FocusGrabberRecord)iter.nextElement();
			if (record.mGrabber == grabber)
			{
				iter.DeleteCurrentElement();
				break;
			}
		}
		iter.Relinquish();
	}

	/**
	 * Shows the dialog over everything else, centred on the root when bCenter is set. It gets all
	 * events until PopDialogBox takes it away.
	 */
	public synchronized void PushDialogBox(Gadget dialog, boolean bCenter)
	{
		if (bCenter)
		{
			dialog.SetPosition((mRootGadget.GetWidth() - dialog.GetWidth()) >> 1,
							   (mRootGadget.GetHeight() - dialog.GetHeight()) >> 1);
		}
		// Latched as Collage.AddGadget does, so events before the next paint find it where it is.
		dialog.LatchDisplayState();
		dialog.LatchLastDisplayState();
		mTopGadget = new DialogBoxHelper(0, 0, 0, mTopGadget, dialog);
		mTopGadget.SetGuiCanvas(this);
		dialog.Show();
		mbDirty = true;
	}

	/**
	 * The dialog need not be the last one pushed. The dialogs above it stay in their order.
	 */
	public synchronized void PopDialogBox(Gadget dialog)
	{
		Restack(mRootGadget, dialog);
		dialog.Hide();
		dialog.SetParent(null);
	}

	/**
	 * Builds the dialog stack again over rootGadget, leaving out removedDialog.
	 */
	private void Restack(Gadget rootGadget, Gadget removedDialog)
	{
		// Walking down from the top and adding at the front leaves the bottom dialog first.
		LinkedList dialogs = new LinkedList();
		while (mTopGadget != mRootGadget)
		{
			DialogBoxHelper helper = (DialogBoxHelper)mTopGadget;
			if (helper.GetForegroundGadget() != removedDialog)
			{
				dialogs.Add(helper.GetForegroundGadget());
			}
			mTopGadget = helper.GetBackgroundGadget();
		}

		if (rootGadget != mRootGadget)
		{
			rootGadget.SetGuiCanvas(this);
			mRootGadget = rootGadget;
		}
		mTopGadget = rootGadget;

		Iterator iter = dialogs.GetIterator();
		while (iter.hasMoreElements())
		{
			mTopGadget = new DialogBoxHelper(0, 0, 0, mTopGadget, (Gadget)iter.nextElement());
			mTopGadget.SetGuiCanvas(this);
		}
		iter.Relinquish();
		mbDirty = true;
	}

	/**
	 * One frame: waits out the rest of the last frame's time, hands the queued events to the
	 * tree, then paints.
	 */
	public void Update()
	{
		long lWait = mlTime + miFrameTime - ResourceManager.GetTime();
		if (lWait > 0)
		{
			try
			{
				Thread.sleep(lWait);
			}
			catch (InterruptedException e)
			{
			}
		}
		UpdateFrame();
	}

	private synchronized void UpdateFrame()
	{
		if (mbStopped)
		{
			return;
		}
		mlTime = ResourceManager.GetTime();

		GuiEvent e;
		while ((e = (GuiEvent)mEventQueue.Dequeue()) != null)
		{
			FocusGrabberRecord record = (FocusGrabberRecord)mFocusList.Peek();
			if (record == null || (record.miEventMask & e.miType) == 0 ||
				record.mGrabber.InterceptEvent(e) == false)
			{
				mTopGadget.ProcessEvent(e);
			}
			GuiEventCache.Relinquish(e);
		}

		Graphics g = getGraphics();
		if (g != null)
		{
			Draw(g);
			g.dispose();
		}
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * An expose copies the last frame. Before there is one, the tree is painted here, so the
	 * first screen shows before any Update.
	 */
	public void paint(Graphics g)
	{
		Image image = mImage;
		if (image != null)
		{
			g.drawImage(image, 0, 0, null);
		}
		else
		{
			PaintAll(g);
		}
	}

	private synchronized void PaintAll(Graphics g)
	{
		mbDirty = true;
		Draw(g);
	}

	private void Draw(Graphics g)
	{
		Dimension size = size();
		if (mbStopped || size.width <= 0 || size.height <= 0)
		{
			return;
		}

		Graphics gDraw = g;
		if (mbDoubleBuffer)
		{
			if (mImage == null || mImage.getWidth(null) != size.width || mImage.getHeight(null) != size.height)
			{
				mImage = createImage(size.width, size.height);
				mbDirty = true;
			}
			gDraw = mImage.getGraphics();
		}

		mRect.x = 0;
		mRect.y = 0;
		mRect.width = size.width;
		mRect.height = size.height;

		if (mbDirty)
		{
			mbDirty = false;
			gDraw.setColor(Color.black);
			gDraw.fillRect(0, 0, size.width, size.height);
			mTopGadget.LatchDisplayState();
			GenericGadget.PaintChild(mTopGadget, gDraw, mRect, mDirtyRectList);
			mTopGadget.LatchLastDisplayState();
			if (mbDoubleBuffer)
			{
				g.drawImage(mImage, 0, 0, null);
			}
		}
		else
		{
			// The root is updated on every frame whatever NeedsUpdate says, since some roots do
			// their own timed work in Update.
			mTopGadget.LatchDisplayState();
			GenericGadget.UpdateChild(mTopGadget, gDraw, mRect, mDirtyRectList);
			mTopGadget.LatchLastDisplayState();
			if (mbDoubleBuffer)
			{
				Iterator iter = mDirtyRectList.GetIterator();
				while (iter.hasMoreElements())
				{
					Rectangle r = (Rectangle)iter.nextElement();
					Graphics gClip = g.create(r.x, r.y, r.width, r.height);
					gClip.drawImage(mImage, -r.x, -r.y, null);
					gClip.dispose();
				}
				iter.Relinquish();
			}
		}
		mDirtyRectList.Empty();

		if (gDraw != g)
		{
			gDraw.dispose();
		}
	}

	/**
	 * Turns the JDK 1.0 AWT events into GuiEvents and queues them for the next Update.
	 */
	public boolean handleEvent(Event evt)
	{
		int iType;
		switch (evt.id)
		{
			case Event.KEY_PRESS:
				iType = 1;
				break;
			case Event.MOUSE_DOWN:
				iType = GuiEvent.GUI_EVENT_MOUSE_DOWN;
				break;
			case Event.MOUSE_UP:
				iType = GuiEvent.GUI_EVENT_MOUSE_UP;
				break;
			case Event.MOUSE_ENTER:
				iType = GuiEvent.GUI_EVENT_MOUSE_ENTRY;
				break;
			case Event.MOUSE_EXIT:
				iType = GuiEvent.GUI_EVENT_MOUSE_EXIT;
				break;
			case Event.MOUSE_MOVE:
			case Event.MOUSE_DRAG:
				iType = GuiEvent.GUI_EVENT_MOUSE_MOVE_WHILE_DOWN;
				break;
			case Event.KEY_ACTION:
				iType = 4096;
				break;
			default:
				return super.handleEvent(evt);
		}

		GuiEvent e = GuiEventCache.GetEvent();
		e.miType = iType;
		e.miX = evt.x;
		e.miY = evt.y;
		e.miKey = evt.key;
		e.mText = null;
		e.mGuiCanvas = this;
		mEventQueue.Enqueue(e);
		return true;
	}
}
