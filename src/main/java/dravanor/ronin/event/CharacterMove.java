/*
 * Moves a character, given by ID, to a new position on the castle. Only the ID and two short
 * coordinates are sent, and applying the event is a single MoveCharacter call through the
 * inherited client and server paths.
 */
package dravanor.ronin.event;

import dravanor.ronin.castle.Castle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterMove extends Event
{
    private int miCharacterID;
    /**
     * Kept as shorts so they match the 2-byte wire format.
     */
    private short msX;
    private short msY;

    private static int smiClassID = 0;

    public CharacterMove()
    {
    }

    public CharacterMove(int characterID, short x, short y)
    {
        miCharacterID = characterID;
        msX = x;
        msY = y;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    /**
     * Writes 8 bytes: a 4-byte ID and then x and y as 2 bytes each. UnPackMe reads them back in
     * the same order.
     */
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        outStream.writeInt(miCharacterID);
        outStream.writeShort(msX);
        outStream.writeShort(msY);
    }

    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        miCharacterID = inStream.readInt();
        msX = inStream.readShort();
        msY = inStream.readShort();
    }

    public void UpdateState(Castle castle)
    {
        castle.MoveCharacter(miCharacterID, msX, msY);
    }
}
