package dravanor.gawk;

import dravanor.util.BinaryPredicate;

class GadgetIsBehind implements BinaryPredicate
{
	public boolean Evaluate(Object a, Object b)
	{
		// Strict less-than, so a gadget added with an equal z-order goes after the older ones.
		return ((Gadget)a).GetZOrder() < ((Gadget)b).GetZOrder();
	}
}
