/*
 * Defines the archer template, adds a ShootArrow special order to it, and builds archer characters
 * whose Stab active order is replaced by WeakStab. One lazily created shared instance is handed
 * out until CleanUpClass clears it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.ShootArrow;
import dravanor.ronin.order.WeakStab;

import java.net.MalformedURLException;

/**
 * An archer is a maneuverable character that can shoot arrows at things at a
 * distance.
 *
 */
public class ArcherTemplate extends Template {
	public ArcherTemplate() {
		super("Archer", 1, 10, 10, 10, 100, 2, 4, "Cards/Archer.gif",
				"Arch", "The archer is a valued warrior. His arrows fly toward the enemy while his feet do not. At a distance of five paces, he strikes but cannot be struck.");
		AddSpecialOrder(new ShootArrow());
	}

	public RoninCharacter CreateCharacter(Player player)
			throws MalformedURLException {
		RoninCharacter character = new RoninCharacter(this, player);
		// Any active order named Stab is dropped first, then WeakStab is added in its place.
		character.RemoveActiveOrderByName("Stab");
		character.AddActiveOrder(new WeakStab());
		return character;
	}

	public static Template GetInstance() {
		if (smInstance == null) {
			smInstance = new ArcherTemplate();
		}
		return smInstance;
	}
	public static void CleanUpClass() {
		smInstance = null;
	}
	private static Template smInstance = null;
}
