package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * A flaming arrow shot next to a Torchbearer starts a fire.
 */
public class Torchbearer
	extends RoninCharacter
{


	// ----------------------------------------------------------------


    public Torchbearer( Template template, Player player )
		throws MalformedURLException 
    {

		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Torchbearer( Torchbearer other )
    {

		super( other );

    }


}
