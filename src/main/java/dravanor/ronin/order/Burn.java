/*
 * Starts a fire at the order's target point through each Fire element in the castle's active
 * terrain, then waits DELAY before its next update.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.Fire;
import dravanor.util.Iterator;

/**
 *  Starts a fire at the target.
 */
public class Burn extends Order
{
  public static final String NAME = "Burn";
  private static int smiClassID;
  /**
   * The wait returned from each update, in place of DEFAULT_DELAY.
   */
  private static final int DELAY = 2000;

// Overrides of Order
  protected int GetClassID() { return smiClassID; }
  protected void SetClassID(int iClassID) { smiClassID = iClassID; }

  public String GetName()
  {
    return NAME;
  }

  public String GetGoal()
  {
    return NAME;
  }

  public int GetFlags()
  {
    return TC_POINT | TC_BOUNDED | EPHEMERAL | MATCH_REQUIRED;
  }

  public Order Clone()
  {
    return new Burn();
  }

  public int Update(RoninCharacter character, BattleServer server)
  {
    StartFireOnServer(mTarget.GetX(), mTarget.GetY(), server);
    return DELAY;
  }

  /**
   * Static, so a point can be set alight without an order; each Fire element gets the same
   * coordinates, and with none present nothing burns.
   */
  public static void StartFireOnServer(int x, int y, BattleServer server)
  {
    Iterator i = server.GetCastle().GetActiveTerrainIterator();
    while (i.hasMoreElements())
    {
      Object thing = i.nextElement();
      if (thing instanceof Fire)
      {
        ((Fire)thing).StartFireOnServer(x, y);
      }
    }
    // The iterator is relinquished once the whole scan ends.
    i.Relinquish();
  }

}
