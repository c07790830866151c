package dravanor.util;

import java.util.Stack;

//
// Container class for graph paths.  Holds a list of 
// Points which defines the path.
//
public class RectGridGraphPath {

	private DynamicArray mPointList; 
	private int miCost;

	public RectGridGraphPath( DynamicArray pointList, int cost ) {
		mPointList = pointList;
		miCost = cost;
	}

	public DynamicArray GetPointList() {
		return mPointList;
	}

	public int GetCost() {
		return miCost;
	}

	public int GetLength() {
		return mPointList.size();
	}

	/**
	 * Pushes points size/2 + 1 down to 0, so point 0 ends up on top. For example, 5 points push
	 * indices 2, 1, 0.
	 */
	public void StackFirstHalf( Stack stack ) {
		int size = this.GetLength();
		if (size > 0) {
			int halfSize = (size >> 1) + 1;
			for (int idx = halfSize-1; idx >= 0; idx--) {
				stack.push(mPointList.elementAt(idx));
			}
		}
	}

}
