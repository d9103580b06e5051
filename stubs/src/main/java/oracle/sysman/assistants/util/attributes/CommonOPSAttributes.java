/*
 * Stand-in for the assistants' cluster attributes (nodes of one assistant run): not the real one.
 */
package oracle.sysman.assistants.util.attributes;

public class CommonOPSAttributes
{
  private String[] m_nodeNames;
  private String m_localNodeName;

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
}
