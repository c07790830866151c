/*
 * Every behavior gets the goal "Behave", no target, and the PERMANENT flag.
 */
package dravanor.ronin.order;

public abstract class Behavior extends ComplexOrder
{
  
  private static final String GOAL = "Behave";

// Overrides of ComplexOrder
  public String GetGoal()
  {
    return GOAL;
  }

  public int GetFlags()
  {
    return TC_NONE | PERMANENT;
  }

}
