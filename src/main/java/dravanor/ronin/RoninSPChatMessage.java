/*
 * Carries one chat line, as a Message, between the client, a server connection and the lobby. Init
 * fills in the text, type and sender, and the four-argument form also sets the recipient. PackMe
 * writes the recipient only when the type is PRIVATE, and UnPackMe reads it under the same test,
 * so both sides must see the same type byte before deciding on the optional int. Execute routes
 * the message by receiver type to RoninSPConnection, Client or RoninLobby.
 */
package dravanor.ronin;

import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RoninSPChatMessage extends Message
{
    private static int smiClassID;
    public String mMsg;
    public byte mbType;
    public int miFromID;
    public int miToID;
    public String mFromName;
    public String mToName;
    /**
     * Type codes stored in mbType; only PRIVATE changes the wire layout.
     */
    public static byte PUBLIC = 0;
    public static byte LOBBY = 1;
    public static byte PRIVATE = 2;

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    /**
     * This form leaves miToID untouched; for any type other than PRIVATE it is not sent anyway.
     */
    public void Init(String message, byte type, int fromID)
    {
        mMsg = message;
        mbType = type;
        miFromID = fromID;
    }

    public void Init(String message, byte type, int fromID, int toID)
    {
        mMsg = message;
        mbType = type;
        miFromID = fromID;
        miToID = toID;
    }

    protected void PackMe(DataOutputStream stream) throws IOException
    {
        PackString(mMsg, stream);
        stream.writeByte(mbType);
        stream.writeInt(miFromID);
        //the recipient is only sent for private messages
        if (mbType == PRIVATE)
        {
            stream.writeInt(miToID);
        }
    }

    protected void UnPackMe(DataInputStream stream) throws IOException
    {
        mMsg = UnpackString(stream);
        mbType = stream.readByte();
        miFromID = stream.readInt();
        if (mbType == PRIVATE)
        {
            miToID = stream.readInt();
        }
    }

    /**
     * A receiver of any other type is ignored without an error, unlike
     * RoninSPCastleRecord.Execute, which throws.
     */
    public void Execute(Object receiver) throws IOException
    {
        if (receiver instanceof RoninSPConnection)
        {
            RoninSPConnection handler = (RoninSPConnection) receiver;
            handler.HandleChat(mMsg, mbType, miFromID, miToID);
        }
        else if (receiver instanceof Client)
        {
            Client client = (Client) receiver;
            client.HandleChat(this);
        }
        else if (receiver instanceof RoninLobby)
        {
            RoninLobby lobby = (RoninLobby) receiver;
            lobby.HandleChat(mMsg, mbType, miFromID, miToID);
        }
    }

    public boolean IsPublic()
    {
        // The double negation reduces to mbType == PUBLIC, and the two checks below follow the
        // same pattern.
        return !(mbType != PUBLIC);
    }

    public boolean IsPrivate()
    {
        return !(mbType != PRIVATE);
    }

    public boolean IsLobby()
    {
        return !(mbType != LOBBY);
    }
}
