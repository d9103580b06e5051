package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.sysman.assistants.rconfig.util.RConfigResource;

/**
 * Checks of the new instances: a prefix of at most five characters, and none of the SIDs prefix1
 * to prefixN already in a node's oratab.
 */
public class Environment {
  public static String validateInstances(String[] nodeList, String prefix, DBInstance dbinstance)
    throws InvalidConfigurationException {
    if (prefix == null || prefix.length() == 0 || prefix.length() > 5) {
      return RConfigResource.getString("INVALID_PREFIX");
    }
    ClusterCmd clusterCmd = new ClusterCmd();
    try {
      for (int n = 0; n < nodeList.length; n++) {
        String oratab = clusterCmd.readFile(nodeList[n], InstanceManagement.ORATAB);
        for (int i = 1; oratab != null && i <= nodeList.length; i++) {
          if (InstanceManagement.hasOratabEntry(oratab, prefix + i)) {
            return RConfigResource.getString("INSTANCE_ALREADY_EXISTS", new String[] {prefix + i});
          }
        }
      }
    }
    catch (ClusterException e) {
      throw new InvalidConfigurationException(e);
    }
    return Step.SUCCESS;
  }
}
