/*
 * Keeps a LinkedList in order as elements are inserted, using a less-than predicate; for
 * descending order the predicate is wrapped in Not.
 */
package dravanor.util;

public class SortedLinkedList extends LinkedList
{
	BinaryPredicate mLessThan;

	public SortedLinkedList(BinaryPredicate iLessThan, boolean iSortDirection)
	{
		// true : ascending order
		// false : descending order
		if(iSortDirection)
		{
			mLessThan = iLessThan;
		}
		else
		{
			mLessThan = new Not(iLessThan);
		}
	}

	synchronized public void Add(Object obj)
	{
		LinkedListRecord llr_Prev;
		LinkedListRecord llr_Cur;

		// Skips every element that the new object is not less than, so in ascending order an
		// element equal to existing ones goes after them.
		for(llr_Cur = mFirstLink, llr_Prev = null;
			llr_Cur != null && !mLessThan.Evaluate(obj, llr_Cur.mObject);
			llr_Prev = llr_Cur, llr_Cur = llr_Cur.mNext);

		llr_Cur = LinkedList.AllocateLink(obj, llr_Cur);

		if(llr_Prev == null)
		{
			mFirstLink = llr_Cur;
		}
		else
		{
			llr_Prev.mNext = llr_Cur;
		}
	}
}
