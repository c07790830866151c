/*
 * Walks a DynamicArray by index up to the size captured at Init, so elements added later are not
 * visited. Relinquish clears the array reference and returns this object to DynamicArray's pool,
 * so it must not be used again until Init rebinds it.
 */
package dravanor.util;

//-----------------------------------------------------------------------------
// Class: DynamicArrayIterator
//-----------------------------------------------------------------------------
public class DynamicArrayIterator implements Iterator {

  private DynamicArray mDA;
  private int miSize;
  private int miCurrent;

  DynamicArrayIterator() {
  }

  DynamicArrayIterator(DynamicArray da) {
    Init(da);
  }

  void Init(DynamicArray da) {
    mDA=da;
    miSize=mDA.size();
    miCurrent=0;
  }

  public boolean hasMoreElements() {
    if (miCurrent >= miSize)
      return false;
    return true;
  }

  public Object nextElement() {
    // There is no end check here; calling past the captured size, or after the array has shrunk,
    // throws from elementAt.
    return mDA.elementAt(miCurrent++);
  }

  public void Relinquish() {
    mDA = null;
    DynamicArray.RelinquishIterator(this);
  }

  protected void finalize() {
    mDA = null;
  }

}
