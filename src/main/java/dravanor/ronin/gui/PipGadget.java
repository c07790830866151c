package dravanor.ronin.gui;

import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GenericGadget;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A row of miMax pips, left to right, one pip width plus 2 apart: the first miValue show the
 * positive pip, the rest the negative one. CharacterGadget maps a click to a column by the same
 * stride. The flag of the second constructor changes nothing here.
 */
public class PipGadget extends GenericGadget
{
	private int miMax;
	private int miValue;
	private Image mPosPip;
	private Image mNegPip;
	private boolean mbDirty;

	public PipGadget(int iX, int iY, int iZOrder, int iMax, int iValue, Image posPip, Image negPip)
	{
		this(iX, iY, iZOrder, iMax, iValue, true, posPip, negPip);
	}

	public PipGadget(int iX, int iY, int iZOrder, int iMax, int iValue, boolean bFlag, Image posPip, Image negPip)
	{
		super(iX, iY, iMax * (posPip.getWidth(null) + 2), posPip.getHeight(null), iZOrder);
		mPosPip = posPip;
		mNegPip = negPip;
		miMax = iMax;
		miValue = iValue;
		mbDirty = true;
	}

	public void SetMax(int iMax, int iValue)
	{
		miMax = iMax;
		miValue = iValue;
		SetSize(iMax * (mPosPip.getWidth(null) + 2), mPosPip.getHeight(null));
		mbDirty = true;
	}

	public void SetValue(int iValue)
	{
		miValue = iValue;
		mbDirty = true;
	}

	public void Paint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		mbDirty = false;
		int iStride = mPosPip.getWidth(null) + 2;
		Graphics clipped = g.create(0, 0, rectClip.width, rectClip.height);

		for (int i = 0; i < miMax; ++i)
		{
			clipped.drawImage(i < miValue ? mPosPip : mNegPip, i * iStride - rectClip.x, -rectClip.y, null);
		}

		clipped.dispose();
		AddToDirtyRectList(rList, rectClip);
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
