/*
 * Stand-in for the assistants' cluster attributes (nodes of one assistant run): not the real one.
 */
package oracle.sysman.assistants.util.attributes;

import java.util.Arrays;

import oracle.sysman.assistants.util.ClusterDatabaseUtils;

public class CommonOPSAttributes
{
  private String[] m_nodeNames;
  private String m_localNodeName;
  private String[] m_instanceNames;
  private String m_modifiedInstanceName;
  private String m_modifiedInstanceNumber;
  private boolean m_sharedOracleHome;
  private ClusterDatabaseUtils m_clustdbUtils;

  public void setNodeNames(String[] nodeNames)
  {
    m_nodeNames = nodeNames;
  }

  public String[] getNodeNames()
  {
    return m_nodeNames;
  }

  public void setLocalNodeName(String localNodeName)
  {
    m_localNodeName = localNodeName;
  }

  public String getLocalNodeName()
  {
    return m_localNodeName;
  }

  /** The instances of the cluster database, each on the node of the same index. */
  public void setInstanceNames(String[] instanceNames)
  {
    m_instanceNames = instanceNames;
  }

  public String[] getInstanceNames()
  {
    return m_instanceNames;
  }

  /** The instance that the assistant adds or deletes. */
  public void setModifiedInstanceName(String modifiedInstanceName)
  {
    m_modifiedInstanceName = modifiedInstanceName;
  }

  public String getModifiedInstanceName()
  {
    return m_modifiedInstanceName;
  }

  public void setModifiedInstanceNumber(String modifiedInstanceNumber)
  {
    m_modifiedInstanceNumber = modifiedInstanceNumber;
  }

  public String getModifiedInstanceNumber()
  {
    return m_modifiedInstanceNumber;
  }

  public String getModifiedNodeName()
  {
    return m_nodeNames[Arrays.asList(m_instanceNames).indexOf(m_modifiedInstanceName)];
  }

  public void setSharedOracleHome(boolean sharedOracleHome)
  {
    m_sharedOracleHome = sharedOracleHome;
  }

  public boolean isSharedOracleHome()
  {
    return m_sharedOracleHome;
  }

  public void setClustdbUtils(ClusterDatabaseUtils clustdbUtils)
  {
    m_clustdbUtils = clustdbUtils;
  }

  public ClusterDatabaseUtils getClustdbUtils()
  {
    return m_clustdbUtils;
  }
}
