package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Door;

/**
 *  Creates an order to close a door.
 */
public class CloseDoor extends MoveNextToAndDo
{
  private boolean bIssuedByDefaultEnemies;

  private static final String NAME = "Close Door";
  private static int smiClassID;

  /**
   * Used by Clone; leaves bIssuedByDefaultEnemies false.
   */
  public CloseDoor()
  {
  }

  public CloseDoor(Door door)
  {
  // The location in the door is a passable tile.  To close the
  // door, we have to end up on a solid tile.
    Init(Integer.MIN_VALUE, new OrderTarget(door.GetX()+1, door.GetY()+1));
    // Orders built from a Door come from default enemies; this decides the argument passed to
    // TriggerClose.
    bIssuedByDefaultEnemies = true;
  }

// Overrides of MoveNextToAndDo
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

  public Order Clone()
  {
    return new CloseDoor();
  }

  public int DoIt(RoninCharacter traveler, BattleServer server)
  {
    ActiveTerrainElement ate = server.GetCastle().GetActiveTerrain(mTarget.GetX(), mTarget.GetY());
    if (ate != null && ate instanceof Door)
    {
      ((Door)ate).TriggerClose(!bIssuedByDefaultEnemies);
    }
    // Returns 500 whether or not a door was found.
    return DEFAULT_DELAY;
  }

}
