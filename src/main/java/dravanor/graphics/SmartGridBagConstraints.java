package dravanor.graphics;

import java.awt.GridBagConstraints;

/**
 * GridBagConstraints that are reused for every component: Set changes only the grid cell and
 * span (and the weights), so fill, anchor and insets carry over.
 */
public class SmartGridBagConstraints extends GridBagConstraints {

    public void Set(int gx, int gy) {
        Set(gx, gy, 1, 1);
    }

    public void Set(int gx, int gy, int gw, int gh) {
        gridx = gx;
        gridy = gy;
        gridwidth = gw;
        gridheight = gh;
    }

    public void Set(int gx, int gy, int gw, int gh, double wx, double wy) {
        Set(gx, gy, gw, gh);
        weightx = wx;
        weighty = wy;
    }
}
