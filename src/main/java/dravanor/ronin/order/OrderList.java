package dravanor.ronin.order;

import dravanor.util.DynamicArray;
import dravanor.util.Iterator;

/**
 * OrderLists represent lists of orders available for a character.
 * OrderLists are always kept sorted alphabetically by name.
 */
public class OrderList {
    /**
     * Holds Order objects kept in ascending name order by String.compareTo. Every insertion goes
     * through AddOrder so that the merge and intersection walks can rely on that order.
     */
    private DynamicArray mOrders;
    public OrderList() {
        mOrders = new DynamicArray();
    }
    /**
     * Creates a new OrderList which is the merge of both lists.
     */
    public OrderList(OrderList list1, OrderList list2) {
        mOrders = new DynamicArray();
        Merge(list1, list2);
    }

    /**
     * Initializes this list to be a copy of the specified list.
     */
    public OrderList(OrderList list) {
        // Init allocates mOrders itself, so this constructor needs no separate allocation.
        Init(list);
    }

    /**
     * Initializes this list to be a copy of the specified list.
     */
    public void Init(OrderList list) {
        mOrders = new DynamicArray();
        // A null source leaves this list empty instead of failing.
        if (list != null) {
            Iterator iterator = list.GetIterator();
            while (iterator.hasMoreElements()) {
                Order order = (Order)iterator.nextElement();
                // The source is already sorted, so each new order lands at the end only after
                // AddOrder has scanned the whole list. Copying n orders costs about n²/2
                // comparisons.
                AddOrder(order);
            }
            iterator.Relinquish();
        }
    }

    /**
     * Removes all the orders in this OrderList.
     */
    public void Empty() {
        mOrders.removeAllElements();
    }

    /**
     * Renders this list as the union of the two other lists. Orders that require a match are only kept if both lists
     * contain them.
     */
    public void Merge(OrderList list1, OrderList list2) {
        // Walks both name-sorted lists in step, one order at a time. Neither list may be null. An
        // order found in only one list is kept unless IsMatchRequired() is true. When both lists
        // hold the same name, list1's instance is kept and list2's is dropped.
        mOrders.removeAllElements();
        Iterator iterator1 = list1.GetIterator();
        Iterator iterator2 = list2.GetIterator();
        Order order1 = null, order2 = null;
        if (iterator1.hasMoreElements()) {
            order1 = (Order)iterator1.nextElement();
        }
        if (iterator2.hasMoreElements()) {
            order2 = (Order)iterator2.nextElement();
        }
        while (order1 != null || order2 != null) {
            int iCompare;
            boolean bGetNextOrder1 = false;
            boolean bGetNextOrder2 = false;
            // An exhausted side is treated as sorting after the other, so the rest of the
            // remaining list is drained. The loop ends only when both sides are null.
            if (order1 == null) {
                iCompare = 1;
            } else if (order2 == null) {
                iCompare = -1;
            } else {
                iCompare = order1.GetName().compareTo(order2.GetName());
            }
            if (iCompare < 0) {
                if ((order1.IsMatchRequired() == false)) {
                    AddOrder(order1);
                }
                bGetNextOrder1 = true;
            } else if (iCompare > 0) {
                if ((order2.IsMatchRequired() == false)) {
                    AddOrder(order2);
                }
                bGetNextOrder2 = true;
            } else {
                // Equal names advance both iterators, so a name shared by both lists is added
                // once.
                AddOrder(order1);
                bGetNextOrder1 = true;
                bGetNextOrder2 = true;
            }
            // Advancing happens after the decision. Running out sets the side to null, which the
            // comparison above treats as exhausted.
            if (bGetNextOrder1) {
                if (iterator1.hasMoreElements()) {
                    order1 = (Order)iterator1.nextElement();
                } else {
                    order1 = null;
                }
            }
            if (bGetNextOrder2) {
                if (iterator2.hasMoreElements()) {
                    order2 = (Order)iterator2.nextElement();
                } else {
                    order2 = null;
                }
            }
        }
        iterator1.Relinquish();
        iterator2.Relinquish();
    }

    /**
     * Renders this list as the intersection of the two other lists. i.e. only elements named the same appear on this list.
     */
    public void Intersection(OrderList list1, OrderList list2) {
        // Keeps only names present in both lists, using list1's instance. Both lists must be
        // sorted by name.
        mOrders.removeAllElements();
        Iterator iterator1 = list1.GetIterator();
        Iterator iterator2 = list2.GetIterator();
        Order order1 = null, order2 = null;
        if (iterator1.hasMoreElements()) {
            order1 = (Order)iterator1.nextElement();
        }
        if (iterator2.hasMoreElements()) {
            order2 = (Order)iterator2.nextElement();
        }
        while (order1 != null && order2 != null) {
            int iCompare;
            boolean bGetNextOrder1 = false;
            boolean bGetNextOrder2 = false;
            iCompare = order1.GetName().compareTo(order2.GetName());
            if (iCompare < 0) {
                bGetNextOrder1 = true;
            } else if (iCompare > 0) {
                bGetNextOrder2 = true;
            } else {
                AddOrder(order1);
                bGetNextOrder1 = true;
                bGetNextOrder2 = true;
            }
            if (bGetNextOrder1) {
                if (iterator1.hasMoreElements()) {
                    order1 = (Order)iterator1.nextElement();
                } else {
                    // One list is used up, so nothing later can match. The loop stops right away.
                    break;
                }
            }
            if (bGetNextOrder2) {
                if (iterator2.hasMoreElements()) {
                    order2 = (Order)iterator2.nextElement();
                } else {
                    break;
                }
            }
        }
        iterator1.Relinquish();
        iterator2.Relinquish();
    }

    /**
     * Trim the storage for this array to the minimum size necessary.
     */
    public void Trim() {
        mOrders.trimToSize();
    }

    /**
     * Returns an iterator for this OrderList. When you are done, call the Relinquish() method on the iterator.
     */
    public Iterator GetIterator() {
        // The caller must call Relinquish() on the returned iterator. Every method here does so on
        // each return path.
        return mOrders.GetIterator();
    }

    /**
     * Inserts an Order in the proper position in the OrderList, alphabetically by name.
     */
    public void AddOrder(Order order) {
        // Linear insertion before the first order whose name sorts higher. An equal name goes
        // after the existing ones, so equal names keep their insertion order. Example: adding
        // "Move" to [Attack, Walk] inserts it at index 1.
        int iLength = mOrders.size();
        for (int i = 0; i < iLength; ++i) {
            Order order2 = (Order)mOrders.elementAt(i);
            String near_name = order2.GetName();
            if (order.GetName().compareTo(near_name) < 0) {
                mOrders.insertElementAt(order, i);
                return;
            }
        }
        mOrders.addElement(order);
    }

    /**
     * Removes the first order with the specified name from this OrderList.
     */
    public void RemoveOrderByName(String sName) {
        // Exact name match. The method returns right after removing, so the cached length is never
        // used on the shortened list.
        int iLength = mOrders.size();
        for (int i = 0; i < iLength; ++i) {
            Order order = (Order)mOrders.elementAt(i);
            if (order.GetName().compareTo(sName) == 0) {
                mOrders.removeElementAt(i);
                return;
            }
        }
    }

    /**
    * Returns true if this OrderList contains an order with the specified name.
    */
    public boolean Contains(String name) {
        return Find(name) != null;
    }

    /**
     * Looks for an order with the specified name in this OrderList, and returns it. Returns null, if not found.
     */
    public Order Find(String name) {
        // Linear scan in name order. name must not be null. The iterator is relinquished before
        // either return.
        Iterator iter = GetIterator();
        while (iter.hasMoreElements()) {
            Order order = (Order)iter.nextElement();
            if (name.compareTo(order.GetName()) == 0) {
                iter.Relinquish();
                return order;
            }
        }
        iter.Relinquish();
        return null;
    }

    /**
     * Returns the number of orders in this list.
     */
    public int GetLength() {
        return mOrders.size();
    }

    /**
     * Retrieves the first order in this OrderList.
     * Returns null, if the list is empty.
     */
    public Order GetFirstOrder() {
        if (mOrders.size() > 0) {
            return (Order)(mOrders.elementAt(0));
        }
        return null;
    }

    /**
     * Retrieves the first order in this OrderList with the specified goal.
     * Returns null, if there is no order with that goal.
     */
    public Order GetOrderByGoal(String goal) {
        // Matches by goal, which is not the sort key. The first match in name order wins, and goal
        // must not be null.
        Iterator iter = GetIterator();
        while (iter.hasMoreElements()) {
            Order order = (Order)iter.nextElement();
            if (goal.equals(order.GetGoal())) {
                iter.Relinquish();
                return order;
            }
        }
        iter.Relinquish();
        return null;
    }

    /**
     * Retrieves all the orders in this OrderList with the specified goal.
     * Returns an empty order list, if there are no orders with that goal.
     */
    public OrderList GetOrdersByGoal(String goal) {
        // The result shares the same Order instances and stays name-sorted through AddOrder.
        OrderList orders = new OrderList();
        Iterator iter = GetIterator();
        while (iter.hasMoreElements()) {
            Order order = (Order)iter.nextElement();
            if (goal.equals(order.GetGoal())) {
                orders.AddOrder(order);
            }
        }
        iter.Relinquish();
        return orders;
    }

    /**
     * Retrieves the first order from this OrderList with the specified name. Returns null, if there is no order with that name.
     */
    public Order GetOrderByName(String name) {
        // The equals match gives the same result as Find for a non-null name.
        Iterator iter = GetIterator();
        while (iter.hasMoreElements()) {
            Order order = (Order)iter.nextElement();
            if (name.equals(order.GetName())) {
                iter.Relinquish();
                return order;
            }
        }
        iter.Relinquish();
        return null;
    }
}
