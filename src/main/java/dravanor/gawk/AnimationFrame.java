package dravanor.gawk;

/**
 * One frame of an AnimationSequence: the gadget shown and how long it stays, in ms. A time of 0
 * never runs out.
 */
public class AnimationFrame extends GadgetWrapper
{
	public int miTime;

	public AnimationFrame(Gadget g, int iTime)
	{
		super(g);
		miTime = iTime;
	}
}
