/*
 * Describes one 32 by 32 terrain tile: its name, a normal and a blue-remapped subimage cut from
 * the same image file at the same origin, a passive order list and an optional active element
 * class. Every constructor ends up in the two-argument name and image constructor, which loads
 * both images and creates the empty order list. Constructors that take flags then turn each set
 * bit into a passive order and trim the list, and the longer ones move the subimage origin, set
 * the active class or append one more order. The traversal mask is built up as orders are added,
 * so it follows the orders, not the flags directly.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.graphics.Tile;
import dravanor.ronin.BlueMapping;
import dravanor.ronin.order.Burn;
import dravanor.ronin.order.Climb;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Swim;
import dravanor.ronin.order.Traverse;
import dravanor.ronin.order.Walk;
import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

/**
 * <p>Encapsulates a grid based element of the game's world.  A TerrainElement:
 *
 * <ul>
 * <li/>is a Tile and therefore can appear in a TileSet
 * <li/>contains an OrderList of passive orders built from its traversal flags
 * <li/>specifies which ActiveTerrainElement class belongs to it, if any
 * </ul>
 */

public class TerrainElement implements Tile {
    private String mName;

    private SubImage mSubImage;

    private SubImage mBlueSubImage;
    
    /**
     * Starts empty and is filled only through AddPassiveOrder, which also updates miTraversalMask.
     */
    private OrderList mPassiveOrderList;
    /**
     * OR of GetMask() over every Traverse order added; with no Traverse orders it stays 0.
     */
    private int miTraversalMask;
    
    /**
     * Null unless a constructor or SetActiveTerrainElementClass supplies one.
     */
    private Class mActiveTerrainElementClass;

    // traversal constants
    public static final int WALKABLE = (1<<0); 
    public static final int SWIMABLE = (1<<1); 
    public static final int CLIMBABLE = (1<<2); 
    public static final int BURNABLE = (1<<3); 
    
    // Tile constants
    public static final int WIDTH = 32;
    public static final int HEIGHT = 32;

    /**
     * Pixel offsets of the first nine tile columns or rows, from 0 to 256 in steps of WIDTH.
     */
    public static final int COORD0 = 0*WIDTH;
    public static final int COORD1 = 1*WIDTH;
    public static final int COORD2 = 2*WIDTH;
    public static final int COORD3 = 3*WIDTH;
    public static final int COORD4 = 4*WIDTH;
    public static final int COORD5 = 5*WIDTH;
    public static final int COORD6 = 6*WIDTH;
    public static final int COORD7 = 7*WIDTH;
    public static final int COORD8 = 8*WIDTH;

    /**
     * Assumes subimage is from a filename following the convention:
     *     "Tiles/" + name + ".gif"
     */
    public TerrainElement(String theName) {
        // For example the name "grass" loads "Tiles/grass.gif".
        this(theName, "Tiles/" + theName + ".gif");
    }
    
    public TerrainElement(String theName, String theImageName) {
        try {
            mName = theName;
            
            // normal subimage
            Image img = ResourceManager.GetRM().GetImage (theImageName, true);
            // Both subimages start at origin (0, 0) with the tile size; SetOrigin may move them
            // later.
            mSubImage = new SubImage (img, 0, 0, WIDTH, HEIGHT);

            // blueSubImage
            Image img1 = ResourceManager.GetRM().GetRemappedImage (theImageName,
                                                BlueMapping.Get());
            
            mBlueSubImage = new SubImage (img1, 0, 0, WIDTH, HEIGHT);
            
            // If either image load throws MalformedURLException, the exception goes to
            // ExceptionManager and this assignment is skipped, leaving the order list null.
            mPassiveOrderList = new OrderList();

        } catch (MalformedURLException e) {
          ExceptionManager.HandleException (e);
        }
    }

    public TerrainElement(String theName, int theFlags) {
        this(theName, "Tiles/" + theName + ".gif", theFlags);
    }

    public TerrainElement(String theName, String theImageName, int theFlags) {
        this (theName, theImageName);

        // Orders are added in the fixed order Walk, Swim, Climb, Burn; flags 9 (WALKABLE|BURNABLE)
        // give Walk then Burn.
        if ((theFlags&WALKABLE) != 0) {
            AddPassiveOrder (new Walk());
        }
        
        if ((theFlags&SWIMABLE) != 0) {
            AddPassiveOrder (new Swim());
        }
        
        if ((theFlags&CLIMBABLE) != 0) {
            AddPassiveOrder (new Climb());
        }
        
        if ((theFlags&BURNABLE) != 0) {
            AddPassiveOrder (new Burn());
        }        
        
        // Trim runs once, after the flag-driven orders; an order added by a longer constructor is
        // appended after this trim.
        TrimOrderLists();
    }

    public TerrainElement (String theName, String theImageName, int theFlags,
                           Order theOrder) {
        this (theName, theImageName, theFlags);        
        AddPassiveOrder (theOrder);
    }

    /**
     * Flags are 0, so no flag-driven orders are added; only the active class is recorded.
     */
    public TerrainElement (String theName, Class theActiveTerrainElementClass) {
        this (theName, "Tiles/" + theName + ".gif", 0, theActiveTerrainElementClass);
    }

    public TerrainElement (String theName, String theImageName, int theFlags,
                           Class theActiveTerrainElementClass) {
        this (theName, theImageName, theFlags);
        mActiveTerrainElementClass = theActiveTerrainElementClass;
    }

    public TerrainElement (String theName, String theImageName, int theFlags,
                           Class theActiveTerrainElementClass,
                           Order theOrder) {
        this (theName, theImageName, theFlags);
        mActiveTerrainElementClass = theActiveTerrainElementClass;
        AddPassiveOrder (theOrder);
    }

    public TerrainElement (String theName, String theImageName, int theFlags,
                           int theTileX, int theTileY) {
        this (theName, theImageName, theFlags);
        // Both subimages get the same origin so the blue version shows the same cell; for example
        // (32, 0) selects the second 32-pixel column of row 0.
        mSubImage.SetOrigin (theTileX, theTileY);
        mBlueSubImage.SetOrigin (theTileX, theTileY);
    }


    public TerrainElement (String theName, String theImageName, int theFlags,
                           int theTileX, int theTileY,
                           Class theActiveTerrainElementClass,
                           Order theOrder) {
        this (theName, theImageName, theFlags, theTileX, theTileY);
        mActiveTerrainElementClass = theActiveTerrainElementClass;
        // Only this constructor skips a null order; the other order-taking constructors pass
        // theOrder on unchecked.
        if (theOrder != null) {
            AddPassiveOrder (theOrder);
        }
    }

    //----------------------------------------------------------------------
    // ACCESS

    public OrderList GetPassiveOrderList() {
        return mPassiveOrderList;
    }

    protected void TrimOrderLists() {
        mPassiveOrderList.Trim();
    }
    
    protected void AddPassiveOrder (Order theOrder) {
        mPassiveOrderList.AddOrder (theOrder);

        // Orders that are not Traverse join the list but leave the mask unchanged.
        if (theOrder instanceof Traverse) {
            miTraversalMask |= ((Traverse)theOrder).GetMask();
        }
    }

    //----------------------------------------------------------------------
    // Tile implementation

    public SubImage GetSubImage() {
        return mSubImage;
    }

    public String GetName() {
        return mName;
    }

    public SubImage GetBlueSubImage() {
        return mBlueSubImage;
    }

    public int GetTraversalMask() {
        return miTraversalMask;
    }

    public Class GetActiveTerrainElementClass() {
        return mActiveTerrainElementClass;
    }

    public void SetActiveTerrainElementClass(Class theClass) {
        mActiveTerrainElementClass = theClass;
    }

    //----------------------------------------------------------------------
    // Burning Kludge:

    public boolean IsBurnable() {
        // Returns false regardless of the BURNABLE flag; these four defaults are overridden by
        // subclasses, as WoodDeckTerrainElement does for IsBurnable, GetBurningSubImages and
        // GetBurntIndex.
        return false;
    }

    public boolean UseRandomBurningAnimation() {
        return false;
    }

    public DynamicArray GetBurningSubImages() {
        return null;
    }

    public int GetBurntIndex() {
        return 0;
    }
}
