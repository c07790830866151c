/*
 * Carries one castle's name, owner and attack state as a Message. PackMe writes the name, owner ID
 * and under-attack flag in that order, and UnPackMe reads them back in the same order. Execute
 * hands those values to a Client's UpdateCastleStatus. The attacker ID and allocation phase are
 * never written by PackMe, so they do not cross the stream.
 */
package dravanor.ronin;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A class to store information about a castle and tell it to the client.
 */
public class RoninSPCastleRecord extends Message
{
    /**
     * One class ID shared by every instance, stored by SetClassID and returned by GetClassID.
     */
    private static int smiClassID;

    public String mName;
    public int miOwnerID;
    public boolean mbUnderAttack;
    public int miAttackerID;
    public int miAllocationPhase;

    public RoninSPCastleRecord()
    {
    }

    /**
     * A new castle starts with owner and attacker IDs of 0 and no attack under way.
     */
    public RoninSPCastleRecord(String name, int allocationPhase)
    {
        mName = name;
        miOwnerID = 0;
        mbUnderAttack = false;
        miAttackerID = 0;
        miAllocationPhase = allocationPhase;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public String toString()
    {
        String s = mName + ", owner:" + miOwnerID + ", ";
        if (mbUnderAttack)
            s += "under attack by " + miAttackerID;
        else
            s += "not under attack";
        return s;
    }

    /**
     * Only a Client may run this message; any other receiver type raises
     * BadMessageRecipientException.
     */
    public void Execute(Object receiver) throws IOException
    {
        if (receiver instanceof Client)
        {
            Client client = (Client) receiver;
            client.UpdateCastleStatus(mName, miOwnerID, mbUnderAttack);
        }
        else
        {
            throw new BadMessageRecipientException(getClass(), receiver.getClass());
        }
    }

    protected void PackMe(DataOutputStream stream) throws IOException
    {
        PackString(mName, stream);
        stream.writeInt(miOwnerID);
        stream.writeBoolean(mbUnderAttack);
    }

    protected void UnPackMe(DataInputStream stream) throws IOException
    {
        // The read order must match PackMe exactly: name, then owner, then flag.
        mName = UnpackString(stream);
        miOwnerID = stream.readInt();
        mbUnderAttack = stream.readBoolean();
    }
}
