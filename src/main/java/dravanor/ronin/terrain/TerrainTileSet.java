/*
 * Builds the game's full terrain catalogue once, in a fixed order, on a TileSet of 32 by 32 tiles.
 * A tile's index is the position at which it was added, so GetTerrainElement(i) returns the i-th
 * tile added here, while Find looks a tile up by its name instead.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;
import dravanor.util.Iterator;

public class TerrainTileSet extends TileSet {

    public TerrainTileSet() {
        super (TerrainElement.WIDTH, TerrainElement.HEIGHT);

        // Place Tiles on their proper index for easier referencing/searching
        AddTile (new GrassTerrainElement (0)); // 0 base grass
        // Indices 1 to 44 follow the trailing comments; the numbers passed to the element
        // constructors are not indices, and reordering or inserting any AddTile call shifts the
        // index of every tile after it.
        AddTile (new WallTerrainElement (0)); // 1
        AddTile (new WallTerrainElement (4)); // 2
        AddTile (new WallTerrainElement (13)); // 3 
        AddTile (new WallTerrainElement (11)); // 4 
        AddTile (new WallTerrainElement (10)); // 5 
        AddTile (new WallTerrainElement (5)); // 6 
        AddTile (new WallTerrainElement (3)); // 7 
        AddTile (new WallTerrainElement (14)); // 8
        AddTile (new WallTerrainElement (12)); // 9 
        AddTile (new WallTerrainElement (8)); // 10
        AddTile (new WallTerrainElement (9)); // 11
        AddTile (new WallTerrainElement (6)); // 12
        AddTile (new WallTerrainElement (7)); // 13
        AddTile (new WaterTerrainElement (0)); // 14
        AddTile (new WaterTerrainElement (1)); // 15
        AddTile (new WaterTerrainElement (2)); // 16
        AddTile (new GrassTerrainElement (1)); // 17
        AddTile (new GrassTerrainElement (2)); // 18
        // A plain walkable tile cut at (32, 0) from the same image that WoodDeckTerrainElement
        // cuts at (0, 32).
        AddTile (new TerrainElement ("Path_", "Tiles/floors-2x2.gif",
                                     TerrainElement.WALKABLE, 32, 0)); // 19
        AddTile (new WaterTerrainElement (4)); // 20
        AddTile (new WaterTerrainElement (13)); // 21
        AddTile (new WaterTerrainElement (11)); // 22
        AddTile (new WaterTerrainElement (10)); // 23
        AddTile (new WaterTerrainElement (8)); // 24
        AddTile (new WaterTerrainElement (9)); // 25
        AddTile (new WaterTerrainElement (6)); // 26
        AddTile (new WaterTerrainElement (7)); // 27
        AddTile (new WaterTerrainElement (5)); // 28
        AddTile (new WaterTerrainElement (3)); // 29
        AddTile (new WaterTerrainElement (14)); // 30
        AddTile (new WaterTerrainElement (12)); // 31

        AddTile (new SandTerrainElement (0)); // 32
        AddTile (new SandTerrainElement (4)); // 33
        AddTile (new SandTerrainElement (11)); // 34
        AddTile (new SandTerrainElement (10)); // 35
        AddTile (new SandTerrainElement (13)); // 36
        AddTile (new SandTerrainElement (5)); // 37
        AddTile (new SandTerrainElement (3)); // 38
        AddTile (new SandTerrainElement (14)); // 39
        AddTile (new SandTerrainElement (12)); // 40
        AddTile (new SandTerrainElement (8)); // 41
        AddTile (new SandTerrainElement (9)); // 42
        AddTile (new SandTerrainElement (6)); // 43
        AddTile (new SandTerrainElement (7)); // 44
        
        // Spotlight, Cursor and Trigger_ take indices 45, 46 and 47; from the static AddTiles
        // calls on, indices depend on how many tiles each of those calls adds.
        AddTile (new Spotlight());
        AddTile (new Cursor());
        AddTile (new TerrainElement ("Trigger_", "Tiles/history-9x1.gif",
                                     TerrainElement.WALKABLE, 32, 0));
        StairNorthTerrainElement.AddTiles (this);
        StairSouthTerrainElement.AddTiles (this);
    
        AddTile (new ShojiTerrainElement (2));
        AddTile (new ShojiTerrainElement (3));
        AddTile (new ShojiTerrainElement (0));
        AddTile (new ShojiTerrainElement (1));
        AddTile (new ShojiTerrainElement (5));
        AddTile (new ShojiTerrainElement (4));
        AddTile (new ShojiTerrainElement (6));
        // Two tiles share one image: blackstones_ at (0, 0) is walkable, while blackstones_rocks
        // at (32, 0) has flags 0 and so no passive orders.
        AddTile (new TerrainElement ("blackstones_", "Tiles/blackstones-2x1.gif",
                                     TerrainElement.WALKABLE, 0, 0));
        AddTile (new TerrainElement ("blackstones_rocks", "Tiles/blackstones-2x1.gif", 0,
                                     32, 0));
        AddTile (new AquaductTerrainElement (1));
        AddTile (new AquaductTerrainElement (0));
        AddTile (new AquaductTerrainElement (2));
        AddTile (new AquaductTerrainElement (8));
        AddTile (new AquaductTerrainElement (6));
        AddTile (new AquaductTerrainElement (9));
        AddTile (new WoodDeckTerrainElement());
        // Climbable only, so it gets a single Climb order.
        AddTile (new TerrainElement ("tree_1", "Tiles/tree-2x2.gif",
                                     TerrainElement.CLIMBABLE, 32, 0));
        AddTile (new AquaductTerrainElement (11));

        AddTile (new WaterPondTerrainElement (0));
        AddTile (new WaterPondTerrainElement (1));

        BridgeTerrainElement.AddTiles (this);
        AddTile (new AquaductTerrainElement (13));

        AddTile (new DarkBrickTerrainElement (1));
        AddTile (new DarkBrickTerrainElement (2));
        AddTile (new DarkBrickTerrainElement (0));
        AddTile (new DarkBrickTerrainElement (5));
        AddTile (new DarkBrickTerrainElement (3));

        // Three swimmable cells of one image at (32, 0), (0, 32) and (32, 32); the cell at (0, 0)
        // is not used here.
        AddTile (new TerrainElement ("culvert", "Tiles/culvert-2x2.gif", TerrainElement.SWIMABLE,
                                     32, 0));
        AddTile (new TerrainElement ("culvertN", "Tiles/culvert-2x2.gif", TerrainElement.SWIMABLE,
                                     0, 32));
        AddTile (new TerrainElement ("culvertS", "Tiles/culvert-2x2.gif", TerrainElement.SWIMABLE,
                                     32, 32));

        AddTile (new DryGrassTerrainElement());

        GateTerrainElement.AddTiles (this);
        KeepTerrainElement.AddTiles (this);

        PavilionTerrainElement.AddTiles (this);
        DockTerrainElement.AddTiles (this);
        // Burnt variants are appended after all other tiles, so adding tiles before this point
        // shifts their indices.
        PavilionTerrainElement.AddBurntTiles (this);
        ShojiTerrainElement.AddBurntTiles (this);
    }

    public TerrainElement GetTerrainElement (int theIndex) {
        // The element is cast to TerrainElement without a check.
        return (TerrainElement) mTiles.elementAt (theIndex);
    }

    /**
     * Linear search by name.
     */
    public TerrainElement Find (String theName) {
        TerrainElement curr;

        // Matching is exact and case sensitive, and the first tile added with a given name wins; a
        // null name throws from compareTo unless the set is empty.
        Iterator iterator = GetIterator();
        while (iterator.hasMoreElements()) {
            curr = (TerrainElement) iterator.nextElement();

            if (curr.GetName().compareTo (theName) == 0) {
                // The iterator is relinquished on both the found and the not-found exit before
                // returning.
                iterator.Relinquish();
                return curr;
            }
        }
        iterator.Relinquish();
        // Null means no tile has that name.
        return null;
    }

}
