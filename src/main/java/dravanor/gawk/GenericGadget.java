/*
 * Base gadget that keeps a rectangle in parent coordinates, runs event dispatch, and provides
 * helpers that let container subclasses paint and update child gadgets. Each gadget holds three
 * rectangles: the live position (mRect), the one latched for drawing (mDisplayRect), and the
 * previous latched one (mLastDisplayRect). Until the first real move or resize, all three are the
 * same object, and a gadget created at (0,0,32,32) shares that object with every other such
 * gadget. SetPosition/SetSize mark the gadget moved and notify a GadgetBag parent;
 * LatchDisplayState later copies the live rectangle into the display one. Event masks are ORed
 * upward through the parent chain so each ancestor accepts every type its descendants listen for.
 */
package dravanor.gawk;

import dravanor.util.BinaryPredicate;
import dravanor.util.Heap;
import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.Not;
import dravanor.util.RectangleCache;

import java.awt.Graphics;
import java.awt.Rectangle;

public class GenericGadget implements Gadget
{
	/**
	 * Static and shared by every gadget. The in-front predicate is the logical negation of the
	 * behind predicate.
	 */
	static protected BinaryPredicate smGadgetIsBehind = new GadgetIsBehind();
	static protected BinaryPredicate smGadgetIsInFront = new Not(new GadgetIsBehind());
	/**
	 * Shared instance aliased by every gadget created or resized to 32x32 at the origin. It must
	 * never be mutated, which is why HandleFirstMove copies it before any field is written.
	 */
	private static Rectangle RECT32X32 = new Rectangle(0, 0, 32, 32);

	private Gadget mParent;
	private int miEventTypeMask;
	/**
	 * False while the three rectangles may still alias each other or RECT32X32. True once
	 * HandleFirstMove has given this gadget private copies.
	 */
	private boolean mbHasEverMoved;
	private boolean mbGotMouseDown;
	private LinkedList mListeners;
	private GuiCanvas mGuiCanvas;
	private int miZOrder;
	private boolean mbPickFlag;
	private Object mTag;
	private Rectangle mRect;
	private Rectangle mDisplayRect;
	private Rectangle mLastDisplayRect;
	/**
	 * Set by any position or size change and cleared only when LatchDisplayState copies mRect into
	 * mDisplayRect.
	 */
	private boolean mbHasMoved;

	public final static boolean TRY_JDK11_CLIP = false;
	public static boolean smbUseJDK10Blit;
	public static boolean smbUseJDK10Clip;

	public GenericGadget(int iX, int iY, int iWidth, int iHeight, int iZOrder)
	{
		// Uses the shared rectangle instead of allocating one; all three rectangle fields alias it
		// until the first move.
		if (iX == 0 && iY == 0 && iWidth == 32 && iHeight == 32)
		{
			mRect = RECT32X32;
		}
		else
		{
			mRect = new Rectangle(iX, iY, iWidth, iHeight);
		}
		mDisplayRect = mRect;
		mLastDisplayRect = mRect;

		miZOrder = iZOrder;
	}
	
	public void Paint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
	}

	public void Update(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
	}

	public void HandleEvent(GuiEvent event)
	{
	}

	public void PropagateEvent(GuiEvent event)
	{
	}

	public boolean NeedsUpdate()
	{
		return false;
	}

	public boolean HasMoved()
	{
		return mbHasMoved;
	}

	public void SetGotMouseDown(boolean bMouseDown)
	{
		mbGotMouseDown = bMouseDown;
	}
	
	public boolean GotMouseDown()
	{
		return mbGotMouseDown;
	}

	public void Show()
	{
	}
	
	public void Hide()
	{
	}

	public final Gadget GetParent()
	{
		return mParent;
	}

	public final int GetZOrder()
	{
		return miZOrder;
	}

	public final int GetEventTypeMask()
	{
		return miEventTypeMask;
	}

	public final boolean GetPickFlag()
	{
		return mbPickFlag;
	}

	public final Object GetTag()
	{
		return mTag;
	}

	public final GuiCanvas GetGuiCanvas()
	{
		return mGuiCanvas;
	}

	public final int GetX()
	{
		return mRect.x;
	}
	
	public final int GetY()
	{
		return mRect.y;
	}

	public final int GetWidth()
	{
		return mRect.width;
	}
	
	public final int GetHeight()
	{
		return mRect.height;
	}

	public final int GetDisplayX()
	{
		return mDisplayRect.x;
	}
	
	public final int GetDisplayY()
	{
		return mDisplayRect.y;
	}

	public final int GetDisplayWidth()
	{
		return mDisplayRect.width;
	}
	
	public final int GetDisplayHeight()
	{
		return mDisplayRect.height;
	}

	public final int GetLastDisplayX()
	{
		return mLastDisplayRect.x;
	}
	
	public final int GetLastDisplayY()
	{
		return mLastDisplayRect.y;
	}

	public final int GetLastDisplayWidth()
	{
		return mLastDisplayRect.width;
	}
	
	public final int GetLastDisplayHeight()
	{
		return mLastDisplayRect.height;
	}

	public final Rectangle GetRect()
	{
		return mRect;
	}

	public final Rectangle GetDisplayRect()
	{
		return mDisplayRect;
	}

	public final Rectangle GetLastDisplayRect()
	{
		return mLastDisplayRect;
	}

	public final void SetZOrder(int iZOrder)
	{
		miZOrder = iZOrder;
	}

	public final void SetPickFlag(boolean bPickFlag)
	{
		mbPickFlag = bPickFlag;
	}

	public final void SetTag(Object tag)
	{
		mTag = tag;
	}

	public void SetGuiCanvas(GuiCanvas parent)
	{
		mGuiCanvas = parent;
	}

	/**
	 * Does nothing when the position is unchanged, so no move flag is set and the parent is not
	 * notified.
	 */
	public final synchronized void SetPosition(int iX, int iY)
	{
		if (mRect.x != iX || mRect.y != iY)
		{
			// The copy must happen before the writes below; otherwise they would land in a shared
			// or aliased rectangle.
			if (mbHasEverMoved == false)
			{
				HandleFirstMove();
			}

			mRect.x = iX;
			mRect.y = iY;

			mbHasMoved = true;

			Gadget parent = GetParent();
			if (parent instanceof GadgetBag)
			{
				GadgetBag gParent = (GadgetBag)parent;
				gParent.NotifyChildMoved(this);
			}
		}
	}

	public final synchronized void SetSize(int iWidth, int iHeight)
	{
		if (mRect.width != iWidth || mRect.height != iHeight)
		{
			// Resizing back to 32x32 while at the origin re-aliases all three rectangles to the
			// shared instance and clears mbHasEverMoved. The next change therefore copies again,
			// and LatchDisplayState skips its copy because nothing needs latching.
			if (iWidth == 32 && iHeight == 32 && mRect.x == 0 && mRect.y == 0)
			{
				mRect = RECT32X32;
				mDisplayRect = RECT32X32;
				mLastDisplayRect = RECT32X32;
				mbHasEverMoved = false;
			}
			else
			{
				if (mbHasEverMoved == false)
				{
					HandleFirstMove();
				}

				mRect.width = iWidth;
				mRect.height = iHeight;
			}

			mbHasMoved = true;

			Gadget parent = GetParent();
			if (parent instanceof GadgetBag)
			{
				GadgetBag gParent = (GadgetBag)parent;
				gParent.NotifyChildMoved(this);
			}
		}
	}

	/**
	 * Copies the live rectangle into the display rectangle only if the gadget has private
	 * rectangles and has changed since the last latch. The copy is field by field, so callers
	 * holding the display rectangle see the new values.
	 */
	public synchronized void LatchDisplayState()
	{
		if (mbHasEverMoved)
		{
			if (mbHasMoved)
			{
				mDisplayRect.x = mRect.x;
				mDisplayRect.y = mRect.y;
				mDisplayRect.width = mRect.width;
				mDisplayRect.height = mRect.height;

				mbHasMoved = false;
			}
		}
	}

	/**
	 * Copies the display rectangle into the last-display rectangle whether or not anything moved.
	 * It is skipped only while the rectangles are still aliased, since they are then equal anyway.
	 */
	public void LatchLastDisplayState()
	{
		if (mbHasEverMoved)
		{
			mLastDisplayRect.x = mDisplayRect.x;
			mLastDisplayRect.y = mDisplayRect.y;
			mLastDisplayRect.width = mDisplayRect.width;
			mLastDisplayRect.height = mDisplayRect.height;
		}
	}

	/**
	 * After reparenting, the canvas is taken from the new parent and this gadget's event mask is
	 * pushed into it. Passing null clears the canvas; the old parent's mask is not reduced.
	 */
	public final void SetParent(Gadget parent)
	{
		mParent = parent;

		if (mParent != null)
		{
			SetGuiCanvas(mParent.GetGuiCanvas());
			mParent.AddListenerTypes(miEventTypeMask);
		}
		else
		{
			SetGuiCanvas(null);
		}
	}

	/**
	 * Registers a listener once. If it is already present, its mask gains the new bits instead of
	 * adding a duplicate record.
	 */
	public final void AddListener(GuiEventListener listener, int iEventMask)
	{
		if (mListeners != null)
		{
			Iterator iter = mListeners.GetIterator();
			while (iter.hasMoreElements())
			{
				GuiEventListenerRecord record = (GuiEventListenerRecord)iter.nextElement();
				if (record.mListener == listener)
				{
					if (record.miEventMask != iEventMask)
					{
						record.miEventMask |= iEventMask;
						AddListenerTypes(iEventMask);
					}
					// The iterator is released on this early return as well as after the loop.
					iter.Relinquish();
					return;
				}
			}
			iter.Relinquish();
		}
		else
		{
			mListeners = new LinkedList();
		}

		GuiEventListenerRecord newRecord = new GuiEventListenerRecord(listener, iEventMask);
		mListeners.Add(newRecord);
	
		AddListenerTypes(iEventMask);
	}

	/**
	 * Removes at most one record, the first whose listener is the same object. Unknown listeners
	 * are ignored.
	 */
	public final void RemoveListener(GuiEventListener listener)
	{
		if (mListeners != null)
		{
			IteratorX iter = mListeners.GetIteratorX();
			while (iter.hasMoreElements())
			{
				GuiEventListenerRecord record = (GuiEventListenerRecord)iter.nextElement();
				if (record.mListener == listener)
				{
					iter.DeleteCurrentElement();
					break;
				}
			}
			iter.Relinquish();
		}
	}

	/**
	 * ORs bits into this gadget's mask and recurses to the parent only when new bits appeared. For
	 * example, mask 0b01 plus 0b01 stops here, while plus 0b10 becomes 0b11 and is passed up.
	 */
	public final void AddListenerTypes(int iEventMask)
	{
		int iBeforeMask = miEventTypeMask;
		
		miEventTypeMask = miEventTypeMask | iEventMask;

		if (iBeforeMask != miEventTypeMask)
		{
			if (mParent != null)
			{
				mParent.AddListenerTypes(miEventTypeMask);
			}
		}
	}

	protected final void HandleListeners(GuiEvent event)
	{
		if (mListeners != null)
		{
			Iterator iter = mListeners.GetIterator();
			while (iter.hasMoreElements())
			{
				GuiEventListenerRecord record = (GuiEventListenerRecord)iter.nextElement();
				if ((record.miEventMask & event.miType) != 0)
				{
					record.mListener.HearEvent(this, event);
				}
			}
			iter.Relinquish();
		}
	}

	/**
	 * Events whose type bits are absent from the mask are dropped. Otherwise the gadget's own
	 * handler runs first, then listeners, then propagation to children.
	 */
	public void ProcessEvent(GuiEvent event)
	{
		if ((event.miType & miEventTypeMask) != 0)
		{
			HandleEvent(event);

			HandleListeners(event);

			PropagateEvent(event);
		}
	}

	public final boolean IsInside(int iX, int iY)
	{
		return mRect.inside(iX, iY);
	}

	/**
	 * Clips rect to the gadget's own area, 0..displayWidth by 0..displayHeight, before adding it.
	 * For example, rect (-5,10,20,30) with display size 100x25 becomes AddRect(0,10,15,15). A rect
	 * wholly outside the area or a null list adds nothing.
	 */
	protected void AddToDirtyRectList(DirtyRectList rList, Rectangle rect)
	{
		if (rList != null)
		{
			int iMaxX = rect.x + rect.width;
			int iMaxY = rect.y + rect.height;

			if (rect.x < mDisplayRect.width && iMaxX > 0)
			{
				if (rect.y < mDisplayRect.height && iMaxY > 0)
				{
					int iMinX = Math.max(0, rect.x);
					int iMinY = Math.max(0, rect.y);
					iMaxX = Math.min(iMaxX, mDisplayRect.width);
					iMaxY = Math.min(iMaxY, mDisplayRect.height);

					rList.AddRect(iMinX, iMinY, iMaxX - iMinX, iMaxY - iMinY);
				}
			}
		}
	}

	/**
	 * Gives this gadget three separate rectangles with the current values, so later writes no
	 * longer reach the shared RECT32X32 or each other.
	 */
	private void HandleFirstMove()
	{
		mRect = new Rectangle(mRect.x, mRect.y, mRect.width, mRect.height);
		mDisplayRect = new Rectangle(mRect.x, mRect.y, mRect.width, mRect.height);
		mLastDisplayRect = new Rectangle(mRect.x, mRect.y, mRect.width, mRect.height);

		mbHasEverMoved = true;
	}

	/**
	 * Grows this gadget so a child rectangle, given in this gadget's coordinates, fits inside; it
	 * never shrinks. For example, width 50 and child (40,0,20,10) gives SetSize(60, max(10,
	 * height)).
	 */
	protected void Expand(Rectangle childRect)
	{
		int iChildWidth = childRect.x + childRect.width;
		int iChildHeight = childRect.y + childRect.height;
		int iWidth = Math.max(iChildWidth, GetWidth());
		int iHeight = Math.max(iChildHeight, GetHeight());

		if (iWidth > GetWidth() || iHeight > GetHeight())
		{
			SetSize(iWidth, iHeight);
		}
	}

	protected void PaintChildren(LinkedList gadgetList, Graphics g, Rectangle rectView, DirtyRectList rList)
	{
		// Holds the list's lock so the list cannot change while children are painted.
		synchronized (gadgetList)
		{
			Iterator iter = gadgetList.GetIterator();
			while (iter.hasMoreElements())
			{
				Gadget gadget = (Gadget)iter.nextElement();
				PaintChild(gadget, g, rectView, rList);
			}
			iter.Relinquish();
		}
	}

	/**
	 * Paints one child into the visible part of rectView. The Graphics origin is assumed to sit at
	 * rectView's top-left. Example: view (10,10,100,100) and child (50,80,40,40) give intersection
	 * (50,80,40,30); g is translated by (40,70), and the child receives clip (0,0,40,30) in its
	 * own coordinates. Being static synchronized, it serialises all PaintChild calls across every
	 * gadget.
	 */
	protected static synchronized void PaintChild(Gadget gadget, Graphics g, Rectangle rectView, DirtyRectList rList)
	{
		Rectangle rectChild = gadget.GetDisplayRect();

		if (rectView.intersects(rectChild))
		{
			Rectangle rectIntersect = RectangleCache.GetRect();

			rectIntersect.x = Math.max(rectView.x, rectChild.x);
			rectIntersect.y = Math.max(rectView.y, rectChild.y);
			rectIntersect.width = Math.min((rectView.x + rectView.width), (rectChild.x + rectChild.width)) - rectIntersect.x;
			rectIntersect.height = Math.min((rectView.y + rectView.height), (rectChild.y + rectChild.height)) - rectIntersect.y;

			int iTranslateX = rectIntersect.x - rectView.x;
			int iTranslateY = rectIntersect.y - rectView.y;

			g.translate(iTranslateX, iTranslateY);

			// Converts the intersection into child-local coordinates, the form every Paint
			// implementation receives as rectClip.
			rectIntersect.x -= rectChild.x;
			rectIntersect.y -= rectChild.y;
			int iDX = rectChild.x;
			int iDY = rectChild.y;
			// The dirty list is offset by the child's origin for the call and by the negated
			// origin afterwards. Both translations are undone in reverse order.
			if (rList != null)
			{
				rList.Offset(iDX, iDY);
			}
			gadget.Paint(g, rectIntersect, rList);
			if (rList != null)
			{
				rList.Offset(-iDX, -iDY);
			}
			g.translate(-iTranslateX, -iTranslateY);

			// The borrowed rectangle goes back to the cache only on the painted path; a
			// non-intersecting child never borrows one.
			RectangleCache.Relinquish(rectIntersect);
		}
	}

	protected void UpdateChildren(LinkedList gadgetList, Graphics g, Rectangle rView, DirtyRectList rList)
	{
		synchronized (gadgetList)
		{
			Iterator iter = gadgetList.GetIterator();
			while (iter.hasMoreElements())
			{
				Gadget child = (Gadget)iter.nextElement();
				// Only children reporting NeedsUpdate are redrawn; the rest keep their previous
				// pixels.
				if (child.NeedsUpdate())
				{
					UpdateChild(child, g, rView, rList);
				}
			}
			iter.Relinquish();
		}
	}

	/**
	 * Same geometry and offsets as PaintChild, but calls Update so the child can skip drawing when
	 * it has nothing new.
	 */
	protected static synchronized void UpdateChild(Gadget child, Graphics g, Rectangle rView, DirtyRectList rList)
	{
		Rectangle rChild = child.GetDisplayRect();

		if (rView.intersects(rChild))
		{
			Rectangle rIntersect = RectangleCache.GetRect();

			rIntersect.x = Math.max(rView.x, rChild.x);
			rIntersect.y = Math.max(rView.y, rChild.y);
			rIntersect.width = Math.min((rView.x + rView.width), (rChild.x + rChild.width)) - rIntersect.x;
			rIntersect.height = Math.min((rView.y + rView.height), (rChild.y + rChild.height)) - rIntersect.y;

			int iTranslateX = rIntersect.x - rView.x;
			int iTranslateY = rIntersect.y - rView.y;

			g.translate(iTranslateX, iTranslateY);

			rIntersect.x -= rChild.x;
			rIntersect.y -= rChild.y;

			int iDX = rChild.x;
			int iDY = rChild.y;
			if (rList != null)
			{
				rList.Offset(iDX, iDY);
			}
			child.Update(g, rIntersect, rList);
			if (rList != null)
			{
				rList.Offset(-iDX, -iDY);
			}
			g.translate(-iTranslateX, -iTranslateY);
		
			RectangleCache.Relinquish(rIntersect);
		}
	}

	/**
	 * Orders the list in place with Heap.Sort using the behind predicate, under the list's lock so
	 * painting and sorting cannot overlap.
	 */
	protected static void SortGadgets(LinkedList	gadgetList,
									  LinkedList	protectedList)
	{
		synchronized (gadgetList)
		{
			Heap.Sort(gadgetList, smGadgetIsBehind, true, protectedList);
		}
	}
}
