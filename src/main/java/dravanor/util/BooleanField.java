package dravanor.util;

/**
 * A read-only two-dimensional map of booleans.
 */
public interface BooleanField
{
	boolean Get(int x, int y);
}
