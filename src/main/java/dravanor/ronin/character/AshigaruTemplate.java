/*
 * Passes the ashigaru's fixed stats, card image, image base name and description to Template.
 * GetInstance shares one lazily created instance.
 */
package dravanor.ronin.character;

/**
 * An <code>AshigaruTemplate</code> describes the attributes of the
 * peasant-commoner sort of warrior.
 *
 */
public class AshigaruTemplate extends Template {
	public AshigaruTemplate() {
		super("Ashigaru", 3, 5, 5, 20, 80, 2, 1,
				"Cards/ashigaru.gif", "ashi",
				"Halftrained peasants and village layabouts are given crude weapons and pressed into service as the \"light feet\" of your army. ");
	}
	public static Template GetInstance() {
		if (smInstance == null) {
			smInstance = new AshigaruTemplate();
		}
		return smInstance;
	}
	/**
	 * Clearing the field makes the next GetInstance build a fresh template.
	 */
	public static void CleanUpClass() {
		smInstance = null;
	}
	private static Template smInstance = null;
}
