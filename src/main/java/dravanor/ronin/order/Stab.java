/*
 * A plain Strike that differs only by its name, dagger sound and own class ID; hit chance and
 * damage come from Strike's shared rules.
 */
package dravanor.ronin.order;

import dravanor.ronin.Sounds;

/**
 * The Stab Order.
 */
public class Stab extends Strike {

    private static int smiClassID;

    public static final String NAME = "Stab";

    public String GetName() {
        return NAME;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    /**
     * Creates a clone of the current order.
     */
    public Order Clone() {
        return new Stab();
    }

    public byte GetSoundID() {
        return Sounds.DAGGER;
    }
}
