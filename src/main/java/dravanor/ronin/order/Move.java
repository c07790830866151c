package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.DynamicArray;
import dravanor.util.RectGridGraphPath;

import java.awt.Point;
import java.io.IOException;

/**
 * An order that walks the character along a path to the target square.
 * The path is found on the first update unless FindPath was called.
 *
 **/
public class Move extends ComplexOrder
{
   private static int smiClassID;
   /** the name of this order. */
   public final static String NAME = "Move";
   /** the squares still to go, null until a path is looked for. */
   private DynamicArray mPoints;
   /** the index of the next square. */
   private int miNext;
   /** has the character arrived, or given up? */
   private boolean mbDone;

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

   /**
    * A new target forgets the old path.
    */
   public void Init(int characterID, OrderTarget target)
   {
      super.Init(characterID, target);
      mPoints = null;
      miNext = 0;
      mbDone = false;
   }

   /**
    * Finds the path to the target, ending within tolerance squares of it.
    */
   public void FindPath(RoninCharacter character, BattleServer server,
         int tolerance)
   {
      RectGridGraphPath path = GetPath(character,
            new Point(mTarget.GetX(), mTarget.GetY()), server, tolerance);

      if (path == null)
         mPoints = new DynamicArray();
      else
         mPoints = path.GetPointList();
      miNext = 0;
   }

   /**
    * The number of squares in the path; 0 if there is none.
    */
   public int GetPathLength()
   {
      if (mPoints == null)
         return (0);
      return (mPoints.size());
   }

   public boolean IsDone()
   {
      return (mbDone);
   }

   /**
    * Update, in accordance with the real time economy.
    * @return the time of the step or of the passive order, or 0.
    */
   public int Update(RoninCharacter character, BattleServer server)
         throws IOException
   {
      if (mPoints == null)
         FindPath(character, server, 0);

      if (miNext < mPoints.size())
      {
         Point p = (Point) mPoints.elementAt(miNext);
         int delay = Step(character, server, p.x, p.y);

         if (delay > 0)
         {
            miNext++;
            return (delay);
         }

         // Blocked: do the passive order and look for a way round on the
         // next update, unless the target is next to us already.
         Point pos = character.GetPosition();
         if (Math.max(Math.abs(pos.x - mTarget.GetX()),
               Math.abs(pos.y - mTarget.GetY())) > 1)
         {
            mPoints = null;
            return (DoPassiveOrder(character, server));
         }
      }
      mbDone = true;
      character.RemoveCurrentOrder(this);
      return (0);
   }

   /**
    * Clone this order.
    * @return the cloned order.
    */
   public Order Clone()
   {
      return new Move();
   }
}
