package dravanor.util;

import java.util.Enumeration;

/**
 * The iterator interface returned by the LinkedList class.
 */
public interface Iterator extends Enumeration
{
	/**
	 * When done with the iterator, let the LinkedList class know that so it
	 * can allocate it again at a later time.
	 */
	void Relinquish();
}
