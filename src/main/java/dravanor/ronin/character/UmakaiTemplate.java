/*
 * Holds the stat block for the Umakai character with no special orders, a lazily created shared
 * instance, and factories for new and copied Umakai.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class UmakaiTemplate
	extends Template
{


	// ----------------------------------------------------------------

		
	private static Template smInstance = null;


	// ----------------------------------------------------------------


    public UmakaiTemplate()
    {

		// Shares the "Scou" image base with ScoutTemplate, so its tile image comes from the same
		// file while its card image differs.
		super( "Umakai",	// name
			   3, 5,		// min,maxdamage
			   5,			// attackskill
			   20, 			// defendskill
			   80,			// hitpoints
			   3,			// speed
			   40,			// hvs
			   "Cards/younglord.gif",
			   "Scou",
			   "The eleven year old Umakai is the rightful ruler of the Kokushu, in the absence of his father.");

    }


   	// ----------------------------------------------------------------


    public RoninCharacter CreateCharacter( Player player )
		throws MalformedURLException
    {

		return new Umakai( this, player );

    }

    
 	// ----------------------------------------------------------------


    public RoninCharacter CopyCharacter( RoninCharacter character )
	{

		// Expects an Umakai; any other class fails the cast with ClassCastException.
		return new Umakai( (Umakai) character );

	}


	// ----------------------------------------------------------------


	public static Template GetInstance()
	{

		if ( smInstance == null )
		{

			// Created on the first call and reused until CleanUpClass resets it.
			smInstance = new UmakaiTemplate();

		}

		return smInstance;

	}

	
	// ----------------------------------------------------------------


	public static void CleanUpClass()
	{

		smInstance = null;
	
	}

}
