/*
 * Stand-in for the assistants' database parameter: not the real one. One value of an
 * initialization parameter, for every instance (SID "*") or for one.
 */
package oracle.sysman.assistants.util.attributes;

public class DBParameter
{
  private final String m_sid;
  private final String m_name;
  private final String m_value;

  public DBParameter(String sid, String name, String value)
  {
    m_sid = sid;
    m_name = name;
    m_value = value;
  }

  public String getSID()
  {
    return m_sid;
  }

  public String getName()
  {
    return m_name;
  }

  public String getStringValue()
  {
    return m_value;
  }
}
