/*
 * A binary heap ordered by a caller-supplied less-than predicate, kept in an array where slot i
 * has children at 2i+1 and 2i+2. Peek and Pop give an element that no other element is greater
 * than. Push sifts the new element up, while Pop and Init sift down through the recursive Heapify.
 * A full array grows to 2n+1. The static Sort copies a LinkedList into a shared scratch array,
 * heapifies it in place and pops every element into the result. Passing false for bAscending wraps
 * the predicate in Not to reverse the comparison.
 */
package dravanor.util;

//-----------------------------------------------------------------------------
// Class: Heap
//-----------------------------------------------------------------------------
public class Heap {

  private Object[]          mData;
  private int               miSize;
  private int               miCapacity;
  private BinaryPredicate   mLessThan;

  // additional data for sort method
  private static Object[] smTempArray;
  private static Heap smTempHeap;

  /**
   * Leaves mData null; Init must run before any other call.
   */
  public Heap() {
  }

  public Heap(BinaryPredicate blLessThan) {
    mData = new Object[1];
    miSize = 0;
    miCapacity = 1;
    mLessThan = blLessThan;
  }

  public Heap(BinaryPredicate blLessThan, int iCapacity) {
    miCapacity = iCapacity;
    miSize = 0;
    mLessThan = blLessThan;
    mData = new Object[miCapacity];
  }

  public Heap(BinaryPredicate blLessThan, Object[] data, int iSize) {
    Init(blLessThan, data, iSize);
  }

  public Heap(BinaryPredicate blLessThan, Object[] data) {
    this(blLessThan, data, data.length);
  }

  public void Init(BinaryPredicate blLessThan, Object[] data, int iSize) {

    // Adopts the caller's array as storage, and capacity equals size, so the next Push grows into
    // a new array.
    miSize = iSize;
    miCapacity = iSize;
    mLessThan = blLessThan;
    mData = data;

    // Starts at the last slot that has a child and works back to the root: 7 elements give Heapify
    // on slots 2, 1 and 0.
    for (int i = (miSize >> 1) - 1; i >= 0; i--) {
      Heapify(i);
    }

  }

  public synchronized void Empty() {
    for (int i = 0; i < miSize; i++) {
      mData[i] = null;
    }
    miSize = 0;
  }

  public synchronized void Push(Object o) {

    if (miSize ==  miCapacity) {
      Grow();
    }

    int i = miSize;
    while (i > 0) {
      // Parent index, with + binding tighter than >>: slots 1 and 2 give 0, and slot 5 gives
      // (6>>1)-1 = 2.
      int j = (i+1 >> 1) - 1;
      // Stops once the parent is not less than o, so an element equal to its parent stays below
      // it.
      if (!mLessThan.Evaluate(mData[j],o)) {
        break;
      }
      mData[i] = mData[j];
      i = j;
    }

    mData[i] = o;
    miSize++;

  }

  public synchronized Object Pop() {

    Object o;

    if (miSize == 0) {
      return null;
    }

    o = mData[0];

    miSize--;

    if (miSize > 0) {
      mData[0] = mData[miSize];
      mData[miSize] = null; // clear for gc
      Heapify(0);
    } else {
      mData[0] = null; // clear for gc
    }

    return o;

  }

  public synchronized Object Peek() {
    if (miSize == 0) {
      return null;
    }
    return mData[0];
  }

  public synchronized int Size() {
    return miSize;
  }

  public synchronized boolean IsEmpty() {
    if (miSize == 0)
      return true;
    return false;
  }

  public synchronized void Remove(Object o) {
    for (int i = 0; i < miSize; i++) {
      // Matches by reference (==), not equals, and removes only the first match.
      if (o == mData[i]) {
        miSize--;
        // The last element fills the hole; it may need to move up (below) or down (Heapify) to
        // restore order.
        mData[i] = mData[miSize];
        mData[miSize] = null; // clear for gc
        if (i < miSize) {
          // the moved element may belong above its new slot
          Object moved = mData[i];
          while (i > 0) {
            int j = (i+1 >> 1) - 1;
            if (!mLessThan.Evaluate(mData[j],moved)) {
              break;
            }
            mData[i] = mData[j];
            i = j;
          }
          mData[i] = moved;
        }
        Heapify(i);
        return;
      }
    }
  }

  private void Heapify(int i) {

    int iMax = i;
    // Left child 2i+1 and right 2i+2: slot 0 has children 1 and 2, and slot 2 has children 5 and
    // 6.
    int l = ((i + 1) << 1) - 1;
    int r = l + 1;
    Object temp;

    if (l < miSize && mLessThan.Evaluate(mData[i],mData[l])) {
      iMax = l;
    }

    if (r < miSize && mLessThan.Evaluate(mData[iMax],mData[r])) {
      iMax = r;
    }

    if (iMax != i) {
      temp = mData[i];
      mData[i] = mData[iMax];
      mData[iMax] = temp;
      Heapify(iMax);
    }

  }

  private void Grow() {

    // Capacity 0 becomes 1, and 1 becomes 3, 7, 15.
    int     iNewCapacity = miCapacity * 2 + 1;
    Object[]   pNewData = new Object[iNewCapacity];

    for (int i = 0; i < miSize; i++) {
      pNewData[i] = mData[i];
    }

    miCapacity = iNewCapacity;
    mData = pNewData;

  }

  // static Heap and associated stuff
  public static synchronized void Sort(LinkedList arg, BinaryPredicate blArg, 
      boolean bAscending, LinkedList result) {

    if (arg == null) {
      ResourceManager.GetPrintStream().println(
        "Heap.Sort - error 1");
      return;
    }

    if (blArg == null) {
      ResourceManager.GetPrintStream().println(
        "Heap.Sort - error 2");
      return;
    }

    if (result == null) {
      ResourceManager.GetPrintStream().println(
        "Heap.Sort - error 3");
      return;
    }

    // Reversing the predicate reverses the order in which Pop releases elements, and so the order
    // added to the result.
    if (!bAscending) {
      blArg = new Not(blArg);
    }

    int         iCount = arg.ComputeLength();
    Object      o;
    Iterator    iterator;
    int         i;

    // The scratch array only grows; Pop nulls each slot it vacates, so emptying the heap clears
    // the slots used.
    if (smTempArray == null || smTempArray.length < iCount) {
      smTempArray = new Object[iCount];
    }

    iterator = arg.GetIterator();

    i = 0;

    while (iterator.hasMoreElements()) {
      o = iterator.nextElement();
      smTempArray[i++] = o;
    }

    // Returns the iterator to DynamicArray's pool once copying is done.
    iterator.Relinquish();

    if (smTempHeap == null) {
      smTempHeap = new Heap();
    }

    // Reuses one static heap over the scratch array; that sharing is why Sort is synchronized on
    // the class.
    smTempHeap.Init(blArg,smTempArray,iCount);

    while (!smTempHeap.IsEmpty()) {
      result.Add(smTempHeap.Pop());
    }

  }

  public static LinkedList Sort(LinkedList arg, BinaryPredicate blArg,
      boolean bAscending) {
    LinkedList result = new LinkedList();
    Sort(arg,blArg,bAscending,result);
    return result;
  }

  public static synchronized void CleanUpClass() {
    smTempArray = null;
    // Empty nulls any slots still held before the shared heap is dropped.
    if (smTempHeap != null) {
      smTempHeap.Empty();
      smTempHeap = null;
    }
  }

}
