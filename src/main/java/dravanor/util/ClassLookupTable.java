/*
 * Keeps Class objects in a growable list that can be read by slot index or by exact fully
 * qualified name. Name lookup is a linear scan that skips empty slots.
 */
package dravanor.util;

//-----------------------------------------------------------------------------
// Class: ClassLookupTable
//-----------------------------------------------------------------------------
public class ClassLookupTable  {

  private DynamicArray mClassList = new DynamicArray();

  public ClassLookupTable() {
  }

  public Class GetClass( String strName) {
    
    Class temp;

    int iSize=mClassList.size();

    for (int i=0; i < iSize; i++) {
      temp=(Class) mClassList.elementAt(i);
      if (temp != null && strName.compareTo(temp.getName()) == 0) {
        return temp;
      }
    }

    return null;

  }

  public Class GetClass(int iIndex) {

    // An index past the end yields null; a negative index is not checked here.
    if (mClassList.size() <= iIndex) {
      return null;
    }
    return (Class) mClassList.elementAt(iIndex);

  }

  public void AddClass(Class classArg, int iIndex) {
    if (mClassList.size() <= iIndex) {
      // Growing to iIndex + 1 fills the new slots before iIndex with null.
      mClassList.setSize(iIndex + 1);
    }
    mClassList.setElementAt(classArg, iIndex);
  }

  public int AddClass(Class classArg) {
    mClassList.addElement(classArg);
    // Returns the new size, which is the added class's index plus one.
    return mClassList.size();
  }

  public int size() { 
    return mClassList.size(); 
  }

}
