package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.Sounds;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

/**
 * An order that heals a friendly character at the cost of the healer's hit points.
 **/
public class Heal extends ComplexOrder
{
   private static final int HIT_POINT_MULTIPLIER = 10;
   private final static String NAME = "Heal";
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
      return "Heal";
   }

   /**
    * Gets the flags for this Order.
    * The flags identify what type(s) of complexity (if any)
    * are accepted by this Order.
    * @return the flags.
    */
   public int GetFlags()
   {
      return TC_BOUNDED | TC_CHARACTER | TC_FRIEND | EPHEMERAL;
   }

   /**
    * Create a clone of this order.
    * @return the new order.
    */
   public Order Clone()
   {
      return new Heal();
   }

   /**
    * Implements this order.
    */
   public int Update(RoninCharacter character, BattleServer server)
   {
      RoninCharacter target = server.GetCastle().GetCharacters().FindCharacter(mTarget.GetCharacterID());
      int maxHeal = (target.GetMaxHitPoints() - target.GetHitPoints()) / HIT_POINT_MULTIPLIER;
      maxHeal = Math.min(character.GetHitPoints() - 1, maxHeal);
      maxHeal = maxHeal * HIT_POINT_MULTIPLIER;
      if (maxHeal > 0)
      {
         server.HandleEvent(new CharacterAttack(Integer.MIN_VALUE, target.GetID(),
               -maxHeal, false,
               target.GetPosition().x, target.GetPosition().y, Sounds.HEAL));
         maxHeal = maxHeal / HIT_POINT_MULTIPLIER;
         server.HandleEvent(new CharacterAttack(character.GetID(), character.GetID(),
               maxHeal, false,
               character.GetPosition().x, character.GetPosition().y, Sounds.DAGGER));
      }
      return (DEFAULT_DELAY);
   }
}
