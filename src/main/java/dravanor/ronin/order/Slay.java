package dravanor.ronin.order;

import dravanor.io.Message;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Sounds;
import dravanor.ronin.character.RoninCharacter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Slay Order, a strike that does greatly increased damage to characters with the given name.
 */
public class Slay extends Strike {

    public static final String NAME = "Slay";

    private static int smiClassID;
    /**
     * Compared to the target's name with equals, so the match is exact and case-sensitive.
     */
    private String mName;

    public String GetName() {
        return NAME;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    public byte GetSoundID() {
        return Sounds.BIG_SWORD;
    }

    /**
     * For unpacking.
     */
    public Slay() {
    }

    /**
     * Creates a slay for the thing(s) named name.
     */
    public Slay(String name) {
        mName = name;
    }

    /**
     * Creates a clone of the current order.
     */
    public Order Clone() {
        // Copies the name so the clone slays the same group.
        return new Slay(new String(mName));
    }

    /**
     * Updates the current order for the server.
     */
    public int Update(RoninCharacter owner, BattleServer server) throws IOException {
        RoninCharacter target = server.GetCastle().GetCharacters().FindCharacter(mTarget.GetCharacterID());
        if (target != null) {
            //The slay does increased damage on any characters from the targeted group.
            if (target.GetName().equals(mName) == true) {
                // DoStrike reads damage from the owner, so the values are raised before the strike
                // and put back after. A << 3 shift multiplies by 8: a range of 2..5 becomes 16..40
                // for this one blow.
                int iSavedMinDamage = owner.GetMinDamage(); //Save the damage values.
                int iSavedMaxDamage = owner.GetMaxDamage();
                owner.SetMinDamage(iSavedMinDamage << 3);
                owner.SetMaxDamage(iSavedMaxDamage << 3);
                DoStrike(owner, target, server);
                owner.SetMinDamage(iSavedMinDamage); //restore the damage values.
                owner.SetMaxDamage(iSavedMaxDamage);
            } else {
                DoStrike(owner, target, server);
            }
        }
        // The delay is returned even when the target character is no longer found.
        return GetDelayEstimate();
    }

    /**
     * Stores this object to a Stream, including the ancestor's members.
     */
    protected void PackMe(DataOutputStream stream) throws IOException {
        // The parent's fields come first, then the name. UnPackMe reads them in the same order.
        super.PackMe(stream);
        Message.PackString(mName, stream);
    }

    protected void UnPackMe(DataInputStream stream) throws IOException {
        super.UnPackMe(stream);
        mName = Message.UnpackString(stream);
    }
}
