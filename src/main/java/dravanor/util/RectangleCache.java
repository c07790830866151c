/*
 * Pools Rectangle objects in a static list that GetRect creates lazily: GetRect hands out a pooled
 * rectangle or a new one, and Relinquish puts objects back. A rectangle taken from the pool keeps
 * its old bounds. Anything relinquished before the first GetRect is dropped, because the list does
 * not exist yet.
 */
package dravanor.util;

import java.awt.Rectangle;

public class RectangleCache
{
	private static LinkedList smCache;

	private RectangleCache()
	{
	}

	public static synchronized Rectangle GetRect()
	{
		if(smCache == null)
		{
			smCache = new LinkedList();
		}

		if(smCache.IsEmpty())
			{
			return new Rectangle();
		}
			else
			{
			return (Rectangle) smCache.Pop();
		}
	}

	public static synchronized void Relinquish(Rectangle rect)
	{
		if(smCache != null)
		{
			smCache.Add(rect);
		}
	}

	public static synchronized void Relinquish(LinkedList theList)
	{
		if(smCache != null)
		{
			smCache.Add(theList);
		}
	}

	public static synchronized void Empty()
	{
		if(smCache != null)
		{
			smCache.Empty();
		}
	}

	public static synchronized void CleanUpClass()
	{
		Empty();
		smCache = null;
	}
}
