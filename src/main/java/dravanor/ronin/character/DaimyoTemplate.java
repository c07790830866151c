/*
 * Defines the daimyo template and makes it produce Daimyo objects, both when creating and when
 * copying characters. One lazily created instance is shared until CleanUpClass clears it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * A <code>DaimyoTemplate</code> describes the leader class of character.
 *
 */
public class DaimyoTemplate extends Template {
	public DaimyoTemplate() {
		super("Daimyo", 15, 25, 20, 5, 80, 2, 1,
				"Cards/Daimyo.gif", "Daim",
				"Whether fierce brute or effete aristocrat, the Daimyo embodies the aspirations of his clan. When falls the Daimyo, the castle falls.");
	}

	public RoninCharacter CreateCharacter(Player player)
			throws MalformedURLException {
		return new Daimyo(this, player);
	}
	/**
	 * Copy the given character as a Daimyo.
	 */
	public RoninCharacter CopyCharacter(RoninCharacter character) {
		// The cast throws ClassCastException unless the given character is a Daimyo.
		return new Daimyo((Daimyo)character);
	}

	public static Template GetInstance() {
		if (smInstance == null) {
			smInstance = new DaimyoTemplate();
		}
		return smInstance;
	}
	public static void CleanUpClass() {
		smInstance = null;
	}
	private static Template smInstance = null;
}
