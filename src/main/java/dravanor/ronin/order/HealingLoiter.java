package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.Sounds;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

import java.io.IOException;

/**
 * A loiter order that heals the character every other update and
 * otherwise acts passively.
 *
 **/
public class HealingLoiter extends Behavior
{
   /** should we do a healing? */
   private boolean bHealToggle;
   /** Defines the amount to heal. */
   private static final int HEAL_AMOUNT = 2;
   /** Defines the delay after healing. */
   private static final int HEAL_DELAY = 500;
   private static int smiClassID;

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

   /** the name of this order. */
   public final static String NAME = "Loiter";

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
      bHealToggle = !bHealToggle;
      if (bHealToggle) // take turns healing and fighting
      {
         if (character.GetHitPoints() < character.GetMaxHitPoints())
         {
            // heal this person a bit.
            server.HandleEvent(new CharacterAttack(character.GetID(),
                  character.GetID(), -HEAL_AMOUNT, false,
                  character.GetPosition().x, character.GetPosition().y,
                  Sounds.HEAL));
            return (HEAL_DELAY);
         }
      }
      return (DoPassiveOrder(character, server));
   }

   /**
    * Clone this order.
    * @return the cloned order.
    */
   public Order Clone()
   {
      return new HealingLoiter();
   }

}
