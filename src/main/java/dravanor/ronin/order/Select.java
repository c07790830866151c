package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

/**
 * A menu entry on one's own character that selects it. BattleGadget carries it out itself; it is never sent.
 */
public class Select extends Order
{
  public static final String NAME = "Select";
  private static int smiClassID;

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
    return TC_CHARACTER | TC_FRIEND;
  }

  public Order Clone()
  {
    return new Select();
  }

  public int Update(RoninCharacter character, BattleServer server)
  {
    return 0;
  }
}
