/*
 * Loads the marble frame images for a BorderScheme: north and south share one edge image, and east
 * and west share another. The corner and joint pieces are cut from a 4x4 tile sheet.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.graphics.SubImage;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class MarbleBorderScheme extends BorderScheme {
	public MarbleBorderScheme() {
		super();
  		try {
			ResourceManager rm = ResourceManager.GetRM();
			mN = rm.GetImage( "UI/Wallpaper/borderN.gif", true );
    			mS = mN;
			mE = rm.GetImage( "UI/Wallpaper/borderE.gif", true );
		    	mW = mE;

			Image aCornersImage = rm.GetImage( "UI/Wallpaper/Borders-4x4.gif", true );
    			// Each tile is a quarter of the sheet in each direction, so a 128x128 sheet gives
    			// 32x32 tiles; corners come from the four outer cells and the T pieces from edge
    			// cells.
    			int iTileWidth = aCornersImage.getWidth( null ) >> 2,
				iTileHeight = aCornersImage.getHeight( null ) >> 2;
		    	mNE = new SubImage( aCornersImage, 3*iTileWidth, 0, iTileWidth, iTileHeight );
    			mNW = new SubImage( aCornersImage, 0, 0, iTileWidth, iTileHeight );
		    	mSE = new SubImage( aCornersImage, 3*iTileWidth, 3*iTileHeight, iTileWidth, iTileHeight );
    			mSW = new SubImage( aCornersImage, 0, 3*iTileHeight, iTileWidth, iTileHeight );
    			mTN = new SubImage( aCornersImage, iTileWidth, 0, iTileWidth, iTileHeight );
    			mTS = new SubImage( aCornersImage, 2*iTileWidth, 3*iTileHeight, iTileWidth, iTileHeight );
    			mTE = new SubImage( aCornersImage, 3*iTileWidth, 2*iTileHeight, iTileWidth, iTileHeight );
    			mTW = new SubImage( aCornersImage, 0, iTileHeight, iTileWidth, iTileHeight );
  		}
  		catch ( MalformedURLException e ) {
    			ExceptionManager.HandleException( e );
		}
	}
}
