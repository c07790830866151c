package dravanor.util;

/**
 * DeleteCurrentElement removes the element that the last call to
 * nextElement returned.  It can be called at most once per call to
 * nextElement.
 */
public interface IteratorX extends Iterator  
{
	/**
	 * Throws NoSuchElementException when nothing was returned since the last delete.
	 */
	void DeleteCurrentElement();
}
