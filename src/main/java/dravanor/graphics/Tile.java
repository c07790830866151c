package dravanor.graphics;

/**
 * A tile is anything that can supply the SubImage it is drawn from.
 */
public interface Tile{

    // Get the tile's sub image

    public SubImage GetSubImage();

}// END: interface Tile
