/*
 * Message dialog showing a FancyLabel above an optional Ok button on a wallpapered FancyPanel.
 * Both constructors pass no DialogBoxUser and go through Init, which builds the contents and ends
 * with SetSize to centre and show the window. Clicking Ok disposes the dialog and sends CLOSE,
 * just as closing the window does.
 */
package dravanor.graphics;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;

public class OkDialog extends DialogBox {
    Panel mPanel;
    Button mOkButton;

    public final static int DEFAULT_WIDTH = 300;
    public final static int DEFAULT_HEIGHT = 100;
    public final static String DEFAULT_TITLE = "";

    public OkDialog(Component apptComponent, String title, String message,
                    boolean fShowOk, int width, int height) {
        // No DialogBoxUser is passed, so the CLOSE callbacks do nothing unless mUser is assigned
        // later.
        super(title, null);
        Init(apptComponent, message, fShowOk, width, height);
        return;
    }

    public OkDialog(Component apptComponent, String message, boolean fShowOk) {
        super("", null);
        Init(apptComponent, message, fShowOk, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        return;
    }

    private void Init(Component apptComponent, String message, boolean fShowOk,
                      int width, int height) {

        setForeground(Color.white);
        // A one-cell GridLayout makes the panel fill the whole frame.
        setLayout(new GridLayout(1,1));
        mPanel = new FancyPanel("Ui/Wallpaper/blue.jpg");
        GridBagLayout gbl = new GridBagLayout();
        mPanel.setLayout(gbl);
        SmartGridBagConstraints gbc = new SmartGridBagConstraints();
        add(mPanel);

        FancyLabel label = new FancyLabel(message);
        gbc.Set(0,0);
        gbl.setConstraints(label,gbc);
        mPanel.add(label);

        if (fShowOk) {
            mOkButton = new Button("Ok");
            mOkButton.setForeground(Color.black);
            gbc.Set(0,1);
            gbl.setConstraints(mOkButton,gbc);
            mPanel.add(mOkButton);
        }

        // Called last so the window is sized and shown only after all its contents are added.
        SetSize(width, height, apptComponent);
    }

    public boolean action(Event evt, Object arg) {
        // mOkButton exists only when fShowOk was true; other actions return false so they pass on
        // to default handling.
        if (mOkButton != null && evt.target == mOkButton) {
            dispose();

            if (mUser != null) {
                mUser.HandleDialogBoxMessage(this,CLOSE);
            }

            return true;
        } else {
            return false;
        }
    }
}
