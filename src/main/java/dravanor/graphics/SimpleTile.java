/*
 * A Tile that holds one SubImage given at construction and returns it.
 */
package dravanor.graphics;

public class SimpleTile implements Tile {
    private SubImage mSubImage;

    public SimpleTile(SubImage si) {
        mSubImage = si;
    }

    public SubImage GetSubImage() {
        return mSubImage;
    }
}
