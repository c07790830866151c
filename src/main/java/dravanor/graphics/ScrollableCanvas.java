package dravanor.graphics;

import java.awt.Canvas;
import java.awt.Event;

/**
 * A canvas showing a window of visible width by height units onto an area from min to max on
 * each axis. The arrow keys scroll it one unit, kept inside the area, and Update is told the new
 * top-left position.
 */
public abstract class ScrollableCanvas extends Canvas {
    private int miMinX;
    private int miMaxX;
    private int miMinY;
    private int miMaxY;
    private int miVisibleWidth;
    private int miVisibleHeight;
    private int miScrollX;
    private int miScrollY;

    public ScrollableCanvas(int iMinX, int iMaxX, int iMinY, int iMaxY,
                            int iVisibleWidth, int iVisibleHeight) {
        miMinX = iMinX;
        miMaxX = iMaxX;
        miMinY = iMinY;
        miMaxY = iMaxY;
        miVisibleWidth = iVisibleWidth;
        miVisibleHeight = iVisibleHeight;
        miScrollX = iMinX;
        miScrollY = iMinY;
    }

    /**
     * Called when the top-left position changes.
     */
    public abstract void Update(int iX, int iY);

    private void Scroll(int iDX, int iDY) {
        miScrollX = Math.max(miMinX, Math.min(miScrollX + iDX, miMaxX - miVisibleWidth + 1));
        miScrollY = Math.max(miMinY, Math.min(miScrollY + iDY, miMaxY - miVisibleHeight + 1));
        Update(miScrollX, miScrollY);
    }

    public boolean keyDown(Event evt, int key) {
        switch (key) {
        case Event.LEFT:
            Scroll(-1, 0);
            return true;
        case Event.RIGHT:
            Scroll(1, 0);
            return true;
        case Event.UP:
            Scroll(0, -1);
            return true;
        case Event.DOWN:
            Scroll(0, 1);
            return true;
        }
        return false;
    }
}
