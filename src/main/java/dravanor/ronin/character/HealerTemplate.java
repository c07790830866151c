/*
 * Defines the healer template and adds a Heal order to its special orders. GetInstance builds one
 * shared instance on the first call, and CleanUpClass drops it.
 */
package dravanor.ronin.character;

import dravanor.ronin.order.Heal;

/**
 * A healer has the ability to make other characters healthier.
 *
 */
public class HealerTemplate extends Template {
	public HealerTemplate() {
		super("Watanabe-no-Kendo", 3, 5, 5, 20, 80, 3, 10,
				"Cards/healer.gif", "heal",
				"The healing power of the Watanabe Hot Springs is harnessed by this great restorer.");
		AddSpecialOrder(new Heal());
	}
	public static Template GetInstance() {
		if (smInstance == null) {
			smInstance = new HealerTemplate();
		}
		return smInstance;
	}
	public static void CleanUpClass() {
		smInstance = null;
	}
	private static Template smInstance = null;
}
