/*
 * Holds the nine pieces that Wallpaper2 lays out: a center image, four edge images and four corner
 * SubImages, in protected fields that stay null until assigned. The inset methods report the frame
 * thickness on each side.
 */
package dravanor.gawk;

import dravanor.graphics.SubImage;

import java.awt.Image;

public class WallpaperScheme {
    protected Image mCenter;
    protected Image mN, mS, mE, mW;
    protected SubImage mNE, mNW, mSE, mSW;

    public Image GetCenter() { return mCenter; }
    public Image GetN() { return mN; }
    public Image GetS() { return mS; }
    public Image GetE() { return mE; }
    public Image GetW() { return mW; }
    public SubImage GetNE() { return mNE; }
    public SubImage GetNW() { return mNW; }
    public SubImage GetSE() { return mSE; }
    public SubImage GetSW() { return mSW; }

    /**
     * Top and bottom insets are the heights of N and S, and left and right insets are the widths
     * of W and E, with 0 for a missing edge. These match the thicknesses Wallpaper2 uses, so
     * content placed inside these insets clears the frame.
     */
    public int GetTopInset() {
        if (mN == null) {
            return 0;
        }
        return mN.getHeight(null);
    }

    public int GetBottomInset() {
        if (mS == null) {
            return 0;
        }
        return mS.getHeight(null);
    }

    public int GetLeftInset() {
        if (mW == null) {
            return 0;
        }
        return mW.getWidth(null);
    }

    public int GetRightInset() {
        if (mE == null) {
            return 0;
        }
        return mE.getWidth(null);
    }
}
