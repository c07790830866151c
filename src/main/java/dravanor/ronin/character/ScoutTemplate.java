/*
 * Holds the stat block for the Scout unit with a Swim special order, a lazily created shared
 * instance, and factories for new and copied Scouts.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Swim;

import java.net.MalformedURLException;

public class ScoutTemplate
	extends Template
{


	// ----------------------------------------------------------------

		
	private static Template smInstance = null;


	// ----------------------------------------------------------------


    public ScoutTemplate()
    {

		super( "Scout",		// name
			   3, 5,		// min,maxdamage
			   5,			// attackskill
			   20, 			// defendskill
			   80,			// hitpoints
			   3,			// speed
			   2,			// hvs
			   "Cards/Scout.gif",
			   "Scou",
			   "Swift of foot, keen of eye, and marvelous swimmers, these unencumbered fighters are well suited to special missions. They will bravely battle armored samurai too, if they get such orders from a careless or desperate leader.");

		// Registered once per template instance; RoninCharacter's constructor adds these special
		// orders before the standard ones for each Scout made from this template.
		AddSpecialOrder( new Swim() );

    }


   	// ----------------------------------------------------------------


    public RoninCharacter CreateCharacter( Player player )
		throws MalformedURLException
    {

		return new Scout( this, player );

    }

    
 	// ----------------------------------------------------------------


    public RoninCharacter CopyCharacter( RoninCharacter character )
	{

		// Expects a Scout; any other class fails the cast with ClassCastException.
		return new Scout( (Scout) character );

	}


	// ----------------------------------------------------------------


	public static Template GetInstance()
	{

		// Creates the instance on the first call and returns that same one until CleanUpClass.
		if ( smInstance == null )
		{

			smInstance = new ScoutTemplate();

		}

		return smInstance;

	}

	
	// ----------------------------------------------------------------


	public static void CleanUpClass()
	{

		// Dropping the reference makes the next GetInstance build a new template with its own Swim
		// order.
		smInstance = null;
	
	}

}
