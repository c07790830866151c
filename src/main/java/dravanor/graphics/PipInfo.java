package dravanor.graphics;

import java.awt.Dimension;
import java.awt.Image;

/**
 * The pip kinds FancyGraphics.DrawPips draws: an image, the value it stands for (largest first,
 * never 0) and its size, per kind.
 */
class PipInfo {
    Image mPipImgs[];
    int mPipVals[];
    Dimension mPipDims[];
}
