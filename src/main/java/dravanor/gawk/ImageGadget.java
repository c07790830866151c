/*
 * Draws an image, optionally mirrored, either whole or through a partial clip, and reports each
 * drawn area to the dirty list. Its size comes from the image, and SetImage resizes it and marks
 * it dirty for the next Update.
 */
package dravanor.gawk;

import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class ImageGadget extends GenericGadget
{
	/**
	 * Bit flags combined in miFlags; both may be set.
	 */
	public static final int FLAG_FLIP_VERT	= 1 << 0;
	public static final int FLAG_FLIP_HORZ	= 1 << 1;

	private Image mImage;
	private boolean mbDirty;
	private int miFlags;

	public ImageObserver mObserver;

	public ImageGadget(Image image, int iX, int iY, int iZOrder)
	{
		super(iX, iY, image.getWidth(null), image.getHeight(null), iZOrder);
		mImage = image;
	}

	public ImageGadget(Image image, int iX, int iY, int iZOrder, int flags)
	{
		super(iX, iY, image.getWidth(null), image.getHeight(null), iZOrder);
		mImage = image;
		miFlags = flags;
	}

	public void SetImage(Image newImage)
	{
		mImage = newImage;
		SetSize(mImage.getWidth(null), mImage.getHeight(null));
		mbDirty = true;
	}

	public Image GetImage()
	{
		return mImage;
	}

	public void Paint(Graphics g, Rectangle rectClip, DirtyRectList rList)
	{
		// Cleared first, so one Paint satisfies any pending Update.
		mbDirty = false;
		boolean bPaintedUsingClip = false;

		// A clip covering the whole gadget skips the partial path and uses the full draw below.
		if (rectClip.x != 0 || rectClip.y != 0 ||
			rectClip.width != GetWidth() || rectClip.height != GetHeight())
		{
			if (smbUseJDK10Blit == false)
			{
				try
				{
					int iY0;
					int iY1;

					if ((miFlags & FLAG_FLIP_VERT) == 0)
					{
						iY0 = rectClip.y;
						iY1 = rectClip.y + rectClip.height;
					}
					else
					{
						// Mirrored source coordinates run backwards. For example, image height 100
						// and clip y 20, height 30 give source rows 80 down to 50, which drawImage
						// draws upside-down into 0..30.
						iY0 = mImage.getHeight(null) - rectClip.y;
						iY1 = iY0 - rectClip.height;
					}

					int iX0;
					int iX1;

					if ((miFlags & FLAG_FLIP_HORZ) == 0)
					{
						iX0 = rectClip.x;
						iX1 = rectClip.x + rectClip.width;
					}
					else
					{
						iX0 = mImage.getWidth(null) - rectClip.x;
						iX1 = iX0 - rectClip.width;
					}

					g.drawImage(mImage, 0, 0, rectClip.width, rectClip.height, iX0, iY0, iX1, iY1, null);
					bPaintedUsingClip = true;
					AddToDirtyRectList(rList, rectClip);
				}
				catch (NoSuchMethodError error)
				{
					ResourceManager.GetPrintStream().println("ImageGadget.Paint - JDK 1.1 not supported by browser.  Using old methods for image blitting.");
					smbUseJDK10Blit = true;
				}
			}

			if (smbUseJDK10Blit)
			{
				// This path draws the whole image shifted by the clip origin through a clipped
				// copy of g and does not apply the flip flags.
				Graphics clipped;

				clipped = g.create(0, 0, rectClip.width, rectClip.height);
				clipped.drawImage(mImage, -rectClip.x, -rectClip.y, mObserver);
				clipped.dispose();
				bPaintedUsingClip = true;

				AddToDirtyRectList(rList, rectClip);
			}
		}
		
		if (bPaintedUsingClip == false)
		{
			// Full draw with flips swaps source corners. For example, a horizontal flip of width
			// 64 reads source x from 64 to 0.
			if ((miFlags & (FLAG_FLIP_VERT | FLAG_FLIP_HORZ)) == 0 || smbUseJDK10Blit)
			{
				g.drawImage(mImage, 0, 0, mObserver);
			}
			else
			{
				int iW = mImage.getWidth(null);
				int iH = mImage.getHeight(null);
				int iX0 = (miFlags & FLAG_FLIP_HORZ) == 0 ? 0 : iW;
				int iY0 = (miFlags & FLAG_FLIP_VERT) == 0 ? 0 : iH;
				g.drawImage(mImage, 0, 0, iW, iH, iX0, iY0, iW - iX0, iH - iY0, mObserver);
			}
			AddToDirtyRectList(rList, rectClip);
		}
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

	public void SetDirty(boolean bDirty)
	{
		mbDirty = bDirty;
	}
}
