/*
 * Shows a foreground gadget over a background gadget, inside a bag whose size is copied from the
 * background. Paint draws the background and then the foreground. Update, NeedsUpdate, event
 * propagation and SetGuiCanvas deal only with the foreground, so the background is redrawn only
 * through Paint. AddGadget, RemoveGadget and RemoveAll do nothing, so the pair set at construction
 * is the whole content.
 */
package dravanor.gawk;

import dravanor.util.LinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;

public class DialogBoxHelper extends GadgetBag
//============================================
{
  private Gadget mForegroundGadget;
  private Gadget mBackgroundGadget;
  private Rectangle mTempRect;
  /**
   * Holds only the foreground gadget, so it can be passed to the list-based PropagateEvent.
   */
  private LinkedList mGadgetList;
  private boolean mbDirty;

  public DialogBoxHelper(int x, int y, int z, Gadget backgroundGadget, Gadget foregroundGadget)
  //--------------------------------------------------------------------------------------------
  {
    // The size is read once from the background; later resizes of the background do not change it.
    super(x, y, backgroundGadget.GetWidth(), backgroundGadget.GetHeight(), z);

    mBackgroundGadget= backgroundGadget;
    mForegroundGadget= foregroundGadget;
    mForegroundGadget.SetParent(this);
    
    // Starting dirty makes the first Update paint the foreground in full instead of updating it.
    mbDirty= true;
    mTempRect= new Rectangle();
    mGadgetList= new LinkedList();
    mGadgetList.Add(mForegroundGadget);
  }

  public Gadget GetForegroundGadget()
  //---------------------------------
  {
    return mForegroundGadget;
  }

  public Gadget GetBackgroundGadget()
  //---------------------------------
  {
    return mBackgroundGadget;
  }

  public void AddGadget(Gadget g)
  //-----------------------------
  {
  }

  public void RemoveGadget(Gadget g)
  //--------------------------------
  {
  }

  public void RemoveAll()
  //---------------------
  {
  }

  public void Paint(Graphics g, Rectangle rectToPaint, DirtyRectList dirtyRectList)
  //------------------------------------------------------------------------------
  {
    mBackgroundGadget.LatchDisplayState();
    mForegroundGadget.LatchDisplayState();

    PaintChild(mBackgroundGadget, g, rectToPaint, dirtyRectList);
    PaintChild(mForegroundGadget, g, rectToPaint, dirtyRectList);

    mBackgroundGadget.LatchLastDisplayState();
    mForegroundGadget.LatchLastDisplayState();

    // single-handedly handle marking ourselves dirty?!
    // maybe not (our parent should know how to do this)
    mbDirty= false;
  }

  public void Update(Graphics g, Rectangle rectToUpdate, DirtyRectList dirtyRectList)
  //---------------------------------------------------------------------------------
  {
    mForegroundGadget.LatchDisplayState();
    if(mbDirty)
    {
      // Even when dirty, only the foreground is painted here; the background is not.
      PaintChild(mForegroundGadget, g, rectToUpdate, dirtyRectList);
      mbDirty= false;
    }
    else
    {
      UpdateChild(mForegroundGadget, g, rectToUpdate, dirtyRectList);
    }
    mForegroundGadget.LatchLastDisplayState();
  }

  public boolean NeedsUpdate()
  //--------------------------
  {
    return mForegroundGadget.NeedsUpdate();
  }

  public void PropagateEvent(GuiEvent theEvent)
  //---------------------------------------------
  {
    PropagateEvent(theEvent, mGadgetList);
  }

  public void SetGuiCanvas(GuiCanvas theGuiCanvas)
  //----------------------------------------------
  {
    super.SetGuiCanvas(theGuiCanvas);
    
    mForegroundGadget.SetGuiCanvas(theGuiCanvas);
  }
}
