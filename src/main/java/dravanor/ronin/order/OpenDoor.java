package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Door;

/*
 * An order that moves the character next to a door and opens it.
 */

public class OpenDoor extends MoveNextToAndDo
{
   private boolean bIssuedByDefaultEnemies;
   /** the name of this Order. */
   private final static String NAME = "Open Door";
   /** the class ID. */
   private static int smiClassID;

   /**
    * Creates an order to open the given door on behalf of the default enemies.
    */
   public OpenDoor(Door door)
   {
      Init(Integer.MIN_VALUE, new OrderTarget(door.GetX() + 1, door.GetY() + 1));
      bIssuedByDefaultEnemies = true;
   }

   public OpenDoor()
   {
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
      return "Open Door";
   }

   /**
    * Copies this Order.
    */
   public Order Clone()
   {
      return new OpenDoor();
   }

   /*
    * Opens the door at the target point, if there is one.
    */
   public int DoIt(RoninCharacter character, BattleServer server)
   {
      ActiveTerrainElement elem = server.GetCastle().GetActiveTerrain(
            mTarget.GetX(), mTarget.GetY());
      if (elem != null && elem instanceof Door)
      {
         ((Door) elem).TriggerOpen(!bIssuedByDefaultEnemies);
      }
      return (DEFAULT_DELAY);
   }
}
