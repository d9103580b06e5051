/*
 * Runs SQL on one database instance through a single SQLEngine opened lazily. query and execute
 * open the engine on first use; done closes it and clears the field, so the next call reconnects.
 * The getters each run an SQLList query and pick results by position. clone drops the engine, so
 * each copy opens its own session.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.SQLList;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * The single-instance database. One session is opened on first use and kept until done().
 */
public class DBInstance extends Instance {
  private SQLEngine _engine;

  public DBInstance(String sid) {
    super(sid);
  }

  String[] query(String sql) throws SQLFatalErrorException {
    // Opening the engine connects with the parsed credentials, so Oracle_Home and Credentials must
    // already be set.
    if (_engine == null) {
      _engine = getSQLEngine();
    }
    return _engine.executeQuery(sql);
  }

  void execute(String sql) throws SQLFatalErrorException {
    if (_engine == null) {
      _engine = getSQLEngine();
    }
    _engine.executeSql(sql);
  }

  /**
   * Closes the session.
   */
  public void done() {
    if (_engine != null) {
      try {
        _engine.done();
      }
      catch (IOException e) {
        // A failure to close is only traced; the field is still cleared below, so the instance can
        // reconnect.
        Trace.out(e);
      }
      _engine = null;
    }
  }

  /**
   * The parameters of GET_CURRENT_PARAMS by name; an unset value is an empty string.
   */
  public Map getCurrentParameters() throws SQLFatalErrorException {
    String[] values = query(SQLList.GET_CURRENT_PARAMS);
    Map params = new HashMap();
    // Reads the result as name/value pairs; with an odd count, the last lone value is skipped. For
    // example, 5 values give 2 entries.
    for (int i = 0; i + 1 < values.length; i += 2) {
      params.put(values[i], values[i + 1].trim());
    }
    return params;
  }

  public String getSPFile() throws SQLFatalErrorException {
    return (String) getCurrentParameters().get("spfile");
  }

  public String getRecoveryArea() throws SQLFatalErrorException {
    return (String) getCurrentParameters().get("db_recovery_file_dest");
  }

  /**
   * ASM when the data files are in a disk group, else CFS.
   */
  public String getLocalStorageType() throws SQLFatalErrorException {
    String[] files = query(SQLList.GET_DATAFILES);
    // Only the first data file decides: a name starting with "+" means a disk group, and an empty
    // result gives CFS.
    return files.length > 0 && files[0].startsWith("+") ? "ASM" : "CFS";
  }

  public String[] getDataAndControlFiles() throws SQLFatalErrorException {
    return concat(query(SQLList.GET_DATAFILES), query(SQLList.GET_CTLFILE));
  }

  /**
   * The recovery area and the archived logs.
   */
  public String[] getRecoveryFiles() throws SQLFatalErrorException {
    // The recovery area comes first and is null if the parameter query did not return it.
    return concat(new String[] {getRecoveryArea()}, query(SQLList.GET_ARCHIVED_LOGS));
  }

  public String getDBName() throws SQLFatalErrorException {
    // The name and the unique name come from the same query, at positions 0 and 1.
    return query(SQLList.GET_DB_NAMES)[0];
  }

  public String getGlobalDBUniqueName() throws SQLFatalErrorException {
    return query(SQLList.GET_DB_NAMES)[1];
  }

  public String getVersion() throws SQLFatalErrorException {
    return query(SQLList.GET_VERSION)[0];
  }

  void setOraHome(OraHome oraHome) {
    _oraHome = oraHome;
  }

  protected Object clone() throws CloneNotSupportedException {
    DBInstance copy = (DBInstance) super.clone();
    // The copy shares no session with the original and opens its own on first use.
    copy._engine = null;
    return copy;
  }

  private static String[] concat(String[] a, String[] b) {
    String[] all = new String[a.length + b.length];
    System.arraycopy(a, 0, all, 0, a.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }
}
