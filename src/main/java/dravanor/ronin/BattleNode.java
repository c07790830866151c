package dravanor.ronin;

import dravanor.io.Message;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.event.Event;
import dravanor.ronin.order.Order;

/**
 * A battle node is the intermediate node in a battle's network that
 * receives events from the battle server and handles them.
 **/
public interface BattleNode
{
	/**
	 * BattleClient implements this by letting the event update the client.
	 */
	void HandleEvent(Event event);

	/**
	 * BattleClient sends orders on unchanged as messages.
	 */
	void HandleOrder(Order order);

	void HandleMessage(Message message);

	void Start();

	Castle GetCastle();
}
