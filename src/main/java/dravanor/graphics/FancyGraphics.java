/*
 * Wraps a replaceable Graphics with three drawing helpers: a value drawn as a row of pip images,
 * an image tiled over a rectangle, and word-wrapped text. Callers set the target through the
 * constructor or SetGraphics before drawing, and every helper draws through mGraphics. Tiling
 * first tries the clip save and restore calls. After a NoSuchMethodError it switches every
 * instance to a cloned-Graphics path through a static flag.
 */
package dravanor.graphics;

import dravanor.util.ResourceManager;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class FancyGraphics {
    private Graphics mGraphics;

    /**
     * Static, so one failure switches all instances to the fallback; it is never cleared.
     */
    private static boolean smbUseJDK10 = false;

    public FancyGraphics(Graphics g) {
        mGraphics = g;
    }

    public void SetGraphics(Graphics g) {
        mGraphics = g;
    }

    /**
     * Splits spInt across the pip kinds in array order, taking as many of each as fit, and draws
     * them left to right; it returns the drawn width. Values {5,1} with spInt 7 give one 5-pip and
     * two 1-pips.
     */
    public int DrawPips(PipInfo inf, int spInt, int xiPip, int yiPip,
                        int xiGap, int xiMax, boolean bXiMaxTight) {
        if (spInt == 0) {
            return 0;
        }

        int rgcPips[] = new int[inf.mPipImgs.length];
        int cPipsTot = 0;
        int xiRet = 0;

        for (int i = 0; i < inf.mPipImgs.length; i++) {
            rgcPips[i] = spInt / inf.mPipVals[i];

            // With bXiMaxTight, any remainder left at the last pip kind adds one more pip of that
            // kind, rounding up: values {5,2} with spInt 8 give one 5 and two 2s.
            if (bXiMaxTight && i==(inf.mPipImgs.length-1) &&
                ((spInt % inf.mPipVals[i]) != 0)) {
                rgcPips[i]++;
            }

            spInt -= rgcPips[i]*inf.mPipVals[i];
            cPipsTot += rgcPips[i];
            xiRet += (rgcPips[i]*(xiGap + inf.mPipDims[i].width));
        }

        // A gap was counted after every pip, so the trailing one is removed.
        xiRet -= xiGap;
        int cxiShrink = 0;

        // When too wide, each gap shrinks by a negative amount. Integer division truncates toward
        // zero, so one more is subtracted to make sure the row fits: width 110, limit 100 and 5
        // pips give -10/4 = -2, then -3, and the width becomes 98.
        if ((xiRet > xiMax) && (cPipsTot > 1)) {
            cxiShrink = xiMax - xiRet;
            cxiShrink /= (cPipsTot-1);
            cxiShrink--;
            xiRet += cxiShrink*(cPipsTot-1);
        }

        for (int i = 0; i < inf.mPipImgs.length; i++) {
            for (int j = 0; j < rgcPips[i]; j++) {
                mGraphics.drawImage(inf.mPipImgs[i],xiPip,yiPip,null);
                xiPip += xiGap + cxiShrink + inf.mPipDims[i].width;
            }
        }

        return xiRet;
    }

    private void InnerTileImage(Graphics g, Image img, int iWidth, int iHeight) {
        // draw the image over all the x,y of the rect
        int cx = img.getWidth(null);
        int cy = img.getHeight(null);

        // An unknown or zero size would give a step of 0 in the loops below and they would never
        // end.
        if (cx <= 0 || cy <= 0) {
            return;
        }

        // Tiles start at g's origin and step by the image size; the caller's clip cuts the partial
        // tiles at the far edges.
        for (int iy = 0; iy < iHeight; iy += cy) {
            for (int ix = 0; ix < iWidth; ix += cx) {
                g.drawImage(img, ix, iy, null);
            }
        }
    }

    public void TileImage(Image img, int xiDest, int yiDest, int iWidth, int iHeight) {
        if (!smbUseJDK10) {
            try {
                // Translates so tiling starts at (0,0), saves the clip, narrows it to the area,
                // and afterwards restores both. The clip save and restore calls are the ones whose
                // absence raises NoSuchMethodError.
                mGraphics.translate(xiDest, yiDest);
                Rectangle rectClip = mGraphics.getClipBounds();
                mGraphics.clipRect(0, 0, iWidth, iHeight);
                InnerTileImage(mGraphics, img, iWidth, iHeight);
                mGraphics.setClip(rectClip);
                mGraphics.translate(-xiDest, -yiDest);
                return;
            } catch (NoSuchMethodError error) {
                // The translate already ran before the failure, so it is undone before the
                // fallback.
                mGraphics.translate(-xiDest, -yiDest);
                ResourceManager.GetPrintStream().println("LabelGadget.Paint - JDK 1.1 not supported by browser.  Using old methods for label drawing.");
                smbUseJDK10 = true;
            }
        }
        // clipRect can only narrow the clip, so the fallback works on a disposable clone instead
        // of changing the caller's clip.
        Graphics gClone = mGraphics.create();
        gClone.translate(xiDest, yiDest);
        gClone.clipRect(0, 0, iWidth, iHeight);
        InnerTileImage(gClone, img, iWidth, iHeight);
        gClone.dispose();
    }

    /**
     * Wraps s inside rectDest, splitting it into runs of non-space characters, single spaces and
     * newlines. The first baseline is one line height below the top. A token that would reach the
     * right edge starts a new line, and drawing stops once a new baseline reaches yMax.
     */
    public void DrawString(String s, Rectangle rectDest) {
        FontMetrics fm = mGraphics.getFontMetrics();
        int ySub = fm.getHeight();
        int xi = rectDest.x;
        int yi = rectDest.y + ySub;
        int cx = s.length();
        int xMax = xi + rectDest.width;
        int yMax = yi + rectDest.height;

        char rgch[] = new char[cx];
        s.getChars(0, cx, rgch, 0);

        int cxString;
        int cCount;
        char ch;
        int iCharStart;
        boolean bSpace = false;
        boolean bForceNext = false;
        boolean bNewline;
        String str;

        for (int i = 0; i < cx; i++) {
            bNewline = false;
            ch = rgch[i];

            if (ch == '\n') {
                str = null;
                cxString = 0;
                bNewline = true;
            } else {
                iCharStart = i;
                cCount = 1;

                if (ch == ' ') {
                    bSpace = true;
                } else {
                    bSpace = false;
                    while (i < cx-1 && s.charAt(i+1) != '\n' &&
                           s.charAt(i+1) != ' ') {
                        i++;
                        cCount++;
                    }
                }

                str = new String(rgch,iCharStart,cCount);
                cxString = fm.stringWidth(str);

                // A token wider than the whole rectangle still moves to a new line and is then
                // drawn past the right edge.
                bForceNext = (xi + cxString >= xMax);
            }

            if (bNewline || bForceNext) {
                xi = rectDest.x;
                yi += ySub;

                if (yi >= yMax) {
                    break;
                }

                // a space that wraps is not drawn at the start of the new line
                if (bSpace) {
                    continue;
                }
            }

            if (str != null) {
                mGraphics.drawString(str,xi,yi);
                xi += cxString;
            }
        }
    }
}
