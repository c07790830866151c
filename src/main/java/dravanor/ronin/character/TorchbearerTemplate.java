/*
 * Holds the stat block for the Torchbearer unit with a Burn special order, a lazily created shared
 * instance, and factories that make new Torchbearers or copy existing ones.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Burn;

import java.net.MalformedURLException;

public class TorchbearerTemplate
	extends Template
{


	// ----------------------------------------------------------------

		
	private static Template smInstance = null;


	// ----------------------------------------------------------------


    public TorchbearerTemplate()
    {

		super( "Torchbearer",	// name
			   3, 5,		// min,maxdamage
			   5,			// attackskill
			   20, 			// defendskill
			   80,			// hitpoints
			   2,			// speed
			   8,			// hvs
			   "Cards/Torchbearer.gif",
			   "torc",
			   "An ashigaru with a purpose, this professional arsonist is skilled at burning away the enemy defenses. And he makes an excellent companion for Toki Yorito.");

		// Each Torchbearer built from this template gets Burn in its active list ahead of the
		// standard orders.
		AddSpecialOrder( new Burn() );

    }


   	// ----------------------------------------------------------------


    public RoninCharacter CreateCharacter( Player player )
		throws MalformedURLException
    {

		// The new character receives this template and its special order list.
		return new Torchbearer( this, player );

    }

    
 	// ----------------------------------------------------------------


    public RoninCharacter CopyCharacter( RoninCharacter character ) 
	{

		// Expects a Torchbearer; any other class fails the cast with ClassCastException.
		return new Torchbearer( (Torchbearer) character );

	}


	// ----------------------------------------------------------------


	public static Template GetInstance()
	{

		if ( smInstance == null )
		{

			// Created on the first call and reused until CleanUpClass.
			smInstance = new TorchbearerTemplate();

		}

		return smInstance;

	}

	
	// ----------------------------------------------------------------


	public static void CleanUpClass()
	{

		// Dropping the reference makes the next GetInstance build a fresh template with a new Burn
		// order.
		smInstance = null;
	
	}

}
