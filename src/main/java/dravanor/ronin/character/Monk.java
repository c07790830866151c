/*
 * A climbing character that swaps the inherited Stab order for StabX with ATTACK_DELAY and adds
 * four directional climb sequences to its animation. It overrides SetPosition so that a move onto
 * a climbable square of the current castle is done here instead of by RoninCharacter. SetPosition
 * relies on CreateAnimation having already added those sequences.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.order.StabX;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Monk extends RoninCharacter {

    private static final String CLIMB_ANIMATION_NAME = "Climb";
    private static final int CLIMB_TIME_PER_FRAME = 250;
    private static final int ATTACK_DELAY = 250;
    
    // --------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------

    public Monk(Template template, Player owner)
	throws MalformedURLException {
	super(template, owner);

	RemoveActiveOrderByName("Stab");
	AddActiveOrder(new StabX(ATTACK_DELAY));
    }


    public Monk(Monk other) {
	super(other);
    }


    // --------------------------------------------------------------------
    // CreateAnimation 
    // --------------------------------------------------------------------

    protected void CreateAnimation(IntegerMapping colormap) 
	throws MalformedURLException {
	super.CreateAnimation(colormap);

	// Each climb sequence runs two frames at CLIMB_TIME_PER_FRAME, the same time SetPosition gives
	// the gadget to reach the new square.
	mAnimation.AddSequence("ClimbN",
			       160,
			       0,
			       false, 2, 
			       CLIMB_TIME_PER_FRAME, null, false);
	mAnimation.AddSequence("ClimbS",
			       160,
			       64,
			       false, 2, 
			       CLIMB_TIME_PER_FRAME, null, false);
	mAnimation.AddSequence("ClimbE", 
			       160,
			       32,
			       false, 2, 
			       CLIMB_TIME_PER_FRAME, null, false);
	mAnimation.AddSequence("ClimbW",
			       0,
			       0,
			       false, 2, 
			       CLIMB_TIME_PER_FRAME, null, true);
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
		
		// Only bits this character may traverse count; the move is a climb only when what remains
		// equals CLIMBABLE exactly, and any other result falls through to the normal move.
		int climbBits = mask & miTraversalMask;
		
		if (climbBits == TerrainElement.CLIMBABLE) {
		    int dx = mapPoint.x - mPosition.x;
		    int dy = mapPoint.y - mPosition.y;

		    mPosition.x = mapPoint.x;
		    mPosition.y = mapPoint.y;
		
		    // Shifting by 5 scales map squares by 32 into gadget coordinates.
		    mMobileGadget.SetDestination(mPosition.x << 5,
						 mPosition.y << 5,
						 CLIMB_TIME_PER_FRAME); 


		  String anim;

		  // The longer axis picks the direction and ties go vertical: dx=1, dy=-2 gives ClimbN;
		  // dx=-3, dy=1 gives ClimbW; dx=dy=0 gives ClimbN.
		  if (Math.abs(dx) > Math.abs(dy)) {
		      anim = (dx > 0) ? "ClimbE" : "ClimbW";
		  }
		  else {
		      anim = (dy > 0) ? "ClimbS" : "ClimbN";
		  }
		  
		  mAnimation.SetCurrentSequence(anim, true);
		  
		  
		  return;	
		}
	    }
	}
	
	super.SetPosition(mapPoint);
    }
    
}
