package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * A behavior that attacks nearby enemies and then returns to the defended square.
 *
 **/
public class DefendPosition extends Behavior
{
   protected static int smiClassID;
   /** the name of this order. */
   public final static String NAME = "Defend Position";
   /** the time it takes to loiter. */
   protected final static int DELAY = 1000;
   /** what is the degree of aggresiveness? */
   protected int miAgressivenessLevel;
   /** where is the defended square? */
   private Point mDefendSquare;
   /** we are off the square? */
   private boolean mbOffPoint;
   /** the pending attack if we have one. */
   protected Attack mAttack;
   /** the pending move. */
   private Move mMove;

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
      miAgressivenessLevel = character.GetAggression();
      RoninCharacter enemy = GetClosestEnemy(character, server);

      if (enemy != null && (mAttack == null || enemy != mAttack.mVictim))
      {
         Point pointTo = enemy.GetPosition();
         Point pos = character.GetPosition();

         int dist = Math.max(Math.abs(pos.x - pointTo.x),
               Math.abs(pos.y - pointTo.y));

         if (dist <= miAgressivenessLevel + 3)
         {
            if (!mbOffPoint)
            {
               mDefendSquare = new Point(character.GetPosition().x,
                     character.GetPosition().y);
               mbOffPoint = true;
            }

            mAttack = new Attack();
            mAttack.Init(miCharacterID, new OrderTarget(enemy));
         }
      }

      if (mAttack != null)
      {
         if (mAttack.mbDone)
         {
            mAttack = null;

            mMove = new Move();
            mMove.Init(miCharacterID, new OrderTarget(mDefendSquare.x,
                  mDefendSquare.y));
            mMove.FindPath(character, server, 0);
            return (mMove.Update(character, server));
         }
         return (mAttack.Update(character, server));
      }
      if (mMove != null)
      {
         if (!mMove.IsDone())
         {
            return (mMove.Update(character, server));
         }
         else
         {
            mMove = null;
            mbOffPoint = false;
         }
      }
      return (DELAY);
   }

   /**
    * Lose whatever we are doing.
    */
   public void Interrupt()
   {
      mAttack = null;
      mMove = null;
   }

   /**
    * Clone this order.
    * @return the cloned order.
    */
   public Order Clone()
   {
      return new DefendPosition();
   }

}
