/*
 * Stand-in for the assistants' common utilities: not the real one. configureCluster registers a
 * cluster database and its instances in the example world's registry (see
 * oracle.ops.mgmt.world.World): database.DB.* and instance.SID.* keys.
 */
package oracle.sysman.assistants.util;

import java.util.Arrays;

import oracle.ops.mgmt.world.World;

public class CommonUtils
{
  public static void configureCluster(ClusterUtils clusterUtils, ClusterDatabaseUtils clustdbUtils,
    String dbUniqueName, String dbName, String oracleHome, String spfile, String[] instances,
    String[] nodes, boolean replace) throws Exception
  {
    if (!replace && World.get("database." + dbUniqueName + ".oraclehome") != null)
      throw new Exception("Database " + dbUniqueName + " is already registered in the cluster");
    for (String node : nodes)
      if (!Arrays.asList(clusterUtils.getNodeNames()).contains(node))
        throw new Exception("Node " + node + " is not a cluster node");
    World.put("database." + dbUniqueName + ".oraclehome", oracleHome);
    World.put("database." + dbUniqueName + ".spfile", spfile);
    World.put("database." + dbUniqueName + ".instances", String.join(",", instances));
    for (int i = 0; i < instances.length; i++)
    {
      World.put("instance." + instances[i] + ".database", dbUniqueName);
      World.put("instance." + instances[i] + ".node", nodes[i]);
      World.put("instance." + instances[i] + ".state", "stopped");
    }
  }
}
