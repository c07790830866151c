/*
 * Checks the ordering of Heap and SortedLinkedList over Items compared by key through ItemIsLess,
 * and through Not wrapped around it. Drain pops a heap empty and Names walks a list, each joining
 * the names into one string, so an order is checked as a whole.
 */
package dravanor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderTest
{
	static class Item
	{
		int miKey;
		String mName;

		Item(int iKey, String name)
		{
			miKey = iKey;
			mName = name;
		}
	}

	static class ItemIsLess implements BinaryPredicate
	{
		public boolean Evaluate(Object a, Object b)
		{
			return ((Item) a).miKey < ((Item) b).miKey;
		}
	}

	private static String Drain(Heap heap)
	{
		String s = "";
		while (!heap.IsEmpty())
		{
			s += ((Item) heap.Pop()).mName;
		}
		return s;
	}

	private static String Names(LinkedList list)
	{
		String s = "";
		Iterator it = list.GetIterator();
		while (it.hasMoreElements())
		{
			s += ((Item) it.nextElement()).mName;
		}
		it.Relinquish();
		return s;
	}

	@Test
	public void HeapPopsGreatestFirstAndLeastFirstUnderNot()
	{
		Heap heap = new Heap(new ItemIsLess());
		// Not inverts the predicate, so this heap pops least first. Keys 3,1,4,2,5 come out as
		// "12345".
		Heap notHeap = new Heap(new Not(new ItemIsLess()));
		int[] keys = { 3, 1, 4, 2, 5 };
		for (int i = 0; i < keys.length; i++)
		{
			heap.Push(new Item(keys[i], "" + keys[i]));
			notHeap.Push(new Item(keys[i], "" + keys[i]));
		}

		assertEquals("54321", Drain(heap));
		assertEquals("12345", Drain(notHeap));
	}

	// Not negates rather than swapping, so in descending order a new element goes before equal ones.
	@Test
	public void SortedLinkedListKeepsOrderBothWays()
	{
		SortedLinkedList ascending = new SortedLinkedList(new ItemIsLess(), true);
		SortedLinkedList descending = new SortedLinkedList(new ItemIsLess(), false);
		Item[] items = { new Item(2, "a"), new Item(1, "b"), new Item(2, "c"), new Item(3, "d") };
		for (int i = 0; i < items.length; i++)
		{
			ascending.Add(items[i]);
			descending.Add(items[i]);
		}

		// Ascending puts key 1 first, then the two key-2 items with c after a, then d: "bacd".
		assertEquals("bacd", Names(ascending));
		assertEquals("dcab", Names(descending));
	}
}
