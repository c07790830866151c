/*
 * Pools GuiEvent objects: GetEvent reuses a returned event or makes a new one, and Relinquish
 * clears its canvas and text before pooling it. After CleanUpClass, returned events are discarded
 * until GetEvent creates the pool again.
 */
package dravanor.gawk;

import dravanor.util.LinkedList;

public class GuiEventCache
{
	private static LinkedList smCache;

	private GuiEventCache()
	{
	}

	public static synchronized GuiEvent GetEvent()
	{
		if (smCache == null)
		{
			smCache = new LinkedList();
		}

		GuiEvent cached = null;

		if (smCache.IsEmpty())
		{
			cached = new GuiEvent();
		}
		else
		{
			cached = (GuiEvent)smCache.Pop();
		}
		
		return cached;
	}

	public static synchronized void Relinquish(GuiEvent event)
	{
		event.mGuiCanvas = null;
		event.mText = null;
		if (smCache != null)
		{
			smCache.Add(event);
		}
	}

	public static synchronized void Empty()
	{
		if (smCache != null)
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
