/*
 * Stand-in for the management console's base of the beans that monitor a database target
 * (oracle.sysman.emo.adm): not the real one. A bean knows its target and loads its data from the
 * target database.
 */
package oracle.sysman.emo.adm;

import java.sql.SQLException;

import oracle.sysman.util.jdbc.EMConnection;

public abstract class DBMonitoringObject
{
  private String m_targetName;
  private String m_targetType;

  public void setTarget(String targetName, String targetType)
  {
    m_targetName = targetName;
    m_targetType = targetType;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public abstract void initialize(EMConnection connection) throws SQLException;
}
