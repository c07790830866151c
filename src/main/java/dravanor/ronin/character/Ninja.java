/*
 * A climbing character that replaces Stab with StabX and adds a single Climb sequence. In
 * SetPosition it treats a square as a climb, handled here, when the square's traversal mask
 * limited to this character's bits equals CLIMBABLE. Every other move goes to RoninCharacter.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.order.StabX;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Ninja extends RoninCharacter {

    private static final String CLIMB_ANIMATION_NAME = "Climb";
    private static final int ATTACK_DELAY = 250;
    
    // --------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------

    public Ninja(Template template, Player owner)
	throws MalformedURLException {
	super(template, owner);

	RemoveActiveOrderByName("Stab");
	AddActiveOrder(new StabX(ATTACK_DELAY));
    }


    public Ninja(Ninja other) {
	super(other);
    }


    // --------------------------------------------------------------------
    // CreateAnimation 
    // --------------------------------------------------------------------

    protected void CreateAnimation(IntegerMapping colormap) 
	throws MalformedURLException {
	super.CreateAnimation(colormap);
	// One frame with a zero time argument, used for a climb in any direction.
	mAnimation.AddSequence(CLIMB_ANIMATION_NAME,
			       160,
			       0,
			       false, 1, 0, null, false);
    }


    // --------------------------------------------------------------------
    // SetPosition 
    // --------------------------------------------------------------------

    public void SetPosition(Point mapPoint) {

	// If we can climb a square, do it.
	if (mBattleNode != null) {
	    Castle castle = mBattleNode.GetCastle();
		
	    if (castle != null) {
		int mask = castle.GetTraversalMask(mapPoint.x, mapPoint.y);
		
		// Any extra allowed bit besides CLIMBABLE makes the test fail and sends the move down the
		// normal path.
		int climbBits = mask & miTraversalMask;
		
		if (climbBits == TerrainElement.CLIMBABLE) {
		    mPosition.x = mapPoint.x;
		    mPosition.y = mapPoint.y;
		
		    // The shift multiplies the square by 32, and the time value is 250, the same number as
		    // ATTACK_DELAY but written separately.
		    mMobileGadget.SetDestination(mPosition.x << 5,
						 mPosition.y << 5,
						 250); 

		    mAnimation.SetCurrentSequence(CLIMB_ANIMATION_NAME, true);
		  
		    return;	
		}
	    }
	}
	
	super.SetPosition(mapPoint);
    }
    
}
