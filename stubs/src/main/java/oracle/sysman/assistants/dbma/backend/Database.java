/*
 * Stand-in for the upgrade assistant's database: not the real one. Shutdown and startup are issued
 * through its SQL session, which writes them to its spool or the trace; the cluster database's
 * instances keep their state in the example world's registry (instance.SID.state of the instances
 * of database.DB.instances, see oracle.ops.mgmt.world.World).
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;

import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;

public class Database
{
  private final String m_oracleHome;
  private final String m_sid;
  private SQLEngine m_engine;

  public Database(String oracleHome, String sid)
  {
    m_oracleHome = oracleHome;
    m_sid = sid;
  }

  public String getSID()
  {
    return m_sid;
  }

  public SQLEngine getSQLEngine()
  {
    if (m_engine == null)
      m_engine = new SQLEngine(m_oracleHome, m_sid);
    return m_engine;
  }

  public void resetStepSQLInterface() throws IOException
  {
    if (m_engine != null)
      m_engine.done();
    m_engine = null;
  }

  public void databaseShutdown(StepContext context) throws SQLFatalErrorException
  {
    getSQLEngine().executeSql("SHUTDOWN IMMEDIATE");
  }

  public void databaseStartup(StepContext context, String pfile, boolean open) throws SQLFatalErrorException
  {
    getSQLEngine().executeSql("STARTUP" + (pfile.isEmpty() ? "" : " PFILE=" + pfile));
  }

  public void racDatabaseShutdown()
  {
    setClusterState("stopped");
  }

  public void racDatabaseStartup()
  {
    setClusterState("running");
  }

  private void setClusterState(String state)
  {
    String db = World.get("instance." + m_sid + ".database");
    for (String sid : World.list("database." + db + ".instances"))
      World.put("instance." + sid + ".state", state);
  }
}
