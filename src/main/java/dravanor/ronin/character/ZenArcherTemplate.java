/*
 * Defines the archer's stats and description and gives him two ranged special orders, ShootArrow
 * and ShootFlamingArrow. Characters built from it are plain RoninCharacter objects. Their
 * inherited Stab active order is replaced with WeakStab. GetInstance lazily creates one shared
 * template, and CleanUpClass clears it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.ShootArrow;
import dravanor.ronin.order.ShootFlamingArrow;
import dravanor.ronin.order.WeakStab;

import java.net.MalformedURLException;

public class ZenArcherTemplate extends Template
{
  private static Template smInstance = null;

  public ZenArcherTemplate()
  {
    super("Archer Toki Yorito", 1, 10, 100, 10, 100,  2, 11, "Cards/zenarcher.gif", "toki", "Trained eleven years at the Bishamon Monastery in absolute silence.  Very slow to shoot, but his arrow always finds its mark.");
    // This guy has a bow instead of a sword.
    AddSpecialOrder(new ShootArrow());
    AddSpecialOrder(new ShootFlamingArrow());
  }

  public RoninCharacter CreateCharacter(Player controller) throws MalformedURLException
  {
    // Unlike templates with their own character class, this one builds the base RoninCharacter and
    // changes only its orders.
    RoninCharacter newCharacter = new RoninCharacter(this, controller);

    // Remove the stab order and add the weak stab order.
    newCharacter.RemoveActiveOrderByName("Stab");
    newCharacter.AddActiveOrder(new WeakStab());

    return (newCharacter);
  }

  public static Template GetInstance()
  {
    if (smInstance == null)
    {
        // Created on first request and reused until CleanUpClass resets the field.
        smInstance = new ZenArcherTemplate();
    }
    return smInstance;
  }

    public static void CleanUpClass()
    {
        smInstance = null;
    }


}
