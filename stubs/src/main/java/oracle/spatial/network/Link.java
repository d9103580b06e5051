/*
 * Replacement for the network library's link (oracle.spatial.network): not the real one. A link
 * runs from its start node to its end node; on an undirected network it may be walked both ways.
 */
package oracle.spatial.network;

import java.util.ArrayList;
import java.util.List;

import oracle.spatial.geometry.JGeometry;

public class Link extends Element
{
  Node start, end;
  double cost, duration, flow;
  boolean active = true, temporary;
  int level = 1;
  Link parent;
  JGeometry geometry;

  public double getCost()
  {
    return cost;
  }

  public void setCost(double cost)
  {
    this.cost = cost;
    modified();
  }

  public boolean getState()
  {
    return active;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setState(boolean active)
  {
    this.active = active;
    modified();
  }

  public boolean isBidirected()
  {
    return network != null && network.isUndirected();
  }

  public int getLinkLevel()
  {
    return level;
  }

  public void setLinkLevel(int level)
  {
    this.level = level;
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

  public double getDuration()
  {
    return duration;
  }

  /** The flow of the last maximum-flow run over this link's network. */
  public double getFlow()
  {
    return flow;
  }

  public boolean isTemporary()
  {
    return temporary;
  }

  public void makeTemporary()
  {
    temporary = true;
    modified();
  }

  public JGeometry getGeometry()
  {
    return geometry;
  }

  public void setGeometry(JGeometry geometry)
  {
    this.geometry = geometry;
    modified();
  }

  public Link getParentLink()
  {
    return parent;
  }

  public void setParentLink(Link parent)
  {
    this.parent = parent;
    modified();
  }

  /** The links that run from this link's end node back to its start node. */
  public Link[] getCoLinks()
  {
    List<Link> found = new ArrayList<>();
    for (Link l : end.links)
      if (l.start == end && l.end == start)
        found.add(l);
    return found.toArray(new Link[0]);
  }

  public Link[] getChildLinkArray()
  {
    return network == null ? null : network.links.values().stream().filter(l -> l.parent == this)
                                           .toArray(Link[]::new);
  }

  public Link[] getSiblingLinkArray()
  {
    return network == null || parent == null ? null :
      network.links.values().stream().filter(l -> l.parent == parent && l != this).toArray(Link[]::new);
  }

  /** The other node of this link, seen from one of its nodes. */
  Node other(Node node)
  {
    return start == node ? end : start;
  }
}
