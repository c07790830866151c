package dravanor.util;

import java.awt.Point;

/**
 * A rectangular grid of cells for RectGridGraphPathFinder.
 */
public interface RectGridGraph
{
	int GetWidth();

	int GetHeight();

	/**
	 * The cost of stepping onto the cell, or RectGridGraphPathFinder.INVALID_COST if it is blocked.
	 */
	int GetCost(Point p);
}
