package dravanor.ronin.order;

import dravanor.ronin.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A Stab with a configurable delay.
 */
public class StabX extends Strike {

    /**
     * The delay in milliseconds returned after each strike. It is packed with the order, so it
     * survives transfer.
     */
    private int miDelay; //how long would this attack take?

    private static int smiClassID;

    public static final String NAME = "StabX";

    public String GetName() {
        return NAME;
    }

    public byte GetSoundID() {
        return Sounds.DAGGER;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    /**
     * For unpacking.
     */
    public StabX() {
        // The unpacking default, which UnPackMe then overwrites from the stream.
        miDelay = DEFAULT_DELAY;
    }

    public StabX(int delay) {
        miDelay = delay;
    }

    /**
     * Creates a clone of the current order.
     */
    public Order Clone() {
        return new StabX(miDelay);
    }

    /**
     * Overrides the delay that Strike.Update returns.
     */
    public int GetDelayEstimate() { //Returns an estimate - in approximate milliseconds - of the time required to perform the order.
        return miDelay;
    }

    /**
     * Stores this object to a Stream, including the ancestor's members.
     */
    protected void PackMe(DataOutputStream stream) throws IOException {
        // The delay int follows Strike's fields. UnPackMe must read it in this order.
        super.PackMe(stream);
        stream.writeInt(miDelay);
    }

    protected void UnPackMe(DataInputStream stream) throws IOException {
        super.UnPackMe(stream);
        miDelay = stream.readInt();
    }
}
