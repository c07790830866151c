package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A line one pixel thick, horizontal (orientation 1) or vertical (orientation 2). SetLength
 * redraws it on the next update; a length below 1 draws nothing.
 */
public class LineGadget extends RectGadget
{
	private int miOrientation;
	private boolean mbDirty;

	public LineGadget(int iX, int iY, int iZOrder, int iLength, int iOrientation, Color color)
	{
		super(iX, iY, 1, 1, iZOrder, color);
		miOrientation = iOrientation;
		SetLength(iLength);
	}

	public void SetLength(int iLength)
	{
		iLength = Math.max(0, iLength);
		if (miOrientation == 1)
		{
			SetSize(iLength, 1);
		}
		else
		{
			SetSize(1, iLength);
		}
		mbDirty = true;
	}

	public void Paint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		mbDirty = false;
		super.Paint(g, rectClip, rList);
	}

	public void Update(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		if (mbDirty)
		{
			Paint(g, rectClip, rList);
		}
	}

	public boolean NeedsUpdate()
	{
		return mbDirty;
	}
}
