/*
 * Replacement for the network library's analyses and database access (oracle.spatial.network): not
 * the real one. The analyses run on the network in memory: directed networks follow the link
 * direction, undirected ones go both ways, inactive nodes and links are skipped, and a constraint,
 * when given, decides every step. A link's cost is its length for the searches and its capacity
 * for the maximum flow.
 */
package oracle.spatial.network;

import java.sql.Connection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Vector;

public class NetworkManager
{
  // ---------------------------------------------------------------- database

  public static Network readNetwork(Connection connection, String name, boolean readForUpdate, MBR area,
                                    String nodeFilter, String linkFilter, String pathFilter,
                                    boolean linksWithinNodeSet) throws NetworkDataException
  {
    return NetworkDatabase.readNetwork(connection, name, readForUpdate, null, nodeFilter, linkFilter, pathFilter,
                                       linksWithinNodeSet);
  }

  /** One partition: of the nodes that the node filter selects, those with that partition ID. */
  public static Network readNetworkPartition(Connection connection, String name, int partitionId,
                                             boolean readForUpdate, String nodeFilter, String linkFilter,
                                             String pathFilter, boolean linksWithinNodeSet)
    throws NetworkDataException
  {
    return NetworkDatabase.readNetwork(connection, name, readForUpdate, partitionId, nodeFilter, linkFilter, pathFilter,
                                       linksWithinNodeSet);
  }

  public static void writeNetwork(Connection connection, Network network) throws NetworkDataException
  {
    NetworkDatabase.writeNetwork(connection, network);
  }

  public static void dropNetwork(Connection connection, String name) throws NetworkDataException
  {
    NetworkDatabase.dropNetwork(connection, name);
  }

  public static HashMap readNetworkConstraints(Connection connection) throws NetworkDataException
  {
    return NetworkDatabase.readNetworkConstraints(connection);
  }

  public static boolean isNetworkPartitioned(Connection connection, String name) throws NetworkDataException
  {
    return NetworkDatabase.isNetworkPartitioned(connection, name);
  }

  // ---------------------------------------------------------------- searches

  /** The result of a search: the cost of each node reached, in the order they were settled, and
   *  the link by which each was reached. */
  private static final class Search
  {
    final Map<Node, Double> cost = new LinkedHashMap<>();
    final Map<Node, Link> via = new HashMap<>();
  }

  /** The node that a search standing at a node reaches over a link, or null when it may not go. */
  private static Node next(Link link, Node node, boolean forward, NetworkConstraint constraint)
  {
    Node to;
    if ((forward ? link.start : link.end) == node)
      to = forward ? link.end : link.start;
    else if (link.network.isUndirected() && link.other(node) != node)
      to = link.other(node);
    else
      return null;
    if (!link.active || !to.active || constraint != null && !constraint.isSatisfied(link, to))
      return null;
    return to;
  }

  /**
   * Least-cost search from the seeds (node and starting cost), forward along the links or
   * backward against them, up to the cost limit. With a goal it stops there; a ratio above 0 makes
   * it an A* search guided by the straight distance to the goal times the ratio.
   */
  private static Search search(Map<Node, Double> seeds, boolean forward, double limit,
                               NetworkConstraint constraint, Node goal, double ratio)
  {
    Search s = new Search();
    Map<Node, Double> best = new HashMap<>();
    PriorityQueue<Object[]> queue = new PriorityQueue<>(Comparator.comparingDouble(e -> (Double) e[1]));
    seeds.forEach((node, cost) ->
    {
      if (cost <= limit && cost < best.getOrDefault(node, Double.MAX_VALUE))
      {
        best.put(node, cost);
        queue.add(new Object[] {node, cost + ratio * distance(node, goal)});
      }
    });
    while (!queue.isEmpty())
    {
      Node node = (Node) queue.poll()[0];
      if (s.cost.containsKey(node))
        continue;
      double cost = best.get(node);
      s.cost.put(node, cost);
      if (node == goal)
        break;
      for (Link link : node.links)
      {
        Node to = next(link, node, forward, constraint);
        double c = cost + link.cost;
        if (to != null && !s.cost.containsKey(to) && c <= limit && c < best.getOrDefault(to, Double.MAX_VALUE))
        {
          best.put(to, c);
          s.via.put(to, link);
          queue.add(new Object[] {to, c + ratio * distance(to, goal)});
        }
      }
    }
    return s;
  }

  private static Search search(Node from, boolean forward, double limit, NetworkConstraint constraint)
  {
    return search(Collections.singletonMap(from, 0.0), forward, limit, constraint, null, 0);
  }

  private static double distance(Node a, Node b)
  {
    if (a.point == null || b == null || b.point == null)
      return 0;
    return Math.hypot(a.getOrd(0) - b.getOrd(0), a.getOrd(1) - b.getOrd(1));
  }

  /** The links by which a search reached a node, from that node back to a seed. */
  private static List<Link> trail(Search s, Node node)
  {
    List<Link> links = new ArrayList<>();
    for (Link link = s.via.get(node); link != null; link = s.via.get(node))
    {
      links.add(link);
      node = link.other(node);
    }
    return links;
  }

  /** The node reached by walking the links from a node, in list order or in reverse order. */
  private static Node walk(Node node, List<Link> links, boolean inOrder)
  {
    for (int i = 0; i < links.size(); i++)
      node = links.get(inOrder ? i : links.size() - 1 - i).other(node);
    return node;
  }

  /** The least-cost path from or to a node that a search reached. */
  private static Path path(Search s, Node node, boolean forward)
  {
    List<Link> links = trail(s, node);
    if (forward)
    {
      Collections.reverse(links);
      return new Path(walk(node, links, false), node, links);
    }
    return new Path(node, walk(node, links, true), links);
  }

  /** One path per node reached by a search, other than its start, in order of cost. */
  private static Path[] paths(Search s, Node from, boolean forward, int max)
  {
    List<Path> paths = new ArrayList<>();
    for (Node node : s.cost.keySet())
      if (node != from && paths.size() < max)
        paths.add(path(s, node, forward));
    return paths.isEmpty() ? null : paths.toArray(new Path[0]);
  }

  // ---------------------------------------------------------------- shortest path

  /** A* is guided by the least ratio of link cost to straight link length, so it stays exact. */
  public static Path shortestPathAStar(Network network, int startNodeId, int endNodeId,
                                       NetworkConstraint constraint) throws NetworkDataException
  {
    double ratio = Double.MAX_VALUE;
    for (Link link : network.links.values())
      ratio = Math.min(ratio, link.cost / distance(link.start, link.end));
    return shortestPath(network, startNodeId, endNodeId, constraint, ratio < Double.MAX_VALUE ? ratio : 0);
  }

  public static Path shortestPathDijkstra(Network network, int startNodeId, int endNodeId,
                                          NetworkConstraint constraint) throws NetworkDataException
  {
    return shortestPath(network, startNodeId, endNodeId, constraint, 0);
  }

  private static Path shortestPath(Network network, int startNodeId, int endNodeId,
                                   NetworkConstraint constraint, double ratio) throws NetworkDataException
  {
    Node start = network.getNode(startNodeId), end = network.getNode(endNodeId);
    Search s = search(Collections.singletonMap(start, 0.0), true, Double.MAX_VALUE, constraint, end, ratio);
    return s.cost.containsKey(end) ? path(s, end, true) : null;
  }

  public static SubPath shortestPathAStar(Network network, int startLinkId, double startPercentage,
                                          int endLinkId, double endPercentage,
                                          NetworkConstraint constraint) throws NetworkDataException
  {
    return shortestPathDijkstra(network, startLinkId, startPercentage, endLinkId, endPercentage, constraint);
  }

  /** From a position on one link to a position on another; positions run 0 to 100 from a link's start. */
  public static SubPath shortestPathDijkstra(Network network, int startLinkId, double startPercentage,
                                             int endLinkId, double endPercentage,
                                             NetworkConstraint constraint) throws NetworkDataException
  {
    Link first = network.getLink(startLinkId), last = network.getLink(endLinkId);
    if (!first.active || !last.active)
      return null;
    boolean both = network.isUndirected();
    Search s = search(seeds(first, startPercentage, true, both), true, Double.MAX_VALUE, constraint, null, 0);
    double best = Double.MAX_VALUE;
    Node entry = null;
    if (first == last && (both || endPercentage >= startPercentage))
      best = Math.abs(endPercentage - startPercentage) / 100 * first.cost;
    for (Map.Entry<Node, Double> e : seeds(last, endPercentage, false, both).entrySet())
    {
      Double cost = s.cost.get(e.getKey());
      if (cost != null && cost + e.getValue() < best)
      {
        best = cost + e.getValue();
        entry = e.getKey();
      }
    }
    if (best == Double.MAX_VALUE)
      return null;
    List<Link> links = new ArrayList<>();
    Node start;
    if (entry == null)
    {
      links.add(first);
      start = endPercentage >= startPercentage ? first.start : first.end;
    }
    else
    {
      links = trail(s, entry);
      Collections.reverse(links);
      links.add(0, first);
      links.add(last);
      start = walk(last.other(entry), links, false);
    }
    Path reference = new Path(start, walk(start, links, true), links);
    return new SubPath(reference, 0, startPercentage, links.size() - 1, endPercentage, best);
  }

  /**
   * The nodes of a link with the cost of the part between them and a position on it. Leaving
   * (forward) the position goes towards the end node, reaching it comes from the start node; both
   * ways when the network is undirected.
   */
  private static Map<Node, Double> seeds(Link link, double percentage, boolean forward, boolean both)
  {
    Map<Node, Double> seeds = new LinkedHashMap<>();
    seeds.put(forward ? link.end : link.start, (forward ? 100 - percentage : percentage) / 100 * link.cost);
    if (both)
      seeds.merge(forward ? link.start : link.end, (forward ? percentage : 100 - percentage) / 100 * link.cost,
                  Math::min);
    return seeds;
  }

  // ---------------------------------------------------------------- within cost, trace, neighbours

  public static Path[] withinCost(Network network, int startNodeId, double cost,
                                  NetworkConstraint constraint) throws NetworkDataException
  {
    Node start = network.getNode(startNodeId);
    return paths(search(start, true, cost, constraint), start, true, Integer.MAX_VALUE);
  }

  public static Path[] withinReachingCost(Network network, int endNodeId, double cost,
                                          NetworkConstraint constraint) throws NetworkDataException
  {
    Node end = network.getNode(endNodeId);
    return paths(search(end, false, cost, constraint), end, false, Integer.MAX_VALUE);
  }

  public static Path[] nearestNeighbors(Network network, int startNodeId, int k,
                                        NetworkConstraint constraint) throws NetworkDataException
  {
    Node start = network.getNode(startNodeId);
    return paths(search(start, true, Double.MAX_VALUE, constraint), start, true, k);
  }

  public static Path[] nearestReachingNeighbors(Network network, int endNodeId, int k,
                                                NetworkConstraint constraint, GoalNode goal)
    throws NetworkDataException
  {
    Node end = network.getNode(endNodeId);
    return paths(search(end, false, Double.MAX_VALUE, constraint), end, false, k);
  }

  public static SubPath[] traceOut(Network network, int startNodeId, double cost,
                                   NetworkConstraint constraint) throws NetworkDataException
  {
    return trace(network.getNode(startNodeId), null, 0, cost, constraint, true);
  }

  public static SubPath[] traceOut(Network network, int startLinkId, double startPercentage, double cost,
                                   NetworkConstraint constraint) throws NetworkDataException
  {
    return trace(null, network.getLink(startLinkId), startPercentage, cost, constraint, true);
  }

  public static SubPath[] traceIn(Network network, int endNodeId, double cost,
                                  NetworkConstraint constraint) throws NetworkDataException
  {
    return trace(network.getNode(endNodeId), null, 0, cost, constraint, false);
  }

  public static SubPath[] traceIn(Network network, int endLinkId, double endPercentage, double cost,
                                  NetworkConstraint constraint) throws NetworkDataException
  {
    return trace(null, network.getLink(endLinkId), endPercentage, cost, constraint, false);
  }

  /**
   * Trace out (forward) from, or trace in (backward) to, a node or a position on a link within a
   * cost: one sub-path to each node reached, and one to each point on a link where the cost runs
   * out. The given position is the start of every sub-path when tracing out, its end when tracing in.
   */
  private static SubPath[] trace(Node node, Link link, double percentage, double cost,
                                 NetworkConstraint constraint, boolean forward)
  {
    List<SubPath> found = new ArrayList<>();
    Map<Node, Double> seeds = node != null ? Collections.singletonMap(node, 0.0)
                                           : seeds(link, percentage, forward, link.network.isUndirected());
    Search s = search(seeds, forward, cost, constraint, null, 0);
    double given = link != null ? percentage : Double.NaN;
    if (link != null)
      for (Map.Entry<Node, Double> e : seeds.entrySet())
        if (e.getValue() > cost)
        {
          // the cost runs out on the given link itself
          boolean along = e.getKey() == (forward ? link.end : link.start);
          double point = percentage + (along == forward ? 1 : -1) * cost / link.cost * 100;
          Node start = along ? link.start : link.end;
          found.add(new SubPath(new Path(start, link.other(start), List.of(link)), 0,
                                forward ? percentage : point, 0, forward ? point : percentage, cost));
        }
    for (Map.Entry<Node, Double> e : s.cost.entrySet())
    {
      Node reached = e.getKey();
      double reachedCost = e.getValue();
      List<Link> links = trail(s, reached);
      if (forward)
        Collections.reverse(links);
      if (link != null)
        links.add(forward ? 0 : links.size(), link);
      if (!links.isEmpty())
        found.add(subPath(links, reached, null, 0, given, reachedCost, forward));
      for (Link out : reached.links)
      {
        // no point where the cost runs out: the link is walked to its end, or it is covered from
        // its other node as well, or it is the given link, which its position covers
        Node to = next(out, reached, forward, constraint);
        if (to == null || reachedCost + out.cost <= cost || out == link
            || next(out, to, forward, constraint) == reached && s.cost.containsKey(to)
               && reachedCost + s.cost.get(to) + out.cost <= 2 * cost)
          continue;
        double fraction = (cost - reachedCost) / out.cost * 100;
        List<Link> longer = new ArrayList<>(links);
        longer.add(forward ? longer.size() : 0, out);
        found.add(subPath(longer, reached, out, out.start == reached ? fraction : 100 - fraction,
                          given, cost, forward));
      }
    }
    return found.isEmpty() ? null : found.toArray(new SubPath[0]);
  }

  /**
   * A trace's sub-path over links that reach, or go on from, the node reached; with a partial link
   * it ends (forward) or starts (backward) at the point on that link. The given position on the
   * first (forward) or last (backward) link is NaN when the trace began at a node.
   */
  private static SubPath subPath(List<Link> links, Node reached, Link partial, double point, double given,
                                 double cost, boolean forward)
  {
    Node start, end;
    int last = links.size() - 1;
    if (forward)
    {
      end = partial != null ? partial.other(reached) : reached;
      start = walk(end, links, false);
    }
    else
    {
      start = partial != null ? partial.other(reached) : reached;
      end = walk(start, links, true);
    }
    Path reference = new Path(start, end, links);
    double startPercentage = links.get(0).start == start ? 0 : 100;
    double endPercentage = links.get(last).end == end ? 100 : 0;
    if (!Double.isNaN(given))
    {
      if (forward)
        startPercentage = given;
      else
        endPercentage = given;
    }
    if (partial != null)
    {
      if (forward)
        endPercentage = point;
      else
        startPercentage = point;
    }
    return new SubPath(reference, 0, startPercentage, last, endPercentage, cost);
  }

  // ---------------------------------------------------------------- all paths, reachability

  /**
   * Every path without a repeated node from the start to the end node, of at most depthLimit
   * links and costLimit cost, each step satisfying the constraint (if any); the solutionsLimit
   * cheapest, or null when there is none.
   */
  public static Path[] allPaths(Network network, int startNodeId, int endNodeId, int depthLimit,
                                double costLimit, int solutionsLimit, NetworkConstraint constraint)
    throws NetworkDataException
  {
    Node start = network.getNode(startNodeId), end = network.getNode(endNodeId);
    List<Path> found = new ArrayList<>();
    extend(new ArrayList<>(List.of(start)), new ArrayList<>(), 0, end, depthLimit, costLimit, constraint, found);
    found.sort(Comparator.comparingDouble(Path::getCost));
    if (found.size() > solutionsLimit)
      found = found.subList(0, solutionsLimit);
    for (int i = 0; i < found.size(); i++)
      found.get(i).id = i + 1;
    return found.isEmpty() ? null : found.toArray(new Path[0]);
  }

  private static void extend(List<Node> nodes, List<Link> links, double cost, Node end, int depthLimit,
                             double costLimit, NetworkConstraint constraint, List<Path> found)
  {
    Node node = nodes.get(nodes.size() - 1);
    if (node == end && !links.isEmpty())
    {
      found.add(new Path(nodes.get(0), end, links));
      return;
    }
    if (links.size() >= depthLimit)
      return;
    for (Link link : node.links)
    {
      Node to = next(link, node, true, constraint);
      if (to == null || cost + link.cost > costLimit || to != end && nodes.contains(to))
        continue;
      nodes.add(to);
      links.add(link);
      extend(nodes, links, cost + link.cost, end, depthLimit, costLimit, constraint, found);
      nodes.remove(nodes.size() - 1);
      links.remove(links.size() - 1);
    }
  }

  public static Node[] findReachableNodes(Network network, int startNodeId, MBR area, int depthLimit)
    throws NetworkDataException
  {
    return reach(network.getNode(startNodeId), area, depthLimit, null, Integer.MAX_VALUE, true);
  }

  public static Node[] findReachableNodes(Network network, int startNodeId, MBR area, int depthLimit,
                                          NetworkConstraint constraint, int limit) throws NetworkDataException
  {
    return reach(network.getNode(startNodeId), area, depthLimit, constraint, limit, true);
  }

  public static Node[] findReachingNodes(Network network, int endNodeId, MBR area, int depthLimit)
    throws NetworkDataException
  {
    return reach(network.getNode(endNodeId), area, depthLimit, null, Integer.MAX_VALUE, false);
  }

  public static Node[] findReachingNodes(Network network, int endNodeId, MBR area, int depthLimit,
                                         NetworkConstraint constraint, int limit) throws NetworkDataException
  {
    return reach(network.getNode(endNodeId), area, depthLimit, constraint, limit, false);
  }

  /**
   * The nodes reachable from (forward) or reaching (backward) a node in at most depthLimit links,
   * nearest first; only those inside the area when one is given, and at most limit of them.
   */
  private static Node[] reach(Node from, MBR area, int depthLimit, NetworkConstraint constraint, int limit,
                              boolean forward)
  {
    Map<Node, Integer> depth = new LinkedHashMap<>();
    depth.put(from, 0);
    List<Node> found = new ArrayList<>();
    ArrayDeque<Node> queue = new ArrayDeque<>(List.of(from));
    while (!queue.isEmpty() && found.size() < limit)
    {
      Node node = queue.poll();
      if (node != from && (area == null || area.contains(node)))
        found.add(node);
      if (depth.get(node) < depthLimit)
        for (Link link : node.links)
        {
          Node to = next(link, node, forward, constraint);
          if (to != null && !depth.containsKey(to))
          {
            depth.put(to, depth.get(node) + 1);
            queue.add(to);
          }
        }
    }
    return found.toArray(new Node[0]);
  }

  // ---------------------------------------------------------------- maximum flow

  /**
   * The maximum flow from source to sink, with each link's cost as its capacity (both ways on an
   * undirected network). Sets every link's flow and adds the links that carry flow to the vector.
   */
  public static double getMaxFlow(Network network, int sourceId, int sinkId, Vector flowLinks)
    throws NetworkDataException
  {
    Node source = network.getNode(sourceId), sink = network.getNode(sinkId);
    Map<Link, Double> flow = new HashMap<>();  // along the link's direction; negative against it
    double total = 0;
    while (true)
    {
      // breadth-first search for a path with room left
      Map<Node, Link> via = new HashMap<>();
      ArrayDeque<Node> queue = new ArrayDeque<>(List.of(source));
      via.put(source, null);
      while (!queue.isEmpty() && !via.containsKey(sink))
      {
        Node node = queue.poll();
        for (Link link : node.links)
        {
          Node to = link.other(node);
          if (link.active && to.active && !via.containsKey(to) && room(link, node, flow) > 0)
          {
            via.put(to, link);
            queue.add(to);
          }
        }
      }
      if (!via.containsKey(sink) || source == sink)
        break;
      double add = Double.MAX_VALUE;
      for (Node node = sink; node != source; node = via.get(node).other(node))
        add = Math.min(add, room(via.get(node), via.get(node).other(node), flow));
      for (Node node = sink; node != source; node = via.get(node).other(node))
      {
        Link link = via.get(node);
        flow.merge(link, link.end == node ? add : -add, Double::sum);
      }
      total += add;
    }
    for (Link link : network.links.values())
    {
      link.flow = Math.abs(flow.getOrDefault(link, 0.0));
      if (link.flow > 0)
        flowLinks.add(link);
    }
    return total;
  }

  /** The flow that can still be sent over a link from one of its nodes. */
  private static double room(Link link, Node from, Map<Link, Double> flow)
  {
    if (link.start == link.end)
      return 0;
    double f = flow.getOrDefault(link, 0.0);
    if (link.start == from)
      return link.cost - f;
    return f + (link.network.isUndirected() ? link.cost : 0);
  }

  // ---------------------------------------------------------------- travelling salesman

  /**
   * The least-cost route from the first node through all the others, back to the first when
   * closed, else to the last; null when some node cannot be reached. Up to 12 nodes in between it
   * finds the best order; beyond, it goes to the nearest unvisited node each time.
   */
  public static Path tspPath(Node[] nodes, boolean isClosed, boolean flag /* always true; not used */,
                             NetworkConstraint constraint) throws NetworkDataException
  {
    Node first = nodes[0], last = isClosed ? first : nodes[nodes.length - 1];
    LinkedHashSet<Node> between = new LinkedHashSet<>(List.of(nodes));
    between.remove(first);
    between.remove(last);
    List<Node> stops = new ArrayList<>(between);
    stops.add(0, first);
    int m = stops.size();
    stops.add(last);
    Search[] from = new Search[m];
    for (int i = 0; i < m; i++)
      from[i] = search(stops.get(i), true, Double.MAX_VALUE, constraint);
    double[][] cost = new double[m][m + 1];
    for (int i = 0; i < m; i++)
      for (int j = 0; j <= m; j++)
        cost[i][j] = from[i].cost.getOrDefault(stops.get(j), UNREACHABLE);
    List<Integer> order = m - 1 <= 12 ? bestOrder(cost, m) : nearestOrder(cost, m);
    List<Link> links = new ArrayList<>();
    List<Node> visited = new ArrayList<>();
    for (int i = 0; i < order.size() - 1; i++)
    {
      Node to = stops.get(order.get(i + 1));
      if (!from[order.get(i)].cost.containsKey(to))
        return null;
      links.addAll(path(from[order.get(i)], to, true).links);
      visited.add(stops.get(order.get(i)));
    }
    if (last != first)
      visited.add(last);
    Path path = new Path(first, last, links);
    path.tspNodeOrder = visited.toArray(new Node[0]);
    return path;
  }

  /** The cost between two stops with no route; a sum of a few of them stays finite. */
  private static final double UNREACHABLE = 1e300;

  /** Exact order of the stops 1..m-1 between stop 0 and stop m, by dynamic programming over subsets. */
  private static List<Integer> bestOrder(double[][] cost, int m)
  {
    int n = m - 1, full = (1 << n) - 1;
    double[][] best = new double[1 << n][m];
    int[][] prev = new int[1 << n][m];
    for (double[] row : best)
      Arrays.fill(row, Double.MAX_VALUE);
    best[0][0] = 0;
    for (int set = 0; set <= full; set++)
      for (int at = 0; at < m; at++)
        if (best[set][at] < Double.MAX_VALUE)
          for (int to = 1; to < m; to++)
            if ((set & 1 << (to - 1)) == 0 && best[set][at] + cost[at][to] < best[set | 1 << (to - 1)][to])
            {
              best[set | 1 << (to - 1)][to] = best[set][at] + cost[at][to];
              prev[set | 1 << (to - 1)][to] = at;
            }
    int at = 0;
    for (int i = 1; i < m; i++)
      if (best[full][i] + cost[i][m] < best[full][at] + cost[at][m])
        at = i;
    List<Integer> order = new ArrayList<>(List.of(m));
    for (int set = full; at != 0 || set != 0; )
    {
      order.add(0, at);
      int before = prev[set][at];
      set &= ~(1 << (at - 1));
      at = before;
    }
    order.add(0, 0);
    return order;
  }

  /** Order of the stops going each time to the nearest stop not yet visited. */
  private static List<Integer> nearestOrder(double[][] cost, int m)
  {
    List<Integer> order = new ArrayList<>(List.of(0));
    List<Integer> left = new ArrayList<>();
    for (int i = 1; i < m; i++)
      left.add(i);
    while (!left.isEmpty())
    {
      int at = order.get(order.size() - 1);
      Integer to = Collections.min(left, Comparator.comparingDouble(i -> cost[at][i]));
      order.add(to);
      left.remove(to);
    }
    order.add(m);
    return order;
  }
}
