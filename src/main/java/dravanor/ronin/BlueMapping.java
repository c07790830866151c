/*
 * Maps an RGB color to one of 16 fixed shades by weighted brightness, through a lazily created
 * shared instance that CleanUpClass discards.
 */
package dravanor.ronin;

import dravanor.util.IntegerMapping;

public class BlueMapping implements IntegerMapping {

   private int[] mBlues = {803692, 1658067, 2447061, 3235800, 4090330, 4944860, 5799391, 6654178, 7640036, 8626151,
         9809131, 10861550, 12372978, 13819126, 15331067, 16777215};

   private static BlueMapping smInstance;

   public static BlueMapping Get() {
      if(smInstance == null) {
         smInstance = new BlueMapping();
      }
      return smInstance;
   }

   public int GetMapping(int color) {
      int red, green;

      red = (color & 0xff0000) >> 16;
      green = (color & 0xff00) >> 8;

      // Weighted brightness (0..1019) scaled down to one of the 16 blues
      return mBlues[red + (red >> 1) + green + (green >> 1) + (color & 0xff) >> 6];
   }

   public int GetMappingEx(int nValue) {
      return GetMapping(nValue);
   }

   public static void CleanUpClass() {
      smInstance = null;
   }

}
