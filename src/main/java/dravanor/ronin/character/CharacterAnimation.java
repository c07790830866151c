package dravanor.ronin.character;

import dravanor.gawk.Animation;
import dravanor.gawk.AnimationFrame;
import dravanor.gawk.AnimationSequence;
import dravanor.gawk.SubImageGadget;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

/**
 * A <code>CharacterAnimation</code> creates an animation for a particular
 * character.
 *
 */
public class CharacterAnimation extends Animation {
	private String mName;
	private Image mImage;
	private Image mFlipImage;
	private int miExtraWidth;

	// named animation sequences
	public static final String WALK_NORTH = "WN";
	public static final String WALK_SOUTH = "WS";
	public static final String WALK_EAST = "WE";
	public static final String WALK_WEST = "WW";

	public static final String FIGHT_NORTH = "FN";
	public static final String FIGHT_SOUTH = "FS";
	public static final String FIGHT_EAST = "FE";
	public static final String FIGHT_WEST = "FW";

	public static final String POSE = "P";

	public static final String DIE_A = "DA";
	public static final String DIE_B = "DB";

	private static final int DIE_TIME_PER_FRAME = 500; //ms
	
	// frame layout within the character image
	private static final int IMAGE_SIZE = 32;
	private static final int ZERO = 0;
	private static final int ONE = IMAGE_SIZE;
	private static final int TWO = 2 * IMAGE_SIZE;
	private static final int THREE = 3 * IMAGE_SIZE;
	private static final int FOUR = 4 * IMAGE_SIZE;
	private static final int FIVE = 5 * IMAGE_SIZE;

	/**
	 * The character sheet holds 32-pixel frames in rows: north at y 0, east at y 32, south at y
	 * 64. Pose and walk frames start at x 0 and 32, and fight frames at x 96.
	 */
	public CharacterAnimation(RoninCharacter character, int iX, int iY,
			int iTransparentIndex, IntegerMapping colormap)
					throws MalformedURLException {
		super(iX, iY, iTransparentIndex);
		mName = character.GetName();

		// get the source image and the horizontal flip version. The size is
		// the key factor in creating the flip version.
		String strName = new StringBuffer("Chars/")
				.append(character.GetTemplate().mImageNameBase)
				.append(".gif")
				.toString();

		try {
			mImage = ResourceManager.GetRM().GetRemappedImage(
					strName,
					colormap);
			// The mirrored copy skips the first 32-pixel column. West sequences index into it,
			// counting from the mirrored side.
			mFlipImage = ResourceManager.GetRM().GetRemappedSubImage(
					strName,
          IMAGE_SIZE, IMAGE_SIZE,
          mImage.getWidth(null) - IMAGE_SIZE, IMAGE_SIZE,
				  colormap,
					2);
			// A 160-pixel-wide sheet gives 0 here and a 128-pixel mirror. In the mirror, original
			// column x starts at width minus x minus 32. So the walk-east frames at 32 and 64
			// reappear at 64 and 32 plus this value, as do the fight-east frames at 96 and 128.
			miExtraWidth = mImage.getWidth(null) - (FIVE);
		} catch (MalformedURLException mue) {
			ExceptionManager.HandleException(mue);
			throw mue;
		}

		// frame timing from the character's speed and strike delay
		int iWalkTimePerFrame = GetWalkTimePerFrame(character);
		int iFightTimePerFrame = GetFightTimePerFrame(character);

		// add basic direction sequences
		AddSequence(POSE,
				ZERO, ZERO, false, 1, 0, null, false);
		AddSequence(WALK_NORTH,
				ONE, ZERO, false, 2, iWalkTimePerFrame, POSE, false);
		AddSequence(WALK_SOUTH,
				ONE, TWO, false, 2, iWalkTimePerFrame, POSE, false);
		AddSequence(WALK_EAST,
				ONE, ONE, false, 2, iWalkTimePerFrame, POSE, false);
		// Starting at 64 plus the extra width picks the mirrored walk-east frames, so west plays
		// the same two frames facing the other way.
		AddSequence(WALK_WEST,
				TWO + miExtraWidth, ZERO, false, 2, iWalkTimePerFrame, POSE,
				true);
		AddSequence(FIGHT_NORTH,
				THREE, ZERO, false, 2, iFightTimePerFrame, POSE, false);
		AddSequence(FIGHT_SOUTH,
				THREE, TWO, false, 2, iFightTimePerFrame, POSE, false);
		AddSequence(FIGHT_EAST,
				THREE, ONE, false, 2, iFightTimePerFrame, POSE, false);
		// Starting at the extra width picks the mirrored fight-east frames.
		AddSequence(FIGHT_WEST,
				miExtraWidth, ZERO, false, 2, iFightTimePerFrame, POSE, true);
		// single-frame death poses
		AddSequence(DIE_A,
				ZERO, ONE, false, 1, 0, null, false);
		AddSequence(DIE_B,
				ZERO, TWO, false, 1, 0, null, false);
	}

	/**
	 * Come up with a pace in milliseconds. The faster the character, the faster
	 * the pace.
	 */
	private int GetWalkTimePerFrame(RoninCharacter character) {
		// The result is milliseconds per frame. A speed of 2 gives 50 + 250 = 300 ms. The speed
		// must be nonzero.
		int iStepTime = 500 / character.GetSpeed();
		return 50 + iStepTime;
	}

	/**
	 * Come up with a pace in milliseconds. The faster the character strikes,
	 * the faster the fight animation.
	 */
	private int GetFightTimePerFrame(RoninCharacter character) {
		// Uses the first strike order, so the character needs at least one. A delay estimate of
		// 200 gives 50 + 100 = 150 ms.
		int iDelay = character.GetStrikeOrderList()
				.GetFirstOrder()
				.GetDelayEstimate();
		return 50 + (iDelay >> 1);
	}

	/**
	 * Add an animation sequence using the given characteristics.
	 */
	public void AddSequence(String strName, int iX, int iY, boolean bRepeat,
			int iFrames, int iDelay, String strNextSequenceName, boolean bFlip) {
		// Frames are cut left to right, 32 pixels apart, from (iX, iY) in the chosen image. With
		// zero frames the sequence is empty.
		AnimationSequence sequence = new AnimationSequence(strName, 0, 0,
				bRepeat);
		Image image = bFlip ? mFlipImage : mImage;
		for (int iFrame = 0; iFrame < iFrames; ++iFrame) {
			AnimationFrame frame = new AnimationFrame(
					new SubImageGadget(0, 0, IMAGE_SIZE, IMAGE_SIZE, 0, image,
							iX, iY),
					iDelay);
			sequence.AddFrame(frame);
			sequence.SetNextSequenceName(strNextSequenceName);
			iX += IMAGE_SIZE;
		}
		AddSequence(sequence);
	}
}
