/*
 * A callback that is handed an exception to deal with.
 */
package dravanor.util;

public interface ExceptionHandler
{
	void HandleException(Exception e);
}
