package dravanor.util;

import java.awt.Point;

/**
 * Orders the path finder's open cells by their current cost, the cheapest being the greatest.
 */
class RectGridGraphIsMoreExpensiveNode implements BinaryPredicate
{
	public boolean Evaluate(Object a, Object b)
	{
		Point pointA = (Point) a;
		Point pointB = (Point) b;
		return RectGridGraphPathFinder.smiCostMatrix[pointA.y][pointA.x] > RectGridGraphPathFinder.smiCostMatrix[pointB.y][pointB.x];
	}
}
