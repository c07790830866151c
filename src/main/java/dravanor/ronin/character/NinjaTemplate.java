/*
 * Describes the Ninja character type. Its stats, icon, death sound and description go to Template,
 * a Climb special order is added, and Ninja characters are built from a single lazily created
 * instance that CleanUpClass can discard.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Climb;

import java.net.MalformedURLException;

public class NinjaTemplate extends Template {
    private static Template smInstance;

    public NinjaTemplate() {
	super("Ninja",			// Name			
	      30,			// Melee DM		
	      40,			// Ranged DM		
	      10,			// Melee Maneuver	
	      1, 			// Ranged Maneuver	
	      60,			// Health		
	      3,			// Move			
	      5, 			// Full Combat Cost	
	      "Cards/Ninja.gif",	// Icon File		
	      "Ninj",			// Death Sound		
	      "The way of the Ninja is known to few, and their abilities are often misjudged. These Masters of the Art of Invisibility seem to melt through stout walls. Capable of a single assassinating blow, they wisely avoid open fights."); // description 

	AddSpecialOrder(new Climb());
    }


    public RoninCharacter CreateCharacter(Player player)
	throws MalformedURLException {

	return new Ninja(this, player);
    }


    /**
     * Only a Ninja may be passed; the cast throws ClassCastException for any other character.
     */
    public RoninCharacter CopyCharacter(RoninCharacter other) {
	return new Ninja((Ninja)other);
    }


    /**
     * Returns the same template on every call until CleanUpClass sets the field back to null.
     */
    public static Template GetInstance() {
	if (smInstance == null) {
	  smInstance = new NinjaTemplate();
	}
	
	return smInstance;
    }
    
    public static void CleanUpClass() {
	smInstance = null;
    }
}
