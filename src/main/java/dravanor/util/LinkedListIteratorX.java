/*
 * Iterator over a LinkedList that can unlink the element it last returned, tracking the two
 * records behind the cursor for that purpose.
 */
package dravanor.util;

import java.util.NoSuchElementException;

public class LinkedListIteratorX
	implements IteratorX
{
	private LinkedList mList;
	private LinkedListRecord mCurrentRecord;
	private LinkedListRecord mPreviousRecord;
	private LinkedListRecord mPrevPrevRecord;

	LinkedListIteratorX()
	{
	}

	LinkedListIteratorX (LinkedList list)
	{
		Init (list);
	}

	void Init (LinkedList list)
	{
		mList = list;
		mCurrentRecord = mList.mFirstLink;
		mPreviousRecord = null;
		mPrevPrevRecord = null;
	}

	public boolean hasMoreElements()
	{
		if (mCurrentRecord == null)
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
		mPrevPrevRecord = mPreviousRecord;
		mPreviousRecord = mCurrentRecord;
		mCurrentRecord = mCurrentRecord.mNext;
		return retVal;
	}

	public void DeleteCurrentElement()
	{
		// The two trailing records are equal only before the first nextElement (both null) or
		// right after a delete, which is how a second delete per element is refused.
		if (mPreviousRecord == mPrevPrevRecord)
		{
			throw new NoSuchElementException();
		}

		// Deleting the first element moves the list head forward.
		if (mPrevPrevRecord == null)
		{
			mList.mFirstLink = mCurrentRecord;
		}
		else
		{
			mPrevPrevRecord.mNext = mCurrentRecord;
		}

		if (mPreviousRecord != null)
		{
			LinkedList.DeallocateLink (mPreviousRecord);
		}

		// Steps back so the cursor's predecessor is correct for the next nextElement.
		mPreviousRecord = mPrevPrevRecord;
	}

	public void Relinquish()
	{
		finalize();
		LinkedList.RelinquishIteratorX (this);
	}

	protected void finalize()
	{
		mList = null;
		mCurrentRecord = null;
		mPreviousRecord = null;
		mPrevPrevRecord = null;
	}
}
