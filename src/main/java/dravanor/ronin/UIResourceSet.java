/*
 * Fills the inherited resource set with every image path the user interface needs, all at
 * construction. Wallpaper names are expanded by AddWallpaperImage and map names by AddMapImage,
 * and the remaining UI images are added by full path. Nothing else is done after the constructor
 * returns.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * A UIResourceSet is a collection of the resources needed to build the user
 * interface.
 *
 */
public class UIResourceSet extends ResourceSet {
	public UIResourceSet() {
		AddWallpaperImage("bluebg");
		AddWallpaperImage("bluebgn");
		AddWallpaperImage("bluebgw");
		AddWallpaperImage("bluebgnw");

		AddWallpaperImage("umberlo");
		AddWallpaperImage("umberlon");
		AddWallpaperImage("umberlow");
		AddWallpaperImage("umberlonw");

		AddWallpaperImage("umberhi");
		AddWallpaperImage("umberhin");
		AddWallpaperImage("umberhiw");
		AddWallpaperImage("umberhinw");

		AddWallpaperImage("scrollern");
		AddWallpaperImage("scrollers");
		AddWallpaperImage("scrollere");
		AddWallpaperImage("scrollerw");

		AddWallpaperImage("umberdecor");

		// Added by full path because it is a .jpg, and AddWallpaperImage always appends .gif.
		AddImage("UI/Wallpaper/paperpane.jpg");
		AddImage("UI/NavBar-3x5.jpg");
		AddImage("UI/antipip.gif");
		AddImage("UI/CrewTitle.gif");
		AddImage("UI/Fireball.gif");
		AddImage("UI/pip.gif");
		AddImage("UI/Pit.gif");
		AddImage("UI/SpiritGate.gif");
		AddImage("UI/Cursors-8x2.gif");

		AddImage("UI/BlueButton-3x2.gif");		
		AddImage("UI/YellowButton-3x5.gif");

		// map images
		AddMapImage("army.jpg");
		AddMapImage("MapTitle.gif");
		AddMapImage("YellowFlag.gif");
		AddMapImage("RedFlag.gif");
		AddMapImage("CastleIcons.gif");
		AddMapImage("Daituko.gif");
		AddMapImage("Hiro.gif");
		AddMapImage("Kokushi.gif");
		AddMapImage("Mibu.gif");
		AddMapImage("Nakagawa.gif");
		AddMapImage("Ryu.gif");
		AddMapImage("Sasagacha.gif");
		AddMapImage("Sosumi.gif");
		AddMapImage("Toyotaya.gif");
		AddMapImage("Watanabe.gif");
		AddMapImage("Yamaguchi.gif");
		AddMapImage("mapbg.gif");
	}

	/**
	 * Prefixes "UI/Wallpaper/" and appends ".gif", so "bluebg" becomes "UI/Wallpaper/bluebg.gif".
	 */
	private void AddWallpaperImage(String strName) {
		AddImage(new StringBuffer("UI/Wallpaper/")
				.append(strName)
				.append(".gif").toString());
	}
	/**
	 * Prefixes only "Map/" and appends no extension, so callers pass it themselves; "Hiro.gif"
	 * becomes "Map/Hiro.gif".
	 */
	private void AddMapImage(String strName) {
		AddImage(new StringBuffer("Map/")
				.append(strName).toString());
	}
}
