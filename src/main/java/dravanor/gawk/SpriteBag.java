package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.RectangleCache;
import dravanor.util.SortedLinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;

/** This class is the main class for implementing a series of
    sprites that may overlap each other. Sprites are drawn on top of
    an optional background gadget, which is used to erase the areas
    where sprites have moved or been removed.
 */
public class SpriteBag extends GadgetBag
{
   private Gadget mBackground;
   /**
    * The foreground list holds the sprites for painting. The front-to-back list also holds the
    * background and drives event propagation.
    */
   private SortedLinkedList mForegroundGadgetList;
   private SortedLinkedList mFrontToBackGadgetList;
   /**
    * mDeadRectList holds the last areas of removed sprites, erased on the next update. Its
    * rectangles come from RectangleCache and are returned in EmptyDeadRectList.
    */
   private LinkedList mDeadRectList = new LinkedList();
   /**
    * Scratch lists are reused each frame and must be empty on entry.
    */
   private LinkedList mTempGadgetList1 = new LinkedList();
   private LinkedList mTempGadgetList2 = new LinkedList();
   private boolean mbDirty;
   private boolean mbDrawAll;

   /** Lowest z order, used for the background gadget
    */
   private static final int BACKGROUND_Z = Integer.MIN_VALUE;

   /** Initializes the sprite list.
    */
   public SpriteBag(
      Gadget Background, int iX, int iY, int iWidth, int iHeight, int iZOrder )
   {
      super( iX, iY, iWidth, iHeight, iZOrder );
      mForegroundGadgetList = new SortedLinkedList(
         GenericGadget.smGadgetIsBehind, true );
      mFrontToBackGadgetList = new SortedLinkedList(
         GenericGadget.smGadgetIsInFront, true );
      mBackground = Background;
      if ( mBackground != null )
      {
         // The lowest z order keeps the background behind every sprite in event order. It is kept
         // out of the foreground list, so it is never culled or erased.
         mBackground.SetZOrder( BACKGROUND_Z );
         mBackground.SetParent( this );
         mFrontToBackGadgetList.Add( mBackground );
         AddListenerTypes( mBackground.GetEventTypeMask() );
      }
   }

   public Gadget GetBackground()
   {
      return mBackground;
   }

   /** May be called to defeat the gadget culling features of the sprite
         class, and force all sprites to be painted (making sure not to
         paint sprites that are not intersecting the clipping rectangle).
       @param bDrawAll true if you want gadget culling to be disabled
    */
   public void SetDrawAll( boolean bDrawAll )
   {
      mbDrawAll = bDrawAll;
   }

   public synchronized void Paint(
      Graphics g, Rectangle IntersectRect,
      DirtyRectList TheDirtyList )
   {
      // Paint the background sprites
      LatchChildrenDisplayState( mForegroundGadgetList );
      // Children are latched first so sprite positions are fixed before anything is drawn.
      if ( mBackground != null )
      {
         mBackground.LatchDisplayState();
         GenericGadget.PaintChild(
            mBackground, g, IntersectRect, TheDirtyList );
         mBackground.LatchLastDisplayState();
      }
      // Paint the foreground sprites
      GetGadgetsInWindow( mForegroundGadgetList, IntersectRect, mTempGadgetList1 );
      // Sorted from list 1 into list 2 for drawing order.
      GenericGadget.SortGadgets( mTempGadgetList1, mTempGadgetList2 );
      PaintChildren( mTempGadgetList2, g, IntersectRect, TheDirtyList );
      LatchChildrenLastDisplayState( mForegroundGadgetList );
      mTempGadgetList1.Empty();
      mTempGadgetList2.Empty();
      // A full paint covers the dead areas, so they are released without erasing.
      EmptyDeadRectList();
      mbDirty = false;
   }

   public synchronized void Update(
      Graphics g, Rectangle IntersectRect,
      DirtyRectList TheDirtyList )
   {
      if ( mbDirty == true )
      {
         // A dirty bag gets a full paint instead of the incremental path.
         Paint( g, IntersectRect, TheDirtyList );
      }
      else
      {
         // Paint the background sprites
         LatchChildrenDisplayState( mForegroundGadgetList );
         if ( mBackground != null )
         {
            mBackground.LatchDisplayState();
            GenericGadget.UpdateChild(
               mBackground, g, IntersectRect, TheDirtyList );
            mBackground.LatchLastDisplayState();
         }
         if ( mbDrawAll == true )
         {
            // Draw-all keeps every intersecting sprite and skips the need-update filter.
            GetGadgetsInWindow( mForegroundGadgetList, IntersectRect, mTempGadgetList2 );
         }
         else
         {
            GetGadgetsInWindow( mForegroundGadgetList, IntersectRect, mTempGadgetList1 );
            GetGadgetsNeedingUpdate( mTempGadgetList1, mTempGadgetList2, mDeadRectList );
            mTempGadgetList1.Empty();
         }
         // The lists swap roles here. List 1 is empty at this point, either emptied above or
         // unused.
         GenericGadget.SortGadgets( mTempGadgetList2, mTempGadgetList1 );
         // Erasing uses each sprite's last display rectangle, its old spot, before sprites are
         // drawn at new spots. Without a background nothing is erased.
         if ( mBackground != null )
         {
            // Now, draw the background image into each place where there is an update
            EraseGadgets( mTempGadgetList1, g, IntersectRect, TheDirtyList );
            EraseRectangles( mDeadRectList, g, IntersectRect, TheDirtyList );
         }
         // Paint the foreground sprites
         PaintChildren( mTempGadgetList1, g, IntersectRect, TheDirtyList );
         LatchChildrenLastDisplayState( mForegroundGadgetList );
         mTempGadgetList1.Empty();
         mTempGadgetList2.Empty();
         EmptyDeadRectList();
      }
   }

   /** Adds a gadget to the list of sprites to be displayed on this
         <code>SpriteBag</code>
       @param TheGadget the <code>Gadget</code> instance to be
         added to the bag of <code>Gadgets</code>
    */
   public synchronized void AddGadget( Gadget TheGadget )
   {
      // Both states are latched so the last display rectangle equals the current one, and the
      // first update erases nothing stale.
      TheGadget.LatchDisplayState();
      TheGadget.LatchLastDisplayState();
      TheGadget.SetParent( this );
      mForegroundGadgetList.Add( TheGadget );
      mFrontToBackGadgetList.Add( TheGadget );
      AddListenerTypes( TheGadget.GetEventTypeMask() );
      TheGadget.Show();
      TheGadget.SetPickFlag( false );
      NotifyChildMoved( TheGadget );
   }

   /** Purges all <code>Gadget</code> instances from the group
    */
   public synchronized void RemoveAll()
   {
      Iterator I = mForegroundGadgetList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         RemoveGadget( (Gadget) I.nextElement() );
      }
      I.Relinquish();
   }

   /** Removes a gadget from the list of sprites
       @param TheGadget the <code>Gadget</code> instance to be
         removed from the bag of <code>Gadgets</code>
    */
   public synchronized void RemoveGadget( Gadget TheGadget )
   {
      TheGadget.SetParent( null );
      mForegroundGadgetList.Remove( TheGadget );
      mFrontToBackGadgetList.Remove( TheGadget );
      TheGadget.Hide();
      // The area is copied into a cached rectangle, so it can be erased on the next update after
      // the sprite has left the bag.
      Rectangle Temp = TheGadget.GetLastDisplayRect();
      Rectangle Rec = RectangleCache.GetRect();
      Rec.x = Temp.x;
      Rec.y = Temp.y;
      Rec.width = Temp.width;
      Rec.height = Temp.height;
      mDeadRectList.Add( Rec );
   }

   private void EraseGadgets(
      LinkedList GadgetList, Graphics g,
      Rectangle IntersectRect, DirtyRectList TheDirtyList )
   {
      Iterator I = GadgetList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         Gadget aGadget = (Gadget) I.nextElement();
         EraseRectangle(
             aGadget.GetLastDisplayRect(), g, IntersectRect, TheDirtyList );
      }
      I.Relinquish();
   }

   private void EraseRectangles(
      LinkedList RectList, Graphics g,
      Rectangle IntersectRect, DirtyRectList TheDirtyList )
   {
      Iterator I = RectList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         Rectangle Rec = (Rectangle) I.nextElement();
         EraseRectangle( Rec, g, IntersectRect, TheDirtyList );
      }
      I.Relinquish();
   }

   private void EraseRectangle(
      Rectangle AreaOfInterest, Graphics g,
      Rectangle IntersectRect, DirtyRectList TheDirtyList )
   {
      // Only the overlap is repainted. IntersectRect (0,0,100,100) and area (80,90,40,40) give
      // Clip (80,90,20,10), translated by (80,90).
      if ( IntersectRect.intersects( AreaOfInterest ) == true )
      {
         Rectangle Clip = RectangleCache.GetRect();
         Clip.x = Math.max( IntersectRect.x, AreaOfInterest.x );
         Clip.y = Math.max( IntersectRect.y, AreaOfInterest.y );
         Clip.width =
             Math.min( IntersectRect.x + IntersectRect.width,
                        AreaOfInterest.x + AreaOfInterest.width ) -
                         Clip.x;
         Clip.height =
             Math.min( IntersectRect.y + IntersectRect.height,
                        AreaOfInterest.y + AreaOfInterest.height ) -
                         Clip.y;
         int iTempX = Clip.x - IntersectRect.x;
         int iTempY = Clip.y - IntersectRect.y;
         g.translate( iTempX, iTempY );
         mBackground.Paint( g, Clip, TheDirtyList );
         // The translation is undone so later drawing uses the original origin.
         g.translate( -iTempX, -iTempY );
         RectangleCache.Relinquish( Clip );
      }
   }

   public synchronized void PropagateEvent( GuiEvent TheEvent )
   {
      // Events use the front-to-back list, which includes the background.
      PropagateEvent( TheEvent, mFrontToBackGadgetList );
   }

   public void SetGuiCanvas( GuiCanvas TheCanvas )
   {
      super.SetGuiCanvas( TheCanvas );
      if ( mBackground != null )
      {
         mBackground.SetGuiCanvas( TheCanvas );
      }
      Iterator I = mForegroundGadgetList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         Gadget aGadget = (Gadget) I.nextElement();
         aGadget.SetGuiCanvas( TheCanvas );
      }
      I.Relinquish();
   }

   /** Use this method to mark this <code>SpriteBag</code> as
         containing modified contents, so the next update repaints
         everything.
       @param bDirty true if you want the whole bag to be repainted
    */
   public void SetDirty( boolean bDirty )
   {
      mbDirty = bDirty;
   }

   public boolean NeedsUpdate()
   {
      // Always true, so the bag is visited every frame and moving sprites get redrawn.
      return true;
   }

   private void EmptyDeadRectList()
   {
      Iterator I = mDeadRectList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         // Each rectangle goes back to the cache, so none may be used after this.
         RectangleCache.Relinquish( (Rectangle) I.nextElement() );
      }
      I.Relinquish();
      mDeadRectList.Empty();
   }
}
