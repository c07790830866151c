package dravanor.util;

/**
 * The negation of another predicate (not the same predicate with its arguments swapped).
 */
public class Not implements BinaryPredicate
{
	private BinaryPredicate mPredicate;

	public Not(BinaryPredicate predicate)
	{
		mPredicate = predicate;
	}

	public boolean Evaluate(Object a, Object b)
	{
		return !mPredicate.Evaluate(a, b);
	}
}
