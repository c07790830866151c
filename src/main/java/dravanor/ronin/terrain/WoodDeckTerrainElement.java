/*
 * A walkable, burnable deck tile cut at (0, 32) from the floors image, whose instances share one
 * static list of three burning frames.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.util.DynamicArray;

public class WoodDeckTerrainElement extends TerrainElement {
    /**
     * Built on the first construction and reused by every later instance; CleanUpClass nulls it so
     * the next construction rebuilds it.
     */
    private static DynamicArray smBurningSubImages;
    
    public WoodDeckTerrainElement() {
        super ("wooddeck", "Tiles/floors-2x2.gif", WALKABLE|BURNABLE, 0, 32);

        InitBurningSubImages();
    }

    public DynamicArray GetBurningSubImages() {
        return smBurningSubImages;
    }

    public int GetBurntIndex() {
        return 14;
    }

    private static void InitBurningSubImages() {
        if (smBurningSubImages == null) {
            smBurningSubImages = new DynamicArray();

            // Three 32 by 32 frames at x 64, 160 and 256, 96 pixels apart on row 0.
            smBurningSubImages.addElement (new SubImage ("Tiles/PavilionFlames-3x4x3.gif", 64, 0, 32, 32));
            smBurningSubImages.addElement (new SubImage ("Tiles/PavilionFlames-3x4x3.gif", 160, 0, 32, 32));
            smBurningSubImages.addElement (new SubImage ("Tiles/PavilionFlames-3x4x3.gif", 256, 0, 32, 32));
        }
    }

    public boolean IsBurnable() {
        return true;
    }

    public static void CleanUpClass() {
        smBurningSubImages = null;
    }
    
}
