package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.io.MessageOutputStream;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.KnownAreaMap;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.RespondToTerrain;
import dravanor.ronin.order.Traverse;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

/**
 * A terrain object that reschedules itself on the realtime queue while started. Start decides
 * whether it runs in server or client mode.
 */
public abstract class ActiveTerrainElement extends RealtimeEvent
{
	// attributes

	private int miID;
	private boolean mbStopped;
	/**
	 * Tracks whether this element is on the queue, so Start never pushes it a second time.
	 */
	private boolean mbQueued;
	protected BattleServer mBattleServer;
	protected BattleClient mBattleClient;
	protected Castle mCastle;

	// methods

	public ActiveTerrainElement()
	{
		super(0);
	}

	public abstract SubImage GetSubImage(int iX, int iY);

	public abstract SubImage GetBlueSubImage(int iX, int iY);

	public abstract OrderList GetPassiveOrders(int iX, int iY);

	// return: whether the point can be added - should return true if the
	// ActiveTerrainElement is just being created
	public abstract boolean CanAddPoint(int iX, int iY, TerrainElement
		oTerrainElement);

	// sets the orientation and location iff there isn't already one
	public abstract void AddPoint(int iX, int iY, TerrainElement
		oTerrainElement);

	// this takes over the orders from the TerrainElementCells
	public abstract void Relinquish(int iX, int iY, LinkedList oUndamagedOrders);

	// for when a character arrives
	public void HandleSimpleEvent(int
		iX,
		int iY,
		int iEvent)
	{
	}

	// for updating its own state if necessary, animations
	// returns: milliseconds until next update
	public int Update(long lTime)
	{
		return 0;
	}

	public abstract void Sync(MessageOutputStream oOut);

	// default implementation - calls Update and re-puts on the queue if
	// Update returns > 0
	public synchronized void Execute(long lTime, RealtimeQueue oQ)
	{
		// A stopped element is not pushed back, and mbQueued is cleared so the next Start queues
		// it again. If Update returns 0 or less, the element is also left off the queue.
		if (!mbStopped)
		{
			int iNextTime = Update(lTime);
			if (iNextTime > 0)
			{
				// Example: lTime 1000 and Update returning 500 schedule the next run at 1500.
				mlTime = lTime + iNextTime;
				oQ.Push(this);
			}
			else
			{
				mbQueued = false;
			}
		}
		else
		{
			mbQueued = false;
		}
	}

	public synchronized void Start(BattleNode oBattleNode)
	{
		// Any node that is not a BattleServer is cast to BattleClient. After Start exactly one of
		// the two references is set.
		if (oBattleNode instanceof BattleServer)
		{
			mBattleClient = null;
			mBattleServer = (BattleServer)oBattleNode;
		}
		else
		{
			mBattleClient = (BattleClient)oBattleNode;
			mBattleServer = null;
		}
		mCastle = oBattleNode.GetCastle();
		// Pushing again while already queued would give two entries, so Update would run twice per
		// cycle.
		if (!mbQueued)
		{
			RealtimeQueue.GetQ().Push(this);
			mbQueued = true;
		}
		mbStopped = false;
	}

	/**
	 * This does not remove the element from the queue. The next Execute sees mbStopped and drops
	 * it. mCastle stays set.
	 */
	public synchronized void Stop()
	{
		mbStopped = true;
		mBattleClient = null;
		mBattleServer = null;
	}

	public void Reset()
	{
	}

	public void SetID(int iID)
	{
		miID = iID;
	}

	public int GetID()
	{
		return miID;
	}

	public int GetTraversalMask(int iX, int iY)
	{
		// NOTE: any ActiveTerrainElement that overrides this should make sure it
		// never empties its passive order list after it has been updated

		// assume that more than one such order must have the same traversal
		// mask, if there is more than one, so just OR them all together

		int iMask = 0;

		OrderList oOrders = GetPassiveOrders(iX, iY);
		Iterator oIter = oOrders.GetIterator();
		while (oIter.hasMoreElements())
		{
			Object oElement = oIter.nextElement();
			if (oElement instanceof Traverse)
			{
				iMask = iMask | ((Traverse)oElement).GetMask();
			}
		}
		oIter.Relinquish();

		return iMask;
	}

	/**
	 * Server only. For each character, makes the first RespondToTerrain order with this element's
	 * ID current. The break leaves only the inner loop, so every character is checked.
	 */
	protected void SetCurrentOrderToRespondToTerrain()
	{
		if (mBattleServer != null)
		{
			Iterator oIter = mBattleServer.GetCastle().GetCharacters().GetIterator();
			while (oIter.hasMoreElements())
			{
				RoninCharacter oCharacter = (RoninCharacter)oIter.nextElement();
				Iterator oIter2 = oCharacter.GetActiveOrderList().GetIterator();
				while (oIter2.hasMoreElements())
				{
					Order oOrder = (Order)oIter2.nextElement();
					if (oOrder instanceof RespondToTerrain &&
						((RespondToTerrain)oOrder).GetActiveTerrainID() == miID)
					{
						oCharacter.SetCurrentOrder(oOrder);
						break;
					}
				}
				oIter2.Relinquish();
			}
			oIter.Relinquish();
		}
	}

	protected void MarkChanged(int iX, int iY)
	{
		// Needs mCastle, which Start sets. Coordinates off the map are ignored.
		KnownAreaMap oKAM = mCastle.GetKnownAreaMap();
		if (iX >= 0 && iY >= 0 && iX < oKAM.GetWidth() && iY < oKAM.GetHeight())
		{
			oKAM.SetChanged(iX, iY);
		}
	}
}
