/*
 * Fills its clip area with one colour and adds that area to the dirty list so it is copied to the
 * screen.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A rectangle filled with one colour.
 */
public class RectGadget extends GenericGadget
{
	private Color mColor;

	public RectGadget(int iX, int iY, int iWidth, int iHeight, int iZOrder, Color color)
	{
		super(iX, iY, iWidth, iHeight, iZOrder);
		mColor = color;
	}

	public void Paint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		g.setColor(mColor);
		// The fill uses the clip's width and height, not the gadget's own size.
		g.fillRect(0, 0, rectClip.width, rectClip.height);
		AddToDirtyRectList(rList, rectClip);
	}
}
