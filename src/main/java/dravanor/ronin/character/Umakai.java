package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 * The young lord Umakai, without whom Kokushi Palace will not be taken.
 */
public class Umakai
	extends RoninCharacter
{


	// ----------------------------------------------------------------


    public Umakai( Template template, Player player )
		throws MalformedURLException 
    {

		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Umakai( Umakai other )
    {

		super( other );

    }


}
