package dravanor.ronin;

import dravanor.util.AudioPlayer;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.applet.AudioClip;
import java.net.MalformedURLException;

/**
 * The <code>Sounds</code> class lazily loads and provides access to the
 * application's sounds.
 *
 */
public class Sounds {
	// static data

	private static final boolean VERBOSE = false;

	// attack sounds
	public static final byte NAGINATA = 0;
	public static final byte SWORD = 1;
	public static final byte ARROW = 2;
	public static final byte DAGGER = 3;
	public static final byte BIG_ARROW = 4;
	public static final byte BIG_SWORD = 5;

	// other direct effects on characters
	public static final byte HEAL = 6;

	// combat sounds
	public static final byte HAI = 7;
	public static final byte GROUP_HAI = 8;
	public static final byte YELL = 9;

	// fixed sounds
	public static final byte FIRE = 10;
	public static final byte GATE = 11;
	public static final byte SHOJI = 12;
	public static final byte SMASH_AQUADUCT = 13;
	public static final byte MESSAGE = 14;
	public static final byte TAIKO = 15;
	public static final byte ATTACK = 16;
	public static final byte REINFORCE = 17;
	public static final byte VIEW = 18;
	public static final byte WIN = 19;
	public static final byte COUNT = 20;

	/**
	 * These names must stay in the same order as the ID constants above, since an ID indexes this
	 * array. Each becomes a path such as "Sound/GateOpen.au" for GATE.
	 */
	private static final String[] NAMES =
	{"Naginata", "Sword", "Arrow", "Dagger", "BigArrow", "BigSword",
			 "Heal", "Hai", "GroupHai", "Yell",
			 "Fire", "GateOpen", "Shoji", "Smash_Aq", "Message", "Taiko",
			 "Attack", "Reinforc", "View", "Win"};

	private static AudioClip[] smSounds = null;

	/**
	 * Returns the clip for the ID and loads it on first use. It returns null if loading failed,
	 * and the next call tries again.
	 */
	public static AudioClip Get(byte bSoundID) {
		// An out-of-range ID falls back to NAGINATA rather than indexing past the array.
		if (bSoundID < 0 || bSoundID >= COUNT) {
			bSoundID = NAGINATA; // a default sound
		}
		if (smSounds == null) {
			smSounds = new AudioClip[COUNT];
		}
		if (smSounds[bSoundID] == null) {
			try {
				smSounds[bSoundID] = ResourceManager.GetRM()
						.GetSound(new StringBuffer("Sound/")
						.append(NAMES[bSoundID])
						.append(".au").toString());
			} catch (MalformedURLException mue) {
				ExceptionManager.HandleException(mue);
			}
		}
		return smSounds[bSoundID];
	}

	/**
	 * Play the named sound. Failing to play a sound is not considered
	 * to be a problem.
	 */
	public static void Play(byte bSoundID) {
		AudioClip audioClip = Get(bSoundID);
		if (audioClip != null) {
			audioClip.play();
		}
	}

	/**
	 * Drops every cached clip, so the next Get reloads from the resource manager.
	 */
	public static void CleanUpClass() {
		smSounds = null;
	}

	/**
	 * Preload all sounds by playing each of them once.
	 */
	public static void Preload() {
		// The queue-length setting is turned off only for the preload loop and is restored
		// afterwards. If Play throws, it stays off.
		AudioPlayer.GetInstance().SetIgnoreQueueLength(true);
		for (byte i = 0; i < Sounds.COUNT; ++i) {
			Play(i);
		}
		AudioPlayer.GetInstance().SetIgnoreQueueLength(false);
	}
}
