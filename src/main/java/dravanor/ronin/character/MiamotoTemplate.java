/*
 * Describes the Miamoto character type. Its fixed stats, icon, death sound and description go to
 * the Template constructor, GetInstance hands out one shared instance, and CreateCharacter or
 * CopyCharacter build Miamoto objects from it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class MiamotoTemplate extends Template {
    private static Template smInstance;

    public MiamotoTemplate() {
	super("Miamoto",		/* Name			*/
	      20,			/* Melee DM		*/
	      30,			/* Ranged DM		*/
	      50,			/* Melee Maneuver	*/
	      20,			/* Ranged Maneuver	*/
	      200,			/* Health		*/
	      2,			/* Move			*/
	      0,			/* Full Combat Cost	*/
	      "Cards/sensei.gif",	/* Icon File		*/
	      "mast",			/* Death Sound		*/
	      "Master Miamoto is the founder of the School of the Sword."); /* description */
    }


    public RoninCharacter CreateCharacter(Player player)
	throws MalformedURLException {

	return new Miamoto(this, player);
    }


    public RoninCharacter CopyCharacter(RoninCharacter other) {
	return new Miamoto((Miamoto)other);
    }


	/**
	 * Builds the instance on the first call and returns that same object afterwards, until
	 * CleanUpClass clears it.
	 */
	public static Template GetInstance() {
	if (smInstance == null) {
	    smInstance = new MiamotoTemplate();
	}
	
	return smInstance;
    }
    
	public static void CleanUpClass() {
	smInstance = null;
    }
}
