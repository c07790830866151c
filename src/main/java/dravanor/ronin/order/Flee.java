package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterEscape;

import java.io.IOException;

/**
 * An order that makes a character leave the battle.
 *
 **/
public class Flee extends Behavior
{
   /** the name of this order. */
   public final static String NAME = "Leave";
   private static int smiClassID;

   /**
    * Gets the name of this order.
    * @return the name.
    */
   public String GetName()
   {
      return NAME;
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
    * Get the flags for this Order.
    * @return the flags.
    */
   public int GetFlags()
   {
      return TC_NONE;
   }

   /**
    * Update, in accordance with the real time economy.
    * @return an indication of how long this should take.
    */
   public int Update(RoninCharacter character, BattleServer server)
         throws IOException
   {
      if (character.GetHitPoints() > 0)
      {
         server.HandleEvent(new CharacterEscape(character.GetID(), true));
      }
      else
      {
         server.HandleEvent(new CharacterEscape(character.GetID(), false));
      }
      character.RemoveCurrentOrder(this);
      return (DEFAULT_DELAY);
   }

   /**
    * Indicates if this order can be issued; not while the local army is full.
    * @return true if it can be issued, false otherwise.
    */
   public boolean CanIssue(Castle castle)
   {
      if (castle.GetClient().GetLocalPlayer().GetArmy().IsFull())
         return (false);
      else
         return (true);
   }

   /**
    * Let the character know whether it can issue this behavior. If this
    * method is called, that means that canIssue has returned true,
    * and that the behavior is most likely going to be issued.
    */
   public void PrepareToIssue(RoninCharacter character, Castle castle)
   {
      castle.GetClient().GetLocalPlayer().GetArmy().AddCharacterOnHold(character);
   }

   /**
    * Copies this Order.
    */
   public Order Clone()
   {
      return new Flee();
   }
}
