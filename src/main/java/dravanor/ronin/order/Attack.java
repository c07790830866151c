package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

public class Attack extends Action
{
  private static int smiClassID;
  public static final String NAME = "Attack";
  private Move mMove;
  private int miMoveCount;
  private int miMoveMax;
  public boolean mbDone;
  public RoninCharacter mVictim;

// Overrides of Order
  public String GetName()
  {
    return NAME;
  }

  public String GetGoal()
  {
    return NAME;
  }
  
  protected int GetClassID() { return smiClassID; }
  protected void SetClassID(int iClassID) { smiClassID = iClassID; }

  public int GetFlags()
  {
    return TC_CHARACTER;
  }

  public boolean IsMatchRequired()
  {
    return false;
  }

  public int Update(RoninCharacter ronin, BattleServer server) throws IOException
  {
  // If our enemy is dead, this order is done
    if (mVictim == null)
      mVictim = server.GetCastle().GetCharacters().FindCharacter(mTarget.GetCharacterID());
    // A missing victim, or one at 0 hit points, ends the order and removes it from the character.
    if (mVictim == null || mVictim.GetHitPoints() == 0)
    {
      ronin.RemoveCurrentOrder(this);
      mbDone = true;
      return 0;
    }

  // If the victim is in attack range, attack him
    int nWaitTime = StrikeEnemy(ronin, server, mVictim);
    if (nWaitTime > 0)
      return nWaitTime;

  // If we are aggressive, try the passive order first
    int nAggression = ronin.GetAggression();
    if (nAggression > 0)
    {
      nWaitTime = DoPassiveOrder(ronin, server);
      if (nWaitTime > 0)
        return nWaitTime;
    }

  // Create a move to our victim if we don't have one
    if (mMove == null || miMoveCount == miMoveMax)
    {
      Point victimPos = mVictim.GetPosition();
      mMove = new Move();
      // Victim coordinates are narrowed to short for the target.
      mMove.Init(miCharacterID, new OrderTarget((short)victimPos.x, (short)victimPos.y));
      mMove.FindPath(ronin, server, 1);
      if (mMove.GetPathLength() == 0)
      {
        mMove = null;
      // Cannot reach this enemy; give up
        mbDone = true;
        ronin.RemoveCurrentOrder(this);
      }
      else
      {
      // Follow about half the path before planning a new one
        miMoveMax = (mMove.GetPathLength() >> 1) + 1;
        miMoveCount = 0;
      }
    }

    if (mMove != null)
    {
      nWaitTime = mMove.Update(ronin, server);
      if (nWaitTime > 0)
      {
        ++miMoveCount;
        return nWaitTime;
      }
      // The move returned no wait, so it is dropped and the next update plans a new one.
      mMove = null;
    }

  // If we are not aggressive, fall back on the passive order;
  // otherwise we simply wait because this order needs to hang around
    if (nAggression <= 0)
      return DoPassiveOrder(ronin, server);

    return 0;
  }

  public Order Clone()
  {
    // The clone carries no target, victim or move state.
    return new Attack();
  }

}
