/*
 * Stand-in for a navigator link of the management console (oracle.sysman.emSDK.nav): not the real
 * one. A text, and the URL it points to or null for plain text.
 */
package oracle.sysman.emSDK.nav;

public class Link
{
  private final String m_text;
  private final String m_url;

  public Link(String text, String url)
  {
    m_text = text;
    m_url = url;
  }

  public String toString()
  {
    return m_url == null ? m_text : m_text + " <" + m_url + ">";
  }
}
