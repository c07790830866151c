/*
 * Describes the Tuko Monk character type. Its stats, icon, death sound and description go to
 * Template, a Climb special order is registered, and Monk characters are built from a lazily
 * created shared instance.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Climb;

import java.net.MalformedURLException;

public class MonkTemplate extends Template {
    private static Template smInstance;

    public MonkTemplate() {
	super("Tuko Monk",		// Name			
	      5,			// Melee DM		
	      10,			// Ranged DM		
	      5,			// Melee Maneuver	
	      20, 			// Ranged Maneuver	
	      90,			// Health		
	      3,			// Move			
	      9, 			// Full Combat Cost	
	      "Cards/healer.gif",	// Icon File		
	      "monk",			// Death Sound		
	      "With clubby fists and swift blobby feet, Tukus Monkus the Tuko Monk slides up walls like a sweet caress.  His cane deals weak blows but nicely blocks the most fierce attacks."); // description 

	// Added in the constructor, so each template object, including one rebuilt after CleanUpClass,
	// registers its own Climb order.
	AddSpecialOrder(new Climb());

    }


    public RoninCharacter CreateCharacter(Player player)
	throws MalformedURLException {

	return new Monk(this, player);
    }


    /**
     * The cast means only a Monk may be copied; any other character throws ClassCastException.
     */
    public RoninCharacter CopyCharacter(RoninCharacter other) {
	return new Monk((Monk)other);
    }


    public static Template GetInstance() {
	if (smInstance == null) {
	    smInstance = new MonkTemplate();
	}
	
	return smInstance;
    }
    
    public static void CleanUpClass() {
	smInstance = null;
    }
}
