package dravanor.ronin.castle;

import dravanor.ronin.character.Template;
import dravanor.ronin.order.Order;

import java.awt.Point;

/**
 * An <code>EnemyDescription</code> records one enemy a castle places when a battle begins:
 * its template, start and patrol points, aggression and orders.
 */
class EnemyDescription {
	Template mTemplate;
	Point mPosition;
	Point mPatrolPoint;
	int miAggression;
	Order mDefaultOrder;
	Order mExtraOrder;

	EnemyDescription(Template template, Point position, Point patrolPoint,
			int iAggression, Order defaultOrder, Order extraOrder) {
		mTemplate = template;
		mPosition = position;
		mPatrolPoint = patrolPoint;
		miAggression = iAggression;
		mDefaultOrder = defaultOrder;
		mExtraOrder = extraOrder;
	}
}
