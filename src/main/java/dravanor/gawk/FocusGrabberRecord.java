package dravanor.gawk;

/**
 * A focus grabber and the event types GuiCanvas offers it, kept in the canvas's focus list.
 */
class FocusGrabberRecord
{
	FocusGrabber mGrabber;
	int miEventMask;

	FocusGrabberRecord(FocusGrabber grabber, int iEventMask)
	{
		mGrabber = grabber;
		miEventMask = iEventMask;
	}
}
