/*
 * Stand-in for the assistants' cluster utilities: not the real one. Knows the cluster's nodes from
 * the example world's registry (see oracle.ops.mgmt.world.World).
 */
package oracle.sysman.assistants.util;

import oracle.ops.mgmt.world.World;

public class ClusterUtils
{
  public String[] getNodeNames()
  {
    return World.list("nodes");
  }

  public String getClusterName()
  {
    return World.get("cluster.name");
  }
}
