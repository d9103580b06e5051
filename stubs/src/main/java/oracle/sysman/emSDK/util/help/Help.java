/*
 * Stand-in for the management console's online help (oracle.sysman.emSDK.util.help): not the real
 * one. The page's help topic is kept as the request attribute "helpTopic".
 */
package oracle.sysman.emSDK.util.help;

import javax.servlet.http.HttpServletRequest;

public class Help
{
  public static void setHelpTopic(HttpServletRequest request, String topic)
  {
    request.setAttribute("helpTopic", topic);
  }
}
