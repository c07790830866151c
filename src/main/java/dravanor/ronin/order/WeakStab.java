/*
 * Weak Stab is a Strike order that plays the dagger sound. Its class ID is kept in one static
 * field, so all instances and clones share it.
 */
package dravanor.ronin.order;

import dravanor.ronin.Sounds;

public class WeakStab extends Strike
{
	//
	// attributes
	//
	private static int smiClassID;

	//
	// constants
	//
	public static final String NAME = "Weak Stab";

	//
	// methods
	//
	public WeakStab()
	{
		super(true);
	}

	public String GetName()
	{
		return NAME;
	}

	public byte GetSoundID()
	{
		return Sounds.DAGGER;
	}

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int
		iClassID)
	{
		smiClassID = iClassID;
	}

	/**
	 * Clone builds a fresh instance instead of copying fields, since the only per-class state is
	 * the static class ID.
	 */
	public Order Clone()
	{
		return new WeakStab();
	}
}
