/*
 * A callback that UpdateEvent runs once and UpdateThread runs repeatedly.
 */
package dravanor.util;

public interface UpdateHandler
{
	void Update();
}
