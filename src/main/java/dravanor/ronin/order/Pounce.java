package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * An order that rushes the character to a point and fights whoever it
 * finds there. It is done when there is nothing left to do.
 *
 **/
public class Pounce extends ComplexOrder
{
   private static int smiClassID;
   /** the name of this order. */
   public final static String NAME = "Pounce";
   /** where to pounce. */
   private Point mPoint;

   /**
    * For unpacking.
    */
   public Pounce()
   {
   }

   public Pounce(Point point)
   {
      mPoint = point;
   }

   /**
    * Get the class id.
    */
   protected int GetClassID()
   {
      return smiClassID;
   }

   /**
    * Set the class id.
    */
   protected void SetClassID(int iClassID)
   {
      smiClassID = iClassID;
   }

   /**
    * Gets the name of this order.
    * @return the name.
    */
   public String GetName()
   {
      return NAME;
   }

   /**
    * Gets the goal of this order.
    * @return the goal.
    */
   public String GetGoal()
   {
      return NAME;
   }

   public int GetFlags()
   {
      return PRIVATE | TC_POINT;
   }

   /**
    * Update, in accordance with the real time economy.
    * @return the delay, or 0 once at the point with no enemy near.
    */
   public int Update(RoninCharacter character, BattleServer server)
         throws IOException
   {
      int delay = MoveToward(character, server, mPoint, 0);
      if (delay == 0)
         delay = DoPassiveOrder(character, server);
      return (delay);
   }

   /**
    * Clone this order.
    * @return the cloned order.
    */
   public Order Clone()
   {
      return new Pounce(mPoint);
   }
}
