/*
 * Replacement for the network library's node (oracle.spatial.network): not the real one.
 */
package oracle.spatial.network;

import java.util.ArrayList;
import java.util.List;

import oracle.spatial.geometry.JGeometry;

public class Node extends Element
{
  double cost;
  boolean active = true, temporary;
  int hierarchyLevel = 1, partitionId, srid, noOfDims;
  Node parent;
  JGeometry geometry;
  MDPoint point;
  final List<Link> links = new ArrayList<>();

  public double getCost()
  {
    return cost;
  }

  public void setCost(double cost)
  {
    this.cost = cost;
    modified();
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

  public boolean isTemporary()
  {
    return temporary;
  }

  public void makeTemporary()
  {
    temporary = true;
    modified();
  }

  public int getHierarchyLevel()
  {
    return hierarchyLevel;
  }

  public void setHierarchyLevel(int level)
  {
    hierarchyLevel = level;
    modified();
  }

  public Node getParentNode()
  {
    return parent;
  }

  public void setParentNode(Node parent)
  {
    this.parent = parent;
    modified();
  }

  public JGeometry getGeometry()
  {
    return geometry;
  }

  /** Also moves the node's point to the geometry's ordinates. */
  public void setGeometry(JGeometry point)
  {
    geometry = point;
    if (point != null)
      this.point = new MDPoint(point.getOrdinatesArray().clone());
    modified();
  }

  public double getOrd(int dim)
  {
    return point.getOrd(dim);
  }

  public MDPoint getMDPoint()
  {
    return point;
  }

  public int getSrid()
  {
    return srid;
  }

  public int getNoOfDims()
  {
    return noOfDims;
  }

  /** The links whose start or end is this node. */
  public Link[] getIncidentLinks()
  {
    return links.toArray(new Link[0]);
  }
}
