/*
 * Stores a directed graph as adjacency lists. mNodes and mNodeConnections are parallel, so the
 * neighbor list of the node at index i sits at index i of mNodeConnections. Nodes are matched with
 * equals through Vector's contains and indexOf, so adding the same node or edge twice has no
 * effect. ConnectNodes adds an edge in each direction.
 */
package dravanor.util;

import java.util.Vector;

//-----------------------------------------------------------------------------
// Class: Graph
//-----------------------------------------------------------------------------
public class Graph  {

  private DynamicArray mNodes;
  private DynamicArray mNodeConnections;

  public Graph() {
    mNodes = new DynamicArray();
    mNodeConnections = new DynamicArray();
  }

  public void AddNode(Object node) {
    // The paired neighbor list is added at the same time, which keeps both lists the same length.
    if (!mNodes.contains(node)) {
      mNodes.addElement(node);
      mNodeConnections.addElement(new DynamicArray());
    }
  }

  public void AddEdge(Object nodeConnectFrom, Object nodeConnectTo) {
    // The source must already be a node: an unknown one gives index -1 and elementAt throws. The
    // target is not checked for membership.
    Vector v = GetNeighbors(mNodes.indexOf(nodeConnectFrom));
    if (!v.contains(nodeConnectTo)) {
      v.addElement(nodeConnectTo);
    }
  }

  public void AddEdge(int iNodeConnectFrom, int iNodeConnectTo) {
    Vector v = GetNeighbors(iNodeConnectFrom);
    // Stores the node object, not its index, so the neighbor lists match what the Object-based
    // methods compare.
    if (!v.contains(mNodes.elementAt(iNodeConnectTo))) {
      v.addElement(mNodes.elementAt(iNodeConnectTo));
    }
  }

  public void ConnectNodes(Object node1, Object node2) {
    AddEdge(node1,node2);
    AddEdge(node2,node1);
  }

  public void ConnectNodes(int iNode1, int iNode2) {
    AddEdge(iNode1,iNode2);
    AddEdge(iNode2,iNode1);
  }

  public boolean Contains(Object node) {
    return mNodes.contains(node);
  }

  public Iterator GetIterator() {
    return mNodes.GetIterator();
  }

  public Iterator GetNeighbors(Object node) {
    return GetNeighbors(mNodes.indexOf(node)).GetIterator();
  }

  public boolean IsEdge(Object nodeFrom, Object nodeTo) {
    int iIndex = mNodes.indexOf(nodeFrom);
    // Guards against index -1, so asking about an unknown source returns false.
    return (iIndex >= 0 && GetNeighbors(iIndex).contains(nodeTo));
  }

  private DynamicArray GetNeighbors(int iIndex) {
    return (DynamicArray) mNodeConnections.elementAt(iIndex);
  }

  public DynamicArray GetNodes() {
    // Returns the live list, so changing it outside this class breaks the pairing with
    // mNodeConnections.
    return mNodes;
  }

  protected void finalize() {
    mNodes = null;
    mNodeConnections = null;
  }


}
