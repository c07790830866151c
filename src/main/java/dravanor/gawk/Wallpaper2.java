/*
 * Builds a framed background from a WallpaperScheme as a collage of up to nine child gadgets.
 * Corner SubImages go at the four corners, edge images are tiled along the sides between them, and
 * the center image is tiled over the inner rectangle. Frame thickness comes from the heights of
 * the N and S images and the widths of the W and E images. A missing image counts as zero
 * thickness and adds no gadget.
 */
package dravanor.gawk;

public class Wallpaper2 extends Collage {
    public Wallpaper2(int x, int y, int width, int height, int zOrder,
                      WallpaperScheme scheme) {
        super(x, y, width, height, zOrder, true);

        int iHeightN = 0;

        if (scheme.GetN() != null) {
            iHeightN = scheme.GetN().getHeight(null);
        }

        int iHeightS = 0;

        if (scheme.GetS() != null) {
            iHeightS = scheme.GetS().getHeight(null);
        }

        int iWidthW = 0;

        if (scheme.GetW() != null) {
            iWidthW = scheme.GetW().getWidth(null);
        }

        int iWidthE = 0;

        if (scheme.GetE() != null) {
            iWidthE = scheme.GetE().getWidth(null);
        }

        if (scheme.GetNW() != null) {
            AddGadget(new SubImageGadget(scheme.GetNW(),0,0,0));
        }

        if (scheme.GetNE() != null) {
            // Right-hand and bottom corners are placed by the edge thicknesses, not by the corner
            // images' own sizes; width 200 with an 8-wide east edge puts NE at x 192.
            AddGadget(new SubImageGadget(scheme.GetNE(),width-iWidthE,0,0));
        }

        if (scheme.GetSW() != null) {
            AddGadget(new SubImageGadget(scheme.GetSW(),0,height-iHeightS,0));
        }

        if (scheme.GetSE() != null) {
            AddGadget(new SubImageGadget(scheme.GetSE(),width-iWidthE,height-iHeightS,0));
        }

        if (scheme.GetN() != null) {
            // Top and bottom strips span the width between the side edges, and side strips span
            // the height between top and bottom; a 200x100 area with 8-wide sides and 10-high top
            // and bottom gives a 184x10 north strip at (8,0).
            AddGadget(new Wallpaper(scheme.GetN(),iWidthW,0,width-iWidthW-iWidthE,iHeightN,0));
        }

        if (scheme.GetS() != null) {
            AddGadget(new Wallpaper(scheme.GetS(),iWidthW,height-iHeightS,width-iWidthW-iWidthE,iHeightS,0));
        }

        if (scheme.GetW() != null) {
            AddGadget(new Wallpaper(scheme.GetW(),0,iHeightN,iWidthW,height-iHeightN-iHeightS,0));
        }

        if (scheme.GetE() != null) {
            AddGadget(new Wallpaper(scheme.GetE(),width-iWidthE,iHeightN,iWidthE,height-iHeightN-iHeightS,0));
        }

        if (scheme.GetCenter() != null) {
            // The center covers exactly the inner rectangle left after the four edge thicknesses
            // are removed.
            AddGadget(new Wallpaper(scheme.GetCenter(),iWidthW,iHeightN,width-iWidthW-iWidthE,height-iHeightN-iHeightS,0));
        }
    }
}
