package dravanor.ronin.gui;

import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GenericGadget;
import dravanor.graphics.SubImage;
import dravanor.ronin.KnownAreaMap;
import dravanor.ronin.castle.Castle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws a Castle tile by tile. Visible tiles are drawn normally,
 * known but not visible tiles use the blue tile images, and
 * unknown tiles are filled with solid blue.
 */
public class CastleGadget extends GenericGadget
{
    private Castle mCastle;

    private boolean mbDirty;

    private static final Color BLUE = new Color( 160, 180, 255 );

    public CastleGadget( int iX, int iY, int iZOrder, Castle castle )
    {
        super( iX, iY
             , castle.GetWidth() * castle.GetTileWidth()
             , castle.GetHeight() * castle.GetTileHeight()
             , iZOrder );
        mCastle = castle;
    }

    public void SetDirty( boolean b )
    {
        mbDirty = b;
    }

    public void Paint( Graphics g, Rectangle rClip, DirtyRectList drl )
    {
        Refresh( g, rClip, drl, true );
    }
    public void Update( Graphics g, Rectangle rClip, DirtyRectList drl )
    {
        if( mbDirty )
        {
            Refresh( g, rClip, drl, true );
        }
        else
        {
            Refresh( g, rClip, drl, false );
        }
    }
    // If bPaint, every tile in the clip is drawn and the whole clip is
    // added to the dirty rect list; otherwise only changed tiles are
    // drawn and each of them is added separately.
    private void InnerRefresh( Graphics g,
                               Rectangle rClip,
                               DirtyRectList drl,
                               boolean bPaint  ) 
    {
        int iTileWidth  = mCastle.GetTileWidth();
        int iTileHeight = mCastle.GetTileHeight();
        int iOffsetX    = -(rClip.x % iTileWidth);
        int iOffsetY    = -(rClip.y % iTileHeight);
        int ix1         = rClip.x / iTileWidth;
        int iy1         = rClip.y / iTileHeight;
        int ix2         = (rClip.x + rClip.width - 1 ) / iTileWidth;
        int iy2         = (rClip.y + rClip.height - 1 ) / iTileHeight;
        int ix, iy, iIx, iIy;

        iIy = iOffsetY;
        KnownAreaMap kam = mCastle.GetKnownAreaMap();
        boolean bShouldntDoChecks = mCastle.CanSeeAll();

        g.setColor( BLUE );

        for( iy=iy1 ; iy<=iy2 ; iy++ )
        {
            iIx = iOffsetX;
            for( ix=ix1 ; ix<=ix2 ; ix++ )
            {
                if( bPaint || kam.HasChanged( ix, iy ) )
                {
                    if( bShouldntDoChecks || kam.IsVisible( ix, iy ) )
                    {
                        DrawSubImage( mCastle.GetTileImage( ix, iy ), iIx, iIy, g );
                    }
                    else
                    {
                        if( kam.IsKnown( ix, iy ) )
                        {
                            DrawSubImage( mCastle.GetBlueTileImage( ix, iy ), iIx, iIy, g );
                        }
                        else
                        {
                            g.fillRect( iIx, iIy, iTileWidth, iTileHeight );
                        }
                    }

                    kam.ClearChanged( ix, iy );

                    if( ! bPaint )
                    {
                        drl.AddRect( rClip.x + iIx
                                   , rClip.y + iIy
                                   , iTileWidth
                                   , iTileHeight );
                    }
                }
                iIx += iTileWidth;
            }
            iIy += iTileHeight;
        }
        if( bPaint )
        {
            AddToDirtyRectList( drl, rClip );
        }
    }
    private void Refresh(Graphics g,Rectangle r,DirtyRectList drl,boolean b)
    {
        mbDirty = false;
        // draw through a Graphics clipped to the size of the refreshed area
        g = g.create( 0, 0, r.width, r.height );
        InnerRefresh( g, r, drl, b );
        g.dispose();
    }

    public boolean NeedsUpdate()
    {
        return true;
    }

    /**
     * Clipping has already been set, so the image is drawn
     * offset only by the SubImage's origin.
     */
    private void InnerDrawSubImage( SubImage si
                                  , Graphics g  )
    {
        g.drawImage( si.mImage
                   , -(si.miOriginX)
                   , -(si.miOriginY)
                   , null );
    }

    /**
     * Creates a Graphics clipped to the SubImage's area at the
     * given position, draws into it and disposes of it.
     */
    private void DrawSubImage( SubImage si
                             , int ix
                             , int iy
                             , Graphics g  )
    {
        g = g.create( ix, iy, si.miWidth, si.miHeight );
        InnerDrawSubImage( si, g );
        g.dispose();
    }
}
