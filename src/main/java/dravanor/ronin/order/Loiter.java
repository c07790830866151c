package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/**
 * The permanent behavior a character falls back on: it stays where it is
 * and meets or avoids nearby enemies as its aggression says.
 *
 **/
public class Loiter extends Behavior
{
   private static int smiClassID;

   /** the name of this order. */
   public final static String NAME = "Loiter";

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
    * Update, in accordance with the real time economy.
    * @return an indication of how long this should take.
    */
   public int Update(RoninCharacter character, BattleServer server)
         throws IOException
   {
      return (DoPassiveOrder(character, server));
   }

   /**
    * Clone this order.
    * @return the cloned order.
    */
   public Order Clone()
   {
      return new Loiter();
   }

}
