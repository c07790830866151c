/*
 * Precomputes every grid offset within a maximum radius of the origin, grouped by rounded
 * distance, and links each to a parent about 1.4 units nearer the origin. GetEnumeration then
 * walks these offsets outward over a BooleanField and skips any offset whose parent was not marked
 * visible. A cell set in the map is still returned, but its descendants are not. The node list and
 * its visibility flags are shared, so only one enumeration can run at a time.
 */
package dravanor.util;

import java.awt.Point;
import java.util.Enumeration;

public class RadialTree implements Enumeration {
	private int miMaxRadius;
	private DynamicArray mNodes;
	private int[] miLastIndexPerRadius;
	private int miOffsetX, miOffsetY;
	private BooleanField mOcclusionMap;
	private int miCurrentIndex;
	private int miLastIndex;

	public RadialTree(int iMaxRadius) {
		miMaxRadius = iMaxRadius;
		mNodes = new DynamicArray();
		// Entry r holds the index of the last node with radius up to r; entry 0 is the origin,
		// always node 0.
		miLastIndexPerRadius = new int[iMaxRadius + 1];
		miLastIndexPerRadius[0] = 0;
		LinkedList lists[] = new LinkedList[iMaxRadius + 1];
		for (int iCount = 0; iCount <= iMaxRadius; iCount++)
			lists[iCount] = new LinkedList();
		for (int iCountY = -iMaxRadius; iCountY <= iMaxRadius; iCountY++)
			for (int iCountX = -iMaxRadius; iCountX <= iMaxRadius; iCountX++) {
				Point point = new Point(iCountX, iCountY);
				if (point.x == 0 && point.y == 0) {
					mNodes.addElement(new RadialTreeNode(point, 0));
					continue;
				}
				// Example: offset (2,1) has length about 2.24 and goes to radius 2, while (3,3) at
				// about 4.24 is dropped when the maximum radius is 3.
				int iRadius = Math.round((float) Math.sqrt((iCountX * iCountX) + (iCountY * iCountY)));
				if (iRadius > iMaxRadius)
					continue;
				lists[iRadius].Add(point);
			}
		for (int iRadius = 1; iRadius <= iMaxRadius; iRadius++) {
			Iterator it = lists[iRadius].GetIterator();
			while (it.hasMoreElements()) {
				Point point = (Point) it.nextElement();
				double dX = (double) point.x;
				double dY = (double) point.y;
				double dHyp = Math.sqrt(dX * dX + dY * dY);
				// The parent is the point moved 1.4 units toward the origin and rounded. Example:
				// (2,1) scales by about 0.374 to (0.75,0.37), which rounds to (1,0). Parents are
				// sought among nodes already added, and radii are added in rising order.
				double dFactor = (dHyp - 1.4) / dHyp;
				int iParentX = Math.round((float) (dX * dFactor));
				int iParentY = Math.round((float) (dY * dFactor));
				Iterator iterParents = mNodes.GetIterator();
				int iParentIndex = 0;
				while (iterParents.hasMoreElements()) {
					RadialTreeNode parent = (RadialTreeNode) iterParents.nextElement();
					if (parent.mPoint.x == iParentX && parent.mPoint.y == iParentY) {
						mNodes.addElement(new RadialTreeNode(point, iParentIndex));
						break;
					}
					iParentIndex++;
				}
				iterParents.Relinquish();
				// No node matched, so the point gets no node and is left out of the enumeration.
				if (iParentIndex == mNodes.size()) {
					ResourceManager.GetPrintStream().println("RadialTree.construct - building error:");
					ResourceManager.GetPrintStream().println("RadialTree.construct - point: " + point.x + " " + point.y);
					ResourceManager.GetPrintStream().println("RadialTree.construct - parent: " + iParentX + " " + iParentY);
				}
			}
			it.Relinquish();
			miLastIndexPerRadius[iRadius] = mNodes.size() - 1;
		}
	}

	public Enumeration GetEnumeration(BooleanField occlusionMap, int iOffsetX, int iOffsetY, int iMaxRadius) {
		mOcclusionMap = occlusionMap;
		miOffsetX = iOffsetX;
		miOffsetY = iOffsetY;
		// Caps the walk at the requested radius; for example, 2 stops after the last radius-2
		// node.
		miLastIndex = miLastIndexPerRadius[Math.min(iMaxRadius, miMaxRadius)];
		miCurrentIndex = 0;
		// Flags from the previous walk must be cleared first; only the origin starts out visible.
		ClearVisibilityInfo();
		return this;
	}

	public boolean hasMoreElements() {
		if (miCurrentIndex <= miLastIndex)
			return true;
		else
			return false;
	}

	public Object nextElement() {
		// Returns the offset relative to the origin, not shifted by iOffsetX or iOffsetY, and then
		// moves to the next node to be returned.
		RadialTreeNode node = (RadialTreeNode) mNodes.elementAt(miCurrentIndex);
		Point point = node.mPoint;
		Next();
		return point;
	}

	private void Next() {
		miCurrentIndex++;
		while (miCurrentIndex <= miLastIndex) {
			RadialTreeNode node = (RadialTreeNode) mNodes.elementAt(miCurrentIndex);
			RadialTreeNode parent = (RadialTreeNode) mNodes.elementAt(node.miParentIndex);
			// A parent always precedes its child in the list, so a skipped or set node prunes its
			// whole subtree.
			if (!parent.mbVisible) {
				miCurrentIndex++;
				continue;
			}
			// The node is returned in both branches, but only a clear cell is marked visible, and
			// only then can its children be returned.
			if (!mOcclusionMap.Get(node.mPoint.x + miOffsetX, node.mPoint.y + miOffsetY)) {
				node.mbVisible = true;
				break;
			} else
				break;
		}
	}

	private void ClearVisibilityInfo() {
		((RadialTreeNode) mNodes.elementAt(0)).mbVisible = true;
		for (int iCount = 1; iCount < mNodes.size(); iCount++) {
			RadialTreeNode node = (RadialTreeNode) mNodes.elementAt(iCount);
			node.mbVisible = false;
		}
	}

}
