/*
 * A checked exception carrying only a message; HubTest expects it for unknown services.
 */
package dravanor.util;

public class TimeoutException extends Exception
{
	public TimeoutException(String message)
	{
		super(message);
	}
}
