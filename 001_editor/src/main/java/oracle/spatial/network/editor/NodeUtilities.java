package oracle.spatial.network.editor;

import oracle.spatial.network.Node;

/**
 * Drawing helpers for nodes.
 */
final class NodeUtilities
{
  private NodeUtilities()
  {
  }

  /**
   * A node can be drawn when it has a point location.
   */
  static boolean nodeIsDisplayable(Node node)
  {
    return node != null && node.getMDPoint() != null;
  }

  /**
   * The degenerate box at the node's location.
   */
  static MBH2D computeNodeMBH(Node node)
  {
    double x = node.getMDPoint().getOrd(0);
    double y = node.getMDPoint().getOrd(1);
    return new MBH2D(x, y, x, y);
  }
}
