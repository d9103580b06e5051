/*
 * Stand-in for the assistants' Windows instance services of one Oracle home on the cluster's nodes:
 * not the real one. A service's state is kept in the example world's registry
 * (node.N.service.SID, see oracle.ops.mgmt.world.World); a node that is not alive refuses.
 */
package oracle.sysman.assistants.util;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.world.World;

public class OradimOPS extends InstanceEntryManipulatorOPS
{
  public OradimOPS(String oracleHome)
  {
    super(oracleHome);
  }

  public boolean stopSidService(String sid, String node, String oracleHome)
  {
    if (!new ClusterCmd().isNodeAlive(node))
      return false;
    World.put("node." + node + ".service." + sid, "stopped");
    return true;
  }
}
