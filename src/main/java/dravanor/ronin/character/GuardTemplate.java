/*
 * Passes the guard's fixed stats, card image, image base name and description to Template. It
 * hands out one lazily created shared instance until CleanUpClass clears it.
 */
package dravanor.ronin.character;

/**
 * A <code>GuardTemplate</code> describes the guard character.
 *
 */
public class GuardTemplate extends Template {
	public GuardTemplate() {
		super("Guard", 10, 15, 5, 20, 140, 1, 3,
				"Cards/Guard.gif", "Guar",
				"Pillars of strength and rainbows of virtue, these laborers of the low arts are better than a stump.");
	}
	public static Template GetInstance() {
		if (smInstance == null) {
			smInstance = new GuardTemplate();
		}
		return smInstance;
	}
	public static void CleanUpClass() {
		smInstance = null;
	}
	private static Template smInstance = null;
}
