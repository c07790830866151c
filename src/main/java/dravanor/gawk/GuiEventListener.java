/*
 * Receives a GuiEvent together with the gadget that reports it.
 */
package dravanor.gawk;

public interface GuiEventListener
{
	public void HearEvent(Gadget source, GuiEvent e);
}
