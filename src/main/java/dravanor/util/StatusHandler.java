package dravanor.util;

public interface StatusHandler
{
	/**
	 * fPercent is a fraction from 0 to 1.
	 */
	void SetPercentage(float fPercent);

	void SetStatusMessage(String message);
}
