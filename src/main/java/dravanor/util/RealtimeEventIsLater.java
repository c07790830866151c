package dravanor.util;

/**
 * Later events are less, so a Heap keeps the earliest event at its root.
 */
class RealtimeEventIsLater implements BinaryPredicate
{
	public boolean Evaluate(Object a, Object b)
	{
		return ((RealtimeEvent) a).mlTime > ((RealtimeEvent) b).mlTime;
	}
}
