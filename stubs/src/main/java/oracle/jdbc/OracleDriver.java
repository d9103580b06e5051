/*
 * Stand-in for the database server's JDBC driver (oracle.jdbc.OracleDriver): not the real one.
 * It takes the thin and oci URLs, reads HOST, PORT and SID from them and hands the connection on to
 * an H2 TCP server at jdbc:h2:tcp://HOST:PORT/SID in H2's Oracle mode. The only SQL it changes is a
 * PL/SQL call block "begin P(args); end;", which becomes "CALL P(args)". On every connect it runs
 * dictionary.sql beside this class, which creates the dictionary views and packages the code reads.
 */
package oracle.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver
{
  private static final Pattern PREFIX = Pattern.compile("(?i)jdbc:oracle:(thin|oci):@(.*)");
  private static final Pattern PLSQL_CALL =
      Pattern.compile("(?is)\\s*begin\\s+([\\w.$#]+)\\s*(?:\\((.*)\\))?\\s*;\\s*end\\s*;?\\s*");

  static
  {
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public OracleDriver()
  {
  }

  public boolean acceptsURL(String url)
  {
    return url != null && PREFIX.matcher(url.trim()).matches();
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    Connection h2 = new org.h2.Driver().connect(toH2URL(url), info);
    runDictionaryScript(h2);
    return wrap(h2, Connection.class);
  }

  /** jdbc:oracle:thin:@(DESCRIPTION=...(HOST=h)...(PORT=p)...(SID=s)) or @h:p:s or @//h:p/s. */
  static String toH2URL(String url) throws SQLException
  {
    Matcher m = PREFIX.matcher(url.trim());
    m.matches();
    String target = m.group(2).trim();
    String host, port, sid;
    if (target.startsWith("("))
    {
      host = descriptionValue(target, "HOST");
      port = descriptionValue(target, "PORT");
      sid = descriptionValue(target, "SID");
      if (sid == null)
        sid = descriptionValue(target, "SERVICE_NAME");
    }
    else
    {
      String[] parts = target.replaceFirst("^//", "").split("[:/]");
      if (parts.length != 3)
        throw new SQLException("Invalid connection string: " + url);
      host = parts[0];
      port = parts[1];
      sid = parts[2];
    }
    if (host == null || port == null || sid == null)
      throw new SQLException("Invalid connection string: " + url);
    return "jdbc:h2:tcp://" + host + ":" + port + "/" + sid + ";MODE=Oracle";
  }

  private static String descriptionValue(String description, String key)
  {
    Matcher m = Pattern.compile("(?i)\\(\\s*" + key + "\\s*=\\s*([^)]*?)\\s*\\)").matcher(description);
    return m.find() ? m.group(1) : null;
  }

  /** Turns "begin P(args); end;" into "CALL P(args)"; any other SQL is returned as it is. */
  static String rewrite(String sql)
  {
    if (sql == null)
      return null;
    Matcher m = PLSQL_CALL.matcher(sql);
    if (!m.matches())
      return sql;
    return "CALL " + m.group(1) + "(" + (m.group(2) == null ? "" : m.group(2)) + ")";
  }

  private static void runDictionaryScript(Connection h2) throws SQLException
  {
    String script;
    try (InputStream in = OracleDriver.class.getResourceAsStream("dictionary.sql"))
    {
      script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw new SQLException("Cannot read dictionary.sql", e);
    }
    try (Statement st = h2.createStatement())
    {
      for (String sql : script.split("(?m)^\\s*/\\s*$"))
      {
        if (!sql.replaceAll("(?m)--.*$", "").trim().isEmpty())
          st.execute(sql);
      }
    }
  }

  /** Wraps a connection or statement so that every SQL string handed to it goes through rewrite. */
  @SuppressWarnings("unchecked")
  private static <T> T wrap(Object target, Class<T> type)
  {
    InvocationHandler handler = (proxy, method, args) -> {
      if (args != null && args.length > 0 && args[0] instanceof String
          && !method.getName().equals("nativeSQL") && !method.getName().startsWith("set")
          && !method.getName().startsWith("get") && !method.getName().startsWith("is")
          && !method.getName().equals("unwrap"))
        args[0] = rewrite((String) args[0]);
      Object result;
      try
      {
        result = method.invoke(target, args);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
      if (result instanceof PreparedStatement)
        return result;
      if (result instanceof Statement)
        return wrap(result, Statement.class);
      return result;
    };
    return (T) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
  }

  /** Backs DBMS_WM.gotoWorkspace: the session's workspace, read back with SELECT @WORKSPACE. */
  public static void gotoWorkspace(Connection conn, String workspace) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SET @WORKSPACE = ?"))
    {
      ps.setString(1, workspace);
      ps.execute();
    }
  }

  /** Backs DBMS_WM.gotoSavepoint: the session's savepoint, read back with SELECT @SAVEPOINT. */
  public static void gotoSavepoint(Connection conn, String savepoint) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SET @SAVEPOINT = ?"))
    {
      ps.setString(1, savepoint);
      ps.execute();
    }
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
