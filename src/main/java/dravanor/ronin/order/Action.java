package dravanor.ronin.order;

public abstract class Action extends ComplexOrder
{

// Overrides
  public int GetFlags() { return 1025; }

}
