/*
 * Replacement for the network library's factory (oracle.spatial.network): not the real one.
 * Elements it makes belong to no network until they are added to one.
 */
package oracle.spatial.network;

import java.util.Arrays;

import oracle.spatial.geometry.JGeometry;

public class NetworkFactory
{
  /** A spatial network with SDO geometry and the default table names NAME_NODE$, NAME_LINK$, ... */
  public static Network createSDONetwork(String name, int noOfHierarchyLevels, boolean isDirected,
                                         int srid, int noOfDims) throws NetworkDataException
  {
    return createSDONetwork(name, noOfHierarchyLevels, isDirected, srid, noOfDims,
                            name + "_NODE$", "GEOMETRY", null, name + "_LINK$", "GEOMETRY", "COST",
                            name + "_PATH$", "GEOMETRY", name + "_PLINK$");
  }

  public static Network createSDONetwork(String name, int noOfHierarchyLevels, boolean isDirected,
                                         int srid, int noOfDims, String nodeTable, String nodeGeomColumn,
                                         String nodeCostColumn, String linkTable, String linkGeomColumn,
                                         String linkCostColumn, String pathTable, String pathGeomColumn,
                                         String pathLinkTable)
  {
    NetworkMetadata metadata = new NetworkMetadata();
    metadata.nodeTableName = nodeTable;
    metadata.nodeGeomColumn = nodeGeomColumn;
    metadata.nodeCostColumn = nodeCostColumn;
    metadata.linkTableName = linkTable;
    metadata.linkGeomColumn = linkGeomColumn;
    metadata.linkCostColumn = linkCostColumn;
    metadata.pathTableName = pathTable;
    metadata.pathGeomColumn = pathGeomColumn;
    metadata.pathLinkTableName = pathLinkTable;
    return new Network(name, noOfHierarchyLevels, isDirected, Network.SDO_GEOMETRY, metadata);
  }

  public static Node createSDONode(int id, String name, double x, double y) throws NetworkDataException
  {
    Node node = new Node();
    node.id = id;
    node.name = name;
    node.noOfDims = 2;
    node.setGeometry(JGeometry.createPoint(new double[] {x, y}, 2, 0));
    return node;
  }

  /** The geometry is null for a straight link, else a line string from the start to the end node. */
  public static Link createSDOLink(int id, String name, Node start, Node end, double cost,
                                   JGeometry geometry) throws NetworkDataException
  {
    Link link = new Link();
    link.id = id;
    link.name = name;
    link.start = start;
    link.end = end;
    link.cost = cost;
    link.geometry = geometry;
    return link;
  }

  /** A path over links that already chain from start to end. */
  public static Path createPath(Node start, Node end, Link[] links)
  {
    return new Path(start, end, Arrays.asList(links));
  }

  public static MBR createMBR(double[] low, double[] high)
  {
    return new MBR(low, high);
  }

  public static MDPoint createMDPoint(double x, double y)
  {
    return new MDPoint(new double[] {x, y});
  }
}
