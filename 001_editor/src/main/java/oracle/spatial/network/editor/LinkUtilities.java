package oracle.spatial.network.editor;

import java.awt.geom.Line2D;
import java.util.ArrayList;

import oracle.spatial.geometry.JGeometry;
import oracle.spatial.network.Link;

/**
 * Drawing and picking helpers for links. A link without geometry is the straight
 * segment between its start and end nodes.
 */
final class LinkUtilities
{
  private LinkUtilities()
  {
  }

  /**
   * A link can be drawn when it has a geometry or when both its end nodes can be drawn.
   */
  static boolean linkIsDisplayable(Link link)
  {
    return link.getGeometry() != null
      || (NodeUtilities.nodeIsDisplayable(link.getStartNode())
          && NodeUtilities.nodeIsDisplayable(link.getEndNode()));
  }

  /**
   * The x,y ordinates of the link's line, from its start node to its end node.
   */
  static double[] getOrdinates(Link link)
  {
    JGeometry geometry = link.getGeometry();
    if (geometry == null)
      return new double[] { link.getStartNode().getMDPoint().getOrd(0),
                            link.getStartNode().getMDPoint().getOrd(1),
                            link.getEndNode().getMDPoint().getOrd(0),
                            link.getEndNode().getMDPoint().getOrd(1) };
    double[] ordinates = geometry.getOrdinatesArray();
    int dims = geometry.getDimensions();
    double[] xy = new double[ordinates.length / dims * 2];
    for (int i = 0; i < xy.length / 2; i++)
    {
      xy[2 * i] = ordinates[dims * i];
      xy[2 * i + 1] = ordinates[dims * i + 1];
    }
    return xy;
  }

  /**
   * The part of a line between two percentages (0 to 100) of its length, measured from
   * its first point.
   */
  static double[] getSubLine(double[] xy, double fromPercentage, double toPercentage)
  {
    double length = 0;
    for (int i = 2; i < xy.length; i += 2)
      length += Math.hypot(xy[i] - xy[i - 2], xy[i + 1] - xy[i - 1]);
    double from = Math.min(fromPercentage, toPercentage) / 100 * length;
    double to = Math.max(fromPercentage, toPercentage) / 100 * length;
    ArrayList points = new ArrayList();
    double walked = 0;
    for (int i = 2; i < xy.length; i += 2)
    {
      double segment = Math.hypot(xy[i] - xy[i - 2], xy[i + 1] - xy[i - 1]);
      if (walked + segment >= from)
      {
        if (points.isEmpty())
          points.add(interpolate(xy, i, segment == 0 ? 0 : (from - walked) / segment));
        if (walked + segment >= to)
        {
          points.add(interpolate(xy, i, segment == 0 ? 0 : (to - walked) / segment));
          break;
        }
        points.add(interpolate(xy, i, 1));
      }
      walked += segment;
    }
    double[] subLine = new double[points.size() * 2];
    for (int i = 0; i < points.size(); i++)
    {
      subLine[2 * i] = ((double[])points.get(i))[0];
      subLine[2 * i + 1] = ((double[])points.get(i))[1];
    }
    return subLine;
  }

  /**
   * The point at fraction t of the segment that ends at index i of the line.
   */
  private static double[] interpolate(double[] xy, int i, double t)
  {
    return new double[] { xy[i - 2] + t * (xy[i] - xy[i - 2]),
                          xy[i - 1] + t * (xy[i + 1] - xy[i - 1]) };
  }

  static MBH2D computeLinkMBH(Link link)
  {
    double[] xy = getOrdinates(link);
    MBH2D box = new MBH2D(xy[0], xy[1], xy[0], xy[1]);
    for (int i = 2; i < xy.length; i += 2)
      box = box.union(new MBH2D(xy[i], xy[i + 1], xy[i], xy[i + 1]));
    return box;
  }

  /**
   * Does any segment of the link's line meet the box?
   */
  static boolean linkIntersectsOrIsContainedWithinMBH(Link link, MBH2D box)
  {
    double[] xy = getOrdinates(link);
    for (int i = 2; i < xy.length; i += 2)
    {
      if (new Line2D.Double(xy[i - 2], xy[i - 1], xy[i], xy[i + 1])
            .intersects(box.minX, box.minY, box.maxX - box.minX, box.maxY - box.minY))
        return true;
    }
    return false;
  }

  /**
   * The other links with the same start node and end node as the given link.
   */
  static Link[] getMultiLinks(Link link)
  {
    Link[] incidentLinks = link.getStartNode().getIncidentLinks();
    ArrayList multiLinks = new ArrayList();
    if (incidentLinks != null) for (int i = 0; i < incidentLinks.length; i++)
    {
      Link other = incidentLinks[i];
      if (other != link && other.getStartNode() == link.getStartNode()
          && other.getEndNode() == link.getEndNode())
        multiLinks.add(other);
    }
    return (Link[])multiLinks.toArray(new Link[0]);
  }
}
