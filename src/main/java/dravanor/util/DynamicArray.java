/*
 * A Vector subclass that hands out iterators from one static pool shared by all instances, so
 * iterator objects get reused. GetIterator takes a pooled DynamicArrayIterator, or makes a new
 * one, and binds it to this array. Callers give it back with Relinquish, which returns it to the
 * pool. After CleanUpClass drops the pool, relinquished iterators are not kept until the next
 * allocation creates a new pool.
 */
package dravanor.util;

import java.util.Vector;

//-----------------------------------------------------------------------------
// DynamicArray
//-----------------------------------------------------------------------------
public class DynamicArray extends Vector {

  static private LinkedList smIteratorCache;

  public DynamicArray() {
    super();
  }

  public DynamicArray(int iInitialCapacity) {
    super(iInitialCapacity);
  }

  public Iterator GetIterator() {
    DynamicArrayIterator dynamicArrayIterator = AllocateIterator();
    dynamicArrayIterator.Init(this);
    return dynamicArrayIterator;
  }

  /**
   * Synchronized because the pool is shared across all arrays and threads; the pool is created
   * lazily on first use.
   */
  static synchronized DynamicArrayIterator AllocateIterator() {
    if (smIteratorCache == null) {
      smIteratorCache = new LinkedList();
    }
    if (!smIteratorCache.IsEmpty()) {
      return (DynamicArrayIterator) smIteratorCache.Pop();
    }
    return new DynamicArrayIterator();
  }

  static synchronized void RelinquishIterator(DynamicArrayIterator dynamicArrayIterator) {
    // With no pool yet, or after CleanUpClass, the iterator is simply left for the garbage
    // collector.
    if (smIteratorCache != null) {
      smIteratorCache.Add(dynamicArrayIterator);
    }
  }

  public static void CleanUpClass() {
    smIteratorCache = null;
  }

}
