/*
 * Gives Sensei Miamoto his own character class, with a template constructor and a copy constructor
 * that both defer to RoninCharacter.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * Sensei Miamoto, the master of the School of the Sword.
 */
public class Miamoto
	extends RoninCharacter
{


	// ----------------------------------------------------------------


    public Miamoto( Template template, Player player )
		throws MalformedURLException 
    {

		// Passes on RoninCharacter's MalformedURLException.
		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Miamoto( Miamoto other )
    {

		super( other );

    }


}
