/*
 * Stand-in for the management console's hang analysis bean (oracle.sysman.emo.perf.bean.sesn): not
 * the real one. It loads the sessions that wait on another session from V$SESSION, and keeps the
 * view's zoom factor and pan position.
 */
package oracle.sysman.emo.perf.bean.sesn;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.util.jdbc.EMConnection;

public class HangAnalyze extends DBMonitoringObject
{
  private Date m_lastRefresh;
  private List<String> m_blockedSessions = new ArrayList<>();
  private String m_zoomFactor = "1";
  private int m_panX;
  private int m_panY;

  public void initialize(EMConnection connection) throws SQLException
  {
    List<String> blocked = new ArrayList<>();
    try (Connection conn = connection.getConnection();
         Statement stmt = conn.createStatement();
         ResultSet rs = stmt.executeQuery("SELECT SID, BLOCKING_SESSION FROM V$SESSION WHERE BLOCKING_SESSION IS NOT NULL ORDER BY SID"))
    {
      while (rs.next())
        blocked.add(rs.getString(1) + " waits on " + rs.getString(2));
    }
    m_blockedSessions = blocked;
    m_lastRefresh = new Date();
  }

  public Date getLastRefresh()
  {
    return m_lastRefresh;
  }

  public String getHeader()
  {
    return "Hang Analysis";
  }

  /** Moves the view one step; the event names the direction, e.g. "navPanLeft". */
  public void pan(String direction)
  {
    if (direction.endsWith("Left"))
      m_panX--;
    else if (direction.endsWith("Right"))
      m_panX++;
    else if (direction.endsWith("Up"))
      m_panY--;
    else if (direction.endsWith("Down"))
      m_panY++;
  }

  public void setZoomFactor(String zoomFactor)
  {
    m_zoomFactor = zoomFactor;
  }

  public String toString()
  {
    return "HangAnalyze[target=" + getTargetName() + ", type=" + getTargetType() + ", lastRefresh=" + m_lastRefresh +
           ", blockedSessions=" + m_blockedSessions + ", zoomFactor=" + m_zoomFactor + ", pan=" + m_panX + "," + m_panY + "]";
  }
}
