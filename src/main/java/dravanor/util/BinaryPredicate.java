package dravanor.util;

/**
 * Ordering used by Heap and SortedLinkedList: Evaluate is true when a is strictly less than b.
 */
public interface BinaryPredicate
{
	boolean Evaluate(Object a, Object b);
}
