package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * Michi, the lord of Sosumi.
 */
public class Michi
	extends RoninCharacter
{


	// ----------------------------------------------------------------


    public Michi( Template template, Player player )
		throws MalformedURLException 
    {

		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Michi( Michi other )
    {

		super( other );

    }


}
