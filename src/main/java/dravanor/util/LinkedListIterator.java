/*
 * Walks a chain of records from a LinkedList or Queue head; instances come from the LinkedList
 * pool, are re-aimed with Init, and go back through Relinquish.
 */
package dravanor.util;

import java.util.NoSuchElementException;

public class LinkedListIterator
	implements Iterator
{
	LinkedListRecord mCurrentRecord;

	LinkedListIterator()
	{
	}

	LinkedListIterator (LinkedList list)
	{
		mCurrentRecord = list.mFirstLink;
	}

	LinkedListIterator (Queue queue)
	{
		mCurrentRecord = queue.mHead;
	}

	void Init (LinkedList list)
	{
		mCurrentRecord = list.mFirstLink;
	}

	void Init (Queue queue)
	{
		mCurrentRecord = queue.mHead;
	}

	public boolean hasMoreElements()
	{
		// A null element also ends the iteration, so elements after one are never reached.
		if (mCurrentRecord == null || mCurrentRecord.mObject == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public Object nextElement()
	{
		if (mCurrentRecord == null)
		{
			throw new NoSuchElementException();
		}

		Object retVal = mCurrentRecord.mObject;
		mCurrentRecord = mCurrentRecord.mNext;
		return retVal;
	}

	public void Relinquish()
	{
		mCurrentRecord = null;
		LinkedList.RelinquishIterator (this);
	}

	protected void finalize()
	{
		mCurrentRecord = null;
	}
}
