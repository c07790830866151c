/*
 * Builds a 400-pixel-wide help box with a centred title, wrapped help text below it and a Dismiss
 * button that pops the box from its GUI canvas. The client gadget supplies the marble border and
 * umber wallpaper.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;

public class HelpDialogBox extends Collage implements GuiEventListener
{

    public HelpDialogBox(int x, int y, int flags, String title, String helpText, ClientGadget client)
    {
        super(x, y, flags);
        BorderScheme bs = client.GetMarbleBorderScheme();
        GuiFont guifont = RoninFont.GetNormal();
        GenericGadget gadget = new LabelGadget(title, guifont, 0, 0, 1);
        gadget.SetPosition(WIDTH - gadget.GetWidth() >> 1, bs.GetTopInset() + GAP);
        AddGadget(gadget);
        // Text wraps inside the border with GAP on each side: side insets of 15 give 400 - 15 - 15
        // - 10 - 10 = 350.
        int wrapWidth = WIDTH - bs.GetLeftInset() - bs.GetRightInset() - GAP - GAP;
        // Starts one font line plus two gaps below the top inset, leaving room for the title row.
        GenericGadget labelgadget = new LabelGadget(helpText, guifont, bs.GetLeftInset() + GAP, bs.GetTopInset() + GAP + GAP + guifont.GetHeight(), wrapWidth, 1, true);
        AddGadget(labelgadget);
        mDismissButton = RoninButton.CreateBlueButton(0, 0, 1, "Dismiss");
        int buttonX = WIDTH - mDismissButton.GetWidth() >> 1;
        int buttonY = labelgadget.GetY() + labelgadget.GetHeight() + GAP;
        mDismissButton.SetPosition(buttonX, buttonY);
        mDismissButton.AddListener(this, 128);
        AddGadget(mDismissButton);
        // Grows the box by a gap plus the right and bottom insets so the content gets the same
        // margin as on the top. The border and wallpaper are added afterwards, once the size is
        // final.
        int height = GetHeight() + GAP + bs.GetBottomInset();
        SetSize(GetWidth() + GAP + bs.GetRightInset(), height);
        AddBorderAndWallpaper(bs, client.GetUmberScheme(), 0);
    }

    public void HearEvent(Gadget g, GuiEvent e)
    {
        if(g == mDismissButton && e.IsButtonPress())
            GetGuiCanvas().PopDialogBox(this);
    }

    private static final int WIDTH = 400;
    private static final int GAP = 10;
    private RollOverGadget mDismissButton;
}
