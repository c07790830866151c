/*
 * Holds the fixed stat block for the Samurai unit, a lazily created shared instance, and factories
 * that build new Samurai or copy existing ones.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class SamuraiTemplate
	extends Template
{


	// ----------------------------------------------------------------

		
	private static Template smInstance = null;


	// ----------------------------------------------------------------


    public SamuraiTemplate()
    {

		// No special orders are added, so Samurai carry only the standard orders that
		// RoninCharacter's constructor adds.
		super( "Samurai",	// name
			   4, 8,		// min,maxdamage
			   20,			// attackskill
			   10, 			// defendskill
			   120,			// hitpoints
			   2,			// speed
			   3,			// hvs
			   "Cards/Samurai.gif",
			   "Samu",
			   "Years of study are required before donning the No-Dachi and Wakizashi. With these two swords, the samurai is quick to bring the insides of his opponent outside. " );

    }


   	// ----------------------------------------------------------------


    public RoninCharacter CreateCharacter( Player player )
		throws MalformedURLException
    {

		return new Samurai( this, player );

    }

    
 	// ----------------------------------------------------------------


    public RoninCharacter CopyCharacter( RoninCharacter character )
	{

		// Expects a Samurai; any other class fails the cast with ClassCastException.
		return new Samurai( (Samurai) character );

	}


	// ----------------------------------------------------------------


	public static Template GetInstance()
	{

		// Creates the instance on the first call and returns that same one afterwards, until
		// CleanUpClass drops it.
		if ( smInstance == null )
		{

			smInstance = new SamuraiTemplate();

		}

		return smInstance;

	}

	
	// ----------------------------------------------------------------


	public static void CleanUpClass()
	{

		// Dropping the reference makes the next GetInstance build a fresh template.
		smInstance = null;
	
	}


}
