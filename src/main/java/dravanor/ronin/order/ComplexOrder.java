package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.CastleTileMapGridGraph;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.Iterator;
import dravanor.util.RectGridGraphPath;
import dravanor.util.RectGridGraphPathFinder;

import java.awt.Point;
import java.io.IOException;
import java.util.Stack;

public abstract class ComplexOrder extends Order
{
   /**
    * internal data
    */
   private int miMoveTowardX;
   private int miMoveTowardY;
   private Stack mMoveTowardPoints = new Stack();

    // The maximum distance that the computer can see
   private final static int HIGH_AGGRESSION_RANGE = 5;
    // The maximum distance that the computer can see if aggression is low
   private final static int LOW_AGGRESSION_RANGE = 3;

   /**
    * Gets the closest visible enemy of the given character
    */
   protected static RoninCharacter GetClosestEnemy(RoninCharacter character,
         BattleServer server)
   {
      int iMinDist = Integer.MAX_VALUE;
      RoninCharacter closest = null;
      Point charPos = character.GetPosition();

      Iterator iterator = server.GetCastle().GetCharacters().GetIterator();

      while (iterator.hasMoreElements())
      {
         RoninCharacter per2 = (RoninCharacter) iterator.nextElement();
         if (per2.GetOwnerID() != character.GetOwnerID()
               && per2.GetHitPoints() != 0)
         {
            Point pos2 = per2.GetPosition();
            int iDist = Math.max(Math.abs(charPos.x - pos2.x),
                  Math.abs(charPos.y - pos2.y));

            if (iDist <= HIGH_AGGRESSION_RANGE && iDist < iMinDist
                  && per2.CanBeSeenBy(character))
            {
               iMinDist = iDist;
               closest = per2;
            }
         }
      }
      iterator.Relinquish();
      return (closest);
   }

   /**
    * Strikes the enemy with the first strike order that fits the distance
    */
   protected static int StrikeEnemy(RoninCharacter character,
         BattleServer server, RoninCharacter enemy) throws IOException
   {
      Point enemyPosition = enemy.GetPosition();
      Point characterPosition = character.GetPosition();
      int distance = Math.max(Math.abs(enemyPosition.x - characterPosition.x),
            Math.abs(enemyPosition.y - characterPosition.y));

      Iterator it = character.GetStrikeOrderList().GetIterator();

      while (it.hasMoreElements())
      {
         Order order = (Order) it.nextElement();
         if (!order.IsBounded()
               || (order.GetMinDistance() <= distance
                     && order.GetMaxDistance() >= distance))
         {
            order.Init(character.GetID(), new OrderTarget(enemy));
            it.Relinquish();
            return (order.Update(character, server));
         }
      }
      it.Relinquish();
      return (0);
   }

   /**
    * Do behavior for closest enemy, with given aggression level
    */
   protected int DoPassiveOrder(RoninCharacter character, BattleServer server)
         throws IOException
   {
      RoninCharacter enemy = GetClosestEnemy(character, server);
      if (enemy == null)
         return (0);

      int aggression = character.GetAggression();

      if (aggression == 0 && !character.IsUnderAttack())
      {
         return (StrikeEnemy(character, server, enemy));
      }
      else
      {
         int aggressionAbs = Math.abs(aggression);

         Point enemyPosition = enemy.GetPosition();
         Point characterPosition = character.GetPosition();

         int distance = Math.max(Math.abs(enemyPosition.x - characterPosition.x),
               Math.abs(enemyPosition.y - characterPosition.y));

         if (character.IsUnderAttack() || (distance <= HIGH_AGGRESSION_RANGE
               && (aggressionAbs != 1 || distance <= LOW_AGGRESSION_RANGE)))
         {
            if (aggression >= 0)
            {
               /*
                * Potentially, we want to step ever closer to our target
                */
               int delay = StrikeOrMoveToward(character, server, enemy);
               if (delay != 0 || !character.IsUnderAttack())
                  return (delay);
            }
            /*
             * Potentially, we want to step ever further away
             */
            return (MoveAwayFromOrStrike(character, server, enemy));
         }
         else
            return (0);
      }
   }

   /**
    * Given an enemy inside strike range, if possible strike
    * out at him but otherwise try to approach him
    */
   protected int StrikeOrMoveToward(RoninCharacter character,
         BattleServer server, RoninCharacter enemy) throws IOException
   {
      int delay = StrikeEnemy(character, server, enemy);
      if (delay != 0)
         return (delay);

      delay = MoveToward(character, server, enemy.GetPosition(), 0);
      return (delay);
   }

   /**
    * Given an enemy inside strike range, try to move away from him;
    * if unable then try to strike at him.
    */
   protected int MoveAwayFromOrStrike(RoninCharacter character,
         BattleServer server, RoninCharacter enemy) throws IOException
   {
      int delay = MoveAwayFrom(character, server, enemy.GetPosition());

      if (delay != 0)
         return (delay);

      return (StrikeEnemy(character, server, enemy));
   }

   /**
    * Move away from the given point.
    */
   protected int MoveAwayFrom(RoninCharacter character, BattleServer server,
         Point target) throws IOException
   {
      Point position = character.GetPosition();

      int dx = position.x - target.x;
      int dy = position.y - target.y;

      if (dx < 0)
      {
         dx = Math.min(-2, dx);
      }
      else if (dx > 0)
      {
         dx = Math.max(2, dx);
      }

      if (dy < 0)
      {
         dy = Math.min(-2, dy);
      }
      else if (dy > 0)
      {
         dy = Math.max(2, dy);
      }

      int x = position.x + dx;
      int y = position.y + dy;
      int width = server.GetCastle().GetWidth();
      int height = server.GetCastle().GetHeight();

      x = Math.max(0, Math.min(width - 1, x));
      y = Math.max(0, Math.min(height - 1, y));

      int delay = MoveToward(character, server, new Point(x, y), 0);

      return (delay);
   }

   /**
    * Move in the direction of the given point.
    */
   protected int MoveToward(RoninCharacter character, BattleServer server,
         Point p, int type) throws IOException
   {
      for (int i = 0; i < 2; i++)
      {
         if ((p.x == miMoveTowardX) && (p.y == miMoveTowardY)
               && !mMoveTowardPoints.empty())
         {
            Point p2 = (Point) mMoveTowardPoints.pop();
            int delay = Step(character, server, p2.x, p2.y);

            if (delay > 0)
               return (delay);
         }
         mMoveTowardPoints.removeAllElements();
         if (i == 2)
            break;

         miMoveTowardX = p.x;
         miMoveTowardY = p.y;

         RectGridGraphPath path = GetPath(character, p, server, type);

         if (path == null)
            break;

         path.StackFirstHalf(mMoveTowardPoints);
      }
      return (0);
   }

   /**
    * Step to the given point. The point has to be adjacent.
    */
   protected static int Step(RoninCharacter character, BattleServer server,
         int x, int y) throws IOException
   {
      if (x < 0 || y < 0 || x >= server.GetCastle().GetWidth()
            || y >= server.GetCastle().GetHeight())
         return 0;

      // try traversing
      OrderList orderTraverse = character.GetTraverseOrderList();
      OrderList orderCtile = new OrderList();

      server.GetCastle().GetOrders(x, y, orderCtile);
      orderCtile = orderCtile.GetOrdersByGoal("Traverse");

      OrderList orderList = new OrderList(orderTraverse, orderCtile);

      if (orderList.GetLength() > 0)
      {
         Order order = orderList.GetFirstOrder();
         order.Init(character.GetID(), new OrderTarget(0, (short) x, (short) y));
         return (order.Update(character, server));
      }
      else
      {
         return (0);
      }
   }

   /**
    * Determines a path from character's location to the given point,
    * ignoring other characters if no path around them exists.
    * @param character the character in question.
    * @param p the destination.
    * @param server the battle server.
    * @param type the search type.
    * @return the path.
    */
   protected RectGridGraphPath GetPath(RoninCharacter character, Point p,
         BattleServer server, int type)
   {
      Point pos = character.GetPosition();
      CastleTileMapGridGraph graph = new CastleTileMapGridGraph(character,
            server.GetCastle(), server.GetCastle().GetCharacterMap());
      RectGridGraphPath path = RectGridGraphPathFinder.FindPath(graph, pos, p,
            type);

      if (path == null)
         path = RectGridGraphPathFinder.FindPath(new CastleTileMapGridGraph(
               character, server.GetCastle(), null), pos, p, type);
      return (path);
   }
}
