/*
 * Stand-in for the cluster software's commands on the nodes (oracle.ops.mgmt.cluster): not the real
 * one. Works on the example world (see oracle.ops.mgmt.world.World): node state, the cluster stack
 * and the CRS listeners come from the registry (node.N.alive, node.N.crs, node.N.css, crs.version,
 * node.N.ports, node.N.listener, node.N.listener.port, node.N.listener.state), files from the node
 * folders. A node that is not alive refuses every command.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.ops.mgmt.world.World;

public class ClusterCmd
{
  public String getLocalNode()
  {
    return World.localNode();
  }

  public boolean isNodeAlive(String node)
  {
    return Boolean.parseBoolean(World.get("node." + node + ".alive"));
  }

  /** running or stopped; null where the cluster stack is not configured. */
  public String getCRSState(String node)
  {
    return World.get("node." + node + ".crs");
  }

  /** Whether the node's CSS runs in cluster mode (not local-only). */
  public boolean isCSSClustered(String node)
  {
    return "cluster".equals(World.get("node." + node + ".css"));
  }

  public String getCRSVersion()
  {
    return World.get("crs.version");
  }

  public boolean isPortFree(String node, String port)
  {
    return !Arrays.asList(World.list("node." + node + ".ports")).contains(port);
  }

  /** The node's CRS listener resource, or null. */
  public String getListener(String node)
  {
    return World.get("node." + node + ".listener");
  }

  public String getListenerPort(String node)
  {
    return World.get("node." + node + ".listener.port");
  }

  public boolean isListenerRunning(String node)
  {
    return "running".equals(World.get("node." + node + ".listener.state"));
  }

  public void addListener(String node, String name, String port) throws ClusterException
  {
    checkAlive(node);
    World.put("node." + node + ".listener", name);
    World.put("node." + node + ".listener.port", port);
    World.put("node." + node + ".listener.state", "stopped");
    String ports = World.get("node." + node + ".ports");
    World.put("node." + node + ".ports", ports == null || ports.isEmpty() ? port : ports + "," + port);
  }

  public void startListener(String node) throws ClusterException
  {
    checkAlive(node);
    if (getListener(node) == null)
      throw new ClusterException("No listener is configured on node " + node);
    World.put("node." + node + ".listener.state", "running");
  }

  public void createDirInNode(String node, String dir) throws ClusterException
  {
    checkAlive(node);
    File f = World.file(node, dir);
    if (!f.isDirectory() && !f.mkdirs())
      throw new ClusterException("Cannot create directory " + dir + " on node " + node);
  }

  /** Whether the directory is writable on the local node. */
  public boolean isDirWritable(String dir) throws ClusterException
  {
    File f = World.file(getLocalNode(), dir);
    return f.isDirectory() && Files.isWritable(f.toPath());
  }

  /** The file's text, or null where the node has no such file. */
  public String readFile(String node, String path) throws ClusterException
  {
    checkAlive(node);
    File f = World.file(node, path);
    try
    {
      return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }
    catch (IOException e)
    {
      throw new ClusterException("Cannot read " + path + " on node " + node + ": " + e.getMessage());
    }
  }

  public void writeFile(String node, String path, String text) throws ClusterException
  {
    checkAlive(node);
    File f = World.file(node, path);
    try
    {
      Files.createDirectories(f.getParentFile().toPath());
      Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new ClusterException("Cannot write " + path + " on node " + node + ": " + e.getMessage());
    }
  }

  /** Free space in KB of the file system that holds the path on the node. */
  public long getFreeDiskSpace(String node, String path) throws ClusterException
  {
    checkAlive(node);
    File f = World.file(node, path);
    while (!f.exists())
      f = f.getParentFile();
    return f.getUsableSpace() / 1024;
  }

  private void checkAlive(String node) throws ClusterException
  {
    if (!isNodeAlive(node))
      throw new ClusterException("Cannot access node " + node);
  }
}
