package dravanor.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A one-line label with no background of its own, so the panel behind it shows through. The
 * text is drawn in the foreground colour.
 */
public class FancyLabel extends Component {
    private String mText;

    public FancyLabel(String text) {
        mText = text;
    }

    public Dimension preferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(mText), fm.getHeight());
    }

    public Dimension minimumSize() {
        return preferredSize();
    }

    public void paint(Graphics g) {
        g.setColor(getForeground());
        g.drawString(mText, 0, g.getFontMetrics().getAscent());
    }
}
