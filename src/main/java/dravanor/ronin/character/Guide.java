package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;

import java.net.MalformedURLException;

/**
 * A character that gives the player advice on the map. The castle is null when only the army is
 * asked about; null advice says nothing.
 */
public abstract class Guide
	extends RoninCharacter
{


	// ----------------------------------------------------------------


    public Guide( Template template, Player player )
		throws MalformedURLException 
    {

		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Guide( Guide other )
    {

		super( other );

    }
    

  	// ----------------------------------------------------------------


	public abstract String GetAdvice( Army army, Castle castle, Client client );


}
