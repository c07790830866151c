/*
 * Makes recoloured and optionally flipped copies of AWT images. Both entry points grab the source
 * pixels into a packed ARGB int array with PixelGrabber. They pass each pixel's RGB through an
 * IntegerMapping while keeping its alpha, apply the flip flags from ftMod, and build a new Image
 * from a MemoryImageSource through the given Component. RemapSubImage grabs the whole image and
 * copies out one rectangle before mapping. An unsized, interrupted or aborted grab gives null.
 */
package dravanor.graphics;

import dravanor.util.IntegerMapping;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ImageRemapper {
    /**
     * Bit flags that can be ORed together in ftMod; each is tested on its own.
     */
    public static final int FLIP_VERT = 0x1;
    // NYI
    public static final int FLIP_HORZ = 0x2;

    private static final int MAX_TRIES = 5;

    public static Image Remap(Image img, IntegerMapping mappExisting,
                              Component comp) {
        // ftMod 0 sets no flip bits.
        return Remap(img, mappExisting, comp, 0);
    }

    public static Image Remap(Image img, IntegerMapping mappExisting,
                              Component comp, int ftMod) {
        int cx, cy;
        cx = img.getWidth(null);
        cy = img.getHeight(null);

        // With a null observer, an image whose size is not yet known reports -1, so it yields null
        // instead of an empty or negative-size array.
        if (cx <= 0 || cy <= 0) {
            return null;
        }

        int rgrgbPixels[] = new int[cx*cy];
        PixelGrabber pg = new PixelGrabber(img,0,0,cx,cy,rgrgbPixels,0,cx);

        try {
            // Blocks until the pixels arrive or the grab ends; an interrupt gives null.
            pg.grabPixels();
        }
        catch (InterruptedException e) {
            return null;
        }

        // ABORT means image production failed and the array does not hold valid pixels.
        if ((pg.status() & ImageObserver.ABORT) != 0) {
            return null;
        }

        ApplyMapping(rgrgbPixels,mappExisting);

        if ((ftMod & FLIP_VERT) != 0) {
            FlipVert(rgrgbPixels,cx,cy);
        }

        if ((ftMod & FLIP_HORZ) != 0) {
            FlipHorz(rgrgbPixels,cx,cy);
        }

        MemoryImageSource mis = new MemoryImageSource(cx,cy,
                                                      rgrgbPixels,0,cx);
        Image imgNew = comp.createImage(mis);
        return imgNew;
    }

    public static Image RemapSubImage(Image imgBase, int xi, int yi,
                                      int cx, int cy, IntegerMapping mappExisting,
                                      Component comp, int ftMod) {
        int cxAll, cyAll;
        cxAll = imgBase.getWidth(null);
        cyAll = imgBase.getHeight(null);

        if (cxAll <= 0 || cyAll <= 0) {
            return null;
        }

        int rgrgbPixels[] = new int[cxAll*cyAll];
        PixelGrabber pg = new PixelGrabber(imgBase,0,0,cxAll,cyAll,
                                           rgrgbPixels,0,cxAll);

        try {
            pg.grabPixels();
        }
        catch (InterruptedException e) {
            return null;
        }

        if ((pg.status() & ImageObserver.ABORT) != 0) {
            return null;
        }

        // The rectangle is in source-image coordinates; mapping, flips and the new image all use
        // the extracted cx by cy array.
        int rgrgbSubPixels[] = ExtractSubImage(rgrgbPixels,cxAll,cyAll,
                                               xi,yi,cx,cy);
        ApplyMapping(rgrgbSubPixels,mappExisting);

        if ((ftMod & FLIP_VERT) != 0) {
            FlipVert(rgrgbSubPixels,cx,cy);
        }

        if ((ftMod & FLIP_HORZ) != 0) {
            FlipHorz(rgrgbSubPixels,cx,cy);
        }

        MemoryImageSource mis = new MemoryImageSource(cx,cy,rgrgbSubPixels,
                                                      0,cx);
        Image imgNew = comp.createImage(mis);
        return imgNew;
    }

    /**
     * A null mapping leaves pixels as they are. Otherwise the mapping sees each RGB with alpha
     * masked off, and the original alpha byte is ORed back: 0x80FF0000 looks up 0x00FF0000 and the
     * result keeps 0x80 as its alpha.
     */
    private static void ApplyMapping(int rgrgb[],
                                     IntegerMapping mappExisting) {
        if (mappExisting == null) {
            return;
        }

        int cPixels = rgrgb.length;
        int xi, rgb, alpha;

        for (xi = 0; xi < cPixels; xi++) {
            rgb = rgrgb[xi];
            rgb &= 0x00ffffff;
            alpha = rgrgb[xi];
            alpha &= 0xff000000;
            rgrgb[xi] = alpha | mappExisting.GetMapping(rgb);
        }
    }

    // NYI: Implement FlipVert
    private static void FlipVert(int rgrgb[], int cx, int cy) {
    }

    /**
     * Reverses each row in place by swapping from both ends. iStop marks the row's midpoint, so
     * each pair is swapped once and an odd middle pixel stays; cx 5 swaps 0 with 4 and 1 with 3.
     */
    private static void FlipHorz(int rgrgb[], int cx, int cy) {
        int cPixels = cx*cy;
        int iStart = 0;
        int iEnd = cx>>1;
        int iStop = iEnd;
        int iSrc;
        int iDest;
        int temp;

        while (iStart < cPixels) {
            iSrc = iStart;
            iDest = iStart + cx - 1;

            while (iSrc < iStop) {
                temp = rgrgb[iSrc];
                rgrgb[iSrc] = rgrgb[iDest];
                rgrgb[iDest] = temp;
                iSrc++;
                iDest--;
            }

            iStop += cx;
            iStart += cx;
        }
    }

    /**
     * Copies cyDest rows of cxDest pixels starting at (xSrc,ySrc). After each row, iSrc skips
     * cxSrc-cxDest to reach the same column on the next row: a 4-wide rectangle at x 3 in a
     * 10-wide image reads 3 to 6, then jumps to 13.
     */
    private static int []
        ExtractSubImage(int rgrgb[], int cxSrc, int cySrc, int xSrc, int ySrc,
                        int cxDest, int cyDest) {
        // NYI: Put a bound check on source rectangle
        int iRow;
        int iCol;
        int iSrc = ySrc*cxSrc + xSrc;
        int iDest = 0;
        int xiAdjust = cxSrc - cxDest;
        int dupeReg[] = new int[cxDest*cyDest];

        for (iRow = 0; iRow < cyDest; iRow++) {
            for (iCol = 0; iCol < cxDest; iCol++) {
                dupeReg[iDest] = rgrgb[iSrc];
                iSrc++;
                iDest++;
            }

            iSrc += xiAdjust;
        }

        return dupeReg;
    }
}
