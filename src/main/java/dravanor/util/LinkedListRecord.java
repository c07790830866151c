package dravanor.util;

/**
 * A link of LinkedList and Queue; also chains the free links of LinkedList's pool.
 */
class LinkedListRecord
{
	Object mObject;
	LinkedListRecord mNext;

	LinkedListRecord(Object obj, LinkedListRecord next)
	{
		mObject = obj;
		mNext = next;
	}
}
