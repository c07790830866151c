package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterMove;

import java.io.IOException;

/**
 * Walk causes the Character to move at a walking speed (normal) to a location.
 */
public class Walk extends Traverse {

    private static final String NAME = "Walk";

    private static int smiClassID;

    private static final int MASK = 1;

    public String GetName() {
        return NAME;
    }

    /**
     * This fixed estimate can differ from what Update returns, which depends on speed.
     */
    public int GetDelayEstimate() { //Returns an estimate - in approximate milliseconds - of the time required to perform the order.
        return TRAVERSE_DELAY_NORMAL;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    /**
     * Walks to the location requested, triggering the event to do so.
     */
    public int Update(RoninCharacter owner, BattleServer server) throws IOException {
        // Replaces Traverse.Update so the delay scales with speed. Example: speed 2 gives 500 ms,
        // and speed 3 gives 333 ms after integer division.
        if (server.GetCastle().IsOccupied(mTarget.GetX(), mTarget.GetY()) == false) {
            server.HandleEvent(new CharacterMove(owner.GetID(), (short)mTarget.GetX(), (short)mTarget.GetY()));
            //Walk for an appropriate amount of time to cross the square at this speed.
            return 1000 / owner.GetSpeed();
        }
        return 0; //cancel, as we cannot walk now.
    }

    public int GetMask() {
        return MASK;
    }

    /**
     * Creates a clone of the current order.
     */
    public Order Clone() {
        return new Walk();
    }
}
