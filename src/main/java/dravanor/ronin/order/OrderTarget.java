package dravanor.ronin.order;

import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Target of an order.
 */
public class OrderTarget {
    /**
     * Integer.MIN_VALUE marks "no character" and -1 marks "no position". Callers test against
     * these markers.
     */
    private int miCharacterID;
    private int miX;
    private int miY;

    /**
     * Creates an OrderTarget with no character and no position.
     */
    public OrderTarget() {
        miCharacterID = Integer.MIN_VALUE;
        miX = -1;
        miY = -1;
    }

    /**
     * Creates an OrderTarget with the spcified character id and position.
     */
    public OrderTarget(int characterid, int x, int y) {
        miCharacterID = characterid;
        miX = x;
        miY = y;
    }

    /**
     * Creates an OrderTarget with the spcified position and no character.
     */
    public OrderTarget(int x, int y) {
        miCharacterID = Integer.MIN_VALUE;
        miX = x;
        miY = y;
    }

    /**
     * Creates an OrderTarget with the spcified character .
     */
    public OrderTarget(RoninCharacter target) {
        // Copies the character's position at construction. Later moves of the character do not
        // change this target.
        miCharacterID = target.GetID();
    Point position = target.GetPosition();
    miX = position.x;
    miY = position.y;
    }

    /**
     * @return the character id of the target of this order, or Integer.MIN_VALUE
     */
    public int GetCharacterID() {
        return miCharacterID;
    }

    /**
     * @return the x of the target of this order, or -1
     */
    public int GetX() {
        return miX;
    }

    /**
     * @return the y of the target of this order, or -1
     */
    public int GetY() {
        return miY;
    }

    /**
     * Sets this OrderTargets character ID
     */
    public void SetCharacterID(int characterID) {
        miCharacterID = characterID;
    }

    /**
     * Sets this OrderTargets x
     */
    public void SetX(int x) {
        miX = x;
    }

    /**
     * Sets this OrderTargets y
     */
    public void SetY(int y) {
        miY = y;
    }

    /**
     * Sets this OrderTargets position
     */
    public void SetPosition(int x, int y) {
        miX = x;
        miY = y;
    }

    /**
     * Writes this OrderTarget to a stream.
     */
    public void PackMe(DataOutputStream stream) throws IOException {
        // Layout is a 4-byte id followed by two 2-byte coordinates, 8 bytes in all. The short cast
        // truncates coordinates outside -32768..32767. UnPackMe must read the fields in this same
        // order.
        stream.writeInt(miCharacterID);
        stream.writeShort((short)miX);
        stream.writeShort((short)miY);
    }

    /**
     * Reads this OrderTarget from a stream.
     */
    public void UnPackMe(DataInputStream stream) throws IOException {
        miCharacterID = stream.readInt();
        // readShort sign-extends, so the -1 "no position" marker round-trips.
        miX = stream.readShort();
        miY = stream.readShort();
    }
}
