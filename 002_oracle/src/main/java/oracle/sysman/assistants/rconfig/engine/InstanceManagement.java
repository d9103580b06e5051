package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.sysman.assistants.rconfig.util.SQLList;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * The instance phases of the conversion: instance parameters, threads, oratab entries and password
 * files.
 */
public class InstanceManagement {
  public static final String ORATAB = "/etc/oratab";

  /**
   * @param spfile true for the spfile, false for the init file.
   * @param unix true for the dbs folder, false for the database folder.
   * @param dir A folder to use instead, or null.
   */
  public static String getStdLocationForStartupFiles(String oraHome, String sid, boolean spfile,
    boolean unix, String dir) {
    String separator = unix ? "/" : "\\";
    if (dir == null) {
      dir = oraHome + separator + (unix ? "dbs" : "database");
    }
    return dir + separator + (spfile ? "spfile" : "init") + sid + ".ora";
  }

  static boolean hasOratabEntry(String oratab, String sid) {
    String[] lines = oratab.split("\n");
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].startsWith(sid + ":")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets each instance's name, number and thread in the spfile and writes its init file, which
   * points at the spfile, on its node.
   */
  public static void createDBInstances(RAC rac) throws InstanceCreationException {
    DBInstance db = rac.getNewDBInstance();
    String[] instances = rac.getInstanceNames();
    String[] nodes = rac.getNodeList();
    ClusterCmd clusterCmd = new ClusterCmd();
    try {
      for (int i = 0; i < instances.length; i++) {
        String sid = SQLList.SCOPE + SQLList.SET_SID + StorageManagement.quote(instances[i]);
        db.execute(SQLList.SET_INSTANCE_NAME + instances[i] + sid);
        db.execute(SQLList.SET_INSTANCE_NUMBER + (i + 1) + sid);
        db.execute(SQLList.SET_INSTANCE_THREAD + (i + 1) + sid);
      }
      db.execute(SQLList.RESET_INSTANCE_NAME + "scope=spfile sid='*'");
      db.execute(SQLList.RESET_INSTANCE_NUMBER + "scope=spfile sid='*'");
      db.execute(SQLList.SET_SP_NAME + db.getDBName() + SQLList.SCOPE + SQLList.SET_SID + "'*'");
      for (int i = 0; i < instances.length; i++) {
        clusterCmd.writeFile(nodes[i], getStdLocationForStartupFiles(rac.getOraHome().getHome(),
          instances[i], false, true, null), "SPFILE='" + rac.getSPFileLocation() + "'\n");
      }
    }
    catch (SQLFatalErrorException e) {
      throw new InstanceCreationException(e.getMessage());
    }
    catch (ClusterException e) {
      throw new InstanceCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }

  /**
   * Enables the threads of the new instances; thread 1 is the current one.
   */
  public static void enableInstances(RAC rac) throws InstanceCreationException {
    DBInstance db = rac.getNewDBInstance();
    try {
      for (int t = 2; t <= rac.getInstanceNames().length; t++) {
        db.execute(SQLList.ENABLE_THREAD + t);
      }
    }
    catch (SQLFatalErrorException e) {
      throw new InstanceCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }

  /**
   * Adds each instance to the oratab of its node.
   */
  public static void addSidsToRegistry(RAC rac) throws InstanceCreationException {
    String[] instances = rac.getInstanceNames();
    String[] nodes = rac.getNodeList();
    ClusterCmd clusterCmd = new ClusterCmd();
    try {
      for (int i = 0; i < instances.length; i++) {
        String oratab = clusterCmd.readFile(nodes[i], ORATAB);
        oratab = oratab == null ? "" : oratab;
        if (!hasOratabEntry(oratab, instances[i])) {
          clusterCmd.writeFile(nodes[i], ORATAB, oratab + instances[i] + ":" + rac.getOraHome().getHome() + ":N\n");
        }
      }
    }
    catch (ClusterException e) {
      throw new InstanceCreationException(e.getMessage());
    }
  }

  /**
   * Makes the password file shared and copies the source database's password file to each
   * instance on its node.
   */
  public static void createPasswordFiles(RAC rac, Storage storage) throws PasswordCreationException {
    DBInstance source = rac.getSourceDBInstance();
    DBInstance db = rac.getNewDBInstance();
    String[] instances = rac.getInstanceNames();
    String[] nodes = rac.getNodeList();
    ClusterCmd clusterCmd = new ClusterCmd();
    try {
      db.execute(SQLList.SET_REMOTE_LOGIN);
      String sourceFile = source.getOraHome().getHome() + "/dbs/orapw" + source.getName();
      String passwords = clusterCmd.readFile(nodes[0], sourceFile);
      if (passwords == null) {
        throw new PasswordCreationException("No password file " + sourceFile + " on node " + nodes[0]);
      }
      for (int i = 0; i < instances.length; i++) {
        clusterCmd.writeFile(nodes[i], rac.getOraHome().getHome() + "/dbs/orapw" + instances[i], passwords);
      }
    }
    catch (SQLFatalErrorException e) {
      throw new PasswordCreationException(e.getMessage());
    }
    catch (ClusterException e) {
      throw new PasswordCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }
}
