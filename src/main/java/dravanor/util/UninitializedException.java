/*
 * A checked exception that carries nothing beyond its message.
 */
package dravanor.util;

public class UninitializedException extends Exception
{
	public UninitializedException(String message)
	{
		super(message);
	}
}
