package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * Michi, the lord of Sosumi: his death ends the battle, as a Daimyo's does.
 */
public class Michi
	extends Daimyo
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
