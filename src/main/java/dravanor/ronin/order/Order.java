package dravanor.ronin.order;

import dravanor.gawk.Gadget;
import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.ronin.BattleServer;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.gui.MenuItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * Base class of the orders a character can carry out.
 */

public abstract class Order extends Message
{
   /**
    * internal data
    */
   protected int miCharacterID;
   protected OrderTarget mTarget;

   /**
    * internal use
    */
   protected String mImageName;
   protected String mRollOverImageName;

   /**
    * flags
    */
   public final static int TC_POINT = 1;
   public final static int TC_BOUNDED = 2;
   public final static int TC_POINT_PAIR = 4; // two points instead of one
   public final static int TC_CHARACTER = 8;
   public final static int TC_GROUP = 16;
   public final static int TC_NONE = 32; // no position at all
   public final static int TC_FRIEND = 64;
   public final static int PRIVATE = 128;
   public final static int PERMANENT = 256;
   public final static int EPHEMERAL = 512;
   public final static int MATCH_REQUIRED = 1024;

   /**
    * values
    */
   public final static int DEFAULT_DELAY = 500;
   public final static int DEFAULT_ENERGY = 0;
   public final static int DEFAULT_DANGER = 0;
   public final static int DEFAULT_MIN_DISTANCE = 1;
   public final static int DEFAULT_MAX_DISTANCE = 1;
   public final static int SENSING_RANGE = 5;

   /**
    * constants
    */
   private final static int MIDDLE_TIME = 50;
   private final static int EXTRA_MENU_WIDTH = 16;

   /**
    * gets the name of this Order
    * @return the name.
    */
   abstract public String GetName();

   /**
    * gets the goal of this Order
    * @return the goal.
    */
   abstract public String GetGoal();

   /**
    * Indicates if this order can be issued.
    * @return true if it can be issued, false otherwise.
    */
   public boolean CanIssue(Castle castle)
   {
      return true;
   }

   /**
    * Let the character know whether it can issue this behavior. If this
    * method is called, that means that canIssue has returned true,
    * and that the behavior is most likely going to be issued.
    */
   public void PrepareToIssue(RoninCharacter character, Castle castle)
   {
   }

   /**
    * the flags for this order
    */
   public int GetFlags()
   {
      return (TC_POINT);
   }

   /**
    * The estimated time that the task takes to execute
    */
   public int GetDelayEstimate()
   {
      return (DEFAULT_DELAY);
   }

   /**
    * The estimated energy expended by the task
    */
   public int GetEnergyEstimate()
   {
      return (DEFAULT_ENERGY);
   }

   /**
    * The estimated dangerousness of the task.
    */
   public int GetDangerEstimate()
   {
      return (DEFAULT_DANGER);
   }

   /**
    * Creates a copy of the Order.
    * @return the copy.
    */
   public abstract Order Clone();

   public int GetMinDistance()
   {
      return (DEFAULT_MIN_DISTANCE);
   }

   public int GetMaxDistance()
   {
      return (DEFAULT_MAX_DISTANCE);
   }

   /**
    * Updates this Order.
    *
    * @param character to be updated
    * @param server the battle server
    * @return how long to wait before the next update call.
    */
   public abstract int Update(RoninCharacter character, BattleServer server)
         throws java.io.IOException;

   /**
    * The order is interrupted by the player.
    */
   public void Interrupt()
   {
   }

   /**
    * Checks whether or not the given order is friendly.
    */
   public boolean IsFriendly()
   {
      return ((GetFlags() & TC_FRIEND) != 0);
   }

   /**
    * Checks whether or not the given order is bounded.
    */
   public boolean IsBounded()
   {
      return ((GetFlags() & TC_BOUNDED) != 0);
   }

   /**
    * Checks whether or not the given order is ephemeral.
    */
   public boolean IsEphemeral()
   {
      return ((GetFlags() & EPHEMERAL) != 0);
   }

   /**
    * Checks whether or not the given order's match is required.
    */
   public boolean IsMatchRequired()
   {
      return ((GetFlags() & MATCH_REQUIRED) != 0);
   }

   /**
    * Checks whether or not the given order is permanent.
    */
   public boolean IsPermanent()
   {
      return ((GetFlags() & PERMANENT) != 0);
   }

   public boolean IsPrivate()
   {
      return ((GetFlags() & PRIVATE) != 0);
   }

   /**
    * Writes this order to the given DataOutputStream.
    */
   protected void PackMe(DataOutputStream outStream) throws IOException
   {
      outStream.writeInt(miCharacterID);
      mTarget.PackMe(outStream);
   }

   /**
    * Reads this order from the given DataInputStream.
    */
   protected void UnPackMe(DataInputStream inStream) throws IOException
   {
      miCharacterID = inStream.readInt();
      mTarget = new OrderTarget();
      mTarget.UnPackMe(inStream);
   }

   /**
    * Sets this order as the current order of its character on the battle server.
    */
   public void Execute(Object object) throws IOException
   {
      if (object instanceof BattleServer)
      {
         RoninCharacter character = ((BattleServer) object).GetCastle().GetCharacters().FindCharacter(miCharacterID);
         if (character != null)
         {
            character.SetCurrentOrder(this);
         }
      }
      else
      {
         throw new BadMessageRecipientException((getClass()), (object.getClass()));
      }
   }

   public void Init(int characterID, OrderTarget target)
   {
      miCharacterID = characterID;
      mTarget = target;
   }

   /**
    * Creates a gadget to appear on a menu to identify this order.
    */
   public Gadget GetGadget()
   {
      Gadget button = MenuItem.Create(GetName());
      button.SetTag(this);
      return button;
   }
}
