/*
 * Base class for dialog windows built on Frame that report closing to an optional DialogBoxUser. A
 * subclass builds its contents and then calls SetSize, which centres the window over the nearest
 * enclosing Frame of a given component, shows it, and brings it to the front. A window-destroy
 * event disposes the window and sends CLOSE to the user, unless the constructor disabled closing.
 */
package dravanor.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Point;

public abstract class DialogBox extends Frame {
    protected DialogBoxUser mUser;
    private boolean mbAllowClose;

    public final static String CLOSE = "Close";

    protected DialogBox(String title, DialogBoxUser user) {
        super(title);
        mUser = user;
        mbAllowClose = true;
    }

    protected DialogBox(String title, DialogBoxUser user, boolean bAllowClose) {
        super(title);
        mUser = user;
        mbAllowClose = bAllowClose;
    }

    protected void SetSize(int width, int height, Component c) {
        Frame parent = FindParentFrame(c);

        if (parent == null) {
            resize(width, height);
        } else {
            Dimension dim = parent.size();
            Point pt = parent.location();
            int center_x, center_y;
            // Halving the size difference centres the dialog; a parent 800 wide and a dialog 300
            // wide give an offset of 250.
            center_x = (dim.width - width) >> 1;
            center_y = (dim.height - height) >> 1;

            int x = pt.x + center_x;
            int y = pt.y + center_y;
            // Clamping keeps a dialog that is larger than its parent, or placed near the screen's
            // top-left corner, from starting at negative screen coordinates.
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            reshape(x, y, width, height);
        }

        show();
        toFront();
        requestFocus();
    }

    public boolean handleEvent(Event evt) {
        // When closing is disallowed, the destroy event goes to Frame's default handling and the
        // dialog is neither disposed nor reported.
        if (evt.id == Event.WINDOW_DESTROY && mbAllowClose) {
            dispose();
            if (mUser != null) {
                mUser.HandleDialogBoxMessage(this, CLOSE);
            }
            return true;
        } else {
            return super.handleEvent(evt);
        }
    }

    /**
     * Walks up the container chain starting with c itself and returns the first Frame; returns
     * null when c is null or nothing above it is a Frame.
     */
    private static Frame FindParentFrame(Component c) {
        Component cur = c;

        while (cur != null) {
            if (cur instanceof Frame) {
                return (Frame) cur;
            }
            cur = cur.getParent();
        }


        return null;
    }
}
