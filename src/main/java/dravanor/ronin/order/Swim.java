package dravanor.ronin.order;

/**
 * Swim takes the Character through water at a slow pace.
 */
public class Swim extends Traverse {

    private static final String NAME = "Swim";

    private static int smiClassID;

    private static final int MASK = 2;

    public String GetName() {
        return NAME;
    }

    public int GetDelayEstimate() {
        return TRAVERSE_DELAY_SLOW;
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
        return new Swim();
    }
}
