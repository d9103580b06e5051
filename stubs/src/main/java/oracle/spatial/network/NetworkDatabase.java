/*
 * Part of the replacement for the network library (oracle.spatial.network): not the real one.
 * Reads, writes and drops networks in the database stand-in (oracle.jdbc.OracleDriver on H2). A
 * network is one row of USER_SDO_NETWORK_METADATA, named in upper case, and the node, link, path
 * and path-link tables that the row names; geometries are stored as H2 GEOMETRY values. Network
 * constraints are Java classes registered by name in USER_SDO_NETWORK_CONSTRAINTS.
 */
package oracle.spatial.network;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.spatial.geometry.JGeometry;

class NetworkDatabase
{
  private static final String NODE_COLUMNS = "NODE_ID INT PRIMARY KEY, NODE_NAME VARCHAR, NODE_TYPE VARCHAR, "
      + "ACTIVE VARCHAR(1), PARTITION_ID INT, HIERARCHY_LEVEL INT, PARENT_NODE_ID INT";
  private static final String LINK_COLUMNS = "LINK_ID INT PRIMARY KEY, LINK_NAME VARCHAR, LINK_TYPE VARCHAR, "
      + "START_NODE_ID INT, END_NODE_ID INT, ACTIVE VARCHAR(1), LINK_LEVEL INT, PARENT_LINK_ID INT";
  private static final String PATH_COLUMNS = "PATH_ID INT PRIMARY KEY, PATH_NAME VARCHAR, PATH_TYPE VARCHAR, "
      + "START_NODE_ID INT, END_NODE_ID INT";
  private static final String PATH_LINK_COLUMNS = "PATH_ID INT, LINK_ID INT, SEQ_NO INT";

  private interface Work<T>
  {
    T run() throws Exception;
  }

  /** Runs database work, reporting any failure as a NetworkDataException. */
  private static <T> T run(Work<T> work) throws NetworkDataException
  {
    try
    {
      return work.run();
    }
    catch (NetworkDataException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw (NetworkDataException) new NetworkDataException(e.toString()).initCause(e);
    }
  }

  /** An empty network with the metadata of the named network. */
  private static Network metadata(Connection connection, String name) throws SQLException, NetworkDataException
  {
    try (PreparedStatement ps = connection.prepareStatement(
        "SELECT * FROM USER_SDO_NETWORK_METADATA WHERE NETWORK = ?"))
    {
      ps.setString(1, name.toUpperCase());
      ResultSet row = ps.executeQuery();
      if (!row.next())
        throw new NetworkDataException("Network " + name + " does not exist");
      NetworkMetadata m = new NetworkMetadata();
      m.nodeTableName = row.getString("NODE_TABLE_NAME");
      m.nodeGeomColumn = row.getString("NODE_GEOM_COLUMN");
      m.nodeCostColumn = row.getString("NODE_COST_COLUMN");
      m.linkTableName = row.getString("LINK_TABLE_NAME");
      m.linkGeomColumn = row.getString("LINK_GEOM_COLUMN");
      m.linkCostColumn = row.getString("LINK_COST_COLUMN");
      m.pathTableName = row.getString("PATH_TABLE_NAME");
      m.pathGeomColumn = row.getString("PATH_GEOM_COLUMN");
      m.pathLinkTableName = row.getString("PATH_LINK_TABLE_NAME");
      m.partitionTableName = row.getString("PARTITION_TABLE_NAME");
      if (row.getString("LRS_TABLE_NAME") != null)
        m.lrsGeomMetadata = new GeometryMetadata(row.getString("LRS_TABLE_NAME"));
      return new Network(row.getString("NETWORK"), row.getInt("NO_OF_HIERARCHY_LEVELS"),
                         "DIRECTED".equals(row.getString("LINK_DIRECTION")), row.getString("GEOMETRY_TYPE"), m);
    }
  }

  /** The rows of a table that meet the filter, a condition on its columns (null for all rows). */
  private static ResultSet select(Statement st, String table, String filter) throws SQLException
  {
    return st.executeQuery("SELECT * FROM " + table + (filter == null ? "" : " WHERE " + filter));
  }

  /** The flat ordinates of a geometry value as H2 returns it (well-known text), or null. */
  private static double[] ordinates(String wkt)
  {
    if (wkt == null)
      return null;
    return Arrays.stream(wkt.substring(wkt.indexOf('(')).split("[(), ]+")).filter(s -> !s.isEmpty())
                 .mapToDouble(Double::parseDouble).toArray();
  }

  private static String wkt(JGeometry geometry)
  {
    if (geometry == null)
      return null;
    double[] ords = geometry.getOrdinatesArray();
    StringBuilder text = new StringBuilder(ords.length == 2 ? "POINT (" : "LINESTRING (");
    for (int i = 0; i < ords.length; i += 2)
      text.append(i == 0 ? "" : ", ").append(ords[i]).append(' ').append(ords[i + 1]);
    return text.append(')').toString();
  }

  private static Map<Integer, Node> readNodes(Statement st, Network network, String filter, Map<Node, Integer> parents)
      throws SQLException
  {
    NetworkMetadata m = network.metadata;
    Map<Integer, Node> nodes = new LinkedHashMap<>();
    ResultSet row = select(st, m.nodeTableName, filter);
    while (row.next())
    {
      Node node = new Node();
      node.id = row.getInt("NODE_ID");
      node.name = row.getString("NODE_NAME");
      node.type = row.getString("NODE_TYPE");
      node.active = "Y".equals(row.getString("ACTIVE"));
      node.partitionId = row.getInt("PARTITION_ID");
      node.hierarchyLevel = row.getInt("HIERARCHY_LEVEL");
      parents.put(node, (Integer) row.getObject("PARENT_NODE_ID"));
      double[] point = m.nodeGeomColumn == null ? null : ordinates(row.getString(m.nodeGeomColumn));
      if (point != null)
      {
        node.noOfDims = 2;
        node.setGeometry(JGeometry.createPoint(point, 2, 0));
      }
      if (m.nodeCostColumn != null)
        node.cost = row.getDouble(m.nodeCostColumn);
      nodes.put(node.id, node);
    }
    return nodes;
  }

  /** The network's node of that id, adding it from the other nodes read when it is not in yet. */
  private static Node node(Network network, Map<Integer, Node> others, int id) throws NetworkDataException
  {
    Node node = network.nodes.get(id);
    if (node == null && (node = others.get(id)) != null)
      network.addNode(node);
    return node;
  }

  static Network readNetwork(Connection connection, String name, boolean readForUpdate, Integer partitionId,
                             String nodeFilter, String linkFilter, String pathFilter, boolean linksWithinNodeSet)
      throws NetworkDataException
  {
    return run(() ->
    {
      Network network = metadata(connection, name);
      NetworkMetadata m = network.metadata;
      try (Statement st = connection.createStatement())
      {
        Map<Node, Integer> nodeParents = new HashMap<>();
        for (Node node : readNodes(st, network, nodeFilter, nodeParents).values())
          if (partitionId == null || node.partitionId == partitionId)
            network.addNode(node);
        // Links may reach past the filtered nodes only when they need not stay within the node set.
        Map<Integer, Node> others = linksWithinNodeSet ? network.nodes : readNodes(st, network, null, nodeParents);
        Map<Link, Integer> linkParents = new HashMap<>();
        ResultSet row = select(st, m.linkTableName, linkFilter);
        while (row.next())
        {
          Node start = node(network, others, row.getInt("START_NODE_ID"));
          Node end = node(network, others, row.getInt("END_NODE_ID"));
          if (start == null || end == null)
            continue;
          double[] line = m.linkGeomColumn == null ? null : ordinates(row.getString(m.linkGeomColumn));
          Link link = NetworkFactory.createSDOLink(row.getInt("LINK_ID"), row.getString("LINK_NAME"), start, end,
              m.linkCostColumn == null ? 0 : row.getDouble(m.linkCostColumn),
              line == null ? null : JGeometry.createLinearLineString(line, 2, 0));
          link.type = row.getString("LINK_TYPE");
          link.active = "Y".equals(row.getString("ACTIVE"));
          link.level = row.getInt("LINK_LEVEL");
          linkParents.put(link, (Integer) row.getObject("PARENT_LINK_ID"));
          network.addLink(link);
        }
        nodeParents.forEach((node, parent) -> node.parent = parent == null ? null : network.nodes.get(parent));
        linkParents.forEach((link, parent) -> link.parent = parent == null ? null : network.links.get(parent));
        if (m.pathTableName != null && m.pathLinkTableName != null)
        {
          Map<Integer, List<Link>> pathLinks = new HashMap<>();
          row = st.executeQuery("SELECT PATH_ID, LINK_ID FROM " + m.pathLinkTableName + " ORDER BY PATH_ID, SEQ_NO");
          while (row.next())
            pathLinks.computeIfAbsent(row.getInt(1), id -> new ArrayList<>()).add(network.links.get(row.getInt(2)));
          row = select(st, m.pathTableName, pathFilter);
          while (row.next())
          {
            // A path is kept only when all its nodes and links were read.
            List<Link> links = pathLinks.getOrDefault(row.getInt("PATH_ID"), List.of());
            Node start = network.nodes.get(row.getInt("START_NODE_ID"));
            Node end = network.nodes.get(row.getInt("END_NODE_ID"));
            if (start == null || end == null || links.contains(null))
              continue;
            Path path = new Path(start, end, links);
            path.id = row.getInt("PATH_ID");
            path.name = row.getString("PATH_NAME");
            path.type = row.getString("PATH_TYPE");
            network.addPath(path);
          }
        }
        row = st.executeQuery("SELECT COALESCE(@WORKSPACE, 'LIVE'), COALESCE(@SAVEPOINT, 'LATEST')");
        row.next();
        network.userData.put("workspace", row.getString(1));
        network.userData.put("savepoint", row.getString(2));
      }
      network.readOnly = !readForUpdate;
      network.modified = false;
      return network;
    });
  }

  /**
   * Creates the table when it is missing and replaces its rows. The columns are the given ones,
   * then the geometry and the cost column when they are named; each row holds a value for every
   * given column, then the geometry and the cost.
   */
  private static void store(Connection connection, String table, String columns, String geomColumn,
                            String costColumn, List<Object[]> rows) throws SQLException
  {
    if (table == null)
      return;
    int given = columns.split(",").length;
    List<Integer> kept = new ArrayList<>();
    for (int i = 0; i < given; i++)
      kept.add(i);
    if (geomColumn != null)
    {
      columns += ", " + geomColumn + " GEOMETRY";
      kept.add(given);
    }
    if (costColumn != null)
    {
      columns += ", " + costColumn + " DOUBLE PRECISION";
      kept.add(given + 1);
    }
    try (Statement st = connection.createStatement())
    {
      st.execute("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
      st.execute("DELETE FROM " + table);
    }
    String names = Arrays.stream(columns.split(",")).map(c -> c.trim().split(" ")[0]).collect(Collectors.joining(", "));
    String marks = String.join(", ", Collections.nCopies(kept.size(), "?"));
    try (PreparedStatement ps = connection.prepareStatement(
        "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")"))
    {
      for (Object[] row : rows)
      {
        for (int i = 0; i < kept.size(); i++)
          ps.setObject(i + 1, row[kept.get(i)]);
        ps.execute();
      }
    }
  }

  private static String flag(boolean active)
  {
    return active ? "Y" : "N";
  }

  private static Integer id(Element element)
  {
    return element == null ? null : element.id;
  }

  /** Stores the network's nodes, links and paths, leaving out temporary ones, and its metadata row. */
  static void writeNetwork(Connection connection, Network network) throws NetworkDataException
  {
    if (network.readOnly)
      throw new NetworkDataException("Network " + network.name + " is read-only");
    NetworkMetadata m = network.metadata;
    run(() ->
    {
      List<Object[]> rows = new ArrayList<>();
      for (Node n : network.nodes.values())
        if (!n.temporary)
          rows.add(new Object[] {n.id, n.name, n.type, flag(n.active), n.partitionId, n.hierarchyLevel,
                                 id(n.parent), wkt(n.geometry), n.cost});
      store(connection, m.nodeTableName, NODE_COLUMNS, m.nodeGeomColumn, m.nodeCostColumn, rows);
      rows.clear();
      for (Link l : network.links.values())
        if (!l.temporary)
          rows.add(new Object[] {l.id, l.name, l.type, l.start.id, l.end.id, flag(l.active), l.level,
                                 id(l.parent), wkt(l.geometry), l.cost});
      store(connection, m.linkTableName, LINK_COLUMNS, m.linkGeomColumn, m.linkCostColumn, rows);
      rows.clear();
      List<Object[]> pathLinks = new ArrayList<>();
      for (Path p : network.paths.values())
      {
        rows.add(new Object[] {p.id, p.name, p.type, p.start.id, p.end.id, null, p.cost});
        for (int i = 0; i < p.links.size(); i++)
          pathLinks.add(new Object[] {p.id, p.links.get(i).id, i + 1});
      }
      store(connection, m.pathTableName, PATH_COLUMNS, m.pathGeomColumn, "COST", rows);
      store(connection, m.pathLinkTableName, PATH_LINK_COLUMNS, null, null, pathLinks);
      try (PreparedStatement ps = connection.prepareStatement(
          "MERGE INTO USER_SDO_NETWORK_METADATA (NETWORK, GEOMETRY_TYPE, NO_OF_HIERARCHY_LEVELS, LINK_DIRECTION, "
          + "NODE_TABLE_NAME, NODE_GEOM_COLUMN, NODE_COST_COLUMN, LINK_TABLE_NAME, LINK_GEOM_COLUMN, "
          + "LINK_COST_COLUMN, PATH_TABLE_NAME, PATH_GEOM_COLUMN, PATH_LINK_TABLE_NAME) KEY (NETWORK) "
          + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
      {
        Object[] values = {network.name.toUpperCase(), network.geometryType, network.noOfHierarchyLevels,
                           network.directed ? "DIRECTED" : "UNDIRECTED", m.nodeTableName, m.nodeGeomColumn,
                           m.nodeCostColumn, m.linkTableName, m.linkGeomColumn, m.linkCostColumn,
                           m.pathTableName, m.pathGeomColumn, m.pathLinkTableName};
        for (int i = 0; i < values.length; i++)
          ps.setObject(i + 1, values[i]);
        ps.execute();
      }
      return null;
    });
    network.modified = false;
  }

  /** Drops the network's tables and removes its metadata row. */
  static void dropNetwork(Connection connection, String name) throws NetworkDataException
  {
    run(() ->
    {
      NetworkMetadata m = metadata(connection, name).metadata;
      try (Statement st = connection.createStatement())
      {
        for (String table : new String[] {m.nodeTableName, m.linkTableName, m.pathTableName, m.pathLinkTableName})
          if (table != null)
            st.execute("DROP TABLE IF EXISTS " + table);
      }
      try (PreparedStatement ps = connection.prepareStatement(
          "DELETE FROM USER_SDO_NETWORK_METADATA WHERE NETWORK = ?"))
      {
        ps.setString(1, name.toUpperCase());
        ps.execute();
      }
      return null;
    });
  }

  /** Each registered constraint name with a new instance of its class. */
  static HashMap readNetworkConstraints(Connection connection) throws NetworkDataException
  {
    return run(() ->
    {
      HashMap<String, NetworkConstraint> constraints = new HashMap<>();
      try (Statement st = connection.createStatement();
           ResultSet row = st.executeQuery("SELECT CONSTRAINT_NAME, CLASS_NAME FROM USER_SDO_NETWORK_CONSTRAINTS"))
      {
        while (row.next())
          constraints.put(row.getString(1),
                          (NetworkConstraint) Class.forName(row.getString(2)).getDeclaredConstructor().newInstance());
      }
      return constraints;
    });
  }

  /** A network is partitioned when its metadata names a partition table. */
  static boolean isNetworkPartitioned(Connection connection, String name) throws NetworkDataException
  {
    return run(() -> metadata(connection, name).metadata.partitionTableName != null);
  }
}
