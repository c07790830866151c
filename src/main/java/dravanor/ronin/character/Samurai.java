/*
 * A character type built through Guide's constructors that gives a warning only when it is the
 * first Samurai in its army and the castle is a Ryu.
 */
package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Ryu;
import dravanor.util.Iterator;

import java.net.MalformedURLException;

public class Samurai
	extends Guide
{


	// ----------------------------------------------------------------


    public Samurai( Template template, Player player )
		throws MalformedURLException 
    {

		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Samurai( Samurai other )
    {

		super( other );

    }
    

  	// ----------------------------------------------------------------


	public String GetAdvice( Army army, Castle castle, Client client )
	{

		Object character = null;

		// Outside a Ryu castle no advice is given.
		if ( castle instanceof Ryu )
		{

			Iterator iter = army.GetCharacterIterator();
			boolean bfound = false;

			// Find the first Samurai in the army
			while ( iter.hasMoreElements() )
			{

				// Takes the first Samurai in the army's iteration order.
				character = iter.nextElement();
				if ( character instanceof Samurai )
				{
	
					bfound = true;
					break;

				}

			}

			// An army with no Samurai yields null; the iterator is relinquished on both paths.
			if ( !bfound )
			{

				iter.Relinquish();
				return null;

			}

			iter.Relinquish();

			// Only the first Samurai found speaks; every other Samurai returns null.
			if ( character == this )
			{

				return "Only the weakest Samurai would dishonor Sensei Miamoto.";

			}
	
		}

		return null;

	}


}
