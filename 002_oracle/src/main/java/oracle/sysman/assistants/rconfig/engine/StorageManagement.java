/*
 * Moves the database's storage into the layout a cluster database needs, one static phase at a
 * time, each against the RAC's new database instance. Every phase calls done() on that instance in
 * a finally block and turns fatal SQL or cluster errors into StorageCreationException with only
 * the message. createBaseStorage and createUndoTablespaces read the Storage's cached parameters or
 * the target area, and createBaseStorage records the spfile location on the RAC.
 * storage.cacheExistingStorage must run before createBaseStorage, because getExistingParameter
 * reads that cache.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.RMANList;
import oracle.sysman.assistants.rconfig.util.SQLList;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * The storage phases of the conversion. Where a target location is given, files move there;
 * without one they stay where they are.
 */
public class StorageManagement {
  /**
   * Copies the data files and control files to the target area and puts the spfile there, then
   * marks the database a cluster database.
   */
  public static void createBaseStorage(Storage storage, RAC rac) throws StorageCreationException {
    DBInstance db = rac.getNewDBInstance();
    String area = storage.getDataFilesLocation();
    try {
      // An empty value means the database is not running from an spfile. In that case one is
      // created, and its path is the standard location under the source home, not the new one.
      String spfile = storage.getExistingParameter("spfile");
      if (spfile.length() == 0) {
        db.execute(SQLList.CREATE_SPFILE);
        spfile = InstanceManagement.getStdLocationForStartupFiles(
          rac.getSourceDBInstance().getOraHome().getHome(), db.getName(), true, OsUtilsBase.isUnix(), null);
      }
      // With a target area, the database and spfile are copied there and the instance is restarted
      // on the new control file. For example, area "+DATA" and database "orcl" give the spfile
      // "+DATA/spfileorcl.ora" and the backup piece "+DATA/orcl_spfile.bkp".
      if (area != null) {
        String piece = area + "/" + db.getName() + "_spfile.bkp";
        // The pfile goes to the logging folder, not to the area. It only serves as the
        // intermediate from which the spfile in the area is created.
        String pfile = Log.getLoggingFolder() + "/init" + db.getName() + ".ora";
        spfile = area + "/spfile" + db.getName() + ".ora";
        // The order of the following statements matters. The piece written here is the one the
        // control file is restored from further down, after the forced restart.
        db.execute(RMANList.COPY_DB + quote(area));
        db.execute(RMANList.COPY_SP_FILES + quote(piece));
        db.execute(SQLList.CREATE_PFILE + quote(pfile) + " from spfile");
        db.execute(SQLList.CREATE_SPFILE_AT + quote(spfile) + " from pfile=" + quote(pfile));
        db.execute(RMANList.SHUTDOWN_IMMEDIATE);
        db.execute(RMANList.STARTUP_NOMOUNT);
        db.execute(SQLList.RESET_CTRLFILE);
        db.execute(SQLList.SET_DATA_AREA + quote(area) + SQLList.SCOPE + SQLList.SET_SID + "'*'");
        db.execute(RMANList.STARTUP_FORCE_NOMOUNT);
        db.execute(RMANList.RESTORE_CTL_FILE + quote(piece));
        db.execute(RMANList.MOUNT_DB);
        db.execute(RMANList.SWITCH_TO_COPY);
        db.execute(RMANList.RECOVER_DB);
        db.execute(SQLList.OPEN);
        db.execute(RMANList.UNCATALOG_DB);
      }
      // The compatibility and cluster settings run whether or not files moved. The spfile path is
      // recorded only after every statement has succeeded.
      db.execute(SQLList.SET_COMPAT);
      db.execute(SQLList.SET_CLUSTER);
      rac.setSPFileLocation(spfile);
    }
    catch (SQLFatalErrorException e) {
      throw new StorageCreationException(e.getMessage());
    }
    finally {
      // done() runs on success and on failure alike.
      db.done();
    }
  }

  /**
   * Gives every new thread as many redo log groups as thread 1 has, of the same size; with a target
   * area, thread 1's groups move there too.
   */
  public static void createRedoLogs(Storage storage, RAC rac) throws StorageCreationException {
    DBInstance db = rac.getNewDBInstance();
    String area = storage.getDataFilesLocation();
    try {
      // member, group#, thread#, bytes, type
      String[] logs = db.query(SQLList.GET_REDO_LOGS);
      int maxGroup = 0;
      List thread1 = new ArrayList();
      List groups = new ArrayList();
      // Any incomplete trailing row is ignored. maxGroup is the highest group number across all
      // threads, so the groups added below never reuse a number.
      for (int r = 0; r + 4 < logs.length; r += 5) {
        maxGroup = Math.max(maxGroup, Integer.parseInt(logs[r + 1]));
        // A group with several members appears in several rows. Only its first row is kept, and
        // that row supplies the directory and the size.
        if (logs[r + 2].equals("1") && !groups.contains(logs[r + 1])) {
          groups.add(logs[r + 1]);
          thread1.add(Integer.valueOf(r));
        }
      }
      // Without a target area, thread 1 keeps its logs and new groups start at thread 2. With an
      // area, thread 1 also gets new groups there. For example, thread 1 with groups 1 and 2,
      // three instances and no area gives thread 2 groups 3 and 4, and thread 3 groups 5 and 6.
      for (int t = area == null ? 2 : 1; t <= rac.getInstanceNames().length; t++) {
        for (int g = 0; g < thread1.size(); g++) {
          int r = ((Integer) thread1.get(g)).intValue();
          maxGroup++;
          // The member goes to the target area, or otherwise next to the existing member. For
          // example, /u01/oradata/redo01.log becomes /u01/oradata/redo2_3.log for thread 2, group
          // 3.
          String member = directory(area, logs[r]) + "/redo" + t + "_" + maxGroup + ".log";
          db.execute(SQLList.ADD_LOGFILE_THREAD + t + " group " + maxGroup + " (" + quote(member)
            + ") size " + logs[r + 3]);
        }
      }
      // This only runs with a target area, once the new thread-1 groups exist. Each old group is
      // dropped after a log switch and a global checkpoint.
      for (int g = 0; area != null && g < groups.size(); g++) {
        db.execute(SQLList.SWITCH_LOG);
        db.execute(SQLList.CHKPOINT_GBL);
        db.execute(SQLList.DROP_LOGFILE_GROUP + groups.get(g));
      }
    }
    catch (SQLFatalErrorException e) {
      throw new StorageCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }

  /**
   * Moves the temp files to the target area, with their sizes and autoextend settings.
   */
  public static void createTempFiles(Storage storage, RAC rac) throws StorageCreationException {
    String area = storage.getDataFilesLocation();
    // Without a target area, the temp files stay where they are.
    if (area == null) {
      return;
    }
    DBInstance db = rac.getNewDBInstance();
    try {
      // filename, filesize, tbs, autoexend, nextsize, maxsize
      String[] temp = db.query(SQLList.GET_TEMP_TBS);
      for (int r = 0; r + 5 < temp.length; r += 6) {
        String sql = SQLList.ADD_TEMPFILE + temp[r + 2] + " add tempfile "
          + quote(area + temp[r].substring(temp[r].lastIndexOf('/'))) + " size " + temp[r + 1] + "K";
        // Only "YES" (case-sensitive) adds the next and maxsize clauses.
        if (temp[r + 3].equals("YES")) {
          sql += " autoextend on next " + temp[r + 4] + "K maxsize " + temp[r + 5] + "K";
        }
        // The new temp file is added before the old one is dropped, so the tablespace keeps a temp
        // file throughout.
        db.execute(sql);
        db.execute(SQLList.DROP_TEMPFILE + quote(temp[r]) + " drop including datafiles");
      }
    }
    catch (SQLFatalErrorException e) {
      throw new StorageCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }

  /**
   * Creates an undo tablespace UNDOTBSn for each instance n, sized like the current one, and drops
   * the current one. Needs automatic undo management.
   */
  public static void createUndoTablespaces(Storage storage, RAC rac) throws StorageCreationException {
    DBInstance db = rac.getNewDBInstance();
    String[] instances = rac.getInstanceNames();
    try {
      // filesize, tbs, autoexend, file_name
      String[] undo = db.query(SQLList.GET_UNDO_TBS);
      // Fewer than four values means no undo tablespace was found. The StorageCreationException is
      // not caught by the handler below, but done() still runs.
      if (undo.length < 4) {
        throw new StorageCreationException(RConfigResource.getString("UNDO_MGMT_FAILURE"));
      }
      db.execute(SQLList.SET_UNDO_MGMT);
      String old = undo[1];
      if (old.equalsIgnoreCase("UNDOTBS1")) {
        // UNDOTBS1 is about to be created anew, so the existing tablespace of that name is renamed
        // first. The drop at the end uses the name tempundo, so RENAME_TBS must produce that name.
        db.execute(SQLList.RENAME_TBS);
        old = "tempundo";
      }
      for (int i = 0; i < instances.length; i++) {
        String name = "UNDOTBS" + (i + 1);
        // Each instance n gets UNDOTBSn with a lowercase file name, in the target area or else in
        // the current undo file's folder. For example, /u01/oradata/undo01.dbf and instance 2 give
        // /u01/oradata/undotbs2.dbf.
        db.execute(SQLList.CREATE_UNDO_TBS + name + " datafile "
          + quote(directory(storage.getDataFilesLocation(), undo[3]) + "/" + name.toLowerCase() + ".dbf")
          + " size " + undo[0] + "K" + (undo[2].equals("YES") ? " autoextend on" : ""));
        // Each instance is bound to its own undo tablespace by its own SID.
        db.execute(SQLList.SET_UNDO_TBS + name + SQLList.SCOPE + SQLList.SET_SID + quote(instances[i]));
      }
      // After the instance-wide setting is reset, the running instance switches to UNDOTBS1. The
      // old tablespace is dropped only after that switch.
      db.execute(SQLList.RESET_UNDOTBS + "scope=spfile sid='*'");
      db.execute(SQLList.SET_UNDO_TBS + "UNDOTBS1");
      db.execute(SQLList.DROP_TBS + old + SQLList.DROP_TBS_CLAUSE);
    }
    catch (SQLFatalErrorException e) {
      throw new StorageCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }

  /**
   * Creates the dump and audit destinations on every node.
   */
  public static void createTraceFiles(RAC rac, Storage storage) throws StorageCreationException {
    DBInstance db = rac.getNewDBInstance();
    String[] nodes = rac.getNodeList();
    ClusterCmd clusterCmd = new ClusterCmd();
    try {
      // Each returned value is a destination path. Blank values are skipped, and the rest are
      // created on every node, including the local one.
      String[] dests = db.query(SQLList.GET_DUMP_DESTS);
      for (int n = 0; n < nodes.length; n++) {
        for (int d = 0; d < dests.length; d++) {
          if (dests[d].trim().length() > 0) {
            clusterCmd.createDirInNode(nodes[n], dests[d].trim());
          }
        }
      }
    }
    catch (SQLFatalErrorException e) {
      throw new StorageCreationException(e.getMessage());
    }
    catch (ClusterException e) {
      throw new StorageCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }

  /**
   * Points the recovery area at the target location, keeping its size, and moves the archived
   * logs, backup sets and copies there.
   */
  public static void migrateRecoveryArea(Storage storage, RAC rac) throws StorageCreationException {
    String area = storage.getRecoveryAreaLocation();
    // Without a recovery area location, nothing moves.
    if (area == null) {
      return;
    }
    DBInstance db = rac.getNewDBInstance();
    // The same scope and sid='*' suffix is appended to both recovery area settings.
    String sid = SQLList.SCOPE + SQLList.SET_SID + "'*'";
    try {
      String[] size = db.query(SQLList.RECOVERY_SIZE);
      // The second returned value is taken as the size, and it is set only when present.
      if (size.length > 1) {
        db.execute(SQLList.SET_RECOVERY_AREA_SIZE + size[1] + sid);
      }
      db.execute(SQLList.SET_RECOVERY_AREA + quote(area) + sid);
      // The archived logs are backed up only when both checks hold. Each later backup depends on
      // its own check.
      if (exists(db, SQLList.CHECK1_BKP_ARCHIVE_LOG) && exists(db, SQLList.CHECK2_BKP_ARCHIVE_LOG)) {
        db.execute(SQLList.ARCHIVE_LOG_CURRENT);
        db.execute(RMANList.BKP_ARCHIVE_LOG);
      }
      if (exists(db, SQLList.CHECK_BKP_DEVICE)) {
        db.execute(RMANList.BACKUP_BACKUPSET);
      }
      if (exists(db, SQLList.CHECK_BKP_DATA_COPY)) {
        db.execute(RMANList.BKP_DATA_COPY);
      }
      if (exists(db, SQLList.CHECK_BKP_CTRL_COPY)) {
        db.execute(RMANList.BKP_CTRL_COPY);
      }
    }
    catch (SQLFatalErrorException e) {
      throw new StorageCreationException(e.getMessage());
    }
    finally {
      db.done();
    }
  }

  private static boolean exists(DBInstance db, String check) throws SQLFatalErrorException {
    // Only an exact, case-sensitive "true" in the first returned value counts as true.
    return "true".equals(db.query(check)[0]);
  }

  /**
   * The target area, or the folder of the existing file when none is given.
   */
  private static String directory(String area, String existingFile) {
    // For example, area null and "/u01/oradata/redo01.log" give "/u01/oradata", while area "+DATA"
    // gives "+DATA".
    return area != null ? area : existingFile.substring(0, existingFile.lastIndexOf('/'));
  }

  static String quote(String value) {
    // This wraps the value in single quotes, as it is, to form an SQL literal.
    return "'" + value + "'";
  }
}
