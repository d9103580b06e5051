/*
 * Replacement for the network library's path (oracle.spatial.network): not the real one. A chain
 * of links from a start node to an end node; its cost is the sum of the link costs.
 */
package oracle.spatial.network;

import java.util.ArrayList;
import java.util.List;

public class Path extends Element
{
  final Node start, end;
  final List<Link> links;
  final double cost;
  Node[] tspNodeOrder;

  Path(Node start, Node end, List<Link> links)
  {
    this.start = start;
    this.end = end;
    this.links = new ArrayList<>(links);
    double sum = 0;
    for (Link l : links)
      sum += l.cost;
    cost = sum;
  }

  public void setID(int id)
  {
    this.id = id;
    modified();
  }

  public Node getStartNode()
  {
    return start;
  }

  public Node getEndNode()
  {
    return end;
  }

  public double getCost()
  {
    return cost;
  }

  /** The i-th link in the order the path walks them, from 0. */
  public Link getLinkAt(int i)
  {
    return links.get(i);
  }

  public Link[] getLinkArray()
  {
    return links.toArray(new Link[0]);
  }

  public boolean contains(Link link)
  {
    return links.contains(link);
  }

  /** For a path made by a TSP analysis, the order in which it visits the given nodes; else null. */
  public Node[] getTspNodeOrder()
  {
    return tspNodeOrder;
  }
}
