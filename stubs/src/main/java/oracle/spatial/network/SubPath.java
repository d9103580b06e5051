/*
 * Replacement for the network library's sub-path (oracle.spatial.network): not the real one. The
 * part of a reference path from a position on one of its links to a position on another; a
 * position is a percentage along the link from the link's start node (0) to its end node (100).
 */
package oracle.spatial.network;

import java.util.HashMap;
import java.util.Map;

public class SubPath
{
  private final Path referencePath;
  private final int startLinkIndex, endLinkIndex;
  private final double startPercentage, endPercentage, cost;
  final Map<String, Object> userData = new HashMap<>();

  SubPath(Path referencePath, int startLinkIndex, double startPercentage, int endLinkIndex,
          double endPercentage, double cost)
  {
    this.referencePath = referencePath;
    this.startLinkIndex = startLinkIndex;
    this.startPercentage = startPercentage;
    this.endLinkIndex = endLinkIndex;
    this.endPercentage = endPercentage;
    this.cost = cost;
  }

  public Path getReferencePath()
  {
    return referencePath;
  }

  public int getStartLinkIndex()
  {
    return startLinkIndex;
  }

  public int getEndLinkIndex()
  {
    return endLinkIndex;
  }

  public double getStartPercentage()
  {
    return startPercentage;
  }

  public double getEndPercentage()
  {
    return endPercentage;
  }

  public double getCost()
  {
    return cost;
  }

  public Object getUserData(String key)
  {
    return userData.get(key);
  }
}
