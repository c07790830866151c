/*
 * A first-in-first-out queue built from links taken from LinkedList's allocator and returned to
 * it. Enqueue appends at the tail, and Dequeue removes from the head and clears the tail once the
 * head runs out, so a null tail means empty.
 */
package dravanor.util;

public class Queue {
	LinkedListRecord mHead;
	LinkedListRecord mTail;
	private int miSize;

	public synchronized void Enqueue(Object o) {
		LinkedListRecord newRecord;

		newRecord = LinkedList.AllocateLink(o, null);

		if (mTail == null) {
			mHead = newRecord;
			mTail = newRecord;
		} else {
			mTail.mNext = newRecord;
			mTail = newRecord;
		}
		miSize++;
	}

	public synchronized Object Dequeue() {
		Object obj;
		LinkedListRecord head;

		// Null is returned both for an empty queue and for a stored null element, so Empty stops
		// at the first stored null.
		if (mHead == null)
			return null;

		miSize--;

		obj = mHead.mObject;
		head = mHead;
		mHead = mHead.mNext;
		LinkedList.DeallocateLink(head);
		if (mHead == null) {
			mTail = null;
		}
		return obj;
	}

	public synchronized boolean IsEmpty() {
		if (mTail == null)
			return true;
		else
			return false;
	}

	public synchronized Iterator GetIterator() {
		LinkedListIterator newIter;

		newIter = LinkedList.AllocateIterator();
		newIter.Init(this);
		return newIter;
	}

	public void Empty() {
		while (this.Dequeue() != null) {
		}
	}

	public int Size() {
		return miSize;
	}

	protected void finalize() {
		this.Empty();
	}
}
