/*
 * Applies one attack: it clamps the victim's hit points, and on death clears the victim from the
 * map and may promote the attacker to Daimyo. It then shows the attack and plays its sound.
 * Integer.MIN_VALUE in an ID field means there is no attacker or no victim. On the server,
 * UpdateState runs through the base class and the event is sent on, and then a death triggers the
 * battle-over check. The attacker is looked up at most once through FindAttacker and cached in
 * mAttacker, which both paths share.
 */
package dravanor.ronin.event;

import dravanor.ronin.BattleServer;
import dravanor.ronin.Sounds;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterAttack extends Event
{
    private int miAttackerID;
    private int miVictimID;
    private int miDamage; // Sent as a short.
    private boolean mbMissle;
    private int miAttackX; // Sent as a short.
    private int miAttackY; // Sent as a short.
    private byte mbSoundID;
    
    private RoninCharacter mAttacker;
    private RoninCharacter mVictim;
    private RoninCharacter mDaimyo;
    
    private static int smiClassID = 0;
    private static int smiCount = 0;
    
    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }
    
    public CharacterAttack()
    {
    }
    
    public CharacterAttack(int attackerID, int victimID, int damage, boolean missle, int attackX, int attackY, byte soundEffectID)
    {
        miAttackerID = attackerID;
        miVictimID = victimID;
        miDamage = damage;
        mbMissle = missle;
        miAttackX = attackX;
        miAttackY = attackY;
        mbSoundID = soundEffectID;
    }
    
    /**
     * The write order of attacker, victim, damage, x, y, missile flag and sound is not the
     * constructor's order, and UnPackMe has to mirror it exactly.
     */
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        outStream.writeInt(miAttackerID);
        outStream.writeInt(miVictimID);
        outStream.writeShort(miDamage);
        outStream.writeShort(miAttackX);
        outStream.writeShort(miAttackY);
        outStream.writeBoolean(mbMissle);
        outStream.writeByte(mbSoundID);
    }
    
    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        miAttackerID = inStream.readInt();
        miVictimID = inStream.readInt();
        // readShort keeps the sign, so negative damage, which heals, arrives intact.
        miDamage = inStream.readShort();
        miAttackX = inStream.readShort();
        miAttackY = inStream.readShort();
        mbMissle = inStream.readBoolean();
        mbSoundID = inStream.readByte();
    }

    public void UpdateState(Castle castle)
    {
        // Nothing is changed when there is no victim or the damage is zero, although the attack
        // may still be displayed below.
        if ((miVictimID != Integer.MIN_VALUE) && (miDamage != 0))
        {
            mVictim = castle.GetCharacters().FindCharacter(miVictimID);
            if (mVictim != null)
            {
                // Hit points are clamped to the range from 0 to the maximum. HP 10 with damage 15
                // gives max(0,-5), which is 0. HP 15 with max 20 and damage -8 gives 23, capped to
                // 20.
                mVictim.SetHitPoints(Math.min(Math.max(0, mVictim.GetHitPoints() - miDamage), mVictim.GetMaxHitPoints()));
                if (mVictim.GetHitPoints() == 0)
                {
                    // Remove the battle node.
                    mVictim.SetBattleNode(null);

                    // Remove the character from the battle map.
                    Point     mapLocation = mVictim.GetPosition();
                    int[][] characterMap = castle.GetCharacterMap();
                    // The cell is cleared only if it still holds the victim's ID, so another
                    // character already on that tile is left alone.
                    if (characterMap[mapLocation.y][mapLocation.x] == mVictim.GetID())
                    {
                        characterMap[mapLocation.y][mapLocation.x] = Integer.MIN_VALUE;
                    }

                    // If the character is on our team, record his current position (where he died).
                    if (castle.GetClient().GetLocalPlayer().miID == mVictim.GetOwnerID())
                    {
                        castle.GetKnownAreaMap().Update(mVictim, false, true, mVictim.GetPosition().x, mVictim.GetPosition().y);
                    }

                    // Killing a Daimyo promotes the attacker, if one can be found, through the
                    // castle.
                    if (mVictim instanceof Daimyo)
                    {
                        FindAttacker(castle);
                        if (mAttacker != null)
                        {
                            mDaimyo = castle.PromoteToDaimyo(mAttacker);
                        }
                    }

                    castle.GetBattleGadget().HandleDeath(mVictim);
                }
                
                // Let the sprite know it is under attack.
                if ((miDamage > 0) && (miAttackerID != miVictimID))
                {
                    mVictim.SetUnderAttack();
                }
            }
        }

        // Display the attack.
        if ((miDamage >= 0) && (miAttackerID != miVictimID))
        {
            castle.GetBattleGadget().DisplayAttack(miAttackerID, miVictimID, miAttackX, miAttackY, mbMissle);
        }

        // Generate the sound effect.
        Sounds.Play(mbSoundID);
    }
    
    /**
     * The base class applies UpdateState and sends the event; only after that is a dead victim
     * checked for ending the battle.
     */
    public void UpdateServer(BattleServer server)
    {
        super.UpdateServer(server);

        if ((mVictim != null) && (mVictim.GetHitPoints() == 0))
        {
            FindAttacker(server.GetCastle());
            server.GetCastle().CheckBattleOver(mAttacker, mVictim);
        }
    }
    
    /**
     * The lookup runs only while mAttacker is still null. It leaves mAttacker null when the ID is
     * Integer.MIN_VALUE or no character matches.
     */
    private void FindAttacker(Castle castle)
    {
        if ((mAttacker == null) && (miAttackerID != Integer.MIN_VALUE))
        {
            mAttacker = castle.GetCharacters().FindCharacter(miAttackerID);
        }
    }
}
