package dravanor.ronin;

/**
 * A page that can show its own help; ClientGadget asks the current page on F1.
 */
public interface HelpProvider
{
	void Help();
}
