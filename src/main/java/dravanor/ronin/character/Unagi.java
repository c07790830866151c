/*
 * Gives the eel character a submerged state on tiles her traversal mask marks as swimmable. While
 * submerged she is visible only at a distance of exactly one tile, and moving onto such a tile
 * plays a directional swim animation instead of the inherited move. CanBeSeenBy and SetPosition
 * both read the castle through mBattleNode, so with no battle node or castle she counts as unseen
 * and moves the ordinary way. The swim sequence names built in CreateAnimation are the same names
 * SetPosition selects, so the two must be changed together.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Unagi extends RoninCharacter
{
    private static final String SWIM_ANIMATION_NAME = "Swim";
    private static final int SWIM_TIME_PER_FRAME = 500;
    
    public Unagi(Template sourceTemplate, Player controller)
        throws MalformedURLException
    {
        super(sourceTemplate, controller);
    }
    
    public Unagi(Unagi source)
    {
        super(source);
    }
    
    // Visible to everyone unless submerged; when submerged, only to adjacent characters.
    public boolean CanBeSeenBy(RoninCharacter other)
    {
        // Starts false, so a character with no battle node or no castle is reported as not visible
        // to anyone.
        boolean bAnswer = false;
        
        if ((mBattleNode != null) 
            && (mBattleNode.GetCastle() != null))
        {
            Castle castle               = mBattleNode.GetCastle();
            
            // Submerged means the tile's mask, her own traversal mask and the SWIMABLE bit share
            // at least one set bit.
            if ((castle.GetTraversalMask(mPosition.x, mPosition.y) & miTraversalMask & TerrainElement.SWIMABLE) == 0)
            {
                // Not submerged, so we'll always be visible.
                bAnswer = true;
            }
            else
            {
                // Submerged, we are only visible to characters within one tile.
                Point myPosition        = GetPosition();
                // Distance is the larger of the two axis gaps, so diagonal neighbours count as one
                // tile away: me at (3,4) and other at (4,5) gives gaps 1 and 1, distance 1,
                // visible.
                Point otherPosition     = other.GetPosition();
                int deltaX              = Math.abs(myPosition.x - otherPosition.x);
                int deltaY              = Math.abs(myPosition.y - otherPosition.y);
                int distance            = Math.max(deltaX, deltaY);
        
                // Only exactly one tile counts, so distance 0, as when she is checked against
                // herself, leaves the answer false.
                if (distance == 1)
                {
                    bAnswer = true;
                }
            }
        }
        
        return bAnswer;
    }
    
    /**
     * Adds four looping two-frame swim sequences on top of the base animation, named Swim plus N,
     * S, E or W, at 500 ms per frame. The west sequence differs from the others in its origin and
     * its final flag.
     */
    protected void CreateAnimation(IntegerMapping colorMapping)
        throws MalformedURLException
    {
        super.CreateAnimation(colorMapping);
        mAnimation.AddSequence(SWIM_ANIMATION_NAME + "N",    160,   0,     true,   2,  SWIM_TIME_PER_FRAME,    null,   false);
        mAnimation.AddSequence(SWIM_ANIMATION_NAME + "S",    160,   64,    true,   2,  SWIM_TIME_PER_FRAME,    null,   false);
        mAnimation.AddSequence(SWIM_ANIMATION_NAME + "E",    160,   32,    true,   2,  SWIM_TIME_PER_FRAME,    null,   false);
        mAnimation.AddSequence(SWIM_ANIMATION_NAME + "W",    0,     0,     true,   2,  SWIM_TIME_PER_FRAME,    null,   true);
    }
    
    public void SetPosition(Point position)
    {
        boolean bHandled        = false;
        
        if ((mBattleNode != null) 
            && (mBattleNode.GetCastle() != null))
        {
            Castle castle               = mBattleNode.GetCastle();
            
            // Unlike CanBeSeenBy, this needs the combined mask to equal SWIMABLE exactly; any
            // other tile goes to the inherited SetPosition.
            if ((castle.GetTraversalMask(position.x, position.y) & miTraversalMask) == TerrainElement.SWIMABLE)
            {
                bHandled                = true;
                // The deltas are taken before mPosition is overwritten below, because afterwards
                // both would be zero.
                int deltaX              = position.x - mPosition.x;
                int deltaY              = position.y - mPosition.y;
                String sDirection       = "";
                
                mPosition.x             = position.x;
                mPosition.y             = position.y;
                // Shifting by 5 multiplies the tile coordinates by 32, so tile (3,2) targets
                // (96,64).
                mMobileGadget.SetDestination(mPosition.x << 5, mPosition.y << 5, 1000); 
                // Ties go to north or south: a move of (2,-1) plays SwimE, (1,1) plays SwimS, and
                // no movement at all plays SwimN.
                if (Math.abs(deltaX) > Math.abs(deltaY))
                {
                    // East or West
                    sDirection          = (deltaX > 0) ? "E" : "W";
                }
                else
                {
                    // North or South
                    sDirection          = (deltaY > 0) ? "S" : "N";
                }
                mAnimation.SetCurrentSequence(SWIM_ANIMATION_NAME + sDirection, true);
            }
        }
         
        // Covers no battle node, no castle and non-swim tiles alike.
        if (!bHandled)
        {
            super.SetPosition(position);
        }
    }
}
