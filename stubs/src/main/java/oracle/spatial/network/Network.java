/*
 * Replacement for the network library's network (oracle.spatial.network): not the real one. The
 * nodes, links and paths by id; every add, delete and setter marks it modified.
 */
package oracle.spatial.network;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A concrete class here, built only through its package-private constructor; in the network
 * library, Network is an interface whose instances come from NetworkFactory.
 */
public class Network
{
  /** Geometry types of a spatial network; a logical network has none. */
  static final String SDO_GEOMETRY = "SDO_GEOMETRY", LRS_GEOMETRY = "LRS_GEOMETRY",
                      TOPO_GEOMETRY = "TOPO_GEOMETRY";

  final String name;
  final int noOfHierarchyLevels;
  final boolean directed;
  final String geometryType;
  final NetworkMetadata metadata;
  boolean modified, readOnly, versioned;
  final Map<Integer, Node> nodes = new LinkedHashMap<>();
  final Map<Integer, Link> links = new LinkedHashMap<>();
  final Map<Integer, Path> paths = new LinkedHashMap<>();
  final Map<String, Object> userData = new HashMap<>();

  Network(String name, int noOfHierarchyLevels, boolean directed, String geometryType,
          NetworkMetadata metadata)
  {
    this.name = name;
    this.noOfHierarchyLevels = noOfHierarchyLevels;
    this.directed = directed;
    this.geometryType = geometryType;
    this.metadata = metadata;
  }

  private static <T> T get(Map<Integer, T> elements, int id, String kind) throws NetworkDataException
  {
    T element = elements.get(id);
    if (element == null)
      throw new NetworkDataException(kind + " " + id + " is not in the network");
    return element;
  }

  public Node getNode(int id) throws NetworkDataException
  {
    return get(nodes, id, "Node");
  }

  public Link getLink(int id) throws NetworkDataException
  {
    return get(links, id, "Link");
  }

  public Path getPath(int id) throws NetworkDataException
  {
    return get(paths, id, "Path");
  }

  public boolean containsPath(int id)
  {
    return paths.containsKey(id);
  }

  public void addNode(Node node) throws NetworkDataException
  {
    if (nodes.containsKey(node.id))
      throw new NetworkDataException("Node " + node.id + " is already in the network");
    nodes.put(node.id, node);
    node.network = this;
    modified = true;
  }

  public void addLink(Link link) throws NetworkDataException
  {
    if (links.containsKey(link.id))
      throw new NetworkDataException("Link " + link.id + " is already in the network");
    links.put(link.id, link);
    link.network = this;
    link.start.links.add(link);
    if (link.end != link.start)
      link.end.links.add(link);
    modified = true;
  }

  public void addPath(Path path)
  {
    paths.put(path.id, path);
    path.network = this;
    modified = true;
  }

  /** Deletes the node and the links that start or end at it. */
  public void deleteNode(Node node)
  {
    for (Link link : node.getIncidentLinks())
      deleteLink(link);
    if (nodes.remove(node.id, node))
      node.network = null;
    modified = true;
  }

  public void deleteLink(Link link)
  {
    if (links.remove(link.id, link))
    {
      link.start.links.remove(link);
      link.end.links.remove(link);
      link.network = null;
    }
    modified = true;
  }

  public void deletePath(Path path)
  {
    if (paths.remove(path.id, path))
      path.network = null;
    modified = true;
  }

  private static int maxID(Set<Integer> ids)
  {
    return ids.stream().mapToInt(Integer::intValue).max().orElse(0);
  }

  public int getMaxNodeID()
  {
    return maxID(nodes.keySet());
  }

  public int getMaxLinkID()
  {
    return maxID(links.keySet());
  }

  public int getMaxPathID()
  {
    return maxID(paths.keySet());
  }

  public int getNoOfNodes()
  {
    return nodes.size();
  }

  public int getNoOfLinks()
  {
    return links.size();
  }

  public int getNoOfPaths()
  {
    return paths.size();
  }

  public int getNoOfHierarchyLevels()
  {
    return noOfHierarchyLevels;
  }

  /** The distinct node hierarchy levels present, in ascending order; null when there are no nodes. */
  public int[] getNodeHierarchyLevelArray()
  {
    int[] levels = nodes.values().stream().mapToInt(n -> n.hierarchyLevel).distinct().sorted().toArray();
    return levels.length == 0 ? null : levels;
  }

  /** The distinct link levels present, in ascending order. */
  public int[] getLinkHierarchyLevelArray()
  {
    return links.values().stream().mapToInt(l -> l.level).distinct().sorted().toArray();
  }

  public Node[] getNodeArray()
  {
    return nodes.values().toArray(new Node[0]);
  }

  public Link[] getLinkArray()
  {
    return links.values().toArray(new Link[0]);
  }

  public Path[] getPathArray()
  {
    return paths.values().toArray(new Path[0]);
  }

  public Node[] getTemporaryNodeArray()
  {
    return nodes.values().stream().filter(n -> n.temporary).toArray(Node[]::new);
  }

  public Link[] getTemporaryLinkArray()
  {
    return links.values().stream().filter(l -> l.temporary).toArray(Link[]::new);
  }

  public Set getNodesByPartitionID(int partitionId)
  {
    return nodes.values().stream().filter(n -> n.partitionId == partitionId).collect(Collectors.toSet());
  }

  public NetworkMetadata getMetadata()
  {
    return metadata;
  }

  public String getName()
  {
    return name;
  }

  public Object getUserData(String key)
  {
    return userData.get(key);
  }

  public boolean isModified()
  {
    return modified;
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  public boolean isLogical()
  {
    return geometryType == null;
  }

  public boolean isSpatial()
  {
    return geometryType != null;
  }

  public boolean isSDOGeometry()
  {
    return SDO_GEOMETRY.equals(geometryType);
  }

  public boolean isLRSGeometry()
  {
    return LRS_GEOMETRY.equals(geometryType);
  }

  public boolean isTopoGeometry()
  {
    return TOPO_GEOMETRY.equals(geometryType);
  }

  public boolean isDirected()
  {
    return directed;
  }

  public boolean isUndirected()
  {
    return !directed;
  }

  public boolean isHierarchical()
  {
    return noOfHierarchyLevels > 1;
  }

  public boolean isVersioned()
  {
    return versioned;
  }

  public boolean hasNodeCost()
  {
    return metadata.nodeCostColumn != null;
  }
}
