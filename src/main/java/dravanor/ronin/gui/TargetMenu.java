/*
 * Builds a popup menu of order gadgets and places it so a requested point lands on the first
 * Select, Move or Attack entry. Building runs BeginBuild, any number of AddMenuItem calls, then
 * EndBuild, and Init runs that sequence over an OrderList. Each item gets the listener and event
 * mask given to the constructor.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEventListener;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Select;
import dravanor.util.Iterator;

public class TargetMenu extends Collage
{
  private GuiEventListener mListener;
  private int miEventMask;
  private int miStartX;
  private int miStartY;

  public TargetMenu(int x, int y, int z, GuiEventListener listener, int nEventMask)
  {
    super(x, y, z);
    mListener = listener;
    miEventMask = nEventMask;
  }

  /**
   * A null orderList leaves the menu empty at x, y; otherwise x, y also serve as the start point.
   */
  public TargetMenu(int x, int y, int z, OrderList orderList, GuiEventListener listener, int nEventMask)
  {
    super(x, y, z);
    mListener = listener;
    miEventMask = nEventMask;
    if (orderList != null)
      Init(x, y, orderList);
  }

  public void BeginBuild()
  {
    RemoveAll();
    SetSize(1,1);
  }

  public void AddMenuItem(Gadget gadget)
  {
    gadget.AddListener(mListener, miEventMask);
    AddGadget(gadget, 1);
  }

  public void EndBuild(int nStartX, int nStartY)
  {
    // Justification must come before ComputeStartPoint, which reads the final item positions and
    // menu width.
    RightJustify();
    ComputeStartPoint();
    // Shifts the menu so its start point sits on the requested point; a start point of (90, 12)
    // and a request of (300, 200) put the menu at (210, 188).
    SetPosition(nStartX - miStartX, nStartY - miStartY);
  }

  public void Init(int nStartX, int nStartY, OrderList orderList)
  {
    BeginBuild();
    Iterator i = orderList.GetIterator();
    while (i.hasMoreElements())
    {
      Order order = (Order) i.nextElement();
      AddMenuItem(order.GetGadget());
    }
    i.Relinquish();
    EndBuild(nStartX, nStartY);
  }


  /**
   * The first Select, Move or Attack item in back-to-front order sets the start point, half the
   * item's height in from the right edge and halfway down the item; width 120 and an item at y 40
   * that is 20 high give (110, 50).
   */
  private void ComputeStartPoint()
  {
    int nGadgetRight = GetWidth();
    Iterator i = mBackToFrontGadgetList.GetIterator();
    while (i.hasMoreElements())
    {
      Gadget gadget = ((Gadget)i.nextElement());
      int nGadgetHalfHeight = gadget.GetHeight() >> 1;
      Object tag = gadget.GetTag();
    // Select, Move, or Attack
      if (tag instanceof Move || tag instanceof Attack || tag instanceof Select)
      {
        miStartX = nGadgetRight - nGadgetHalfHeight;
        miStartY = gadget.GetY() + nGadgetHalfHeight;
        // The iterator is relinquished on this early return as well as after the loop.
        i.Relinquish();
        return;
      }
    }
    i.Relinquish();

  // No such item; start near the bottom right corner
    miStartX = GetWidth() - 8;
    miStartY = GetHeight() - 8;
  }

}
