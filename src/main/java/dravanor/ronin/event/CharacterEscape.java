/*
 * Reports whether a character's escape attempt succeeded. Both the client and the server look the
 * character up by ID before the base class runs UpdateState, because UpdateState needs mCharacter.
 * A successful escape removes the character from the castle, and the local owner activates it in
 * their army. A failed escape only takes the local owner's character off hold. On the server, a
 * success also checks whether the battle is over, with no attacker.
 */
package dravanor.ronin.event;

import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterEscape extends Event
{
    private int miCharacterID;
    private boolean mbSuccess;
    
    private RoninCharacter mCharacter;
    private static int smiClassID = 0;
    
    public CharacterEscape()
    {
    }
    
    public CharacterEscape(int characterID, boolean success)
    {
        miCharacterID = characterID;
        mbSuccess = success;
    }
    
    protected int GetClassID()
    {
        return smiClassID;
    }
    
    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }
    
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        outStream.writeInt(miCharacterID);
        outStream.writeBoolean(mbSuccess);
    }

    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        miCharacterID = inStream.readInt();
        mbSuccess = inStream.readBoolean();
    }

    public void UpdateClient(BattleClient client)
    {
        // Must come before super.UpdateClient, which calls UpdateState and uses mCharacter.
        mCharacter = client.GetCastle().GetCharacters().FindCharacter(miCharacterID);
        super.UpdateClient(client);
    }

    public void UpdateServer(BattleServer server)
    {
        mCharacter = server.GetCastle().GetCharacters().FindCharacter(miCharacterID);
        // The base class updates the server castle and sends the event to the clients before the
        // battle-over check.
        super.UpdateServer(server);
        if (mbSuccess)
        {
            server.GetCastle().CheckBattleOver(null, mCharacter);
        }
    }
    
    public void UpdateState(Castle castle)
    {
        // Army changes below apply only when the local player owns the character.
        Player localPlayer = castle.GetClient().GetLocalPlayer();
        if (mbSuccess)
        {
            // Make the character escape.
            castle.RemoveCharacter(mCharacter, false);
            
            // If this is one of our own guys, activate him in our army.
            if (mCharacter.GetOwnerID() == localPlayer.miID)
            {
                localPlayer.GetArmy().ActivateCharacterOnHold(mCharacter);
            }
        }
        else
        {
            // The escape failed for one of our guys.
            if (mCharacter.GetOwnerID() == localPlayer.miID)
            {
                // Take this guy off hold.
                localPlayer.GetArmy().RemoveCharacterOnHold(mCharacter);
            }
        }
    }
}
