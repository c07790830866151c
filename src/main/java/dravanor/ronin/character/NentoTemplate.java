/*
 * Describes Nento Tukonaga's character type, passing stats, icon, death sound and description to
 * Template. GetInstance lazily builds one shared instance, and CreateCharacter turns it into a
 * Nento owned by the given player.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class NentoTemplate extends Template {
    private static Template smInstance;

    public NentoTemplate() {
	super("Nento Tukonaga",		// Name			
	      3,			// Melee DM		
	      5, 			// Ranged DM		
	      5,			// Melee Maneuver	
	      20, 			// Ranged Maneuver	
	      80,			// Health		
	      3,			// Move			
	      1, 			// Full Combat Cost	
	      "Cards/guide.gif",	// Icon File		
	      "Daim",			// Death Sound		
	      "Lean close to hear the whispers of old Nento Tukonaga. Lean close - he hisses his secrets as your finger passes over your map.  But do not lean too close; not while Nento's hand rests on the hilt of his Wakizashi."); // description 
    }


    public RoninCharacter CreateCharacter(Player player)
	throws MalformedURLException {

	return new Nento(this, player);
    }


    /**
     * Casts to Nento, so copying any other character class throws ClassCastException.
     */
    public RoninCharacter CopyCharacter(RoninCharacter other) {
	return new Nento((Nento)other);
    }


    public static Template GetInstance() {
	if (smInstance == null) {
	    smInstance = new NentoTemplate();
	}
	
	return smInstance;
    }
    
    /**
     * Clears the shared instance; the next GetInstance call constructs a fresh template.
     */
    public static void CleanUpClass() {
	smInstance = null;
    }
}
