/*
 * Models one vertical aqueduct column whose cells are laid top to bottom, one row at a time,
 * through CanAddPoint and AddPoint. The cell at miCurrentSpringY is where the water comes out.
 * When the server gets a bash, it broadcasts a SimpleActiveTerrainEvent. HandleSimpleEvent then
 * swaps cells between shared wet, dry and broken tiles and moves the spring. While running on the
 * server, Update heals any character standing on the spring cell every HEAL_TIME ms. Sync and
 * SetState carry the cell states and spring row between server and client.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.io.MessageOutputStream;
import dravanor.ronin.Sounds;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.event.SimpleActiveTerrainEvent;
import dravanor.ronin.event.SyncAquaduct;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.io.IOException;

public class Aquaduct extends ActiveTerrainElement
{
	//
	// attributes
	//
	DynamicArray mCells = new DynamicArray();
	/**
	 * mCells holds one tile per row from miY1 to miY2, so row y is found at index y - miY1, all in
	 * column miX.
	 */
	int miX;
	int miY1;
	int miY2;
	int miCurrentSpringY;

	// class
	private static AquaductTerrainElement[] smTiles;

	//
	// constants
	//
	private static final int HEAL_TIME = 500;
	private static final int HEAL_AMOUNT = 20;

	private static final int MAX_CELLS = 64;

	//
	// methods
	//
	public Aquaduct()
	{
		// The shared tile table is built once, on first construction. CleanUpClass drops it, and
		// the next constructor rebuilds it.
		if (smTiles == null)
		{
			smTiles = new AquaductTerrainElement[AquaductTerrainElement.COUNT];
			for (int i = 0; i < AquaductTerrainElement.COUNT; ++i)
			{
				smTiles[i] = new AquaductTerrainElement(i);
			}
		}
	}

	public boolean CanAddPoint(int iX, int iY, TerrainElement oTerrainElement)
	{
		if (mCells.size() == 0)
		{
			// new one
			return true;
		}
		// Only the cell directly below the current spring in the same column can extend the
		// column. This means cells must be added strictly top to bottom.
		if (iX == miX && iY == miCurrentSpringY + 1)
		{
			return true;
		}
		return false;
	}

	public void AddPoint(int iX, int iY, TerrainElement oTerrainElement)
	{
		int iSize = mCells.size();

		mCells.addElement(oTerrainElement);

		// The first point fixes the column, the top row and the spring. Each later point moves
		// both the bottom row and the spring down by one. An out-of-order point is only logged and
		// is still appended.
		if (iSize == 0)
		{
			// it's the first point
			miX = iX;
			miY1 = iY;
			miY2 = iY;
			miCurrentSpringY = iY;
		}
		else
		{
			// we've added a point
			if (iX != miX || iY != miY2 + 1)
			{
				ResourceManager.GetPrintStream().println("Aquaduct.AddPoint - error");
			}
			++miY2;
			++miCurrentSpringY;
		}
	}

	public OrderList GetPassiveOrders(int iX, int iY)
	{
		return (
			(TerrainElement)mCells.elementAt(iY - miY1)).GetPassiveOrderList();
	}

	/**
	 * Nothing happens unless the bashed cell's passive orders contain "Bash Aqueduct".
	 * AquaductTerrainElement gives that order only to the WITHOUT_LEGS tile.
	 */
	public void Bash(int iX, int iY)
	{
		// called when the server receives a BashAquaduct order

		if (mBattleServer != null)
		{
			int iIndex;
			OrderList oOrderList;
			Order oOrder;

			iIndex = iY - miY1;

			oOrderList = (
				(TerrainElement)mCells.elementAt(iIndex)).GetPassiveOrderList();
			oOrder = oOrderList.Find("Bash Aqueduct");
			if (oOrder != null)
			{
				mBattleServer.HandleEvent(new SimpleActiveTerrainEvent(GetID(),
					(short)iX, (short)iY));
			}
		}
	}

	/**
	 * Walks upward (towards index 0), drying each wet tile. A puddle is left as is but still
	 * marked changed, and the walk passes through it. A broken wet cell is dried and ends the
	 * walk. Any other tile ends the walk at once, without marking.
	 */
	private void ChangeToDry(int iIndex)
	{
		// the problem is traversing in both directions
		// we need a way to stop the traversal

		boolean bContinue = true;
		switch (((AquaductTerrainElement)mCells.elementAt(iIndex)).GetIndex())
		{
			case AquaductTerrainElement.SPOUT_WET:
				mCells.setElementAt(smTiles[AquaductTerrainElement.SPOUT_DRY], iIndex);
				break;
			case AquaductTerrainElement.SPOUT_BOTTOM_WET:
				mCells.setElementAt(smTiles[AquaductTerrainElement.SPOUT_BOTTOM_DRY],
					iIndex);
				break;
			case AquaductTerrainElement.DEBRIS_WET:
				mCells.setElementAt(smTiles[AquaductTerrainElement.DEBRIS_DRY], iIndex);
				break;
			case AquaductTerrainElement.PUDDLE:
				break;
			case AquaductTerrainElement.BROKEN_WET:
				mCells.setElementAt(smTiles[AquaductTerrainElement.BROKEN_DRY], iIndex);
				bContinue = false;
				break;
			default:
				return;
		}
		MarkChanged(iIndex);
		if (iIndex > 0 && bContinue)
		{
			ChangeToDry(iIndex - 1);
		}
	}

	/**
	 * A legged cell becomes broken and wet, and the walk stops there. A legless cell becomes wet
	 * debris, and the walk continues to the cell above.
	 */
	private void ChangeToWet(int iIndex)
	{
		boolean bContinue = false;
		switch (((AquaductTerrainElement)mCells.elementAt(iIndex)).GetIndex())
		{
			case AquaductTerrainElement.WITH_LEGS:
				mCells.setElementAt(smTiles[AquaductTerrainElement.BROKEN_WET], iIndex);
				break;
			case AquaductTerrainElement.WITHOUT_LEGS:
				mCells.setElementAt(smTiles[AquaductTerrainElement.DEBRIS_WET], iIndex);
				bContinue = true;
				break;
			default:
				return;
		}
		MarkChanged(iIndex);
		if (iIndex > 0 && bContinue)
		{
			ChangeToWet(iIndex - 1);
		}
	}

	public void HandleSimpleEvent(int
		iX,
		int iY,
		int iEvent)
	{
		// switch tiles

		Sounds.Play(Sounds.SMASH_AQUADUCT);

		// the problem is that one of two aquaducts can be destroyed
		// so we need a way to stop the chain
		// as soon as adjacent tiles have the same state, it should stop
		// we can find this out reliably

		int iIndex = iY - miY1;
		// A bash below the spring only dries from that cell upward. Otherwise the bashed cell is
		// wetted upward first, then the old spring's chain is dried. Only then does the spring
		// move to the bashed row. Example: with miY1 10 and the spring at 15, a bash at row 12
		// calls ChangeToWet(2), then ChangeToDry(5), and leaves the spring at 12.
		if (iY > miCurrentSpringY)
		{
			ChangeToDry(iIndex);
		}
		else
		{
			ChangeToWet(iIndex);
			ChangeToDry(miCurrentSpringY - miY1);
			miCurrentSpringY = iY;
		}
	}

	public SubImage GetSubImage(int iX, int iY)
	{
		// Rows above the top return null. Rows past the bottom have no such check.
		if (iY < miY1)
		{
			return null;
		}
		return ((TerrainElement)mCells.elementAt(iY -
			miY1)).GetSubImage();
	}

	public SubImage GetBlueSubImage(int iX, int iY)
	{
		if (iY < miY1)
		{
			return null;
		}
		return ((TerrainElement)mCells.elementAt(iY -
			miY1)).GetBlueSubImage();
	}

	public int GetTraversalMask(int iX, int iY)
	{
		if (iY < miY1)
		{
			return 0;
		}
		return ((TerrainElement)mCells.elementAt(iY -
			miY1)).GetTraversalMask();
	}

	public int Update(long lTime)
	{
		// heal the occupying character if any
		if (mBattleServer != null)
		{
			// The character map is indexed [y][x], and Integer.MIN_VALUE marks an empty cell.
			int iCharacterID = mBattleServer.GetCastle().GetCharacterMap()[miCurrentSpringY][miX];
			if (iCharacterID != Integer.MIN_VALUE)
			{
				RoninCharacter oCharacter =
					mBattleServer.GetCastle().GetCharacters().FindCharacter(iCharacterID);
				if (oCharacter != null && !(oCharacter instanceof Daimyo))
				{
					// can't heal daimyo
					int iHealAmount = Math.min(oCharacter.GetMaxHitPoints() -
						oCharacter.GetHitPoints(), HEAL_AMOUNT);
					if (iHealAmount > 0)
					{
						// Healing is sent as a CharacterAttack with negative damage and
						// Integer.MIN_VALUE as the attacker.
						mBattleServer.HandleEvent(new CharacterAttack(Integer.MIN_VALUE,
							iCharacterID, -iHealAmount, false, oCharacter.GetPosition().x,
							oCharacter.GetPosition().y, Sounds.HEAL));
					}
				}
			}
		}

		// Returning a positive delay keeps Execute re-queuing this element every 500 ms, on both
		// client and server.
		return HEAL_TIME;
	}

	public void Relinquish(int
		iX, int iY, LinkedList oUndamagedOrders)
	{
		ResourceManager.GetPrintStream().println("Aquaduct.Relinquish - error: not implemented!");
	}

	public void Sync(MessageOutputStream oOut)
	{
		try
		{
			oOut.Put(new SyncAquaduct(this));
		}
		catch (IOException oError)
		{
			ExceptionManager.HandleException(oError);
		}
	}

	public DynamicArray GetCells()
	{
		return mCells;
	}

	public int GetCurrentSpringY()
	{
		return miCurrentSpringY;
	}

	public void SetState(byte[] a_bCellIndexes, int
		a_iSpringY)
	{
		int i;

		// A length mismatch leaves every cell and the spring unchanged.
		if (a_bCellIndexes.length != mCells.size())
		{
			ResourceManager.GetPrintStream().println("Aquaduct.SetState - state vectors don't match in size!");
			return;
		}
		for (i = 0; i < a_bCellIndexes.length; ++i)
		{
			// Each byte must be a valid tile index below AquaductTerrainElement.COUNT, since it
			// indexes the shared tile table directly.
			mCells.setElementAt(smTiles[a_bCellIndexes[i]], i);
		}
		miCurrentSpringY = a_iSpringY;
		MarkChanged();
	}

	private void MarkChanged(int iIndex)
	{
		MarkChanged(miX, miY1 + iIndex);
	}

	private void MarkChanged()
	{
		int i;
		int iCount;

		// Marks every row of the column, from miY1 through miY2 inclusive.
		iCount = miY2 - miY1 + 1;
		for (i = 0; i < iCount; ++i)
		{
			MarkChanged(i);
		}
	}

	// class methods
	public static void CleanUpClass()
	{
		smTiles = null;
	}
}
