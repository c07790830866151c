/*
 * Drives a character through a state machine over three fixed points: a guard point, a backup
 * point and a healing spring. Each Update first re-derives the state from the character's
 * position, its hit points and the castle's character map, where a cell holding Integer.MIN_VALUE
 * is treated as free. It then steps toward the point that the state calls for using the inherited
 * MoveToward. When no step is taken, it falls back to DoPassiveOrder to engage nearby enemies, and
 * otherwise waits WAIT_DELAY before polling again.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterMove;
import dravanor.util.ResourceManager;

import java.awt.Point;
import java.io.IOException;

/**
 * A behavior that guards a point, going to the spring to heal when hurt
 * and letting the backup character take over the guard point.
 **/
public class GuardSpring extends Behavior
{
   /**
    * Starts at 0, which is STATE_BEGIN, so the first Update classifies the character by where it
    * stands.
    */
   private int miState;
   private Point mSpringPoint;
   private Point mGuardPoint;
   private Point mBackupPoint;
   private static final int STATE_BEGIN      = 0;
   private static final int STATE_TO_SPRING  = 1;
   private static final int STATE_AT_SPRING  = 2;
   private static final int STATE_TO_BACKUP  = 3;
   private static final int STATE_AT_BACKUP  = 4;
   private static final int STATE_TO_GUARD   = 5;
   private static final int STATE_AT_GUARD   = 6;
   private static final int STATE_SWAP       = 7;
   private static final int WAIT_DELAY       = 50;
   private static final String NAME          = "Guard Spring";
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
    * The points are kept as passed in; charMap is indexed [y][x] with them, so each point must lie
    * inside the castle map.
    */
   public GuardSpring(Point springPoint, Point guardPoint, Point backupPoint)
   {
      mSpringPoint = springPoint;
      mGuardPoint = guardPoint;
      mBackupPoint = backupPoint;
   }

   /**
    * Clone this order.
    * @return the cloned order.
    */
   public Order Clone()
   {
		ResourceManager.GetPrintStream().println("GuardSpring.Clone - error: not implemented!");
		return null;
   }

   /**
    * Update, in accordance with the real time economy.
    * @return an indication of how long this should take.
    */
   public int Update(RoninCharacter character, BattleServer server)
         throws IOException
   {
      int delay = 0;
      int[][] charMap = server.GetCastle().GetCharacterMap();
      Point pos;
      pos = character.GetPosition();
      // A character on none of the three points is sent to the guard point first.
      if (miState == STATE_BEGIN)
      {
         if (pos.x == mGuardPoint.x && pos.y == mGuardPoint.y)
         {
            miState = STATE_AT_GUARD;
         }
         else if (pos.x == mBackupPoint.x && pos.y == mBackupPoint.y)
         {
            miState = STATE_AT_BACKUP;
         }
         else if (pos.x == mSpringPoint.x && pos.y == mSpringPoint.y)
         {
            miState = STATE_AT_SPRING;
         }
         else
         {
            miState = STATE_TO_GUARD;
         }
      }
      // The checks below run one after another in a single call, so transitions can chain:
      // arriving at the backup point while the guard cell is free goes TO_BACKUP, then AT_BACKUP,
      // then TO_GUARD, and a step toward the guard is taken in the same update.
      if (miState == STATE_TO_BACKUP || miState == STATE_AT_BACKUP)
      {
         if (pos.x == mGuardPoint.x && pos.y == mGuardPoint.y)
         {
            miState = STATE_AT_GUARD;
         }
      }
      if (miState == STATE_TO_SPRING)
      {
         if (pos.x == mSpringPoint.x && pos.y == mSpringPoint.y)
         {
            miState = STATE_AT_SPRING;
         }
      }
      if (miState == STATE_AT_SPRING)
      {
         // The character leaves the spring only at exactly full hit points.
         if (character.GetHitPoints() == character.GetMaxHitPoints())
         {
            miState = STATE_TO_BACKUP;
         }
      }
      if (miState == STATE_TO_BACKUP)
      {
         if (pos.x == mBackupPoint.x && pos.y == mBackupPoint.y)
         {
            miState = STATE_AT_BACKUP;
         }
      }
      if (miState == STATE_AT_BACKUP)
      {
         if (charMap[mGuardPoint.y][mGuardPoint.x] == Integer.MIN_VALUE)
         {
            miState = STATE_TO_GUARD;
         }
      }
      if (miState == STATE_TO_GUARD)
      {
         if (pos.x == mGuardPoint.x && pos.y == mGuardPoint.y)
         {
            miState = STATE_AT_GUARD;
         }
      }
      if (miState == STATE_AT_GUARD)
      {
         // With 100 max hit points, 100 >> 1 is 50, so 49 or fewer triggers a swap, and only if
         // the backup cell is occupied; the actual swap happens on the next update.
         if (charMap[mBackupPoint.y][mBackupPoint.x] != Integer.MIN_VALUE && character.GetHitPoints() < character.GetMaxHitPoints() >> 1)
         {
            miState = STATE_SWAP;
            return DEFAULT_DELAY;
         }
      }
      
      boolean bClearGuard = false;
      switch(miState)
      {
         case(STATE_TO_SPRING):
            delay = MoveToward(character, server, mSpringPoint, 0);
            break;

         case(STATE_TO_GUARD):
            delay = MoveToward(character, server, mGuardPoint, 0);
            break;
            
         case(STATE_TO_BACKUP):
            delay = MoveToward(character, server, mBackupPoint, 0);
            break;
            
         case(STATE_SWAP):
            {
               // The backup character is moved only if the character map shows this character
               // holding the guard cell.
               bClearGuard = charMap[mGuardPoint.y][mGuardPoint.x] == character.GetID();
               delay = MoveToward(character, server, mSpringPoint, 0);
               
               // Requires a successful step toward the spring (delay > 0), so the guard cell is
               // being vacated before the backup is sent in through a CharacterMove event.
               if (bClearGuard && delay > 0)
               {
                  int backupCharID = charMap[mBackupPoint.y][mBackupPoint.x];
                  if (backupCharID != Integer.MIN_VALUE && backupCharID != character.GetID())
                  {
                     server.HandleEvent(new CharacterMove(charMap[mBackupPoint.y][mBackupPoint.x], (short)mGuardPoint.x, (short)mGuardPoint.y));
                  }
               }
            }
            // The state becomes STATE_TO_SPRING even if no step was possible.
            miState = STATE_TO_SPRING;
            break;
      }
      // The resting states (spring, backup, guard) and a failed step all leave delay at 0, so the
      // character fights via DoPassiveOrder instead.
      if (delay == 0)
      {
         delay = DoPassiveOrder(character, server);
      }
      if (delay == 0)
      {
         delay = WAIT_DELAY;
      }
      return (delay);
   }
}
