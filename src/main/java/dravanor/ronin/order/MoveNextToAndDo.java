package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * An order that causes the character to try to move to be next
 * to its target point.
 *
 **/
public abstract class MoveNextToAndDo extends ComplexOrder
{
   /**
    * internal data
    */
   private Point mPoint;

   /**
    * implemented by the subclass, to cause the order to be performed
    */
   protected abstract int DoIt(RoninCharacter character, BattleServer server);

   /**
    * Update, in accordance with the real time economy.
    * @return an indication of how long this should take.
    */
   public int Update(RoninCharacter character, BattleServer server)
         throws IOException
   {
      if (mPoint == null)
      {
         mPoint = new Point(mTarget.GetX(), mTarget.GetY());
      }
      int diffX = Math.abs(mPoint.x - character.GetPosition().x);
      int diffY = Math.abs(mPoint.y - character.GetPosition().y);
      int delay = 0;

      if (diffX <= 1 && diffY <= 1)
      {
         delay = DoIt(character, server);
         character.RemoveCurrentOrder(this);
      }
      else
      {
         delay = MoveToward(character, server, mPoint, 1);
         if (delay == 0)
         {
            delay = DoPassiveOrder(character, server);
         }
      }
      return (delay);
   }
}
