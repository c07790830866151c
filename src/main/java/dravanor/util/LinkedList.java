/*
 * Singly linked list that adds and pops at the head, so it behaves as a stack. Link records and
 * iterators are recycled through static pools shared by every list: freed records are chained into
 * smLinkCache through their mNext field, and relinquished iterators are kept in two LinkedLists of
 * their own.
 */
package dravanor.util;

public class LinkedList
{ 
	LinkedListRecord mFirstLink;

	private static LinkedList smIteratorCache;
	private static LinkedList smIteratorXCache;
	private static LinkedListRecord smLinkCache;

	static synchronized LinkedListIterator AllocateIterator()
	{
		if (smIteratorCache == null)
		{
			smIteratorCache = new LinkedList();
		}

		if (smIteratorCache.IsEmpty())
		{
			return new LinkedListIterator();
		}
		else
		{
			return (LinkedListIterator)smIteratorCache.Pop();
		}
	}

	static synchronized LinkedListIteratorX AllocateIteratorX()
	{
		if (smIteratorXCache == null)
		{
			smIteratorXCache = new LinkedList();
		}

		if (smIteratorXCache.IsEmpty())
		{
			return new LinkedListIteratorX();
		}
		else
		{
			return (LinkedListIteratorX)smIteratorXCache.Pop();
		}
	}

	static synchronized void RelinquishIterator (LinkedListIterator iterator)
	{
		// Until AllocateIterator has created the pool, or after CleanUpClass, relinquished
		// iterators are simply dropped.
		if (smIteratorCache != null)
		{
			smIteratorCache.Add (iterator);
		}
	}

	static synchronized void RelinquishIteratorX (LinkedListIteratorX iteratorX)
	{
		if (smIteratorXCache != null)
		{
			smIteratorXCache.Add (iteratorX);
		}
	}

	/**
	 * Reuses the head of the free chain when there is one, overwriting both fields; otherwise it
	 * makes a new record.
	 */
	static synchronized LinkedListRecord AllocateLink (Object obj, 
													   LinkedListRecord next)
	{
		if (smLinkCache == null)
		{
			return new LinkedListRecord (obj, next);
		}
		else
		{
			LinkedListRecord record = smLinkCache;
			smLinkCache = smLinkCache.mNext;

			record.mObject = obj;
			record.mNext = next;
			return record;
		}
	}

	static synchronized void DeallocateLink (LinkedListRecord record)
	{
		// Clearing the object lets it be collected while the record waits in the pool.
		record.mObject = null;
		record.mNext = smLinkCache;
		smLinkCache = record;
	}

	/**
	 * Drops all pooled records and iterators; later allocations and releases start new pools.
	 */
	public static synchronized void CleanUpClass()
	{
		smLinkCache = null;
		smIteratorCache = null;
		smIteratorXCache = null;
	}

	public LinkedList()
	{
	}

	public synchronized void Add(Object obj)
	{
		mFirstLink = AllocateLink (obj, mFirstLink);
	}

	/**
	 * Each element is pushed on the head, so the copied elements end up in reverse order ahead of
	 * the existing ones.
	 */
	public synchronized void Add(LinkedList list)
	{
		Iterator it = list.GetIterator();
		while (it.hasMoreElements())
		{
			Add (it.nextElement());
		}
		it.Relinquish();
	}

	/**
	 * Matches by identity and unlinks only the first match; an absent object leaves the list
	 * unchanged.
	 */
	public synchronized void Remove(Object obj)
	{

		LinkedListRecord prev = null;
		LinkedListRecord link = mFirstLink;

		while (link != null)
		{
			if (link.mObject == obj)
			{
				if (prev == null)
				{
					mFirstLink = link.mNext;
				}
				else
				{
					prev.mNext = link.mNext;
				}
				DeallocateLink (link);
				return;
			}
			prev = link;
			link = link.mNext;
		}
	}

	public synchronized boolean Contains (Object obj)
	{
		Iterator it = GetIterator();
		while (it.hasMoreElements())
		{
			if (it.nextElement() == obj)
			{
				it.Relinquish();
				return true;
			}
		}
		it.Relinquish();
		return false;
	}

	/**
	 * Stops at the first null element as well as at the end, since Pop returns null for both.
	 */
	public synchronized void Empty()
	{
		while (Pop() != null);
	}

	public synchronized boolean IsEmpty()
	{
		if (mFirstLink == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public synchronized Iterator GetIterator()
	{
		LinkedListIterator iterator = AllocateIterator();
		iterator.Init (this);
		return iterator;
	}

	public Iterator GetEnumeration()
	{
		return GetIterator();
	}

	public synchronized IteratorX GetIteratorX()
	{
		LinkedListIteratorX iterator = AllocateIteratorX();
		iterator.Init (this);
		return iterator;
	}

	public synchronized Object Peek()
	{
		if (mFirstLink != null)
		{
			return mFirstLink.mObject;
		}
		else
		{
			return null;
		}
	}

	public synchronized Object Pop()
	{
		if (mFirstLink != null)
		{
			LinkedListRecord record = mFirstLink;
			Object retVal = mFirstLink.mObject;
			mFirstLink = mFirstLink.mNext;
			DeallocateLink (record);
			return retVal;
		}
		else
		{
			return null;
		}
	}

	/**
	 * takes O(n)!!!
	 */
	public synchronized int ComputeLength()
	{
		// The iterator stops at a null element, so only elements before the first null are
		// counted.
		int iLength = 0;
		Iterator it = GetIterator();
		while (it.hasMoreElements())
		{
			iLength++;
			it.nextElement();
		}
		it.Relinquish();
		return iLength;
	}

	/**
	 * Empties the list so its records go back to the shared pool.
	 */
	protected void finalize()
	{
		Empty();
	}
}
