package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.RectangleCache;

import java.awt.Rectangle;

/**
 * Collects dirty rectangles, shifted by the accumulated offset, and merges those that overlap
 * cheaply. With CACHE set, the rectangles come from RectangleCache and go back to it on Empty.
 */
public class DirtyRectList
//========================
{
  private LinkedList mRects= new LinkedList();
  private int miOffsetX;
  private int miOffsetY;

  static private final boolean MERGE= true;
  static private final boolean CACHE= true;
  static private final boolean DONT_CHECK_INTERSECTION= true;

  public DirtyRectList()
  //--------------------
  {
  }

  public Iterator GetIterator()
  //---------------------------
  {
    return mRects.GetIterator();
  }

  public boolean IsEmpty()
  //----------------------
  {
    return mRects.IsEmpty();
  }

  public void Empty()
  //-----------------
  {
    RectangleCache.Relinquish(mRects);
    mRects.Empty();	// garbage collectors, Move out of here!
  }

  private Rectangle AllocateRect()
  //------------------------------
  {																		
    if(CACHE)
      return RectangleCache.GetRect();
    else
      return new Rectangle();
  }

  private Rectangle AllocateRect(int x, int y, int width, int height)
  //-----------------------------------------------------------------
  {																		
    if(CACHE)
    {
      Rectangle theRect= RectangleCache.GetRect();
      theRect.x= x;
      theRect.y= y;
      theRect.width= width;
      theRect.height= height;
      return theRect;
    }
    else
      return new Rectangle(x, y, width, height);
  }

  private void DeallocateRect(Rectangle r)
  //--------------------------------------
  {
    if(CACHE)
      RectangleCache.Relinquish(r);
  }

  public void AddRect(int x0, int y0, int width, int height)
  //--------------------------------------------------------
  {																		
    // The offset is applied once, when the rect is added.
    Rectangle r= AllocateRect(x0+miOffsetX, y0+miOffsetY, width, height); 
    Rectangle candidate= AllocateRect();		// not checked on;  can delete    
    Rectangle dirtyRect;

    if(MERGE)
    {

      // the problem: a new, big rect may eclipse smaller, uninvolved existing rects
      //
      // 1) if it doesn't intersect another, it stays there (if it can coalesce)
      // 2) if it does intersect another --
      //  1) figure out what's common area of all the involved rects
      //  2) take union (coalese)
      //
      //
      // each time a new dirty rect is added, it may eclipse another, and so on

      boolean loop= true;
      IteratorX iter;
      int iDirtyArea;
      while(loop)
      {
        // Recomputed on each pass because r grows when it absorbs a rect.
        int iArea= r.width*r.height;
        iter= mRects.GetIteratorX();
        loop= false;
        while(iter.hasMoreElements())
        {
          dirtyRect= (Rectangle) iter.nextElement();
  
          candidate.x= dirtyRect.x;
          candidate.y= dirtyRect.y;
          candidate.width= dirtyRect.width;
          candidate.height= dirtyRect.height;

          candidate.add(r);

          iDirtyArea= dirtyRect.width*dirtyRect.height;
          // Merges when the bounding box is no larger than the two areas added together. For
          // example, 10x10 rects at (0,0) and (10,0) give a union of 200 ≤ 100+100, so they merge.
          // At (20,0) the union is 300 > 200, so they stay apart.
          if(candidate.width*candidate.height<=iArea+iDirtyArea)
          {
            // can coalesce
            // remove it, add replacement
            r.add(dirtyRect);
            iter.DeleteCurrentElement();
            DeallocateRect(dirtyRect); // not checked on; can delete
  
            // better start over
            loop= true;
            // The larger r may now absorb rects already passed over, so the scan restarts. It
            // stops after a full pass with no merge.
            break;
          }
        }
        iter.Relinquish();
      }
      DeallocateRect(candidate);	// not checked on; can delete    

    }

    mRects.Add(r);
  }

  /**
   * Offsets accumulate. Applying (5,0) then (-5,0) restores the original.
   */
  public void Offset(int offsetX, int offsetY)
  //------------------------------------------
  {
    miOffsetX+= offsetX;
    miOffsetY+= offsetY;
  }

  protected void finalize()
  //-----------------------
  {
    // Returns any held rects to the cache.
    Empty();
    mRects= null;
  }
}
