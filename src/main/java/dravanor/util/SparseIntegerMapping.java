/*
 * Maps integers through a list of (from, to) pairs stored as Points and searched linearly. Adding
 * a value twice keeps both pairs, and the first one added wins. GetMapping returns the input
 * unchanged when no pair matches, while GetMappingEx throws NoSuchElementException instead.
 */
package dravanor.util;

import java.awt.Point;
import java.util.NoSuchElementException;

// general, but relatively slow -- consider this if mapping between a small set of values
public class SparseIntegerMapping implements IntegerMapping {
	private DynamicArray mMapping;

	public SparseIntegerMapping() {
		mMapping = new DynamicArray();
	}

	public void AddMapping(int iFrom, int iTo) {
		mMapping.addElement(new Point(iFrom, iTo));
	}

	public int GetMapping(int iFrom) {
		int i;

		for(i = 0; i < mMapping.size(); i++) {
			if(((Point) mMapping.elementAt(i)).x == iFrom) {
				return ((Point) mMapping.elementAt(i)).y;
			}
		}
		return iFrom;
	}

	public int GetMappingEx(int iFrom) throws NoSuchElementException {
		int i;

		for(i = 0; i < mMapping.size(); i++) {
			if(((Point) mMapping.elementAt(i)).x == iFrom) {
				return ((Point) mMapping.elementAt(i)).y;
			}
		}
		throw new NoSuchElementException();
	}
}
