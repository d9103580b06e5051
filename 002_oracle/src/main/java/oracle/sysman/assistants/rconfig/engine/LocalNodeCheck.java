/*
 * Checks whether the local node can host the converted database and returns the message of the
 * first check that fails, or Step.SUCCESS when all of them pass. runStep passes the step's own
 * Oracle home, instances and node to the public static checkLocalNode, which can also be called
 * without a step. The checks run in a fixed order: cluster state, database software, ASM, role.
 * The step has no return value of its own to report.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.sysman.assistants.rconfig.util.RConfigResource;

/**
 * Step that checks the local node: the cluster software configured and running, the database
 * software in the target Oracle home, the ASM instance where one is used, and a SYSDBA user.
 */
public class LocalNodeCheck extends ClusterStep {
  public LocalNodeCheck(String requestName) {
    super(requestName);
  }

  public ASMInstance getASMInstance() {
    return _asminstance;
  }

  protected String runStep(List warnings) throws InvalidConfigurationException {
    return checkLocalNode(_newOrahome.getOracleHome(), _dbinstance, _asminstance, _localNode);
  }

  protected String returnValueInXML() throws Exception {
    return NO_RETURN_VALUE;
  }

  public static String checkLocalNode(String oracleHome, DBInstance dbinstance,
    ASMInstance asminstance, String localNode) throws InvalidConfigurationException {
    ClusterCmd clusterCmd = new ClusterCmd();
    // A null state means no cluster stack is configured on the node. Any state other than exactly
    // "running" (case-sensitive) fails as not running.
    String crsState = clusterCmd.getCRSState(localNode);
    if (crsState == null) {
      return RConfigResource.getString("CLUSTER_NOT_CONFIGURED");
    }
    if (!crsState.equals("running")) {
      return RConfigResource.getString("CLUSTER_NOT_RUNNING");
    }
    try {
      // The oracle binary under the home's bin folder stands for the database software, so a null
      // read fails the check. A cluster error instead becomes an exception with the cause's
      // message.
      if (clusterCmd.readFile(localNode, oracleHome + "/bin/oracle") == null) {
        return RConfigResource.getString("DB_SOFTWARE_NOT_PRESENT");
      }
    }
    catch (ClusterException e) {
      throw new InvalidConfigurationException(e);
    }
    // This check runs only when an ASM instance is in use, and the local node must be among the
    // nodes ASM reports.
    if (asminstance != null && !Arrays.asList(ASM.getNodes(new Version())).contains(localNode)) {
      return RConfigResource.getString("ASM_INSTANCE_NOT_RUNNING");
    }
    // The credential role is compared ignoring case, so "sysdba" also passes.
    if (!"SYSDBA".equalsIgnoreCase(dbinstance.getCredentials().getRole())) {
      return RConfigResource.getString("INVALID_ROLE");
    }
    return Step.SUCCESS;
  }
}
