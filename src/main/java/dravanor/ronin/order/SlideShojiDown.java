/*
 * An order that, on each update, looks up the active terrain at its target square and, only if
 * that element is a Shoji, asks it to slide down at that same square; anything else there is left
 * alone.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Shoji;

/**
 * SlideShojiDown tells the Shoji at the target position to slide down.
 */
public class SlideShojiDown extends Action {

    /**
     * One class ID shared by every SlideShojiDown, kept through SetClassID and GetClassID.
     */
    private static int smiClassID;

    public static final String NAME = "Slide Shoji DOWN";

    public int GetFlags() {
        return TC_POINT | TC_BOUNDED | EPHEMERAL;
    }

    public String GetGoal() {
        return NAME;
    }

    public String GetName() {
        return NAME;
    }

    public int Update(RoninCharacter owner, BattleServer server) {
        ActiveTerrainElement active = server.GetCastle().GetActiveTerrain(mTarget.GetX(), mTarget.GetY());
        if (active != null) {
            if (active instanceof Shoji) {
                Shoji shoji = (Shoji)active;
                shoji.HandleOrderToSlideDown(mTarget.GetX(), mTarget.GetY());
            }
        }
        // The default delay is returned whether or not a Shoji was found, so an empty square still
        // costs the same time.
        return DEFAULT_DELAY;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    public Order Clone() {
        return new SlideShojiDown();
    }
}
