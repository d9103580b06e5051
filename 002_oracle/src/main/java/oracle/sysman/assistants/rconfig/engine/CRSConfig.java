/*
 * Registers and starts a converted cluster database through the cluster utilities held by a RAC
 * object. createRAC passes the database names, Oracle home, SPFILE location, instances and nodes
 * to CommonUtils.configureCluster, and startRAC sets credentials, enables and starts the cluster
 * database. Both return true on success and report failure only by throwing, so callers run
 * createRAC before startRAC.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.CommonUtils;

public class CRSConfig {
  public static boolean createRAC(RAC rac)
      throws CRSConfigurationException {
    // Create the RAC database
    DBInstance new_dbinstance = rac.getNewDBInstance();
    String[] nodeNames = rac.getNodeList();
    String[] instances = rac.getInstanceNames();
    String oracleHome = rac.getOraHome().getHome();
    ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();
    try {
      // Any exception from cluster configuration, checked or unchecked, is traced and rethrown
      // wrapped in CRSConfigurationException.
      CommonUtils.configureCluster(
        rac.getClusterUtils(),
        clustdbUtils,
        new_dbinstance.getGlobalDBUniqueName(),
        new_dbinstance.getDBName(),
        oracleHome,
        rac.getSPFileLocation(),
        instances,
        nodeNames,
        false);
      Trace.out("Completed Configuring Cluster");
      return true;
    }
    catch(Exception ce) {
      Trace.out(ce);
      throw new CRSConfigurationException(ce);
    }

  }

  public static boolean startRAC(RAC rac)
      throws CRSStartupException, InvalidConfigurationException {
    // Start the RAC database
    DBInstance new_dbinstance = rac.getNewDBInstance();
    rac.getOraHome().getHome();
    rac.isSharedHome();
    ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();

    try {
      // Credentials come from the new database instance and are set before enable and start, which
      // run on the same ClusterDatabaseUtils; only DatabaseException is wrapped, and other
      // exceptions pass through unchanged.
      clustdbUtils.setCredentials(
        new_dbinstance.getCredentials().getUser(),
        new_dbinstance.getCredentials().getPassword(),
        new_dbinstance.getCredentials().getRole());
      // Enable the Cluster Database
      Trace.out("Enable Cluster");
      clustdbUtils.setEnableDisable(true);
      // Attempt to Start the Cluster.
      Trace.out("Start Cluster");
      clustdbUtils.start();

      Trace.out("Cluster Started");
      return true;
    }
    catch(DatabaseException ce) {
      Trace.out(ce);
      throw new CRSStartupException(ce);
    }
  }
}
