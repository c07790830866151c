/*
 * Holds child gadgets in two lists sorted by z-order: a back-to-front list used to paint, show,
 * hide, lay out and query children, and a front-to-back list that PropagateEvent hands events
 * through. AddGadget is where children enter; it adds each child to both lists, marks the collage
 * dirty and, unless the size is fixed, passes the child's rect to Expand. Paint redraws every
 * child and the optional 3D border, then clears the dirty flag. Update calls Paint when dirty and
 * otherwise updates each child. Every walk over a list takes an Iterator and calls Relinquish on
 * it afterwards, early returns included.
 */
package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.SortedLinkedList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;

public class Collage extends GadgetBag 
//=====================================
{
  /**
   * Both lists always hold the same gadgets, because AddGadget, RemoveGadget and RemoveAll each
   * change both of them.
   */
  protected SortedLinkedList mBackToFrontGadgetList = new SortedLinkedList(GenericGadget.smGadgetIsBehind, true);
  protected SortedLinkedList mFrontToBackGadgetList = new SortedLinkedList(GenericGadget.smGadgetIsInFront, true);

  /**
   * Set by any add, remove or border change and cleared only at the end of Paint, so the next
   * Update does a full repaint after such a change.
   */
  protected boolean mbDirty;
  /**
   * When false, each AddGadget passes the new child's rect to Expand.
   */
  protected boolean mbFixedSize;

  private boolean mbHasBorder;
  private boolean mbBorderRaised;
  private Color mBorderColor;

  /**
   * Flag values for AddGadget(Gadget, int); any other value keeps the gadget's own position.
   */
  static public final int PLACE_BOTTOM= 1;
  static public final int PLACE_RIGHT= 2;

  static public final Color DEFAULT_BORDER_COLOR= new Color(176, 112, 51);

  /**
   * Starts at 1x1 with mbFixedSize false, so each added child's rect goes through Expand.
   */
  public Collage(int collageX, int collageY, int zOrder)
  //----------------------------------------------------
  {
    super(collageX, collageY, 1, 1, zOrder);
  }

  public Collage(int collageX, int collageY, int collageWidth, int collageHeight, int zOrder)
  //------------------------------------------------------------------------------------------
  {
    super(collageX, collageY, collageWidth, collageHeight, zOrder);
  }

  public Collage(int collageX, int collageY, int collageWidth, int collageHeight, int zOrder, boolean bFixedSize)
  //-------------------------------------------------------------------------------------------------------------
  {
    this(collageX, collageY, collageWidth, collageHeight, zOrder);
    mbFixedSize= bFixedSize;
  }


  public void SetDirty(boolean bDirty)
  //----------------------------------
  {
    mbDirty= bDirty;
  }

  public boolean NeedsUpdate()
  //--------------------------
  {
    // A dirty collage needs an update whatever its children report.
    if(mbDirty)
      return mbDirty;
    Iterator iter= mBackToFrontGadgetList.GetIterator();
    while(iter.hasMoreElements())
    {
      if(((Gadget) iter.nextElement()).NeedsUpdate())
      {
        // The iterator must be relinquished before the early return, just as it is on the normal
        // path.
        iter.Relinquish();
        return true;
      }
    }
    iter.Relinquish();
    return false;
  }

  public void SetBorder(boolean bHasBorder, boolean bRaised, Color borderColor)
  //---------------------------------------------------------------------------
  {
    mbHasBorder= bHasBorder;
    mbBorderRaised= bRaised;
    mBorderColor= borderColor;
    mbDirty= true;
  }

  public void SetBorder(boolean bHasBorder, boolean bRaised)
  //--------------------------------------------------------
  {
    mbHasBorder= bHasBorder;
    mbBorderRaised= bRaised;
    mBorderColor= DEFAULT_BORDER_COLOR;
    mbDirty= true;
  }


  /**
   * The wallpaper fills the area inside the scheme's insets. For example, a 200x100 collage with
   * left and right insets of 8 and top and bottom insets of 6 gets a 184x88 wallpaper at (8,6).
   * Because the sizes come from the current width and height, call this after the collage has its
   * final size.
   */
  public void AddBorderAndWallpaper(BorderScheme theBorderScheme, WallpaperScheme theWPScheme, int zOrder)
  //------------------------------------------------------------------------------------------------------
  {
    int theLeftInset= theBorderScheme.GetLeftInset();
    int theRightInset= theBorderScheme.GetRightInset();
    int theTopInset= theBorderScheme.GetTopInset();
    int theBottomInset= theBorderScheme.GetBottomInset();

    int theWPWidth= GetWidth()-theLeftInset-theRightInset;
    int theWPHeight= GetHeight()-theTopInset-theBottomInset;

		Wallpaper2 wp= new Wallpaper2(theLeftInset, theTopInset, theWPWidth, theWPHeight, zOrder, theWPScheme);
    AddGadget(wp);

    AddBorder(theBorderScheme, zOrder);
  }

  public void AddBorder(BorderScheme theBorderScheme, int zOrder)
  //------------------------------------------------------------
  {
    int myWidth= GetWidth();
    int myHeight= GetHeight();
    // Corner pieces are sized from the N image's height and the E image's width. With a 200x100
    // collage, an edge width of 10 and an edge height of 12, NE lands at (190,0), SE at (190,88)
    // and SW at (0,88).
    int theBorderEdgeHeight= theBorderScheme.GetN().getHeight(null);
    int theBorderEdgeWidth= theBorderScheme.GetE().getWidth(null);

    AddGadget(new SubImageGadget(theBorderScheme.GetNW(), 0, 0, zOrder));
    AddGadget(new SubImageGadget(theBorderScheme.GetNE(), myWidth-theBorderEdgeWidth, 0, zOrder));
    AddGadget(new SubImageGadget(theBorderScheme.GetSE(), myWidth-theBorderEdgeWidth, myHeight-theBorderEdgeHeight, zOrder));
    AddGadget(new SubImageGadget(theBorderScheme.GetSW(), 0, myHeight-theBorderEdgeHeight, zOrder));

    // The edge strips run between the corners; a shift of 1 doubles the edge size. In the same
    // example, N and S start at x=10 and are 180 wide, and W and E start at y=12 and are 76 tall.
    AddGadget(new Wallpaper(theBorderScheme.GetN(), theBorderEdgeWidth, 0, myWidth-(theBorderEdgeWidth<<1), theBorderEdgeHeight, zOrder));
    AddGadget(new Wallpaper(theBorderScheme.GetS(), theBorderEdgeWidth, myHeight-theBorderEdgeHeight, myWidth-(theBorderEdgeWidth<<1), theBorderEdgeHeight, zOrder));

    AddGadget(new Wallpaper(theBorderScheme.GetW(), 0, theBorderEdgeHeight, theBorderEdgeWidth, myHeight-(theBorderEdgeHeight<<1), zOrder));
    AddGadget(new Wallpaper(theBorderScheme.GetE(), myWidth-theBorderEdgeWidth, theBorderEdgeHeight, theBorderEdgeWidth, myHeight-(theBorderEdgeHeight<<1), zOrder));
  }

  public void AddWallpaperBorder(Image theWallpaperImage, int borderThickness, int zOrder)
  //-------------------------------------------------------------------------------------
  {
    int myWidth= GetWidth();
    int myHeight= GetHeight();

    // The top and bottom strips span the full width and the side strips fill the gap between them.
    // For a 200x100 collage with thickness 5, the left strip is (0,5,5,90) and the right strip is
    // (195,5,5,90).
    AddGadget(new Wallpaper(theWallpaperImage, 0, 0, myWidth, borderThickness, zOrder));
    AddGadget(new Wallpaper(theWallpaperImage, 0, myHeight-borderThickness, myWidth, borderThickness, zOrder));
    AddGadget(new Wallpaper(theWallpaperImage, 0, borderThickness, borderThickness, myHeight-(borderThickness<<1), zOrder));
    AddGadget(new Wallpaper(theWallpaperImage, myWidth-borderThickness, borderThickness, borderThickness, myHeight-(borderThickness<<1), zOrder));
  }

  protected void RightJustifyX(Enumeration enumToRightJustify)
  //----------------------------------------------------------
  {
    Gadget theGadget;
    int myWidth= GetWidth();
    while(enumToRightJustify.hasMoreElements())
    {
      theGadget= (Gadget) enumToRightJustify.nextElement();
      // Moves the gadget so its right edge meets the collage's width and keeps its y. For example,
      // a 50-wide gadget in a 200-wide collage moves to x=150.
      theGadget.SetPosition(myWidth-theGadget.GetWidth(), theGadget.GetY());
    }
  }

  public void RightJustify()
  //------------------------
  {
    Iterator theIter= mBackToFrontGadgetList.GetIterator();
    RightJustifyX(theIter);
    theIter.Relinquish();
  }

  public void AddGadget(Gadget g)
  //-----------------------------
  {
    // Latching both states on entry gives the new child's current and last display values its
    // position at insertion.
    g.LatchDisplayState();
    g.LatchLastDisplayState();

    g.SetParent(this);	// redundant?

    mBackToFrontGadgetList.Add(g);
    mFrontToBackGadgetList.Add(g);

    if(!mbFixedSize)
      Expand(g.GetRect());
    mbDirty= true;

    g.Show();
    g.SetPickFlag(false);
    
		// Called last, once the child is in both lists, shown, and unpickable.
		NotifyChildMoved(g);
  }

  public void AddGadget(Gadget g, int flags)
  //----------------------------------------
  {
    int x= g.GetX();
    int y= g.GetY();
    switch(flags)
    {
      case PLACE_BOTTOM:
      {
        Iterator iter= mBackToFrontGadgetList.GetIterator();
        // Starts at 0, so an empty collage places the gadget at y=0. Children at y=0 with height
        // 20 and at y=30 with height 10 give y=40; the gadget keeps its x.
        int maxBottom= 0;
        while(iter.hasMoreElements())
        {
          Gadget child= (Gadget) iter.nextElement();
          maxBottom= Math.max(child.GetY()+child.GetHeight(), maxBottom);
        }
        iter.Relinquish();
        y= maxBottom;
        break;
      }
      case PLACE_RIGHT:
      {
        Iterator iter= mBackToFrontGadgetList.GetIterator();
        // Works like PLACE_BOTTOM along x: the gadget moves to the rightmost child edge and keeps
        // its y.
        int maxRight= 0;
        while(iter.hasMoreElements())
        {
          Gadget child= (Gadget) iter.nextElement();
          maxRight= Math.max(child.GetX()+child.GetWidth(), maxRight);
        }
        iter.Relinquish();
        x= maxRight;
        break;
      }
      default:
      {
        break;
      }
    }
    g.SetPosition(x, y);
    AddGadget(g);
  }

  public void RemoveAll()
  //---------------------
  {
    Iterator iter= mBackToFrontGadgetList.GetIterator();

    while(iter.hasMoreElements())
    {
      Gadget g= (Gadget) iter.nextElement();
      g.Hide();
      g.SetParent(null);
    }
    iter.Relinquish();

    // The lists are emptied only after every child has been hidden and detached and the iterator
    // has been relinquished.
    mBackToFrontGadgetList.Empty();	// garbage collectors, Move out of here!
    mFrontToBackGadgetList.Empty();	// garbage collectors, Move out of here!
    mbDirty= true;
  }

  public void RemoveGadget(Gadget g)
  //--------------------------------
  {
    // The collage's size is not reduced; no call undoes the growth that Expand made.
    g.Hide();
    g.SetParent(null);
    mBackToFrontGadgetList.Remove(g);	// garbage collectors, Move out of here!
    mFrontToBackGadgetList.Remove(g);	// garbage collectors, Move out of here!
    mbDirty= true;
  }

  public void Paint(Graphics g, Rectangle rectToPaint, DirtyRectList dirtyRectList)
  //------------------------------------------------------------------------------
  {
    LatchChildrenDisplayState(mBackToFrontGadgetList);
    // Painting back to front lets children with a higher z draw over those behind them.
    PaintChildren(mBackToFrontGadgetList, g, rectToPaint, dirtyRectList);
    LatchChildrenLastDisplayState(mBackToFrontGadgetList);

  	if(mbHasBorder)
  	{
  	  g.setColor(mBorderColor);
  	  // The border is drawn after the children, so it sits on top. Its origin is offset by
  	  // rectToPaint's corner, to match the coordinates of the Graphics being painted. AWT's
  	  // draw3DRect covers width+1 by height+1 pixels, which is why 1 is subtracted from each.
  	  g.draw3DRect(-rectToPaint.x, -rectToPaint.y, GetWidth()-1, GetHeight()-1, mbBorderRaised);
  	}

    // single-handedly handle marking ourselves dirty?!
    // maybe not (our parent should know how to do this)
    mbDirty= false;
  }

  public void Update(Graphics g, Rectangle rectToUpdate, DirtyRectList dirtyRectList)
  //---------------------------------------------------------------------------------
  {
    if(mbDirty)
    {
      // Paint clears mbDirty, so only the first Update after a change repaints everything.
      Paint(g, rectToUpdate, dirtyRectList);
    }
    else
    {
      LatchChildrenDisplayState(mBackToFrontGadgetList);
      UpdateChildren(mBackToFrontGadgetList, g, rectToUpdate, dirtyRectList);
      LatchChildrenLastDisplayState(mBackToFrontGadgetList);
    }
  }

  public void PropagateEvent(GuiEvent theEvent)
  //---------------------------------------------
  {
    // Events use the front-to-back list, whose order is the reverse of the paint order.
    PropagateEvent(theEvent, mFrontToBackGadgetList);
  }

  public void Hide()
  //----------------
  {
    // Only the children are hidden; the collage's own Hide in the superclass is not called.
    Iterator iter= mBackToFrontGadgetList.GetIterator();
    while(iter.hasMoreElements())
    {
      Gadget g= (Gadget) iter.nextElement();
      g.Hide();
    }
    iter.Relinquish();
  }

  public void Show()
  //----------------
  {
    // Like Hide, this reaches only the children; the superclass Show is not called.
    Iterator iter= mBackToFrontGadgetList.GetIterator();
    while(iter.hasMoreElements())
    {
      Gadget g= (Gadget) iter.nextElement();
      g.Show();
    }
    iter.Relinquish();
  }

  public void SetGuiCanvas(GuiCanvas theGuiCanvas)
  //-----------------------------------------------
  {
    super.SetGuiCanvas(theGuiCanvas);
    
    // Gives the canvas to each child that is already in the list.
    Iterator iter= mBackToFrontGadgetList.GetIterator();
    while(iter.hasMoreElements())
    {
      Gadget g= (Gadget) iter.nextElement();
      g.SetGuiCanvas(theGuiCanvas);
    }
    iter.Relinquish();
  }
}
