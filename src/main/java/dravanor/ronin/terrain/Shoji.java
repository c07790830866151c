/*
 * Runs one multi-cell structure of sliding panels on the battle map. CanAddPoint and AddPoint
 * collect cells and grow a bounding box; Start then builds mbMap, a byte grid over that box that
 * holds each cell's panel orientation (LEFT or RIGHT), CLEAR or UNDEFINED. Drawing, traversal and
 * passive orders are served by Unmap, which picks one of seven shared elements from a cell and the
 * cell below it. A slide order passes through HandleOrderToSlideUp/Down, which send an event to
 * the battle server, and then HandleSimpleEvent, which moves panels in mbMap and marks the
 * affected cells changed. Sync sends the grid as a SyncShoji message, and SetState replaces it.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.io.MessageOutputStream;
import dravanor.ronin.BattleNode;
import dravanor.ronin.Sounds;
import dravanor.ronin.event.SimpleActiveTerrainEvent;
import dravanor.ronin.event.SyncShoji;
import dravanor.ronin.order.Burn;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.SlideShojiDown;
import dravanor.ronin.order.SlideShojiUp;
import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.io.IOException;

public class Shoji extends ActiveTerrainElement
{
	/**
	 * Indexed [x - miMinX][y - miMinY] and null until Start.
	 */
	byte[][] mbMap;
	DynamicArray mCells = new DynamicArray();
	/**
	 * Bounding box, in world coordinates, of every added cell; it is defined only once a cell has
	 * been added.
	 */
	int miMaxX;
	int miMinX;
	int miMaxY;
	int miMinY;

	/**
	 * Largest allowed distance from a new point to the far edge of the box, so a side may span up
	 * to 51 cells.
	 */
	private final static int MAX_SHOJI_SIZE = 50;
	/**
	 * Directions move along y and orientations along x: a panel of orientation o sliding in
	 * direction d moves to (x + o*d, y + d), so LEFT sliding UP goes one column right and one row
	 * up. UP equals LEFT in value, and DOWN equals RIGHT.
	 */
	private final static byte UP = -1;
	private final static byte DOWN = 1;
	private final static byte LEFT = -1;
	private final static byte RIGHT = 1;
	private final static byte CLEAR = 0;
	/**
	 * Marker values that cannot clash with -1, 0 or 1; UNDEFINED marks cells outside the shoji or
	 * relinquished from it.
	 */
	private final static byte UNDEFINED = 85;
	private final static byte BLOCKED = 86;

	/**
	 * Shared by every Shoji instance. Unmap hands these out, so a change to one, such as its
	 * passive orders, shows up everywhere it is drawn.
	 */
	private static ShojiTerrainElement smRightTop;
	private static ShojiTerrainElement smRightBot;
	private static ShojiTerrainElement smLeftTop;
	private static ShojiTerrainElement smLeftBot;
	private static ShojiTerrainElement smRightCross;
	private static ShojiTerrainElement smLeftCross;
	private static ShojiTerrainElement smClear;
	private static boolean	smbInit = false;

	public Shoji()
	{
		if (!smbInit)
		{
			// Set before the elements are built because each ShojiTerrainElement constructor
			// creates a Shoji to read its class; with the flag already true, that inner Shoji does
			// not build elements again.
			smbInit = true;
			smLeftTop = new ShojiTerrainElement(ShojiTerrainElement.LT);
			smLeftBot = new ShojiTerrainElement(ShojiTerrainElement.LB);
			smLeftCross = new ShojiTerrainElement(ShojiTerrainElement.LX);
			smRightTop = new ShojiTerrainElement(ShojiTerrainElement.RT);
			smRightBot = new ShojiTerrainElement(ShojiTerrainElement.RB);
			smRightCross = new ShojiTerrainElement(ShojiTerrainElement.RX);
			smClear = new ShojiTerrainElement(ShojiTerrainElement.CLEAR);
		}
	}

	public boolean CanAddPoint(int x, int y, TerrainElement te)
	{
		//the point must stay within MAX_SHOJI_SIZE of the current bounds
		if(mCells.size()!=0)
		{
			if(x - miMinX>MAX_SHOJI_SIZE)
			{
				return false;
			}
		}
		if(mCells.size()!=0)
		{
			if(y - miMinY>MAX_SHOJI_SIZE)
			{
				return false;
			}
		}
		if(mCells.size()!=0)
		{
			if(miMaxX - x>MAX_SHOJI_SIZE)
			{
				return false;
			}
		}
		if(mCells.size()!=0)
		{
			if(miMaxY - y>MAX_SHOJI_SIZE)
			{
				return false;
			}
		}


		return true;
	}


	public void AddPoint(int x, int y, TerrainElement te)
	{
		int iOldSize = mCells.size();
		mCells.addElement(new ShojiCell(x, y, te));

		// The first point seeds the box; later points can only widen it.
		if (0 == iOldSize)
		{
			miMaxX = x;
			miMinX = x;
			miMaxY = y;
			miMinY = y;
		}
		else
		{
			if(x > miMaxX)
			{
				miMaxX = x;
			}
			if(y > miMaxY)
			{
				miMaxY = y;
			}
			if(x < miMinX)
			{
				miMinX = x;
			}
			if(y < miMinY)
			{
				miMinY = y;
			}
		}
	}


	public void Start(BattleNode broker)
	{
		// Built only once, so a second Start keeps the current panel positions.
		if( null == mbMap )
		{
			// For example, cells spanning x 10..12 and y 5..8 give a 3 by 4 map.
			int lmiWidth = (miMaxX-miMinX) + 1;
			int lmiHeight  = (miMaxY - miMinY) + 1;
			mbMap = new byte[lmiWidth][lmiHeight];

			int liX, liY;

			for( liX = 0; liX < lmiWidth; liX++)
			{
				for( liY = 0; liY < lmiHeight; liY++)
				{
					// Places in the box that have no cell stay UNDEFINED.
					mbMap[liX][liY] = UNDEFINED;
				}
			}

			for (int i = 0; i < mCells.size(); i ++)
			{
				ShojiCell sc = ((ShojiCell)mCells.elementAt(i));

				String lsName = sc.mTE.GetName();
				int liOrientation = CLEAR;

				// Only the lower-half names (ShojiLB, ShojiLX, ShojiRB, ShojiRX) place a panel.
				// Every other cell becomes CLEAR, and Unmap draws its upper half from the panel
				// below it.
				if (lsName.equals("ShojiLB")
					|| lsName.equals("ShojiLX"))
				{
					liOrientation = LEFT;
				}
				else if (lsName.equals("ShojiRB")
						 || lsName.equals("ShojiRX"))
				{
					liOrientation = RIGHT;
				}

				mbMap[sc.miX - miMinX][sc.miY - miMinY] = (byte)liOrientation;
			}

		}

		super.Start(broker);
	}


	private ShojiTerrainElement Unmap(int x, int y)
	{

		// Returns shared static elements.

		int liBottomFlag = (y == miMaxY) ? 1 : 0;
		x -= miMinX;
		y -= miMinY;

		// A clear cell shows the top of a panel standing below it. A panel cell shows its bottom,
		// or a cross when the cell below holds the opposite panel. UNDEFINED cells, and clear
		// cells with nothing below, fall through to smClear.
		if ( CLEAR == mbMap[x][y] )
		{
			if ( liBottomFlag == 0 && LEFT == mbMap[x][y+1] )
			{
				return smLeftTop;
			}
			else if ( liBottomFlag == 0 && RIGHT == mbMap[x][y + 1] )
			{
				return smRightTop;
			}
		}
		else if ( LEFT == mbMap[x][y] )
		{
			if ( liBottomFlag == 0 && RIGHT == mbMap[x][y+1] )
			{
				return smLeftCross;
			}
			else
			{
				return smLeftBot;
			}
		}
		else if ( RIGHT == mbMap[x][y] )
		{
			if ( liBottomFlag == 0 && LEFT == mbMap[x][y+1] )
			{
				return smRightCross;
			}
			else
			{
				return smRightBot;
			}
		}

		return smClear;
	}


	public void HandleSimpleEvent(int x, int y, int iDirection)
	{
		// x and y arrive in map coordinates, as HandleOrderToSlideUp/Down send them; any direction
		// other than UP or DOWN is only logged.
		Sounds.Play(Sounds.SHOJI);

		if (iDirection == Shoji.UP)
		{
			Slide(Shoji.UP, x, y, mbMap[x][y]);
		}
		else if (iDirection == Shoji.DOWN)
		{
			Slide(Shoji.DOWN, x, y, mbMap[x][y]);
		}
		else
		{
			ResourceManager.GetPrintStream().println("Shoji.HandleSimpleEvent - bad token: " + iDirection);
		}
		return;
	}


	public void HandleOrderToSlideUp(int x, int y)
	{
		boolean lbOk = false;

		// Converts to map coordinates. A clear cell whose lower neighbour holds a panel targets
		// that panel, so the upper half of a panel answers too, and the event carries the adjusted
		// map position.
		x -= miMinX;
		y -= miMinY;
		if (LEFT == mbMap[x][y] || RIGHT == mbMap[x][y])
		{
			lbOk = true;
		}
		else
		{
			if (y < ((miMaxY - miMinY)))
			{
				y++;
				if (LEFT == mbMap[x][y] || RIGHT == mbMap[x][y])
				{
					lbOk = true;
				}
			}

		}

		if( lbOk)
		{
			// Nothing in mbMap changes here; the event is handed to the battle server.
			mBattleServer.HandleEvent(new SimpleActiveTerrainEvent(GetID(), (short)x, (short)y, UP));
		}
	}


	public void HandleOrderToSlideDown(int x, int y)
	{
		boolean lbOk = false;

		x -= miMinX;
		y -= miMinY;
		if (LEFT == mbMap[x][y] || RIGHT == mbMap[x][y])
		{
			lbOk = true;
		}
		else
		{
			if (y < ((miMaxY - miMinY)))
			{
				y++;
				if (LEFT == mbMap[x][y] || RIGHT == mbMap[x][y])
				{
					lbOk = true;
				}
			}

		}

		if( lbOk)
		{
			mBattleServer.HandleEvent(new SimpleActiveTerrainEvent(GetID(), (short)x, (short)y, DOWN));
		}
	}


	private boolean CanSlide(int liDirection, int x, int y, int liSourceOrientation)
	{
		// Row 0 is never a target, so the row above a moved panel (y - 1), which Slide also marks,
		// stays inside the map; the target column must lie inside as well.
		if((y + liDirection < 1) || (y + liDirection > (miMaxY - miMinY)))
		{
			return false;
		}
		else if( (x + liSourceOrientation * liDirection < 0) || (x + liSourceOrientation * liDirection > (miMaxX - miMinX)))
		{
			return false;
		}
		else
		{
			// A panel of the same orientation in the way is checked recursively, so a chain can
			// slide only if its last panel can.
			if(mbMap[x + liSourceOrientation * liDirection][y + liDirection] == liSourceOrientation)
			{
				return CanSlide(liDirection, x + liSourceOrientation * liDirection, y + liDirection, liSourceOrientation);
			}
			if (mbMap[x + liSourceOrientation * liDirection][y + liDirection] == CLEAR)
			{
				// Sliding up is refused when cell (x + orientation, y - 1) is UNDEFINED.
				if( (y > 0) && (UP==liDirection) && (x + liSourceOrientation >= 0) && (x + liSourceOrientation <= (miMaxX - miMinX)) && (UNDEFINED == mbMap[x + liSourceOrientation][y - 1]))
				{

					return false;
				}

				//blocked when both neighbouring cells hold the opposite orientation
				if( (mbMap[x + liSourceOrientation * liDirection][y] == -liSourceOrientation) && (mbMap[x][y + liDirection] == -liSourceOrientation) )
				{
					// These lines only log the blocked case; the result is false either way.
					if(LEFT==liSourceOrientation)
					{
						ResourceManager.GetPrintStream().println("Shoji.CanSlide - orientation ==LEFT " + liSourceOrientation);
					}
					if(RIGHT == liSourceOrientation)
					{
						ResourceManager.GetPrintStream().println("Shoji.CanSlide - orientation ==RIGHT " + liSourceOrientation);
					}
				
					if(UP == liDirection)
					{
						ResourceManager.GetPrintStream().println("Shoji.CanSlide - Direction ==UP " + liDirection);
					}
					if(DOWN == liDirection)
					{
						ResourceManager.GetPrintStream().println("Shoji.CanSlide - Direction ==DOWN " + liDirection);
					}

					return false;
				}
				else
				{
					if (mbMap[x + liSourceOrientation * liDirection][y + liDirection] == CLEAR)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
		}
	}


	/**
	 * Moves the panel at map cell (x, y) one step. It first pushes any panel of the same
	 * orientation ahead of it by recursion, so that the target frees up. It makes no crossing or
	 * UNDEFINED checks of its own; those belong to CanSlide, which decides whether the slide
	 * orders are offered at all.
	 */
	private void Slide(int liDirection, int x, int y, int liSourceOrientation)
	{
		if((y + liDirection < 1) || (y + liDirection > (miMaxY - miMinY)))
		{
			return;
		}
		else if( (x + liSourceOrientation * liDirection < 0) || (x + liSourceOrientation * liDirection > (miMaxX - miMinX)))
		{
			return;
		}
		else
		{
			if(mbMap[x + liSourceOrientation * liDirection][y + liDirection] == liSourceOrientation)
			{
				Slide(liDirection, x + liSourceOrientation * liDirection, y + liDirection, liSourceOrientation);
			}
			if (mbMap[x + liSourceOrientation * liDirection][y + liDirection] == CLEAR)
			{
				// The panel moves into the target and leaves CLEAR behind.
				mbMap[x + liSourceOrientation * liDirection][y + liDirection] = (byte)liSourceOrientation;

				mbMap[x][y] = CLEAR;

				// The old and new positions each span two rows, the panel cell and the top cell
				// above it, so all four cells are marked changed.
				MarkChangedExt(x, y);
				MarkChangedExt(x, y-1);
				MarkChangedExt(x + liSourceOrientation * liDirection, y + liDirection);
				MarkChangedExt(x + liSourceOrientation * liDirection, y + liDirection-1);
			}

		}
		ResourceManager.GetPrintStream().println("Shoji.Slide - unknown trouble");
		return;
	}


	public OrderList GetPassiveOrders(int x, int y)
	{
		// Unmap runs on world coordinates before the shift below. The element it returns is
		// shared, so when its order list is emptied and refilled here, the list reflects only the
		// latest cell asked about.
		TerrainElement lTE = Unmap(x, y);

		x -= miMinX;
		y -= miMinY;

		if ( (LEFT == mbMap[x][y])  || (RIGHT == mbMap[x][y]))
		{

			// Any panel can be burnt; slide orders are added only where CanSlide allows them.
			lTE.GetPassiveOrderList().Empty();
			lTE.AddPassiveOrder(new Burn());

			if(CanSlide(UP, x, y, mbMap[x][y]))
			{
				lTE.AddPassiveOrder(new SlideShojiUp());
			}

			if(CanSlide(DOWN, x, y, mbMap[x][y]))
			{
				lTE.AddPassiveOrder(new SlideShojiDown());
			}
			return lTE.GetPassiveOrderList();
		}
		else
		{
				// y++ compares the original row with the last row, and the checks then read the
				// row below, so a panel's upper cell offers the same orders as the panel itself.
				if ((y++ < ((miMaxY - miMinY))) && ((LEFT == mbMap[x][y]) || (RIGHT == mbMap[x][y])))
				{

					lTE.GetPassiveOrderList().Empty();
					lTE.AddPassiveOrder(new Burn());

					if (CanSlide(UP, x, y, mbMap[x][y]))
					{
						lTE.AddPassiveOrder(new SlideShojiUp());
					}

					if (CanSlide(DOWN, x, y, mbMap[x][y]))
					{
						lTE.AddPassiveOrder(new SlideShojiDown());
					}
			}

		}
		return lTE.GetPassiveOrderList();
	}


	public SubImage GetSubImage(int x, int y)
	{
		return Unmap(x,y).GetSubImage();
	}


	public SubImage GetBlueSubImage(int x, int y)
	{
		return Unmap(x,y).GetBlueSubImage();
	}


	public int GetTraversalMask(int x, int y)
	{
		return Unmap(x, y).GetTraversalMask();
	}

	/**
	 * Returns 2000 on every call, whatever the time.
	 */
	public int Update(long liCurrentServerTime)
	{
		return 2000;
	}

	public void Relinquish(int x, int y, LinkedList lLinkedList)
	{
		// Works in world coordinates. UP and DOWN share the values of LEFT and RIGHT, so these
		// tests find a LEFT or RIGHT panel; the cell above it, its drawn top, is released with it
		// unless that cell holds the opposite orientation.
		if ( (UP == mbMap[x-miMinX][y-miMinY]) && (y > miMinY) && (!(RIGHT == mbMap[x-miMinX][y-miMinY-1])))
		{

			RelinquishRecord lRR;

			// A top that Unmap reports as clear adds no record, but the cell is still set
			// UNDEFINED.
			if ( ShojiTerrainElement.CLEAR != Unmap(x, (y-1)).GetIndex())
			{
				// Each record gets a new ShojiTerrainElement of the same index, not the shared
				// one.
				lRR = new RelinquishRecord(x, (y-1), new ShojiTerrainElement(Unmap(x, (y-1)).GetIndex()));

				lLinkedList.Add(lRR);
			}

			 mbMap[x-miMinX][y-miMinY-1] = UNDEFINED;

		}else if ( (DOWN == mbMap[x-miMinX][y-miMinY]) && (y > miMinY) && (!(LEFT == mbMap[x-miMinX][y-miMinY-1])))
		{
			RelinquishRecord lRR;
			int liIndex = Unmap(x, (y-1)).GetIndex();
			if ( ShojiTerrainElement.CLEAR != liIndex )
			{
				lRR = new RelinquishRecord(x, (y-1), new ShojiTerrainElement(liIndex));

				lLinkedList.Add(lRR);
			}

			 mbMap[x-miMinX][y-miMinY-1] = UNDEFINED;

		}

		// The cell itself is always recorded and leaves the shoji; afterwards it renders as
		// smClear and cannot be slid into.
		lLinkedList.Add(new RelinquishRecord(x, y, new ShojiTerrainElement(Unmap(x, y).GetIndex())));
		mbMap[x-miMinX][y-miMinY] = UNDEFINED;
	}


	public void Sync(MessageOutputStream mo)
	{
		try
		{
			// An IOException is handed to ExceptionManager instead of propagating.
			mo.Put(new SyncShoji(this));
		}
		catch (IOException ioe)
		{
			ExceptionManager.HandleException(ioe);
		}
	}


	/**
	 * Returns the live array, not a copy.
	 */
	public byte[][] GetMap()
	{
		return mbMap;
	}

	public int GetWidth()
	{
		return (miMaxX - miMinX) + 1;
	}
	public int GetHeight()
	{
		return (miMaxY - miMinY) + 1;
	}

	public void SetState(byte[][] map)
	{
		// Only a grid of exactly the box's width by height is accepted, and it is kept as given;
		// otherwise the old map stays.
		if (map.length == GetWidth() && map[0].length == GetHeight())
		{
			mbMap = map;
		}
		else
		{
			ResourceManager.GetPrintStream().println("Shoji.SetState - wrong data size");
		}
	}


	//marks a cell given in map coordinates as changed
	private void MarkChangedExt(int x, int y)
	{
		MarkChanged(x + miMinX, y + miMinY);
	}




	/**
	 * Clears the shared elements and the init flag, so the next Shoji constructed builds fresh
	 * ones.
	 */
	public static void CleanUpClass()
	{
		smbInit = false;
		smLeftTop = null;
		smLeftBot = null;
		smLeftCross = null;
		smRightTop = null;
		smRightBot = null;
		smRightCross = null;
		smClear = null;
	}
}
