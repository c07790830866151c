package dravanor.gawk;

/**
 * A gadget that takes key events before the gadget tree does while it holds the canvas's focus.
 * InterceptEvent returns true when it has consumed the event.
 */
public interface FocusGrabber
{
	public boolean InterceptEvent(GuiEvent e);
}
