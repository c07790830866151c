package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/**
 * An extra order of an enemy that the active terrain with the given ID
 * makes current when the player uses it. It carries out the response
 * until the response has nothing more to do.
 *
 **/
public class RespondToTerrain extends Order
{
   private static int smiClassID;
   /** the name of this order. */
   public final static String NAME = "Respond To Terrain";
   /** the active terrain we listen to. */
   private int miActiveTerrainID;
   /** what we do then. */
   private Order mResponse;

   /**
    * For unpacking.
    */
   public RespondToTerrain()
   {
   }

   public RespondToTerrain(int activeTerrainID, Order response)
   {
      miActiveTerrainID = activeTerrainID;
      mResponse = response;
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
      return "Respond";
   }

   public int GetFlags()
   {
      return PRIVATE | TC_NONE;
   }

   public int GetActiveTerrainID()
   {
      return miActiveTerrainID;
   }

   /**
    * Update, in accordance with the real time economy.
    * @return an indication of how long this should take.
    */
   public int Update(RoninCharacter character, BattleServer server)
         throws IOException
   {
      mResponse.Init(character.GetID(), mTarget);
      int delay = mResponse.Update(character, server);
      if (delay == 0)
         character.RemoveCurrentOrder(this);
      return (delay);
   }

   /**
    * Clone this order.
    * @return the cloned order.
    */
   public Order Clone()
   {
      return new RespondToTerrain(miActiveTerrainID, mResponse.Clone());
   }
}
