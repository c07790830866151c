package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * Patrol causes the character to move back and forth between the point of origin (where the patrol was issued) and the specified point (the target of the patrol).
 * When on patrol, if the character finds an enemy, he will attack it, and return to the patrol when the attack is done.
 */
public class Patrol extends ComplexOrder {

    public static final String NAME = "Patrol";
    private static final int TURN_AROUND_TIME = 2000;

    private static int smiClassID;

    /**
     * mP1 stays null until the first Update. That null check is how the patrol knows it has not
     * started.
     */
    private Point mP1;
    private Point mP2;
    private Move mMove;
    private Attack mAttack;
    private boolean mbGoTo1;

    public int GetFlags() {
        return TC_POINT;
    }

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

    public int Update(RoninCharacter owner, BattleServer server) throws IOException {
        // The origin is the owner's position at the first Update, not when the order was issued.
        // Both points are cached once and reused.
        if (mP1 == null) { //the first time through...
            Point pos = owner.GetPosition(); //We need to cache the starting position and the target.
            mP1 = new Point(pos.x, pos.y);
            mP2 = new Point(mTarget.GetX(), mTarget.GetY());
        }

        // The closest enemy is re-checked on every Update, so a different closest enemy replaces
        // the running attack.
        RoninCharacter closestEnemy = ComplexOrder.GetClosestEnemy(owner, server); //Are there any enemies in the area?
        if (closestEnemy != null) { //there is a threat!
            if (mAttack == null) { //a threat, but no attack order active.
                mAttack = new Attack();
                mAttack.Init(miCharacterID, new OrderTarget(closestEnemy));
                // The current leg is dropped. Because mbGoTo1 was already toggled when that leg
                // began, the next leg heads to the other endpoint.
                mMove = null;
            } else if (mAttack.mVictim != closestEnemy) { //a threat, and attack order old.
                mAttack = new Attack();
                mAttack.Init(miCharacterID, new OrderTarget(closestEnemy));
                mMove = null;
            }
        }
        if (mAttack != null) { //an attack order is active
               if (mAttack.mbDone == false) {
                     return mAttack.Update(owner, server); //attack is still going.
            } else {
                mAttack = null; //no more attacking - let's move.
            }
        }

        if (mMove != null) { //a move order is active
               if (mMove.IsDone() == false) {
                     return mMove.Update(owner, server); //move is still going. Keep trying to do it.
               }
        }

        // Reached only when no attack is running and the move is finished or absent.
        Point destination; //we need to initiate a new move.
        if (mbGoTo1) {
            destination = mP1; //the character will travel to mP1
        } else {
            destination = mP2; //the character will travel to mP2
        }

        mMove = new Move();
        mMove.Init(miCharacterID, new OrderTarget((short)destination.x, (short)destination.y));
        // mbGoTo1 starts false, so the first leg goes to the target (mP2) and the second back to
        // the origin (mP1).
        mbGoTo1 = !mbGoTo1;

        // Waits 2000 ms before the new Move is first updated.
        return TURN_AROUND_TIME;
    }

    /**
     * Clears the sub-orders but keeps the endpoints and the direction.
     */
    public void Interrupt() {
        mMove = null;
        mAttack = null;
    }

    /**
     * The clone starts with no endpoints and no state.
     */
    public Order Clone() {
        return new Patrol();
    }
}
