/*
 * Draws text one character at a time from a single strip image, where each character from space to
 * tilde has its own column whose width comes from a byte table. The constructor turns the
 * per-character widths into running start offsets in mData. GetWidth and DrawChar both find a
 * character's column as the difference of two adjacent offsets. DrawChar first tries the drawImage
 * call that copies a source rectangle; after one NoSuchMethodError it switches for good to
 * clipping a cloned Graphics and drawing the whole strip shifted into place.
 */
package dravanor.gawk;

import dravanor.graphics.SubImage;
import dravanor.util.ResourceManager;

import java.awt.Graphics;

public class VariableWidthFont extends GuiFont {
    protected short[] mData;
    private boolean mbUseJDK10, mbUseJDK11;
    private SubImage mSubImage;
    private int miGap;

    private static final char FIRST = ' ';
    private static final char SPACE = ' ';

    private static final char ZERO = '0';

    private static final char NINE = '9';

    private static final char CAPA = 'A';

    private static final char CAPZ = 'Z';

    private static final char SMALLA = 'a';

    private static final char SMALLZ = 'z';

    private static final char TILDA = '~';

    private static final char LAST = '~';

    public VariableWidthFont(SubImage subImage, byte[] dimData, int iGap) {
        mSubImage = subImage;
        miGap = iGap;

        // We build an array whose first element is 0
        mData = new short[dimData.length + 1];

        // Each entry is the previous offset plus one width, so mData[i] is where character FIRST+i
        // starts in the strip; widths {4,6} give {0,4,10}, and the second character spans x 4 to
        // 10.
        for (int i = 0; i < dimData.length; i++) {
            mData[i + 1] = (short) (mData[i] + dimData[i]);
        }
    }

    public int GetWidth(char ch) {
        if ((ch < FIRST) || (ch > LAST))
            ch = SPACE;
        // The advance is the column width plus miGap, floored at 1 so a negative gap never gives a
        // zero or backward step; width 5 with gap -1 gives 4.
        return Math.max(1,mData[ch + 1 - FIRST] - mData[ch - FIRST] + miGap);
    }

    public int GetHeight() {
        return mSubImage.miHeight;
    }

    public void DrawChar(char ch, Graphics g, int xi, int yi) {
        if ((ch < FIRST) || (ch > LAST))
            ch = SPACE;

        // Only the glyph column is copied; the gap is not drawn and is only added to the advance
        // in GetWidth.
        int iWidthClip = mData[ch + 1 - FIRST] - mData[ch - FIRST];

        // Set after the first successful rectangle copy, so later calls skip the try block.
        if (mbUseJDK11) {
            int xiSrc = mData[ch - FIRST] + mSubImage.miOriginX;
            int yiSrc = mSubImage.miOriginY;
            g.drawImage(mSubImage.mImage, xi, yi, xi + iWidthClip, yi + mSubImage.miHeight, /*dest*/
                        xiSrc, yiSrc, xiSrc + iWidthClip, yiSrc + mSubImage.miHeight, null);/*src*/
            return;
        }

        // mbUseJDK10 records an earlier NoSuchMethodError, so the failing call and its message are
        // not repeated for every character.
        if (!mbUseJDK10) {
            try {
                int xiSrc = mData[ch - FIRST] + mSubImage.miOriginX;
                int yiSrc = mSubImage.miOriginY;
                g.drawImage(mSubImage.mImage, xi, yi, xi + iWidthClip, yi + mSubImage.miHeight, /*dest*/
                            xiSrc, yiSrc, xiSrc + iWidthClip, yiSrc + mSubImage.miHeight, null);/*src*/
                mbUseJDK11 = true;
                return;
            } catch (NoSuchMethodError error) {
                ResourceManager.GetPrintStream().
                    println("VariableWidthFont.DrawChar - JDK 1.1 not supported by browser.  Using old methods for font drawing.");
                mbUseJDK10 = true;
            }
        }

        // Drawing goes through a clone so the narrowed clip does not stay on the caller's
        // Graphics; the clone is disposed afterwards.
        Graphics gClone = g.create();

        // clip to the character cell, then draw the whole strip offset into place
        gClone.clipRect(xi, yi, iWidthClip, mSubImage.miHeight);
        // Shifting the strip left by the character's start offset and the sub-image origin puts
        // that character's column at xi, and the clip hides the rest of the strip.
        gClone.drawImage(mSubImage.mImage,
                         xi - mData[ch - FIRST] - mSubImage.miOriginX, yi - mSubImage.miOriginY,
                         null);
        gClone.dispose();
    }

    /**
     * Returns the live offsets array itself, so changes made by a caller alter the widths this
     * font reports and draws.
     */
    public short[] GetData() {
        return mData;
    }
}
