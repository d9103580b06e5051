/*
 * Stand-in for the assistants' storage utilities: not the real one. A path is shared when it lies
 * under one of the example world's shared mounts (registry key shared.mounts, see
 * oracle.ops.mgmt.world.World).
 */
package oracle.sysman.assistants.util;

import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import oracle.ops.mgmt.world.World;

public class Storage
{
  public static boolean isSharedPath(String path, String[] nodes, String localNode)
    throws SharedDeviceException, InvalidNodeListException
  {
    List<String> cluster = Arrays.asList(World.list("nodes"));
    if (nodes == null || nodes.length == 0 || !cluster.contains(localNode))
      throw new InvalidNodeListException("Invalid node list or local node " + localNode);
    ClusterCmd cmd = new ClusterCmd();
    for (String node : nodes)
    {
      if (!cluster.contains(node))
        throw new InvalidNodeListException("Node " + node + " is not a cluster node");
      if (!cmd.isNodeAlive(node))
        throw new SharedDeviceException("Cannot check " + path + " on node " + node);
    }
    return World.sharedMount(path) != null;
  }
}
