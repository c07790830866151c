/*
 * A Guide whose advice depends on the chosen destination. With no destination it returns one of
 * four general hints at random. Otherwise it checks, in order, whether the castle belongs to the
 * local player, whether the army can attack it, and whether it is a Sasagacha. Anything not
 * matched gets a fallback line.
 */
package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Sasagacha;

import java.net.MalformedURLException;
import java.util.Random;

public class Nento extends Guide {

    /**
     * Shared by all Nento instances for picking hints.
     */
    private static final Random smRandom = new Random();

    // --------------------------------------------------------------------
    // Constructor 
    // --------------------------------------------------------------------

    public Nento(Template template, Player owner)
	throws MalformedURLException {

	super(template, owner);
    }


    public Nento(Nento other) {
	super(other);
    }


    // --------------------------------------------------------------------
    // GetAdvice 
    // --------------------------------------------------------------------

    public String GetAdvice(Army army, Castle dest, Client client) {

	if (dest == null) {
	    // Masking the low two bits gives 0 to 3 even for negative ints, so every value hits a case
	    // and the fallback is not reached from here.
	    switch (smRandom.nextInt() & 0x03) {
	    case 0: 
		return "A strong army will be required to conquer the Jito.";
	    case 1:
		return "Your army can free nearby territories from the tyrannical rule of the Jito";
	    case 2:
		return "A small but well chosen army may be able to seize power from the Jito.";
	    case 3:
		return "Your army can camp at towns that have been released from the Jito's grip.";
	    }
	}
	else {
	    int localID = client.GetLocalPlayer().miID;
	    
	    if (dest.GetOwnerID() == localID) {
		return new StringBuffer(String.valueOf(dest.GetName()))
		    .append(" has been freed from the tyranny of the Jito.").toString();
	    }
	    else if (!army.CanAttack(dest)) {
		return new StringBuffer("Much hostile territory lies along the path to ")
		    .append(dest.GetName())
		    .append(".").toString();
	    }
	    else if (dest instanceof Sasagacha) {
		if ((smRandom.nextInt() & 0x01) == 0) {
		    return "Sasagacha is the weakest part of the Jito's empire, and far from his watchful eye.";
		}
		else {
		    return "Although weak, the plentiful Ashigaru of Sasagacha are thankful for the most meager income.";
		}
	    }
	}
	return "My memory fails me...";
    }

}
