package dravanor.util;

import java.awt.Point;

/**
 * A node of RadialTree: an offset from the centre and the index of its parent node.
 */
class RadialTreeNode
{
	Point mPoint;
	int miParentIndex;
	boolean mbVisible;

	RadialTreeNode(Point point, int iParentIndex)
	{
		mPoint = point;
		miParentIndex = iParentIndex;
	}
}
