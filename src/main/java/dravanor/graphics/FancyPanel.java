/*
 * Paints the panel's background by tiling one image across its whole area. The image is loaded
 * once, through ResourceManager, when the panel is built.
 */
package dravanor.graphics;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;

/**
 * A panel whose background is a tiled wallpaper image, loaded through the resource manager.
 */
public class FancyPanel extends Panel {
    private Image mImage;

    public FancyPanel(String strImage) {
        try {
            mImage = ResourceManager.GetRM().GetImage(strImage, true);
        } catch (MalformedURLException e) {
            // If the image name is bad, the error goes to ExceptionManager and mImage stays null,
            // so paint draws no wallpaper.
            ExceptionManager.HandleException(e);
        }
    }

    public void paint(Graphics g) {
        if (mImage != null) {
            Dimension dim = size();
            new FancyGraphics(g).TileImage(mImage, 0, 0, dim.width, dim.height);
        }
        // Runs after the tiling, so child components end up on top of the wallpaper.
        super.paint(g);
    }
}
