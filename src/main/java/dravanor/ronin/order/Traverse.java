package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterMove;

import java.io.IOException;

/**
 * Traverse represents the general case of going from one square to another in the castle. It's a common base for movement orders such as Walk.
 */
public abstract class Traverse extends Action {

    public static final String GOAL = "Traverse";
    /**
     * Each traverse delay is in milliseconds per square.
     */
    public static final int TRAVERSE_DELAY_NORMAL = 500; //the time that it takes to traverse a square at normal speed.
    public static final int TRAVERSE_DELAY_FAST = 250; //the time that it takes to traverse a square at fast speed.
    public static final int TRAVERSE_DELAY_SLOW = 1000; //the time that it takes to traverse a square at slow speed.

    public String GetGoal() {
        return GOAL;
    }

    public int GetFlags() {
        return TC_POINT | TC_BOUNDED | PRIVATE | EPHEMERAL | MATCH_REQUIRED;
    }

    /**
     * Returns a value which represents the types of terrain that can be traversed.
     */
    public abstract int GetMask();

    /**
     * Only checks whether the target square is occupied. Returning 0 cancels the order, while a
     * move returns the subclass's GetDelayEstimate().
     */
    public int Update(RoninCharacter owner, BattleServer server) throws IOException {
        if (server.GetCastle().IsOccupied(mTarget.GetX(), mTarget.GetY()) == false) {
            // Coordinates are sent as shorts, so values outside -32768..32767 are truncated.
            server.HandleEvent(new CharacterMove(owner.GetID(), (short)mTarget.GetX(), (short)mTarget.GetY()));
            return GetDelayEstimate(); //Traverse for an appropriate amount of time.
        }
        return 0; //cancel, as we cannot traverse now.
    }
}
