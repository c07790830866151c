package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * The leader of a side: when he dies, the battle is over.
 */
public class Daimyo
	extends RoninCharacter
{


	// ----------------------------------------------------------------


    public Daimyo( Template template, Player player )
		throws MalformedURLException 
    {

		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Daimyo( Daimyo other )
    {

		super( other );

    }


}
