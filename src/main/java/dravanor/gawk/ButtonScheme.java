package dravanor.gawk;

import dravanor.graphics.SubImage;

public class ButtonScheme {
    protected SubImage mLeft, mRight, mMiddle;

    public SubImage GetLeft() {
        return mLeft;
    }

    public SubImage GetRight() {
        return mRight;
    }

    public SubImage GetMiddle() {
        return mMiddle;
    }

    public Collage CreateButton(int xLoc, int yLoc, int width, int z) {
        Collage button;

        // The button height is taken from the middle image.
        button = new Collage(xLoc, yLoc, width, mMiddle.miHeight, z, true);

        // Create and add the left and rights.  If they are too big, chop them.  Add the left and right.
        int iLeft, iRight;
        // The left part gets at most half the width, and the right part at most what remains. With
        // width 20 and both parts 16 wide, each gets 10 and no middle is drawn.
        iLeft = Math.min(mLeft.miWidth, width >> 1);
        // A cropped right part shows its rightmost pixels: its origin is shifted by miWidth -
        // iRight.
        iRight = Math.min(mRight.miWidth, width - iLeft);

        // Add the middle components.  The width is the total width - (the width of the left + the width of the right).
        int iMiddleWidth = (width - iLeft - iRight);
        int iHeight = mMiddle.miHeight;

        // Add the left button image to this button.
        button.AddGadget(new SubImageGadget(0, 0, iLeft, iHeight, 0, mLeft.mImage, mLeft.miOriginX, mLeft.miOriginY));

        // Add the right button image to this button.
        button.AddGadget(new SubImageGadget(iLeft+iMiddleWidth, 0, iRight, iHeight, 0, mRight.mImage, mRight.miOriginX+ (mRight.miWidth - iRight), mRight.miOriginY));

        // The middle is filled with whole tiles, then one partial tile for any remainder.
        if (iMiddleWidth > 0) {
            int iX;

            iX = iLeft;
            // Add the middles.
            while (iMiddleWidth >= mMiddle.miWidth) {
                // Add a guy.
                button.AddGadget(new SubImageGadget(iX, 0, mMiddle.miWidth, iHeight, 0, mMiddle.mImage, mMiddle.miOriginX, mMiddle.miOriginY));

                // Move to the next location.
                iX += mMiddle.miWidth;

                // No  longer need this.
                iMiddleWidth -= mMiddle.miWidth;

            }

            // Do we have any left over?
            if (iMiddleWidth > 0) {
                // Yes.  Add it in.
                button.AddGadget(new SubImageGadget(iX, 0, iMiddleWidth, iHeight, 0, mMiddle.mImage, mMiddle.miOriginX, mMiddle.miOriginY));

            }
        }

        return button;
    }

}
