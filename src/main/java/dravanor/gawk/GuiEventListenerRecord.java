package dravanor.gawk;

/**
 * A listener and the event types it hears, kept in GenericGadget's listener list.
 */
class GuiEventListenerRecord
{
	GuiEventListener mListener;
	int miEventMask;

	GuiEventListenerRecord(GuiEventListener listener, int iEventMask)
	{
		mListener = listener;
		miEventMask = iEventMask;
	}
}
