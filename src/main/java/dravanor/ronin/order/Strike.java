package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

import java.io.IOException;
import java.util.Random;

/**
 * The common ancestor of all Orders which represent striking blows in battle.
 */
public abstract class Strike extends Action {

    private boolean mbWeak; //false for a normal strike, true for a weak strike.

    public static final String GOAL = "Strike";
    private static Random smRandom = new Random();

    abstract byte GetSoundID();

    /**
     * Default constructor, for unpacking.
     */
    public Strike() {
    }

    /**
     * Creates a strike order with the supplied mbWeak. true creates a weak attack.
     */
    public Strike(boolean bWeak) {
        mbWeak = bWeak;
    }

    public String GetGoal() {
        return GOAL;
    }

    public int GetFlags() { //Returns a bit set of flags describing this order.
        return TC_BOUNDED | TC_CHARACTER | PRIVATE | EPHEMERAL;
    }

    public int Update(RoninCharacter attacker, BattleServer server) throws IOException {
        RoninCharacter victim = server.GetCastle().GetCharacters().FindCharacter(mTarget.GetCharacterID());
        if (victim != null) {
            DoStrike(attacker, victim, server);
        }
        // The delay is returned even when the victim is no longer found.
        return GetDelayEstimate();
    }

    protected void DoStrike(RoninCharacter attacker, RoninCharacter target, BattleServer server) {
        // The right shift halves and rounds down, so a skill of 7 becomes 3.
        int iAttackSkill = mbWeak ? (attacker.GetAttackSkill() >> 1) : attacker.GetAttackSkill(); //halve the attackSkill for a weak blow.
        int iTotalSkill = iAttackSkill + target.GetDefendSkill();
        // Masking the sign bit keeps the remainder non-negative. The hit chance is attack /
        // (attack + defend). Example: attack 6 and defend 4 give 0..9, and 0..5 hits, so 60%.
        int iRandom = (smRandom.nextInt() & 0x7fffffff) % iTotalSkill; //0x7fffffff = bitmask to zero the sign bit, so only positive numbers remain.        
        // A miss still sends an attack event, carrying 0 damage.
        int iDamage = 0;
        if (iRandom < iAttackSkill) { //a hit
            int minDam = mbWeak ? attacker.GetMinDamage() >> 1 : attacker.GetMinDamage(); //halve the damage for a weak blow.
            int maxDam = mbWeak ? attacker.GetMaxDamage() >> 1 : attacker.GetMaxDamage(); //halve the damage for a weak blow.

            // maxDam becomes the spread, so damage is uniform over min..max inclusive. Example:
            // 3..7 gives 3 + (0..4). If max ≤ min, exactly min is dealt.
            maxDam -= minDam;
            if (maxDam <= 0) {
                iDamage = minDam;
            } else {
                iDamage = minDam + ((smRandom.nextInt() & 0x7fffffff) % (maxDam + 1));
            }
        }

        boolean bPlink;
        // An order is treated as ranged exactly when it can reach past one square.
        if (GetMaxDistance() > 1) { //this is a ranged attack.
            bPlink = true;
        } else {
            bPlink = false;
        }
        server.HandleEvent(new CharacterAttack(attacker.GetID(), target.GetID(), iDamage, bPlink, target.GetPosition().x, target.GetPosition().y, GetSoundID()));
    }
}
