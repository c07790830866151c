/*
 * Runs RectGridGraphPathFinder over small Grid maps written as strings, where '#' reports
 * INVALID_COST. One grid forces a detour round a wall; the other walls in the goal.
 */
package dravanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class RectGridGraphPathFinderTest
{
	// '#' is a wall, '.' a free cell costing 2.
	static class Grid implements RectGridGraph
	{
		private String[] mRows;

		Grid(String[] rows)
		{
			mRows = rows;
		}

		public int GetWidth()
		{
			return mRows[0].length();
		}

		public int GetHeight()
		{
			return mRows.length;
		}

		public int GetCost(Point p)
		{
			return mRows[p.y].charAt(p.x) == '#' ? RectGridGraphPathFinder.INVALID_COST : 2;
		}
	}

	@Test(timeout = 5000)
	public void FindsTheWayRoundAWall()
	{
		Grid grid = new Grid(new String[] {
			"..#..",
			"..#..",
			"..#..",
			"..#..",
			"....." });
		Point start = new Point(0, 0);
		RectGridGraphPath path = RectGridGraphPathFinder.FindPath(grid, start, new Point(4, 0), 0);

		assertNotNull(path);
		Point prev = start;
		for (int i = 0; i < path.GetLength(); i++)
		{
			Point p = (Point) path.GetPointList().elementAt(i);
			// Each step moves at most one square on each axis and lands on a free square. Column 2
			// is open only in the bottom row, so the path from 0,0 to 4,0 has to go down and back
			// up.
			assertTrue(Math.abs(p.x - prev.x) <= 1 && Math.abs(p.y - prev.y) <= 1);
			assertTrue(grid.GetCost(p) != RectGridGraphPathFinder.INVALID_COST);
			prev = p;
		}
		assertEquals(new Point(4, 0), prev);
	}

	@Test(timeout = 5000)
	public void FindsNoneToAWalledInCell()
	{
		Grid grid = new Grid(new String[] {
			"....",
			"....",
			"..##",
			"..#." });

		// The goal 3,3 is bordered by walls at 2,2, 3,2 and 2,3, which are all its neighbours, so
		// no path exists and null is expected.
		assertNull(RectGridGraphPathFinder.FindPath(grid, new Point(0, 0), new Point(3, 3), 0));
	}
}
