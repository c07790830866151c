package dravanor.gawk;

/**
 * One input event on its way down the gadget tree. Each event has exactly one type bit; miX and
 * miY are relative to the gadget that receives it. Events are pooled by GuiEventCache.
 */
public class GuiEvent
{
	public static final int GUI_EVENT_MOUSE_DOWN = 4;
	public static final int GUI_EVENT_MOUSE_UP = 8;
	public static final int GUI_EVENT_MOUSE_ENTRY = 16;
	public static final int GUI_EVENT_MOUSE_EXIT = 32;
	public static final int GUI_EVENT_MOUSE_MOVE_WHILE_DOWN = 64;

	public int miType;
	public int miX;
	public int miY;
	public int miKey;
	public String mText;
	public GuiCanvas mGuiCanvas;

	public GuiEvent()
	{
	}

	public boolean IsMouseDown()
	{
		return miType == GUI_EVENT_MOUSE_DOWN;
	}

	public boolean IsMouseEnter()
	{
		return miType == GUI_EVENT_MOUSE_ENTRY;
	}

	public boolean IsMouseExit()
	{
		return miType == GUI_EVENT_MOUSE_EXIT;
	}

	public boolean IsButtonPress()
	{
		return miType == 128;
	}

	public boolean IsButtonRelease()
	{
		return miType == 256;
	}

	public boolean IsTextReady()
	{
		return miType == 512;
	}

	public boolean IsActionKeyPress()
	{
		return miType == 4096;
	}
}
