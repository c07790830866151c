/*
 * Adds four SubImage tiles to WallpaperScheme, read through getters; nothing in this class sets
 * them, so each stays null until assigned.
 */
package dravanor.gawk;

import dravanor.graphics.SubImage;

public class BorderScheme extends WallpaperScheme {

    protected SubImage mTN, mTS, mTE, mTW;

    public SubImage GetTN() {
        return mTN;
    }

    public SubImage GetTS() {
        return mTS;
    }

    public SubImage GetTE() {
        return mTE;
    }

    public SubImage GetTW() {
        return mTW;
    }
}
