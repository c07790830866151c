package dravanor.ronin.order;

/**
 * Climb takes the Character over climbable squares, such as walls, at a fast pace.
 */
public class Climb extends Traverse {

    private static final String NAME = "Climb";

    private static int smiClassID;

    private static final int MASK = 4;

    public String GetName() {
        return NAME;
    }

    public int GetDelayEstimate() {
        return TRAVERSE_DELAY_FAST;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    public int GetMask() {
        return MASK;
    }

    /**
     * Creates a clone of the current order.
     */
    public Order Clone() {
        return new Climb();
    }
}
