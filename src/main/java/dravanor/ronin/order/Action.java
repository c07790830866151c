/*
 * Action orders target a point and carry the MATCH_REQUIRED flag.
 */
package dravanor.ronin.order;

public abstract class Action extends ComplexOrder
{

// Overrides
  public int GetFlags() { return TC_POINT | MATCH_REQUIRED; }

}
