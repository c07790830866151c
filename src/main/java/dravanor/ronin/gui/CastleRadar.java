/*
 * Draws a castle as a small map in which each tile is a 2-by-2 pixel cell copied from a horizontal
 * palette strip. The map is rendered once into an offscreen buffer, which is created on the first
 * Paint once a canvas exists. After that, Paint copies either the whole buffer or just the clip
 * region, and Set and SetBlue draw into the same buffer.
 */
package dravanor.ronin.gui;

import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GenericGadget;
import dravanor.ronin.castle.Castle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class CastleRadar extends GenericGadget
{
	public CastleRadar (int iX, int iY, int iWidth, int iHeight, int iLayer, Image iPalette, Castle iCastle)
	{
		// Width and height arrive in tiles and are shifted by LOG_TILE_SIZE into pixels, so 40
		// tiles become 80 pixels.
		super (iX, iY, iWidth << LOG_TILE_SIZE, iHeight << LOG_TILE_SIZE, iLayer);
		
		mPalette	= iPalette;
		mCastle	= iCastle;
	}
	
	private void CreateBuffer ()
	{
		if (mBuffer == null && GetGuiCanvas () != null)
		{
			mBuffer	= GetGuiCanvas ().createImage (GetWidth (), GetHeight ());
			
			mG	= mBuffer.getGraphics ();
			
			mG.setColor (BLUE);
			
			// Every castle tile is copied in, row by row, so the buffer starts as a full image of
			// the castle.
			for (int i = 0; i < mCastle.GetHeight (); i++)
			{
				for (int j = 0; j < mCastle.GetWidth (); j++)
				{
					Set (j, i, mCastle.GetTileIndex (j, i));
				}
			}
		}
	}
	
	public void	SetBlue (int iX, int iY)
	{
		// Paints the cell in the blue set by CreateBuffer; mG is null until that buffer exists.
		mG.fillRect (iX << LOG_TILE_SIZE, iY << LOG_TILE_SIZE, TILE_SIZE, TILE_SIZE);
	}

	public void	Set (int iX, int iY, int iTile)
	{
		if (!smbUseJDK10Blit)
		{
			try
			{
				int	PixelX		= iX << LOG_TILE_SIZE;
				int	PixelY		= iY << LOG_TILE_SIZE;
				// Tile n starts n times 2 pixels into the palette strip, so tile 5 is read from x
				// 10.
				int	PaletteX	= iTile << LOG_TILE_SIZE;
				
				mG.drawImage (mPalette, PixelX, PixelY, PixelX + TILE_SIZE, PixelY + TILE_SIZE, PaletteX, 0, PaletteX + TILE_SIZE, TILE_SIZE, null);
				return;
			}
			catch (NoSuchMethodError _Ex)
			{
				// The flag is static, so after one failure every later Set and Paint goes straight
				// to the clipped blit.
				smbUseJDK10Blit	= true;
			}
		}
			
		// Runtimes without the scaled drawImage get a clipped blit instead
		Graphics	PaletteG	= mG.create (iX << LOG_TILE_SIZE, iY << LOG_TILE_SIZE, TILE_SIZE, TILE_SIZE);
		
		// The palette is shifted left so the wanted tile lands at the clipped cell's origin.
		PaletteG.drawImage (mPalette, -(iTile << LOG_TILE_SIZE), 0, null);
		PaletteG.dispose ();				
	}
	
	public void Paint (Graphics iG, Rectangle iClip, DirtyRectList iList)
	{
		CreateBuffer ();
		
		// A clip covering the whole gadget copies the buffer in one plain draw.
		if (iClip.x == 0 && iClip.y == 0 && iClip.width == GetWidth () && iClip.height == GetHeight ())
		{
			iG.drawImage (mBuffer, 0, 0, null);
			AddToDirtyRectList (iList, iClip);
			
			return;	
		}
			
		if (!smbUseJDK10Blit)
		{
			try
			{			
				iG.drawImage (	mBuffer,
									0,
									0,
									iClip.width,
									iClip.height,
									iClip.x,
									iClip.y,
									iClip.x + iClip.width,
									iClip.y + iClip.height,
									null);
									
				AddToDirtyRectList (iList, iClip);
				return;
			}
			catch (NoSuchMethodError _Ex)
			{
				smbUseJDK10Blit	= true;
			}
		}
			
		Graphics	BitmapG	= iG.create (0, 0, iClip.width, iClip.height);
		
		BitmapG.drawImage (mBuffer, -iClip.x, -iClip.y, null);
		BitmapG.dispose ();
		
		AddToDirtyRectList (iList, iClip);
	}

	private Image	mPalette;
	private Image	mBuffer;
	private Graphics	mG;
	private Castle	mCastle;
	
	private static final int TILE_SIZE				= 2;	
	private static final int LOG_TILE_SIZE			= 1;	
					
	private static final Color	BLUE	= Color.blue;
}
