/*
 * Runs the animated 4x2 gate as one active element. The first cell added anchors the block. Every
 * per-cell query subtracts that anchor and then reads a tile set shared by all doors, indexed by
 * miState. Open and Close only set a direction, and each Update call then steps miState by one.
 * TriggerOpen and TriggerClose run only where mBattleServer is set, and only when the middle
 * passage is empty; they post a DoorEvent instead of changing state directly. Sync reports the
 * state the door is heading toward.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.io.MessageOutputStream;
import dravanor.ronin.Sounds;
import dravanor.ronin.event.DoorEvent;
import dravanor.ronin.order.Climb;
import dravanor.ronin.order.CloseDoor;
import dravanor.ronin.order.OpenDoor;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Walk;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.io.IOException;

/**
* Door! Woo hoo!! Intell-e-gent. Only one of these is created, and it maps to
*	the entire 4x2 door
*/

public class Door extends ActiveTerrainElement {

	/**
	 * Set by the first AddPoint; until then CanAddPoint accepts any cell.
	 */
	private boolean mbGotXY;
	/**
	 * Top-left cell of the block; per-cell methods subtract these to get a local column 0–3 and
	 * row 0–1, which must land inside the block.
	 */
	private int miX, miY;

	/**
	 * One of DOOR_CLOSED, DOOR_MIDWAY or DOOR_OPEN; also the first index into smTEs, and ordered
	 * so AdvanceState can step it by one.
	 */
	private int miState;
	/**
	 * Direction of motion; Open and Close set it, and AdvanceState returns it to DOOR_STATIONARY
	 * once an end state is reached.
	 */
	private int miActivity;

	/**
	 * Reused by every GetPassiveOrders call, which empties it first, so a caller must finish with
	 * the returned list before asking again.
	 */
	private OrderList mOrderList = new OrderList();

	private static final int DOOR_CLOSED = 0;
	private static final int DOOR_MIDWAY = 1;
	private static final int DOOR_OPEN = 2;

	private static final int DOOR_OPENING = 0;
	private static final int DOOR_CLOSING = 1;
	private static final int DOOR_STATIONARY = 2;

	private static final int TIME_BETWEEN_STATES = 500;

	private static final int WIDTH = 4;
	private static final int HEIGHT = 2;

	private static Walk smWalk;
	private static Climb smClimb;

	private static CloseDoor smCloseDoor;
	private static OpenDoor smOpenDoor;

	/**
	 * Shared tiles indexed [state][row][column], built once for all doors.
	 */
	private static TerrainElement[][][] smTEs;

	//########################################################################

	public Door()
	{
		InitTEs();
		Reset();
	}

	//------------------------------------------------------------------------
	public boolean CanAddPoint(int iX, int iY, TerrainElement TE)
	{
		if (!mbGotXY)
			return true;

		iX -= miX;
		iY -= miY;

		// Example: with anchor (10,5), the cell (13,6) becomes local (3,1) and is accepted, while
		// (14,5) becomes (4,0) and is rejected.
		if (iX >= 0 && iX < WIDTH && iY >= 0 && iY < HEIGHT)
			return true;

		return false;
	}

	//------------------------------------------------------------------------
	public void AddPoint(int iX, int iY, TerrainElement TE)
	{
		if (!mbGotXY) {
			// The first cell given becomes the anchor, so the top-left cell must be added first;
			// later cells pass CanAddPoint but are not stored.
			miX = iX;
			miY = iY;
			mbGotXY = true;
		}
	}

	//------------------------------------------------------------------------
	private static void InitTEs()
	{
		if (smTEs == null) {
			// smTEs is assigned before the loop because each GateTerrainElement constructs a Door,
			// which re-enters InitTEs; the non-null check then skips the rebuild instead of
			// recursing.
			smTEs = new TerrainElement[3][HEIGHT][WIDTH];

			for (int i = 0; i < 3; i++)
				for (int j = 0; j < HEIGHT; j++)
					for (int k = 0; k < WIDTH; k++)
						smTEs[i][j][k] = new GateTerrainElement(j*WIDTH + k, i);
		}

		if (smWalk == null)
			smWalk = new Walk();

		if (smClimb == null)
			smClimb = new Climb();

		if (smCloseDoor == null)
			smCloseDoor = new CloseDoor();

		if (smOpenDoor == null)
			smOpenDoor = new OpenDoor();
	}

	//------------------------------------------------------------------------
	public SubImage GetSubImage(int iX, int iY)
	{
		return smTEs[miState][iY - miY][iX - miX].GetSubImage();
	}

	//------------------------------------------------------------------------
	public SubImage GetBlueSubImage(int iX, int iY)
	{
		return smTEs[miState][iY - miY][iX - miX].GetBlueSubImage();
	}

	//------------------------------------------------------------------------
	public int GetX()
	{
		return miX;
	}

	//------------------------------------------------------------------------
	public int GetY()
	{
		return miY;
	}

	//------------------------------------------------------------------------
	public int GetWidth()
	{
		return WIDTH;
	}

	//------------------------------------------------------------------------
	public int GetHeight()
	{
		return HEIGHT;
	}

	//------------------------------------------------------------------------
	public OrderList GetPassiveOrders(int iX, int iY)
	{
		mOrderList.Empty();

		iX -= miX;
		iY -= miY;


		// The two end columns always offer Climb whatever the state; only the middle two can
		// become walkable.
		if (iX == 0 || iX == GetWidth()-1)
			mOrderList.AddOrder(smClimb);
		else {
			if (miState == DOOR_OPEN)
				mOrderList.AddOrder(smWalk);

			// Returns orders for opening or closing the door
			if (iY == 1) {
				if (miState == DOOR_OPEN || miState == DOOR_MIDWAY)
					mOrderList.AddOrder(smCloseDoor);

				if (miState == DOOR_CLOSED || miState == DOOR_MIDWAY)
					mOrderList.AddOrder(smOpenDoor);
			}
		}

		return mOrderList;
	}

	//------------------------------------------------------------------------
	public int GetTraversalMask(int iX, int iY)
	{
		iX -= miX;

		// Middle columns return mask 0 unless fully open, so a closed or half-open door blocks
		// walking; end columns always carry the Climb mask.
		if (iX != 0 && iX != WIDTH-1) {
			if (miState == DOOR_OPEN)
				return smWalk.GetMask();
			else
				return 0;
		}
		else
			return smClimb.GetMask();
	}

	//------------------------------------------------------------------------
	public void Open()
	{
		// Only sets the direction and plays the sound; the state itself moves in AdvanceState on
		// later Update calls.
		if (miState != DOOR_OPEN) {
			Sounds.Play(Sounds.GATE);
			miActivity = DOOR_OPENING;
		}
	}

	//------------------------------------------------------------------------
	public void Close()
	{
		if (miState != DOOR_CLOSED) {
			Sounds.Play(Sounds.GATE);
			miActivity = DOOR_CLOSING;
		}
	}

	//------------------------------------------------------------------------
	public void Reset()
	{
		miState = DOOR_CLOSED;
		miActivity = DOOR_STATIONARY;
	}

	//------------------------------------------------------------------------
	public int Update(long lTime)
	{
		// Each call moves at most one step, so closed to open takes two calls (CLOSED, MIDWAY,
		// OPEN); TIME_BETWEEN_STATES is returned whether or not anything moved.
		AdvanceState();
		return TIME_BETWEEN_STATES;
	}

	//------------------------------------------------------------------------
	private void AdvanceState()
	{
		// MarkChanged runs only when the state actually changes, so idle updates cause no redraw.
		if (miActivity == DOOR_CLOSING) {
			if (miState > DOOR_CLOSED) {
				miState--;

				if (miState == DOOR_CLOSED)
					miActivity = DOOR_STATIONARY;

				MarkChanged();
			}
		} else if (miActivity == DOOR_OPENING) {
			if (miState < DOOR_OPEN) {
				miState++;

				if (miState == DOOR_OPEN)
					miActivity = DOOR_STATIONARY;

				MarkChanged();
			}
		}

	}

	//------------------------------------------------------------------------
	/**
	* Is it clear outside the door to open or close?
	*/

	private boolean IsClear()
	{
		int[][] character_map = mBattleServer.GetCastle().GetCharacterMap();

		// Checks only the two middle columns on both rows, the cells that become walkable;
		// Integer.MIN_VALUE in the character map, indexed [y][x], marks an empty cell.
		if (character_map[miY][miX+1] == Integer.MIN_VALUE
			&& character_map[miY][miX+2] == Integer.MIN_VALUE
			&& character_map[miY+1][miX+1] == Integer.MIN_VALUE
			&& character_map[miY+1][miX+2] == Integer.MIN_VALUE)
		{
			return true;
		} else
			return false;
	}

	//------------------------------------------------------------------------
	public void TriggerClose(boolean bRespondToAction)
	{
		// Does nothing without mBattleServer or while someone stands in the passage; otherwise it
		// posts the event and, if asked, sets the current order to respond to terrain.
		if (mBattleServer != null && IsClear()) {
			mBattleServer.HandleEvent(new DoorEvent(GetID(), false));

			if (bRespondToAction)
				SetCurrentOrderToRespondToTerrain();
		}
	}

	//------------------------------------------------------------------------
	public void TriggerOpen(boolean bRespondToAction)
	{
		if (mBattleServer != null && IsClear()) {
			mBattleServer.HandleEvent(new DoorEvent(GetID(), true));

			if (bRespondToAction)
				SetCurrentOrderToRespondToTerrain();
		}
	}

	//------------------------------------------------------------------------
	public void Relinquish(int iX, int iY, LinkedList record_list)
	{
		ResourceManager.GetPrintStream().println("Door.Relinquish - error: not implemented!");
	}

	//------------------------------------------------------------------------
	public void Sync(MessageOutputStream out)
	{
		// True while opening or resting open, false while closing or closed, so a door caught
		// midway syncs to the state it is heading toward.
		boolean bOpen = false;

		if (miActivity == DOOR_OPENING)
			bOpen = true;
		else if (miState == DOOR_OPEN && miActivity == DOOR_STATIONARY)
			bOpen = true;

		try {
			out.Put(new DoorEvent(GetID(), bOpen));
		} catch (IOException e) {
			// A write failure is only logged, not rethrown.
			ResourceManager.GetPrintStream().println("Door.Sync - error: " + e);
		}
	}

	//------------------------------------------------------------------------
	private void MarkChanged()
	{
		// Marks all eight cells, since every cell's image depends on miState.
		int iMaxX = miX + GetWidth();
		int iMaxY = miY + GetHeight();

		for (int iY = miY; iY < iMaxY; iY++)
			for (int iX = miX; iX < iMaxX; iX++)
				MarkChanged(iX, iY);
	}

	//------------------------------------------------------------------------
	public static void CleanUpClass()
	{
		// The next Door construction rebuilds, in InitTEs, whichever of these it finds null.
		smTEs = null;
		smWalk = null;
		smClimb = null;
		smCloseDoor = null;
	}

}
