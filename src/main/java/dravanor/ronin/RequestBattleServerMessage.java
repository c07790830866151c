/*
 * Network message carrying one castle name, which PackMe writes and UnPackMe reads back as a
 * single string in the same order. Execute only logs an error line, so executing it does nothing
 * else.
 */
package dravanor.ronin;

import dravanor.io.Message;
import dravanor.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestBattleServerMessage extends Message
    {
    String mCastleName;

    /**
     * Static, so the ID set through SetClassID applies to every instance of this message type.
     */
    private static int smiClassID;
    protected int GetClassID()
        {
        return smiClassID;
        }
    protected void SetClassID(int iClassID)
        {
        smiClassID = iClassID;
        }

    /**
     * Leaves mCastleName null until UnPackMe fills it from the stream.
     */
    public RequestBattleServerMessage()
        {
        }

    public RequestBattleServerMessage(String strCastleName)
        {
        mCastleName = strCastleName;
        }

    public void Execute(Object loUsefulInformation)
        {
        ResourceManager.GetPrintStream().println("RequestBattleServerMessage - error: Execute called!");
        }

    protected void PackMe(DataOutputStream oOut) throws IOException
        {
        PackString(mCastleName, oOut);
        }

    protected void UnPackMe(DataInputStream oIn) throws IOException
        {
        mCastleName = UnpackString(oIn);
        }
    }
