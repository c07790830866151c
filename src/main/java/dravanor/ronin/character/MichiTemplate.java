/*
 * Describes the Michi character type, passing its stats, icon, death sound and description to
 * Template, and builds Michi characters from a lazily created shared instance.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class MichiTemplate extends Template {
    private static Template smInstance;

    /**
     * Public so other code can refer to this type by name; the constructor passes it as the
     * template's name.
     */
    public static final String NAME = "Michi";

    public MichiTemplate() {
	super(NAME, 			// Name			
	      15,			// Melee DM		
	      25,			// Ranged DM		
	      20,			// Melee Maneuver	
	      5, 			// Ranged Maneuver	
	      800,			// Health		
	      2,			// Move			
	      100, 			// Full Combat Cost	
	      "Cards/bandit.gif",	// Icon File		
	      "Daim",			// Death Sound		
	      "Michi, the lord of Sosumi, is enormously tough.  Even the Jito fears this warrior, who provides the muscle for the Jito's reign."); 
							// description 
    }


    public RoninCharacter CreateCharacter(Player player)
	throws MalformedURLException {

	return new Michi(this, player);
    }


    public RoninCharacter CopyCharacter(RoninCharacter other) {
	return new Michi((Michi)other);
    }


    public static Template GetInstance() {
	if (smInstance == null) {
	    smInstance = new MichiTemplate();
	}
	
	return smInstance;
    }
    
    /**
     * Drops the shared instance so the next GetInstance call builds a new template.
     */
    public static void CleanUpClass() {
	smInstance = null;
    }
}
