/*
 * Spreads fire over burnable cells and burns them out, as one active element that owns every
 * burning cell. On the server, StartFireOnServer and spreading post FireEvents. StartFire then
 * replaces each cell's terrain with this fire's ID and keeps the original terrain in a FireCell.
 * Update animates all cells; on the server it also damages nearby characters, rolls for spreading,
 * and posts stop events for cells older than FIRE_TIME. StopFire swaps in the burnt terrain. The
 * methods that touch mFireCells are synchronized, and every iterator is released with Relinquish.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.io.MessageOutputStream;
import dravanor.ronin.Sounds;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.event.FireEvent;
import dravanor.ronin.event.SyncFire;
import dravanor.ronin.order.OrderList;
import dravanor.util.Direction;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Point;
import java.io.IOException;
import java.util.Random;

/**
* Start some fire!
*/

public class Fire extends ActiveTerrainElement {

	private Castle mCastle;

	/**
	 * Every burning cell together with its original terrain, in the order the cells were lit.
	 */
	private LinkedList mFireCells = new LinkedList();
	private int miState;
	private OrderList mOrders = new OrderList();

	/**
	 * Scratch list refilled by StartFireOnServer and SpreadCell to test whether a cell offers a
	 * "Burn" order.
	 */
	private OrderList mTempOrderList = new OrderList();

	private int miBlinkCount;

	private Random mRandom;
	/**
	 * Filled by another element's Relinquish in StartFire, then ignited record by record.
	 */
	private LinkedList mRelinquishRecordList;

	private static final int BLINK_DELAY = 200;
	/**
	 * nextInt()%50 == 0 holds for about one value in 50, so each neighbour catches with roughly a
	 * 1/50 chance per update; negative remainders simply miss. DAMAGE_MOD works the same way, at
	 * about 1/5.
	 */
	private static final int SPREAD_MOD = 50;
	private static final int DAMAGE_MOD = 5;
	private static final int DAMAGE_AMOUNT = 5;

	private static final int STATE_SHOW_TILE = 0;
	private static final int STATE_SHOW_FIRE1 = 1;
	private static final int STATE_SHOW_FIRE2 = 2;

	/**
	 * On Update, a cell older than this posts a FireEvent that stops it.
	 */
	private static final int FIRE_TIME = 30000;

	//########################################################################

	public Fire(Castle castle)
	{
		mCastle = castle;
		mRandom = new Random();
		mRelinquishRecordList = new LinkedList();
	}

	//------------------------------------------------------------------------
	public boolean CanAddPoint(int iX, int iY, TerrainElement TE)
	{
		// Cells arrive only through StartFire, never through CanAddPoint and AddPoint.
		return false;
	}

	//------------------------------------------------------------------------
	public void AddPoint(int iX, int iY, TerrainElement TE)
	{
	}

	//------------------------------------------------------------------------
	/**
	* Call a FireEvent, only on SERVER!
	*/

	public synchronized void StartFireOnServer(int x, int y)
	{
		// Skipped where mBattleServer is null; a cell is lit only if its orders include the "Burn"
		// goal, and even then by posting an event rather than by changing terrain.
		if (mBattleServer != null) {
			mTempOrderList.Empty();
			mCastle.GetOrders(x, y, mTempOrderList);

		
			if (mTempOrderList.GetOrdersByGoal("Burn").GetLength() > 0)
				mBattleServer.HandleEvent(new FireEvent(GetID(), (short)x, (short)y, true));
		}
	}

	//------------------------------------------------------------------------
	/**
	* Start a fire on terrain at the given coordinates. If the terrain
	*	is not active, and is burnable, terrain will be set to this
	*	fire's active terrain element. If terrain is active, the
	*	active terrain element relinquishes its cells, and those
	*	are set on fire
	*/

	public void StartFire(int iX, int iY)
	{
		// A start time of 0 means the cell has not burned yet.
		StartFire(iX, iY, 0);
	}

	//------------------------------------------------------------------------
	private synchronized void StartFire(int iX, int iY, int iStartTime)
	{
		// A cell owned by another active element can't be overwritten directly; that element hands
		// back its cells as RelinquishRecords, and each is lit with its own terrain.
		if (mCastle.IsActiveTerrain(iX, iY)) {
			ActiveTerrainElement ATE = mCastle.GetActiveTerrain(iX, iY);

			ATE.Relinquish(iX, iY, mRelinquishRecordList);

			Iterator it = mRelinquishRecordList.GetIterator();

			while (it.hasMoreElements()) {
				RelinquishRecord record = (RelinquishRecord)it.nextElement();
				StartFire(record.miX, record.miY, record.mTE, iStartTime);
			}

			it.Relinquish();
		}
		else
			StartFire(iX, iY, mCastle.GetTerrain(iX, iY), iStartTime);
	}

	//------------------------------------------------------------------------
	private void StartFire(int iX, int iY, TerrainElement burnable_te, int iStartTime)
	{
		// The cell's terrain becomes this fire's ID, and the original is kept in the FireCell so
		// StopFire can ask it for its burnt index.
		if (burnable_te.IsBurnable()) {
			Sounds.Play(Sounds.FIRE);
			mFireCells.Add(new FireCell(iX, iY, burnable_te, iStartTime));
			mCastle.SetTerrain(iX, iY, (short)GetID(), true);
			MarkChanged(iX, iY);
		}
		else
			ResourceManager.GetPrintStream().println("Fire.StartFire - error: encountered non-Burnable terrain");
	}

	//------------------------------------------------------------------------
	/**
	* Stops a previously started fire
	*/

	public synchronized void StopFire(int iX, int iY)
	{
		IteratorX it = mFireCells.GetIteratorX();

		while (it.hasMoreElements()) {
			FireCell cell = (FireCell)it.nextElement();

			if (cell.miX == iX && cell.miY == iY) {
				// Puts back the burnt form of the original terrain and removes only the first
				// matching cell.
				int id = cell.mBurnableTE.GetBurntIndex();
				mCastle.SetTerrain(iX, iY, (short)id, false);

				it.DeleteCurrentElement();
				MarkChanged(iX, iY);
				break;
			}
		}
		it.Relinquish();
	}

	//------------------------------------------------------------------------
	public SubImage GetSubImage(int iX, int iY)
	{
		// Animated frame of the cell; GetBlueSubImage instead returns the underlying terrain's own
		// blue image.
		return FindCell(iX, iY).GetCurrentSubImage();
	}

	//------------------------------------------------------------------------
	public SubImage GetBlueSubImage(int iX, int iY)
	{
		return FindCell(iX, iY).mBurnableTE.GetBlueSubImage();
	}

	//------------------------------------------------------------------------
	private synchronized FireCell FindCell(int iX, int iY)
	{
		Iterator it = mFireCells.GetIterator();

		while (it.hasMoreElements()) {
			FireCell cell = (FireCell)it.nextElement();

			if (cell.miX == iX && cell.miY == iY) {
				// The iterator is released before the early return as well as after the loop.
				it.Relinquish();
				return cell;
			}
		}
		it.Relinquish();
		return null;
	}

	//------------------------------------------------------------------------
	public OrderList GetPassiveOrders(int iX, int iY)
	{
		// mOrders is never filled here, so burning cells offer no passive orders.
		return mOrders;
	}

	//------------------------------------------------------------------------
	public synchronized void Reset()
	{
		mFireCells.Empty();
		miState = STATE_SHOW_TILE;
		miBlinkCount = 0;
	}

	//------------------------------------------------------------------------
	public synchronized int Update(long lTime)
	{
		// Animation runs everywhere; damage and spreading run only where mBattleServer is set.
		Iterator it = mFireCells.GetIterator();

		while (it.hasMoreElements()) {
			FireCell cell = (FireCell)it.nextElement();

			cell.ChangeCurrentSubImage(mRandom);
			MarkChanged(cell.miX, cell.miY);
		}

		it.Relinquish();

		miBlinkCount++;

		if (mBattleServer != null) {
			DoDamage();
			Spread(lTime);
		}

		return BLINK_DELAY;
	}

	//------------------------------------------------------------------------
	private void DoDamage()
	{
		Iterator it = mFireCells.GetIterator();

		// mBattleServer is rechecked on each pass, so the loop stops once it becomes null.
		while (mBattleServer != null && it.hasMoreElements())
			DoDamageForCell((FireCell)it.nextElement());

		it.Relinquish();
	}

	//------------------------------------------------------------------------
	private void DoDamageForCell(FireCell cell)
	{
		// Tries direction indices 0 to 8 and skips points outside the castle map.
		for (int i = 0; i <= 8 && mBattleServer != null; i++) {
			Point delta = Direction.GetDelta((byte)i);

			int x = cell.miX + delta.x;
			int y = cell.miY + delta.y;

			if (x >= 0 && y >= 0 && x < mCastle.GetWidth()
				&& y < mCastle.GetHeight())
			{
				DoDamageForPoint(x, y);
			}
		}
	}

	//------------------------------------------------------------------------
	private void DoDamageForPoint(int x, int y)
	{
		int[][] character_map = mCastle.GetCharacterMap();

		int id = character_map[y][x];

		if (id != Integer.MIN_VALUE) {
			// About one chance in five per occupied point per update: a 5-point hit with the
			// dagger sound, using Integer.MIN_VALUE as the attacker id.
			if ((mRandom.nextInt()%DAMAGE_MOD) == 0) {
				mBattleServer.HandleEvent(
					new CharacterAttack(
						Integer.MIN_VALUE, id, DAMAGE_AMOUNT,
						false, 0, 0, Sounds.DAGGER));
			}
		}
	}

	//------------------------------------------------------------------------
	private void Spread(long lTime)
	{
		Iterator it = mFireCells.GetIterator();

		while (mBattleServer != null && it.hasMoreElements()) {
			FireCell cell = (FireCell)it.nextElement();

			// Example: a cell started at 1000 posts its stop event on the first update after lTime
			// passes 31000, and keeps spreading until then.
			if ((lTime - cell.mlStartTime) > FIRE_TIME) {
				mBattleServer.HandleEvent(
					new FireEvent(GetID(),(short)cell.miX, (short)cell.miY, false));
			}
			else
				SpreadCell(cell);
		}

		it.Relinquish();
	}

	//------------------------------------------------------------------------
	private void SpreadCell(FireCell cell)
	{
		for (int i = 1; i <= 8; i++) {
			// Each of the eight neighbours gets its own roll; a hit posts an ignite event only if
			// that neighbour offers a "Burn" order.
			if ((mRandom.nextInt()%SPREAD_MOD) == 0) {
				Point delta = Direction.GetDelta((byte)i);

				int x = cell.miX + delta.x;
				int y = cell.miY + delta.y;

				if (x >= 0 && y >= 0 && x < mCastle.GetWidth()
					&& y < mCastle.GetHeight())
				{
					mTempOrderList.Empty();
					mCastle.GetOrders(x, y, mTempOrderList);

					if (mTempOrderList.GetOrdersByGoal("Burn").GetLength() > 0)
						mBattleServer.HandleEvent(new FireEvent(GetID(),(short)x,(short)y, true));
				}
			}
		}
	}

	//------------------------------------------------------------------------
	public void Relinquish(int iX, int iY, LinkedList record_list)
	{
		ResourceManager.GetPrintStream().println("Fire.Relinquish - error: not implemented!");
	}

	//------------------------------------------------------------------------
	// Sends the state of all fire cells
	//
	public void Sync(MessageOutputStream out)
	{
		try {
			// SyncFire is built from this whole fire; failures go to ExceptionManager.
			out.Put(new SyncFire(this));
		} catch (IOException e) {
			ExceptionManager.HandleException(e);
		}
	}

	//------------------------------------------------------------------------
	public synchronized void AddCells(short[] xs, short[] ys, int[] start_times)
	{
		// The start times are elapsed burn times, so synced cells keep their age; ys and
		// start_times must be at least as long as xs.
		for (int i = 0; i < xs.length; i++)
			StartFire(xs[i], ys[i], start_times[i]);
	}

	//------------------------------------------------------------------------
	public LinkedList GetFireCells()
	{
		// Returns the live list itself, not a copy.
		return mFireCells;
	}

}
