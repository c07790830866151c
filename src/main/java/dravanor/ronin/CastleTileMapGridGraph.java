package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.RectGridGraph;

import java.awt.Point;

public class CastleTileMapGridGraph implements RectGridGraph {
	private int miTraversalMask; // The terrain types the character can pass.
	private Castle mCastle; // The actual, static castle map.
	private int[][] mCharacterMap; // The dynamic map of occupying units.
	private int miObstructionCost; // The cost, in points of movement, that going around an occupied object takes.

	private static final int DEFAULT_OBSTRUCTION_COST = 16;
	private static final int COST = 2;

	public CastleTileMapGridGraph(RoninCharacter roninCharacter, Castle castle, int[][] characterMap) {
		this(roninCharacter, castle, characterMap, DEFAULT_OBSTRUCTION_COST);
	}

	public CastleTileMapGridGraph(RoninCharacter roninCharacter,
				      Castle castle,
				      int[][] characterMap,
				      int obstructionCost) {
		miTraversalMask = roninCharacter.GetTraversalMask();
		mCastle = castle;
		mCharacterMap = characterMap;
		miObstructionCost = obstructionCost;
	}


	public int GetWidth() {
		return mCastle.GetWidth();
	}

	public int GetHeight() {
		return mCastle.GetHeight();
	}

	/**
	 * Returns -1 for terrain this character cannot cross. An occupied cell costs miObstructionCost
	 * (16 by default, 8 times a free cell's 2), so going around units is preferred to waiting on
	 * them.
	 */
	public int GetCost(Point pos) {
		if ((mCastle.GetTraversalMask(pos.x, pos.y) & miTraversalMask) == 0)
			return -1;
		else
			if (mCharacterMap != null &&
					mCharacterMap[pos.y][pos.x] != Integer.MIN_VALUE)
				return miObstructionCost;
			else
				return COST;
	}
}
