/*
 * Shows a named progress dialog: a name label, a bar running from 0 to 100, and a percentage
 * label, stacked top to bottom inside a marble border over umber wallpaper. The constructor lays
 * out all three once, and SetPercent then pushes each new value to both the bar and the text and
 * asks the canvas, if any, to repaint.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.StatusBar;

import java.awt.Color;

public class StatusDialogBox extends Collage
{
  private StatusBar mStatusBar;
  private LabelGadget mPercent;

  private static final int GAP = 10;
  private static final Color BAR_COLOR = Color.red;
  private static final Color BAR_BORDER_COLOR = Color.white;

// Creation
  public StatusDialogBox(String strName, ClientGadget owner)
  {
    super(0,0,0);
    BorderScheme marbleBorder = owner.GetMarbleBorderScheme();

    // Content starts GAP pixels inside the border's left and top insets, so the children clear the
    // frame.
    int x = marbleBorder.GetLeftInset() + GAP;
    int y = marbleBorder.GetTopInset() + GAP;
    int z = 1;
// X and Y are relative to the collage.  The sub-gadgets must go on
// top of the collage.
    GenericGadget name = new LabelGadget(strName, RoninFont.GetNormal(), x, y, z);
    // The bar takes the name label's width and height, so a longer name gives a wider bar.
    int nWidth = name.GetWidth();
    int nHeight = name.GetHeight();
    // Each row moves down by the label height plus GAP; a label 16 high puts rows 26 pixels apart.
    y += nHeight + GAP;
    mStatusBar = new StatusBar(x, y, nWidth, nHeight, z, BAR_COLOR, BAR_BORDER_COLOR, 0, 100, 0);
    y += nHeight + GAP;
    mPercent = new LabelGadget("0%", RoninFont.GetNormal(), x, y, z);

    AddGadget(name);
    AddGadget(mStatusBar);
    AddGadget(mPercent);
    
    // Adds the right and bottom insets plus GAP to the size the collage reports after the gadgets
    // are added.
    SetSize(GetWidth() + marbleBorder.GetRightInset() + GAP, GetHeight() + marbleBorder.GetBottomInset() + GAP);
    AddBorderAndWallpaper(marbleBorder, owner.GetUmberScheme(), 0);
  }

  public void SetPercent(int newPercent)
  {
    mStatusBar.SetValue(newPercent);
    
    StringBuffer percentLabel = new StringBuffer(String.valueOf(newPercent));
    percentLabel.append('%');
    mPercent.SetText(percentLabel.toString());
    
    // With no canvas attached, gc is null and only the state changes.
    mbDirty = true;
    GuiCanvas gc = GetGuiCanvas();
    if (gc != null)
      gc.Update();
  }

}
