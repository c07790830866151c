/*
 * Bashes the aqueduct at the order's target point if one is there, and returns DEFAULT_DELAY as
 * the wait before the next update.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Aquaduct;

/**
 *  Creates an order to bash an aqueduct.
 */
public class BashAquaduct extends Action
{
  /**
   * Shared by all instances and set through SetClassID.
   */
  private static int smiClassID;
  public static final String NAME = "Bash Aqueduct";

// Overrides of Order
  public int GetFlags()
  {
    // A bounded point target and ephemeral, but unlike Action's default, without MATCH_REQUIRED.
    return TC_POINT | TC_BOUNDED | EPHEMERAL;
  }

  public String GetGoal()
  {
    return NAME;
  }

  public String GetName()
  {
    return NAME;
  }

  public int Update(RoninCharacter character, BattleServer server)
  {
    ActiveTerrainElement ate = server.GetCastle().GetActiveTerrain(mTarget.GetX(), mTarget.GetY());
    // Other terrain, or none, at the point is left alone but still costs the same delay.
    if (ate != null && ate instanceof Aquaduct)
      ((Aquaduct)ate).Bash(mTarget.GetX(), mTarget.GetY());
    return DEFAULT_DELAY;
  }

  protected int GetClassID() { return smiClassID; }
  protected void SetClassID(int iClassID) { smiClassID = iClassID; }

  public Order Clone()
  {
    return new BashAquaduct();
  }

}
