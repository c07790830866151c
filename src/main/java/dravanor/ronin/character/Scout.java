/*
 * A character that can swim: it adds four directional swim sequences to the standard animation
 * and, when moved onto a cell whose traversal mask ANDed with its own equals
 * TerrainElement.SWIMABLE, plays them and moves at a fixed pace. Every other move falls through to
 * RoninCharacter.SetPosition.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Scout
	extends RoninCharacter
{


	private static final String SWIM_ANIMATION_NAME = "Swim";
	/**
	 * Duration of each of the two frames in every swim sequence.
	 */
	private static final int SWIM_TIME_PER_FRAME = 250;


	// ----------------------------------------------------------------


    public Scout( Template template, Player player )
		throws MalformedURLException 
    {

		super( template, player );

    }

    
 	// ----------------------------------------------------------------


    public Scout( Scout other )
    {

		super( other );

    }
    

 	// ----------------------------------------------------------------


	protected void CreateAnimation( IntegerMapping colormap )
		throws MalformedURLException
	{

		// Base sequences come first; the swim sequences are named Swim plus N, S, E or W, the
		// suffixes SetPosition appends.
		super.CreateAnimation( colormap );
		mAnimation.AddSequence( SWIM_ANIMATION_NAME + "N", 
								160, 0, 
								true, 2, SWIM_TIME_PER_FRAME,
								null, false );	
		mAnimation.AddSequence( SWIM_ANIMATION_NAME + "S", 
								160, 64, 
								true, 2, SWIM_TIME_PER_FRAME,
								null, false );	
		mAnimation.AddSequence( SWIM_ANIMATION_NAME + "E", 
								160, 32, 
								true, 2, SWIM_TIME_PER_FRAME,
								null, false );	
		mAnimation.AddSequence( SWIM_ANIMATION_NAME + "W", 
								0, 0, 
								true, 2, SWIM_TIME_PER_FRAME,
								null, true );	

	}

	
 	// ----------------------------------------------------------------


	public void SetPosition( Point position )
	{

		// Without a battle node or a castle, every move is treated as walking.
		if ( mBattleNode != null )
		{

			Castle castle = mBattleNode.GetCastle();
			if ( castle != null )
			{

				// A traversal mask of 2 means the scout is swimming
				if ( ( castle.GetTraversalMask( position.x, position.y ) & miTraversalMask ) == TerrainElement.SWIMABLE )
				{

					int dx, dy;
				
					dx = position.x - mPosition.x;
					dy = position.y - mPosition.y;

					mPosition.x = position.x;
					mPosition.y = position.y;

					// The duration is DEFAULT_DELAY, not scaled by speed: a speed 3 scout walks a
					// step in 333 but swims it in 1000.
					mMobileGadget.SetDestination( mPosition.x * 32, mPosition.y * 32,
												  DEFAULT_DELAY );
					String newsequence;

					// Same direction rule as walking: horizontal only when |dx| > |dy|.
					if ( Math.abs( dx ) > Math.abs( dy ) )
					{

						if ( dx > 0 )
						{
				
							newsequence = SWIM_ANIMATION_NAME + "E";
				
						}
						else
						{
				
							newsequence = SWIM_ANIMATION_NAME + "W";
				
						}
				
					}
					else
					{
				
						if ( dy > 0 )
						{
				
							newsequence = SWIM_ANIMATION_NAME + "S";
				
						}
						else
						{
				
							newsequence = SWIM_ANIMATION_NAME + "N";
				
						}
				
					}
				
					mAnimation.SetCurrentSequence( newsequence, true );
		
					// No need to call the superclass
					return;

				}

			}

		}

		super.SetPosition( position );

	}


}
