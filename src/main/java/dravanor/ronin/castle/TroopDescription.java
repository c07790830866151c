package dravanor.ronin.castle;

import dravanor.ronin.Player;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.util.ExceptionManager;

import java.net.MalformedURLException;
import java.util.Random;

/**
 * A <code>TroopDescription</code> is a description of some proto-samurai
 * that can be purchased from a castle. The descriptions may be thought of
 * as voucher for the necessary instantiation of troops.
 *
 */
public class TroopDescription {
	private Template mTemplate;
	private long mlReplenishmentTime;
	private long mlNextAppearance;
	private RoninCharacter mCharacter;
	private static Random smRandom = new Random();

	/**
	 * Construct a description of the given type of troops, with the
	 * default replenishment time.
	 */
	public TroopDescription(Template template) {
		mTemplate = template;
		mlReplenishmentTime = DEFAULT_REPLENISHMENT_TIME;
		mlNextAppearance = 0L;
	}

	/**
	 * Construct a description of the given type of troops, with the specified
	 * replenishment time.
	 */
	public TroopDescription(Template template, long lReplenishmentTime) {
		mTemplate = template;
		mlReplenishmentTime = lReplenishmentTime;
		mlNextAppearance = 0L;
	}

	/**
	 * Answer whether a troop can be created yet (or still).
	 */
	public boolean IsAvailable(long lRealtime) {
		// The check is strictly after, so a character is unavailable at the exact appearance time.
		// After Reset any positive time passes.
		return (lRealtime > mlNextAppearance);
	}

	public boolean IsCreated() {
		return (mCharacter == null) ? false : true;
	}

	/**
	 * Create an instance of the represented troop.  Return null if the time
	 * scarcity constraint is not yet met.
	 */
	public RoninCharacter GetCharacter(Player player,
			long lRealtime) {
		// The same character object is returned on every call until BuyCharacter clears it.
		if (IsAvailable(lRealtime)) {
			// first create the character if necessary
			if (mCharacter == null) {
				try {
					mCharacter = mTemplate.CreateCharacter(player);
				} catch (MalformedURLException mue) {
					ExceptionManager.HandleException(mue);
					// If creation fails the description stays unchanged, so a later call retries.
					return null;
				}
			}
			return mCharacter;
		} else {
			return null;
		}
	}

	/**
	 * Buy the character, making it unavailable and withdrawing access to it
	 * except via having saved the returned reference.
	 */
	public void BuyCharacter(long lRealtime) {
		mCharacter = null;
		// Adds random jitter of up to half the replenishment time in either direction, because the
		// remainder keeps the sign of nextInt. With the default 60000 ms, the next troop appears
		// 30 to 90 seconds after purchase. The replenishment time must be at least 2, or the
		// remainder divides by zero.
		mlNextAppearance = lRealtime + mlReplenishmentTime +
				smRandom.nextInt() % (mlReplenishmentTime >> 1);
	}

	/**
	 * Reset the troop description so that the character is available at once.
	 */
	public void Reset() {
		mlNextAppearance = 0L;
	}

	// default replenishment time of troops - one real minute
	private static final int DEFAULT_REPLENISHMENT_TIME = 60 * 1000;
}
