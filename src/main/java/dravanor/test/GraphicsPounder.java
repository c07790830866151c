/*
 * Applet that starts one thread drawing two images alternately at the top-left corner without end,
 * disposing each Graphics after use and yielding between draws.
 */
package dravanor.test;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

public class GraphicsPounder extends Applet implements Runnable {

    public void init() {
        new Thread (this).start();
    }

    public void run() {
        Image img1 = getImage (getDocumentBase(), "Res/Cards/Yamaguchi.jpg");
        Image img2 = getImage (getDocumentBase(), "Res/Cards/Toyotaya.jpg");
        Image img;
        boolean toggle = false;

        while (true) {
            img = (toggle) ? img1 : img2;
            Graphics g = getGraphics();
            try {
                // A null observer means no repaint is requested when a partly loaded image
                // finishes loading.
                g.drawImage (img, 0, 0, null);
            } finally {
                g.dispose();
            }
            toggle = !toggle;
            Thread.yield();
        }
    }

}
