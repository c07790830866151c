package dravanor.util;

import java.util.NoSuchElementException;

/**
 * Maps one integer (an RGB value) to another.
 */
public interface IntegerMapping
{
	/**
	 * Unmapped values are returned unchanged.
	 */
	int GetMapping(int iFrom);

	int GetMappingEx(int iFrom) throws NoSuchElementException;
}
