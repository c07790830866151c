package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.util.Random;

/**
 * A behavior which now and then sends the character on a Move to a random nearby square.
 */
public class Wander extends Behavior {

    private static int smiClassID;

    private static final String NAME = "Wander"; //while doing this order the Character is aimlessly wandering about.
    private static Random smRandom = new Random();

    public String GetName() {
        return NAME;
    }

    protected int GetClassID() {
        return smiClassID;
    }

    protected void SetClassID(int classID) {
        smiClassID = classID;
    }

    public int Update(RoninCharacter owner, BattleServer server) {
        //wander 25 percent of the time.
        if ((smRandom.nextInt() & 3) == 0) {
            // Masking with 15 gives 0..15, and subtracting 8 gives an offset of -8..7 on each
            // axis.
            int iXOff = smRandom.nextInt() & 15;
            int iYOff = smRandom.nextInt() & 15;
            iXOff -= 8;
            iYOff -= 8;

            //Reuse the character's Move order.
            Order orderMove = owner.GetActiveOrderList().Find("Move");
            if (orderMove != null) {
                Point pos = owner.GetPosition();
                int newX = pos.x + iXOff;
                int newY = pos.y + iYOff;
                // Clamps the destination into 0..width-1 and 0..height-1 so it stays inside the
                // castle.
                int iMaxX = server.GetCastle().GetWidth() - 1;
                int iMaxY = server.GetCastle().GetHeight() - 1;
                if (newX < 0) {
                    newX = 0;
                } else if (newX > iMaxX) {
                    newX = iMaxX;
                }
                if (newY < 0) {
                    newY = 0;
                } else if (newY > iMaxY) {
                    newY = iMaxY;
                }
                // Re-initialises the existing Move instance rather than creating a new one. The
                // target is position-based.
                orderMove.Init(owner.GetID(), new OrderTarget(0, (short)newX, (short)newY)); //update the old order with fresh information.
                owner.SetCurrentOrder(orderMove); //tell the character to use this Move.
            }
        }
        // Always returns 0, whether or not a wander was started.
        return 0;
    }

    /**
     * Creates a clone of the current order.
     */
    public Order Clone() {
        return new Wander();
    }
}
