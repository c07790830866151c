/*
 * A small dialog that asks for an activation code: a two-line label above a text box capped at
 * MAX_CODE_LENGTH characters. Events from the text box go to the TroopsGadget's HandleCode: type
 * 512 passes the typed text, type 2048 passes an empty string. Show clears the text, and Hide
 * hides only the text box.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.TextInputGadget;

import java.awt.Color;

public class CodeDialogBox extends Collage implements GuiEventListener
{
    private TroopsGadget mTroopsGadget;
    private TextInputGadget mTextBox;

    private static final int GAP = 5;
    private static final Color BG_COLOR = new Color(252, 233, 149);
    private static final int MAX_CODE_LENGTH = 20;

    public CodeDialogBox(int x, int y, int width,
            GuiFont font, TroopsGadget gadget)
    {
        super(x, y, width);

        mTroopsGadget = gadget;

        GenericGadget label = new LabelGadget("Enter an\nactivation code:",
                    font, GAP, GAP, 0, BG_COLOR);
        AddGadget(label);
        // Placed two font lines below the top so it sits under the two-line label, and made as
        // wide as the label.
        AddGadget(mTextBox = new TextInputGadget(GAP, GAP + (font.GetHeight() << 1),
                    label.GetWidth(), 0, font, true,
                    null, MAX_CODE_LENGTH, BG_COLOR));
        mTextBox.AddListener(this, 512 | 2048);
    }

    public void HearEvent(Gadget gadget, GuiEvent event)
    {
        if (gadget == mTextBox)
        {
            if (event.miType == 512)
                mTroopsGadget.HandleCode(event.mText);
            else if (event.miType == 2048)
                mTroopsGadget.HandleCode("");
        }
    }

    public void Show()
    {
        mTextBox.SetText("");
    }

    public void Hide()
    {
        mTextBox.Hide();
    }
}
