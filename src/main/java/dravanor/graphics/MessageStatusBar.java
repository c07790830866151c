/*
 * A fixed-size Canvas that acts as a StatusHandler, showing a progress bar with a one-line message
 * over it. SetStatusMessage and SetPercentage store the new state and ask for a repaint. paint
 * draws the border, fills the completed fraction, fills the rest with the background colour, and
 * then draws the text. update calls paint directly, so AWT's usual clear before painting is
 * skipped.
 */
package dravanor.graphics;

import dravanor.util.StatusHandler;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MessageStatusBar extends Canvas implements StatusHandler {
    private String mText;
    private float mfPercent;
    /**
     * The size given to the constructor, used for all painting rather than the component's current
     * size.
     */
    private int miWidth;
    private int miHeight;

    private static Color BG_COLOR = Color.blue;
    private static Color BAR_COLOR = Color.black;
    private static Color BORDER_COLOR = Color.lightGray;
    private static Color TEXT_COLOR = Color.white;

    public MessageStatusBar(int iWidth, int iHeight) {
        super();
        miWidth = iWidth;
        miHeight = iHeight;
        resize(iWidth, iHeight);
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Graphics gClone = g.create();
        // The bar spans the interior inside a 1-pixel border, with mfPercent as a fraction; width
        // 102 at 0.25 gives a 25-pixel bar and 75 left over, and at 1.0 nothing is left over, so
        // the background fill is skipped.
        int xiFrac = (int)((miWidth-2)*mfPercent);
        int xiLeftover = (miWidth-2)-xiFrac;
        gClone.setColor(BORDER_COLOR);
        gClone.drawRect(0, 0, miWidth-1, miHeight-1);
        gClone.setColor(BAR_COLOR);
        gClone.fillRect(1, 1, xiFrac, miHeight-2);

        if (xiLeftover > 0) {
            gClone.setColor(BG_COLOR);
            gClone.fillRect(xiFrac+1, 1, xiLeftover, miHeight-2);
        }

        if (mText != null) {
            FontMetrics fm = gClone.getFontMetrics();
            int ascent = fm.getAscent();
            int sub = ascent + fm.getDescent();
            int yFirst, xFirst;
            // The text's vertical margin is also used as its left inset; height 20 with ascent
            // plus descent 14 gives 3, so text starts at x 3 with its baseline at 3 plus ascent.
            xFirst = (miHeight-sub)>>1;
            yFirst = xFirst + ascent;
            gClone.setColor(TEXT_COLOR);
            gClone.drawString(mText, xFirst, yFirst);
        }

        gClone.dispose();
    }

    public void SetStatusMessage(String str) {
        mText = str;
        repaint();
    }

    public void SetPercentage(float fPercent) {
        // Repeated reports of the same value cause no repaint.
        if (fPercent != mfPercent) {
            mfPercent = fPercent;
            repaint();
        }
    }

    public String GetStatusMessage() {
        return mText;
    }
}
