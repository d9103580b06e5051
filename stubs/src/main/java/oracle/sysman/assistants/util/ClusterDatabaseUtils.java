/*
 * Stand-in for the assistants' cluster database utilities (srvctl-like control of a cluster
 * database resource): not the real one. Acts on the example world's registry (see
 * oracle.ops.mgmt.world.World): database.DB.* and instance.SID.* keys.
 */
package oracle.sysman.assistants.util;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.world.World;

public class ClusterDatabaseUtils
{
  private final String m_dbName;
  private String m_user;

  public ClusterDatabaseUtils(String dbName)
  {
    m_dbName = dbName;
  }

  public void setCredentials(String user, String password, String role)
  {
    m_user = user;
  }

  public void setEnableDisable(boolean enable) throws DatabaseException
  {
    checkRegistered();
    World.put("database." + m_dbName + ".enabled", String.valueOf(enable));
  }

  /** Marks the database and each of its instances running; an instance whose node is not alive fails. */
  public void start() throws DatabaseException
  {
    checkRegistered();
    if (m_user == null)
      throw new DatabaseException("No credentials set for database " + m_dbName);
    if (!Boolean.parseBoolean(World.get("database." + m_dbName + ".enabled")))
      throw new DatabaseException("Database " + m_dbName + " is disabled");
    for (String sid : World.list("database." + m_dbName + ".instances"))
    {
      String node = World.get("instance." + sid + ".node");
      if (!Boolean.parseBoolean(World.get("node." + node + ".alive")))
        throw new DatabaseException("Cannot start instance " + sid + " on node " + node);
      World.put("instance." + sid + ".state", "running");
    }
    World.put("database." + m_dbName + ".state", "running");
  }

  /** The Oracle home of the database, as the nodes name it. */
  public String getOracleHome() throws ConfigurationException
  {
    String home = World.get("database." + m_dbName + ".oraclehome");
    if (home == null)
      throw new ConfigurationException("Database " + m_dbName + " is not registered in the cluster");
    return home;
  }

  private void checkRegistered() throws DatabaseException
  {
    if (World.get("database." + m_dbName + ".oraclehome") == null)
      throw new DatabaseException("Database " + m_dbName + " is not registered in the cluster");
  }
}
