/*
 * Fills a gadget's area by tiling one image, with the pattern phase taken from the area's position
 * so adjacent repaints line up. Paint makes a clone of the Graphics limited to the transformed
 * size. InnerPaint lends that clone to a shared FancyGraphics to tile it, then adds the rectangle
 * to the dirty list.
 */
package dravanor.gawk;

import dravanor.graphics.FancyGraphics;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class Wallpaper extends GenericGadget {
    private Image mImage;
    private int miWidth, miHeight;
    private FancyGraphics mFG;

    public Wallpaper(Image image, int x, int y, int width, int height,
                     int zOrder) {
        super(x, y, width, height, zOrder);
        mImage = image;
        // The tile size is read once here and used later for the phase offset in InnerPaint.
        miWidth = mImage.getWidth(null);
        miHeight = mImage.getHeight(null);
        mFG = new FancyGraphics(null);
    }

    public void Paint(Graphics g, Rectangle rectXform, DirtyRectList rectlst) {
        Graphics gClone = g.create(0, 0, rectXform.width, rectXform.height);
        InnerPaint(gClone, rectXform, rectlst);
        gClone.dispose();
    }

    private void InnerPaint(Graphics g, Rectangle rectXform,
                            DirtyRectList rectlst) {
        mFG.SetGraphics(g);
        // Tiling starts left and up by the position modulo the tile size, and the area grows by
        // the same amount so the far edge stays covered; x=70 with a 32-wide image gives delta 6,
        // so tiling starts at -6 over width+6.
        int iDeltaX = rectXform.x % miWidth;
        int iDeltaY = rectXform.y % miHeight;
        mFG.TileImage(mImage, -iDeltaX, -iDeltaY,
                      rectXform.width + iDeltaX,
                      rectXform.height + iDeltaY);
        // Detaches the Graphics so the shared FancyGraphics does not keep the clone that Paint
        // disposes.
        mFG.SetGraphics(null);
        AddToDirtyRectList(rectlst,rectXform);
    }

    /**
     * The tiled image never changes on its own, so the gadget never asks to be redrawn.
     */
    public boolean NeedsUpdate() {
        return false;
    }
}
