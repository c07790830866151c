package dravanor.util;

import java.awt.Point;

/**
 * The eight grid directions, numbered clockwise from north: 1 N, 2 NE, 3 E, 4 SE, 5 S, 6 SW,
 * 7 W, 8 NW. 0 is no direction. +y is south. The returned points are shared and must not be
 * changed.
 */
public final class Direction
{
	private static final Point[] smDeltas =
	{
		new Point(0, 0),
		new Point(0, -1),
		new Point(1, -1),
		new Point(1, 0),
		new Point(1, 1),
		new Point(0, 1),
		new Point(-1, 1),
		new Point(-1, 0),
		new Point(-1, -1)
	};

	private Direction()
	{
	}

	public static Point GetDelta(byte direction)
	{
		return smDeltas[direction];
	}

	public static boolean IsDiagonal(byte direction)
	{
		return smDeltas[direction].x != 0 && smDeltas[direction].y != 0;
	}

	public static byte Reverse(byte direction)
	{
		if (direction == 0)
		{
			return 0;
		}
		return (byte)((direction + 3) % 8 + 1);
	}
}
