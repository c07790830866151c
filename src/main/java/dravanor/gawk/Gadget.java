/*
 * Declares the contract that container gadgets use to paint, lay out, show and route events to
 * their children. Each gadget exposes three sets of geometry: current values, display values and
 * last display values. The containers shown call LatchDisplayState before painting or updating a
 * child and LatchLastDisplayState afterwards. Paint is called for a full redraw and Update for an
 * incremental one; NeedsUpdate tells a container whether an Update is wanted. Parent, pick flag,
 * tag and canvas are set by the container that holds the gadget.
 */
package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface Gadget
//=====================
{
  public void Paint(Graphics theGraphics, Rectangle theRectToPaint, DirtyRectList theDirtyRectList);
  public void Update(Graphics theGraphics, Rectangle theRectToUpdate, DirtyRectList theDirtyRectList);
  public boolean NeedsUpdate();

  public boolean HasMoved();
  public boolean IsInside(int x, int y);

  public void LatchDisplayState();
  public void LatchLastDisplayState();

  public void HandleEvent(GuiEvent theEvent);
  public void PropagateEvent(GuiEvent theEvent);
  public void ProcessEvent(GuiEvent theEvent);

  public void SetGotMouseDown(boolean bGotMouseDown);
  public boolean GotMouseDown();

  public void AddListener(GuiEventListener theListener, int theEventMask);
  public void RemoveListener(GuiEventListener theListener);
  public void AddListenerTypes(int theMask);

  public void Show();
  public void Hide();

  public int GetZOrder();
  public int GetEventTypeMask();
  public Gadget GetParent();
  public boolean GetPickFlag();
  public Object GetTag();
  public GuiCanvas GetGuiCanvas();

  public int GetX();
  public int GetY();
  public int GetWidth();
  public int GetHeight();
	
  public int GetDisplayX();
  public int GetDisplayY();
  public int GetDisplayWidth();
  public int GetDisplayHeight();

  public int GetLastDisplayX();
  public int GetLastDisplayY();
  public int GetLastDisplayWidth();
  public int GetLastDisplayHeight();

  public Rectangle GetRect();
  public Rectangle GetDisplayRect();
  public Rectangle GetLastDisplayRect();

  public void SetPosition(int x, int y);
  public void SetSize(int width, int height);

  public void SetZOrder(int z);

  public void SetParent(Gadget theParent);
  public void SetPickFlag(boolean bPickFlag);
  public void SetTag(Object theTag);
  public void SetGuiCanvas(GuiCanvas theGuiCanvas);
}
