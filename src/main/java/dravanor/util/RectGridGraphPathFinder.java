/*
 * Finds a path between two cells of a RectGridGraph by a best-first search over the eight
 * neighbours of each cell, reusing static arrays between calls. FindPath seeds the start cell,
 * pops points from a heap built with RectGridGraphIsMoreExpensiveNode, and scores each neighbour
 * from the graph cost plus a heuristic. When a neighbour's score improves, the step back toward
 * the current cell is stored in smbDirectionMatrix. Once a popped point lies within the tolerance,
 * BuildPath follows those stored steps back to the start. All search state is static, so the
 * public methods are synchronized, and CleanUpClass releases it.
 */
package dravanor.util;

import java.awt.Point;
import java.util.Stack;

// note: stored directions are the reverse of the direction of search --
// this is because the BuildPath method walks the path from end to start,
// instead of start to end.

// This will throw an array index out of bounds if the coordinates specified
// are outside of bounds.
public class RectGridGraphPathFinder
{
	private static final boolean A_STAR = true;
	private static final boolean VERBOSE = false;	// prolific logger
	private static final boolean RETURN_PARTIAL_PATH = false;
	private static final int MIN_NODE_SEARCH = 16;

	private static int[][] smiCostCache;

	static int[][] smiCostMatrix;
	private static byte[][] smbDirectionMatrix;
	private static BitArray smTouched;
	private static final int DELTA_COUNT = 8;
	public static final int INVALID_COST = -1;

	private static LinkedList smPointPool;
	private static Heap smNodeQueue;

	private RectGridGraphPathFinder()
	{
		// note: ensures class will not be instantiated
	}

	public static synchronized void CleanUpClass()
	{
		smiCostCache = null;
		smiCostMatrix = null;
		smbDirectionMatrix = null;
		smTouched = null;
		if(smPointPool != null)
		{
			smPointPool.Empty();
			smPointPool = null;
		}
		if(smNodeQueue != null)
		{
			smNodeQueue.Empty();
			smNodeQueue = null;
		}
	}

	public static synchronized RectGridGraphPath FindPath(RectGridGraph iGraph, Point startPoint, Point endPoint, int tolerance)
	{
		// The default node budget is four times the Manhattan distance, and never less than 16;
		// from (0,0) to (3,5) it is 8 << 2 = 32.
		int k = Math.max(MIN_NODE_SEARCH, (Math.abs(startPoint.x - endPoint.x) + Math.abs(startPoint.y - endPoint.y)) << 2);
		return FindPath(iGraph, startPoint, endPoint, tolerance, k);
	}

	// A* search; the heuristic is the chessboard distance to the end point, scaled by 4
	public static synchronized RectGridGraphPath FindPath(RectGridGraph iGraph, Point startPoint,
			Point endPoint, int tolerance, int maxNodesSearched)
	{
		// A start equal to the end yields null, the same result as a failed search.
		if(startPoint.x == endPoint.x && startPoint.y == endPoint.y)
		{
			return null;
		}

		if(smPointPool == null)
		{
			smPointPool = new LinkedList();
		}
		if(smNodeQueue == null)
		{
			smNodeQueue = new Heap(new RectGridGraphIsMoreExpensiveNode());
		}

		Point newPoint;
		int i;
		byte nextDirection;
		int bestTolerance;
		Point bestSquare;

		Point curPoint;
		Point neighborPoint = AllocatePoint(0, 0);
		int width = iGraph.GetWidth();
		int height = iGraph.GetHeight();
		int nodesSearched = 0;
		bestSquare = startPoint;
		bestTolerance = Math.max(Math.abs(startPoint.x - endPoint.x), Math.abs(startPoint.y - endPoint.y));

		// The arrays are reallocated only when the graph is larger than any seen before, so a
		// smaller graph reuses larger arrays with stale contents; smTouched is what marks which
		// cells hold valid data for this search.
		if(smiCostMatrix == null || smiCostMatrix.length < height || smiCostMatrix[0].length < width)
		{
			smiCostCache = new int[height][width];
			smiCostMatrix = new int[height][width];
			smbDirectionMatrix = new byte[height][width];
			smTouched = new BitArray(width, height);
		}

		smTouched.Clear();

		// The start score is 1 plus the heuristic, which is four times the chessboard distance;
		// from (0,0) to (3,5) that is 1 + 20 = 21.
		smiCostMatrix[startPoint.y][startPoint.x] = 1;
		smiCostCache[startPoint.y][startPoint.x] = 1;
		smiCostMatrix[startPoint.y][startPoint.x] += (Math.max(Math.abs(startPoint.x - endPoint.x), Math.abs(startPoint.y - endPoint.y)) << 2);
		smTouched.Set(startPoint.x, startPoint.y);

		smNodeQueue.Empty();

		smNodeQueue.Push(startPoint);

		while(!smNodeQueue.IsEmpty())
		{
			newPoint = (Point) smNodeQueue.Pop();
			curPoint = newPoint;
			nodesSearched++;

			// i is the chessboard distance to the end, so a tolerance of 0 accepts only the end
			// cell and a tolerance of 1 also accepts any of its eight neighbours.
			i = Math.max(Math.abs(newPoint.x - endPoint.x), Math.abs(newPoint.y - endPoint.y));
			if(i <= tolerance)
			{
				// path has been found
				return BuildPath(startPoint, newPoint);
			}
			if(i < bestTolerance)
			{
				bestTolerance = i;
				bestSquare = newPoint;
			}
			// The budget check comes after the tolerance test, so the last node popped can still
			// complete the path.
			if(nodesSearched == maxNodesSearched)
			{
				break;
			}

			// check all adjacent squares
			for(nextDirection = 1; nextDirection <= DELTA_COUNT; nextDirection++)
			{
				newPoint = Direction.GetDelta(nextDirection);

				neighborPoint.x = curPoint.x + newPoint.x;
				neighborPoint.y = curPoint.y + newPoint.y;

				// confirm that new square is on graph
				if(neighborPoint.x >= 0 && neighborPoint.x < width && neighborPoint.y >= 0 && neighborPoint.y < height)
				{
					boolean isNew;
					int costOfStep;
					int newCost;

					// A cell's graph cost is read only on its first touch this search; its score
					// starts at Integer.MAX_VALUE so that any reachable cost improves it.
					isNew = !smTouched.Get(neighborPoint.x, neighborPoint.y);
					if(isNew)
					{
						smiCostCache[neighborPoint.y][neighborPoint.x] = iGraph.GetCost(neighborPoint);
						smTouched.Set(neighborPoint.x, neighborPoint.y);
						smiCostMatrix[neighborPoint.y][neighborPoint.x] = Integer.MAX_VALUE;
					}

					costOfStep = smiCostCache[neighborPoint.y][neighborPoint.x];

					if(costOfStep != INVALID_COST)
					{
						if(Direction.IsDiagonal(nextDirection))
						{
							// A diagonal step costs one more than the target cell's own cost.
							costOfStep = costOfStep + 1;
						}
						// The new score drops the current cell's heuristic and adds the
						// neighbour's; from a score of 21 at distance 5 to a cost-2 neighbour at
						// distance 4, it is 21 + 2 - 20 + 16 = 19.
						newCost = smiCostMatrix[curPoint.y][curPoint.x] + costOfStep -
								(Math.max(Math.abs(curPoint.x - endPoint.x), Math.abs(curPoint.y - endPoint.y)) << 2) +
								(Math.max(Math.abs(neighborPoint.x - endPoint.x), Math.abs(neighborPoint.y - endPoint.y)) << 2);
						if(newCost < smiCostMatrix[neighborPoint.y][neighborPoint.x])
						{
							smiCostMatrix[neighborPoint.y][neighborPoint.x] = newCost;
							smbDirectionMatrix[neighborPoint.y][neighborPoint.x] = Direction.Reverse(nextDirection);
							// Only a newly touched cell is pushed; a cell that is already queued
							// gets its lower score written to the matrix but is not pushed again.
							if(isNew)
							{
								// neighborPoint is a scratch point that is overwritten for every
								// direction, so the queue gets its own point.
								smNodeQueue.Push(AllocatePoint(neighborPoint.x, neighborPoint.y));
							}
						}
					}

				}
			}
		}

		// if here, pathfinding failed
		return null;
	}

	/**
	 * Takes a point from the pool and overwrites its coordinates, or creates one if the pool
	 * returns null; FindPath creates the pool before the first call.
	 */
	private static Point AllocatePoint(int x, int y)
	{
		Point p;

		p = (Point) smPointPool.Pop();
		if(p == null)
		{
			p = new Point(x, y);
		}
		else
		{
			p.x = x;
			p.y = y;
		}
		return p;
	}

	private static void DeallocatePoint(Point p)
	{
		smPointPool.Add(p);
	}

	/**
	 * Pushes each point from the end back toward the start (the start itself is excluded) and then
	 * pops them, so the list runs from the first step to the end point. The path cost is the
	 * stored score of the end cell, which still includes its heuristic when the tolerance is above
	 * zero.
	 */
	private static RectGridGraphPath BuildPath(Point startPoint, Point endPoint)
	{
		Stack pointStack;
		Point curPoint;
		Point delta;

		pointStack = new Stack();

		curPoint = endPoint;
		while(curPoint.x != startPoint.x || curPoint.y != startPoint.y)
		{
			pointStack.push(curPoint);
			delta = Direction.GetDelta(smbDirectionMatrix[curPoint.y][curPoint.x]);
			curPoint = new Point(curPoint.x + delta.x, curPoint.y + delta.y);
		}

		DynamicArray pointList = new DynamicArray();

		while(!pointStack.empty())
		{
			pointList.addElement(pointStack.pop());
		}

		return new RectGridGraphPath(pointList, smiCostMatrix[endPoint.y][endPoint.x]);
	}

}
