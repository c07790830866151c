package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.Sounds;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Torchbearer;
import dravanor.ronin.event.CharacterAttack;
import dravanor.util.Iterator;

import java.awt.Point;
import java.io.IOException;

/**
 * ShootFlamingArrow shoots at a ranged target, and lights the targeted square on fire if the shooter is beside a Torchbearer.
 */
public class ShootFlamingArrow extends Order {

    public static final String NAME = "Shoot Flaming Arrow";

    private static int smiClassID;

    public static final int MIN_DISTANCE = 2; //the target must be at least MIN_DISTANCE squares away.
    public static final int MAX_DISTANCE = 5; //this order can reach to a distance MAX_DISTANCE.

    public String GetName() {
        return NAME;
    }

    public String GetGoal() {
        return NAME;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    public int GetMinDistance() { //Returns the minimum distance to the target for this order in squares.
        return MIN_DISTANCE;
    }

    public int GetMaxDistance() { //Returns the maximum distance to the target for this order in squares.
        return MAX_DISTANCE;
    }

    public int GetFlags() {
        return TC_POINT | TC_BOUNDED | EPHEMERAL;
    }

    public Order Clone() {
        return new ShootFlamingArrow();
    }

    /**
     * The attack names no target character (Integer.MIN_VALUE) and carries 0 damage. It is aimed
     * only at the target square, and the event is sent whether or not a fire starts.
     */
    public int Update(RoninCharacter owner, BattleServer server) throws IOException {
        //Shoot an arrow at the selected target.
        server.HandleEvent(new CharacterAttack(owner.GetID(), Integer.MIN_VALUE, 0, true, mTarget.GetX(), mTarget.GetY(), Sounds.BIG_ARROW));

        //Now, if the shooter is beside a torchbearer, set the target square on fire.
        if (IsBesideTorchbearer(owner, server) == true) {
            // Fire starts only when a Torchbearer is within one square of the shooter.
            Burn.StartFireOnServer(mTarget.GetX(), mTarget.GetY(), server);
        }

        // A fixed 500 ms, independent of distance.
        return DEFAULT_DELAY;
    }

    /**
     * Returns true if the owner character is within one square of a Torchbearer.
     */
    private boolean IsBesideTorchbearer(RoninCharacter owner, BattleServer server) {
        // Uses Chebyshev distance, so diagonal neighbours count. Example: owner (3,3) and
        // torchbearer (4,2) give max(1,1) = 1, which counts as beside. An owner that is itself a
        // Torchbearer counts at distance 0.
        Point ownerPos = owner.GetPosition();
        Iterator iter = server.GetCastle().GetCharacters().GetIterator();
        while (iter.hasMoreElements()) {
            Object obj = iter.nextElement();
            if (obj instanceof Torchbearer) {
                Torchbearer torchbearer = (Torchbearer)obj;
                Point torchbearerPos = torchbearer.GetPosition();
                int diff = Math.max(Math.abs(ownerPos.x - torchbearerPos.x), Math.abs(ownerPos.y - torchbearerPos.y));
                if (diff <= 1) {
                    // The iterator is relinquished before the early return as well.
                    iter.Relinquish();
                    return true;
                }
            }          
        }
        iter.Relinquish();
        return false;
    }
}
