/*
 * Paints a rectangle of an image, taken from a given origin inside it, as a gadget of that
 * rectangle's size. Paint copies the area under rectPaint with the scaling drawImage call. If that
 * method is missing at run time, it sets a static flag so that this and every later paint use a
 * clipped, offset draw of the whole image instead. Update repaints only after SetDirty(true),
 * since mbDirty starts false and Paint clears it.
 */
package dravanor.gawk;

import dravanor.graphics.SubImage;
import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 *
 * A gadget which wraps a SubImage.
 */
public class SubImageGadget extends GenericGadget
{
    private Image mImage;
    private boolean mbDirty;
    /**
     * Top-left corner of this gadget's area inside mImage.
     */
    private int miOriginX, miOriginY;

    public SubImageGadget(SubImage subImage, int iX, int iY, int iZOrder)
    {
        super(iX, iY, subImage.miWidth, subImage.miHeight, iZOrder);
        mImage = subImage.mImage;
        miOriginX = subImage.miOriginX;
        miOriginY = subImage.miOriginY;
    }

    public SubImageGadget(int iX, int iY, int iWidth, int iHeight,
                          int iZOrder, Image image, int iOriginX, int iOriginY)
    {
        super(iX, iY, iWidth, iHeight, iZOrder);
        mImage = image;
        miOriginX = iOriginX;
        miOriginY = iOriginY;
    }

    public void Paint(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        mbDirty = false;
        
        if (!GenericGadget.smbUseJDK10Blit)
        {
            try
            {
                // E.g. rectPaint (10,5,30,20) with origin (100,50) copies source (110,55)-(140,75)
                // into a 30x20 target, so no scaling takes place.
                int iSrcY1 = rectPaint.y + miOriginY;
                int iSrcY2 = rectPaint.y + rectPaint.height + miOriginY;
                int iSrcX1 = rectPaint.x + miOriginX;
                int iSrcX2 = rectPaint.x + rectPaint.width + miOriginX;
        	    g.drawImage(mImage, 0, 0, rectPaint.width, rectPaint.height,
                            iSrcX1, iSrcY1, iSrcX2, iSrcY2, null);
                AddToDirtyRectList(dirtyList, rectPaint);
                return;
            }
            catch (NoSuchMethodError e)
            {
                ResourceManager.GetPrintStream().println("SubImageGadget.Paint - " +
                    "JDK 1.1 not supported by browser.  Using old methods for " +
                    "SubImageGadget display.");
                GenericGadget.smbUseJDK10Blit = true;
            }
        }
        
        // This routine depends on fast clipping to paint images of different
        // origins into this gadget.
        Graphics gTemp = g.create(0, 0, rectPaint.width, rectPaint.height);
        // Moves the whole image left and up by the source offset, e.g. by (110,55) for the example
        // above, so the clip shows only the wanted area.
        gTemp.drawImage(mImage, -(rectPaint.x + miOriginX),
                            -(rectPaint.y + miOriginY), null);
        gTemp.dispose();
        AddToDirtyRectList(dirtyList, rectPaint);
    }

    public void Update(Graphics g, Rectangle rectPaint, DirtyRectList dirtyList)
    {
        if (mbDirty)
        {
            Paint(g, rectPaint, dirtyList);
        }
    }

    public boolean NeedsUpdate()
    {
        return mbDirty;
    }

    public void SetDirty(boolean bDirty)
    {
        mbDirty = bDirty;
    }

}
