/*
 * Stand-in for the management console's connection to a target database (oracle.sysman.util.jdbc):
 * not the real one. It names the database by JDBC URL, user and password and opens a connection on
 * request; jdbc:oracle URLs go to oracle.jdbc.OracleDriver.
 */
package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class EMConnection
{
  private final String m_url;
  private final String m_user;
  private final String m_password;

  public EMConnection(String url, String user, String password)
  {
    m_url = url;
    m_user = user;
    m_password = password;
  }

  public Connection getConnection() throws SQLException
  {
    return DriverManager.getConnection(m_url, m_user, m_password);
  }
}
