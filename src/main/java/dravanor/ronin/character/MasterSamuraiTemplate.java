/*
 * Defines the master swordsman template, whose characters are created and copied as Samurai
 * objects. One lazily built instance is shared until CleanUpClass clears it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * A <code>MasterSamuraiTemplate</code> describes a stronger swordsman,
 * created as a samurai.
 *
 */
public class MasterSamuraiTemplate extends Template {
	public MasterSamuraiTemplate() {
		super("Master Swordsman", 8, 16, 30, 10, 120, 2, 3,
				"Cards/Samurai.gif", "mast",
				"Under the tutelage of Sensei Miamoto, qualified samurai are hewn into superior warriors.");
	}

	public RoninCharacter CreateCharacter(Player player)
			throws MalformedURLException {
		return new Samurai(this, player);
	}
	/**
	 * Copy the given character as a Samurai.
	 */
	public RoninCharacter CopyCharacter(RoninCharacter character) {
		// The cast throws ClassCastException unless the given character is a Samurai.
		return new Samurai((Samurai)character);
	}

	public static Template GetInstance() {
		if (smInstance == null) {
			smInstance = new MasterSamuraiTemplate();
		}
		return smInstance;
	}
	public static void CleanUpClass() {
		smInstance = null;
	}
	private static Template smInstance = null;
}
