package dravanor.ronin.order;

import dravanor.ronin.Sounds;

/**
 * ShootArrow strikes at a ranged target.
 */
public class ShootArrow extends Strike {

    public static final String NAME = "Shoot Arrow";

    private static int smiClassID;

    /**
     * Because MAX_DISTANCE is above 1, Strike.DoStrike reports these attacks as ranged.
     */
    public static final int MIN_DISTANCE = 2; //the target must be at least MIN_DISTANCE squares away.
    public static final int MAX_DISTANCE = 5; //this order can reach to a distance MAX_DISTANCE.

    public String GetName() {
        return NAME;
    }

    public byte GetSoundID() {
        return Sounds.ARROW;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    public int GetMinDistance() { //Returns the minimum distance to the target for this order in squares.
        return MIN_DISTANCE;
    }

    public int GetMaxDistance() { //Returns the maximum distance to the target for this order in squares.
        return MAX_DISTANCE;
    }

    /**
     * The class has no instance state, so a fresh instance is a full copy.
     */
    public Order Clone() {
        return new ShootArrow();
    }
}
