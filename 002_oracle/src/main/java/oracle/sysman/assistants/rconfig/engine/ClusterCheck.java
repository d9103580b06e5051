/*
 * Runs the cluster checks as a step, taking the nodes, the source database and the new Oracle home
 * from what ClusterStep parsed. For each node in turn, the node must be alive, its CRS state
 * "running" and its CSS clustered. Then the CRS version must be at least 10.2, and the database
 * version at least 10.2 and no newer than CRS. The first failure is returned as a localized
 * message naming it. Only a failed database query throws.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.List;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * Step that checks the cluster: every node reachable with the cluster stack running and CSS in
 * cluster mode, CRS at 10.2 or later and not older than the database.
 */
public class ClusterCheck extends ClusterStep {
  private static final String MIN_VERSION = "10.2";

  public ClusterCheck(String requestName) {
    super(requestName);
  }

  protected String runStep(List warnings) throws InvalidConfigurationException {
    // Relies on parsing having set _newOrahome and _dbinstance; if NodeList was never closed,
    // _nodeList is empty and the per-node checks are skipped.
    return checkCluster(_newOrahome.getOracleHome(), _nodeList, _dbinstance);
  }

  protected String returnValueInXML() throws Exception {
    return NO_RETURN_VALUE;
  }

  public static String checkCluster(String oracleHome, String[] nodeList, DBInstance dbinstance)
    throws InvalidConfigurationException {
    ClusterCmd clusterCmd = new ClusterCmd();
    for (int i = 0; i < nodeList.length; i++) {
      if (!clusterCmd.isNodeAlive(nodeList[i])) {
        return RConfigResource.getString("CANNOT_ACCESS_NODE") + nodeList[i];
      }
      if (!"running".equals(clusterCmd.getCRSState(nodeList[i]))) {
        return RConfigResource.getString("CLUSTER_NOT_CONFIGURED_ON_NODE") + nodeList[i];
      }
      if (!clusterCmd.isCSSClustered(nodeList[i])) {
        return RConfigResource.getString("CSS_NOT_CONFIGURED_FOR_RAC") + nodeList[i];
      }
    }
    String crsVersion = clusterCmd.getCRSVersion();
    // The null test comes first because compareVersions calls trim and would fail on null.
    if (crsVersion == null || compareVersions(crsVersion, MIN_VERSION) < 0) {
      return RConfigResource.getString("CRS_VERSION_NOT_VALID");
    }
    try {
      String dbVersion = dbinstance.getVersion();
      if (compareVersions(dbVersion, MIN_VERSION) < 0 || compareVersions(crsVersion, dbVersion) < 0) {
        return RConfigResource.getString("CRS_DB_VERSION_CHECK_FAILED");
      }
    }
    catch (SQLFatalErrorException e) {
      throw new InvalidConfigurationException(e);
    }
    finally {
      // Closes the database session whether the version query succeeds or throws, so a later query
      // opens a fresh one.
      dbinstance.done();
    }
    return Step.SUCCESS;
  }

  /**
   * Compares dotted versions number by number; missing numbers count as 0.
   */
  static int compareVersions(String a, String b) {
    String[] x = a.trim().split("\\.");
    String[] y = b.trim().split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
      if (d != 0) {
        return d;
      }
    }
    return 0;
  }
}
