package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.util.Graph;
import dravanor.util.Iterator;

import java.awt.Point;

/**
 * The <code>CastleGraph</code> encapsulates the arrangement of castles.
 *
 */
public class CastleGraph extends Graph {
	public CastleGraph(Client client) {
		// Nodes are numbered in the order they are added, from Daituko = 0 to Kokushi = 10. The
		// ConnectNodes calls below use those numbers, so reordering these lines rewires the map.
		AddNode(new Daituko(client));
		AddNode(new Yamaguchi(client));
		AddNode(new Hiro(client));
		AddNode(new Nakagawa(client));
		AddNode(new Sasagacha(client));
		AddNode(new Watanabe(client));
		AddNode(new Toyotaya(client));
		AddNode(new Sosumi(client));
		AddNode(new Mibu(client));
		AddNode(new Ryu(client));
		AddNode(new Kokushi(client));

		// connections from Daituko
		ConnectNodes(0, 8); // mibu
		ConnectNodes(0, 7); // sosumi
		ConnectNodes(0, 6); // toyotaya
		ConnectNodes(0, 1); // yamaguchi
		// connections from Yamaguchi
		ConnectNodes(1, 2); // hiro
		ConnectNodes(1, 3); // nakagawa
		ConnectNodes(1, 4); // sasagacha
		ConnectNodes(1, 5); // watanabe
		ConnectNodes(1, 6); // toyotaya
		ConnectNodes(1, 7); // sosumi
		// other local connections
		ConnectNodes(2, 7); // hiro to sosumi
		ConnectNodes(2, 3); // hiro to nakagawa
		ConnectNodes(3, 4); // nakagawa to sasagacha
		ConnectNodes(3, 9); // nakagawa to ryu
		ConnectNodes(4, 5); // sasagacha to watanabe
		ConnectNodes(5, 6); // watanabe to toyotaya
		ConnectNodes(6, 8); // toyotaya to mibu
		ConnectNodes(7, 10); // sosumi to kokushi
	}
	/**
	 * Distance is the larger of the x and y gaps. A castle at (10, 3) seen from (0, 0) is 10 away.
	 * On a tie the first castle iterated wins. Returns null when the owner holds no castle.
	 */
	public Castle GetClosestOwnedCastle(int iX, int iY, int iOwnerID) {
		Castle castleClosest = null;
		int iDistance = 0;
		Iterator iterator = GetIterator();
		while (iterator.hasMoreElements()) {
			Castle castle = (Castle)(iterator.nextElement());
			if (castle.GetOwnerID() == iOwnerID) {
				Point pointLocation = castle.GetLocation();
				int iNewDistance = Math.max(Math.abs(iX - pointLocation.x),
						Math.abs(iY - pointLocation.y));
				if (castleClosest == null || iNewDistance < iDistance) {
					iDistance = iNewDistance;
					castleClosest = castle;
				}
			}
		}
		iterator.Relinquish(); // release at earliest opportunity
		return castleClosest;
	}
}
