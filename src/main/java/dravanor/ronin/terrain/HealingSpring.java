/*
 * Heals characters who stand on the spring's cells. It takes every cell it is offered and records
 * each one. Every Update on the server, each recorded cell that holds a known character gets a
 * CharacterAttack with negative damage. Every cell shows the same shared puddle image and offers
 * only walking.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.io.MessageOutputStream;
import dravanor.ronin.BlueMapping;
import dravanor.ronin.Sounds;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Walk;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;

import java.awt.Point;

/**
* A healing spring
*/

public class HealingSpring extends ActiveTerrainElement {

	/**
	 * Shared by all springs and built once, on first construction.
	 */
	private static SubImage smSubImage;
	private static SubImage smBlueSubImage;

	private OrderList mOrderList;
	private LinkedList mPointList;
	private Walk mWalk;

	/**
	 * Returned by every Update, whether or not healing ran.
	 */
	private static final int HEAL_TIME = 500;
	/**
	 * Sent as -20 damage, which the attack event applies as healing.
	 */
	private static final int HEAL_AMOUNT = 20;

	//########################################################################

	public HealingSpring()
	{
		InitSubImages();

		mOrderList = new OrderList();
		mWalk = new Walk();

		mOrderList.AddOrder(mWalk);

		mPointList = new LinkedList();
	}

	//------------------------------------------------------------------------
	public boolean CanAddPoint(int iX, int iY, TerrainElement TE)
	{
		// Accepts any cell, so one spring can cover any shape of cells.
		return true;
	}

	//------------------------------------------------------------------------
	public void AddPoint(int iX, int iY, TerrainElement TE)
	{
		// Duplicate points are not filtered, so a cell added twice heals twice per update.
		mPointList.Add(new Point(iX, iY));
	}

	//------------------------------------------------------------------------
	public void Relinquish(int iX, int iY, LinkedList record_list)
	{
	}

	//------------------------------------------------------------------------
	private static void InitSubImages()
	{
		if (smSubImage == null) {
			smSubImage = new SubImage("Tiles/aquaductpuddle.gif");
			smBlueSubImage = new SubImage("Tiles/aquaductpuddle.gif", BlueMapping.Get());
		}
	}

	//------------------------------------------------------------------------
	public OrderList GetPassiveOrders(int iX, int iY)
	{
		return mOrderList;
	}

	//------------------------------------------------------------------------
	public int GetTraversalMask(int iX, int iY)
	{
		// Every cell has the walk mask, matching the Walk order offered in GetPassiveOrders.
		return mWalk.GetMask();
	}

	//------------------------------------------------------------------------
	public SubImage GetSubImage(int iX, int iY)
	{
		return smSubImage;
	}

	//------------------------------------------------------------------------
	public SubImage GetBlueSubImage(int iX, int iY)
	{
		return smBlueSubImage;
	}

	//------------------------------------------------------------------------
	public int Update(long lTime)
	{
		// Only the server heals; clients just keep the update schedule.
		if (mBattleServer != null) {
			Iterator it = mPointList.GetIterator();

			while (it.hasMoreElements())
				HealPoint((Point)it.nextElement());

			it.Relinquish();

			return HEAL_TIME;
		}
		else
			return HEAL_TIME;
	}

	//------------------------------------------------------------------------
	private void HealPoint(Point pt)
	{
		int idCharacter =
			mBattleServer.GetCastle().GetCharacterMap()[pt.y][pt.x];

		// Integer.MIN_VALUE marks an empty cell; an id with no matching character is skipped.
		if (idCharacter != Integer.MIN_VALUE) {
			RoninCharacter character =
				mBattleServer.GetCastle().GetCharacters().FindCharacter(idCharacter);

			if (character != null) {
				// The attacker id Integer.MIN_VALUE is passed together with the character's
				// current position and the heal sound.
				mBattleServer.HandleEvent(
					new CharacterAttack(
						Integer.MIN_VALUE,
						idCharacter,
						-HEAL_AMOUNT,
						false,
						character.GetPosition().x,
						character.GetPosition().y,
						Sounds.HEAL));
			}
		}
	}

	//------------------------------------------------------------------------
	public void Sync(MessageOutputStream out)
	{
	}

	//------------------------------------------------------------------------
	public static void CleanUpClass()
	{
		smSubImage = null;
		smBlueSubImage = null;
	}

}
