/*
 * Stand-in for the assistants' SQL engine (an interactive SQL session on one instance): not the real
 * one. Hands statements to the database stand-in through oracle.jdbc.OracleDriver, at the host and
 * port that the example world's registry names (database.host, database.port; the database is
 * instance.SID.database, else the SID). Administration commands that the stand-in cannot run
 * (ALTER SYSTEM/DATABASE and the like, STARTUP, SHUTDOWN, RMAN commands) are written to the spool
 * (or, without one, the trace) as issued instead of being run. With echo on, every statement
 * is written to the spool.
 */
package oracle.sysman.assistants.util.sqlEngine;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class SQLEngine implements StepSQLInterface
{
  private static final Pattern ADMIN = Pattern.compile(
    "(?is)\\s*(alter\\s+(system|database|tablespace|user)|create\\s+(spfile|pfile|undo\\s+tablespace)"
    + "|drop\\s+(tablespace|rollback\\s+segment)|startup|shutdown|backup|restore|recover|switch|change|catalog)\\b.*");

  private final String m_oracleHome;
  private final String m_sid;
  private Connection m_conn;
  private boolean m_echo;
  private PrintWriter m_spool;
  private StepErrorHandler m_errorHandler;

  public SQLEngine(String oracleHome, String sid)
  {
    m_oracleHome = oracleHome;
    m_sid = sid;
  }

  public void connect(String user, String password, String role) throws SQLFatalErrorException
  {
    String db = World.get("instance." + m_sid + ".database");
    String url = "jdbc:oracle:thin:@" + World.get("database.host") + ":" + World.get("database.port")
      + ":" + (db == null ? m_sid : db);
    try
    {
      m_conn = DriverManager.getConnection(url, user, password);
    }
    catch (SQLException e)
    {
      throw new SQLFatalErrorException("Cannot connect to " + m_sid + " as " + role + ": " + e.getMessage());
    }
  }

  /** The values of every row, row after row; a null value is an empty string. */
  public String[] executeQuery(String sql) throws SQLFatalErrorException
  {
    echo(sql);
    List<String> values = new ArrayList<>();
    try (Statement st = connection().createStatement(); ResultSet rs = st.executeQuery(sql))
    {
      int cols = rs.getMetaData().getColumnCount();
      while (rs.next())
        for (int c = 1; c <= cols; c++)
          values.add(rs.getString(c) == null ? "" : rs.getString(c));
    }
    catch (SQLException e)
    {
      throw failure(sql, e);
    }
    return values.toArray(new String[0]);
  }

  public void executeSql(String sql) throws SQLFatalErrorException
  {
    echo(sql);
    if (ADMIN.matcher(sql).matches())
    {
      if (m_spool == null)
        Trace.out("Issued on " + m_sid + ": " + sql);
      else if (!m_echo)
      {
        m_spool.println(sql + ";");
        m_spool.flush();
      }
      return;
    }
    try (Statement st = connection().createStatement())
    {
      st.execute(sql);
    }
    catch (SQLException e)
    {
      throw failure(sql, e);
    }
  }

  /** The handler that each failing statement is handed to, before the engine throws. */
  public void setSQLErrorHandler(StepErrorHandler errorHandler)
  {
    m_errorHandler = errorHandler;
  }

  private SQLFatalErrorException failure(String sql, SQLException e)
  {
    if (m_errorHandler != null)
      m_errorHandler.handleError(sql, e.getMessage());
    return new SQLFatalErrorException(e.getMessage());
  }

  public void setEchoOn()
  {
    m_echo = true;
  }

  /** Appends to the file, so the sessions of one run share their spool. */
  public void setSpool(String file) throws IOException
  {
    spoolOff();
    m_spool = new PrintWriter(new FileWriter(file, true));
  }

  public void spoolOff()
  {
    if (m_spool != null)
      m_spool.close();
    m_spool = null;
  }

  public void done() throws IOException
  {
    spoolOff();
    try
    {
      if (m_conn != null)
        m_conn.close();
    }
    catch (SQLException e)
    {
      throw new IOException(e.getMessage());
    }
    m_conn = null;
  }

  private Connection connection() throws SQLFatalErrorException
  {
    if (m_conn == null)
      throw new SQLFatalErrorException("Not connected to " + m_sid + " (" + m_oracleHome + ")");
    return m_conn;
  }

  private void echo(String sql)
  {
    if (m_echo && m_spool != null)
    {
      m_spool.println(sql + ";");
      m_spool.flush();
    }
  }
}
