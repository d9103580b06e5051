/*
 * Stand-in for the management console's language support (oracle.sysman.emSDK.util.jdk): not the
 * real one. The client's locale is the one its browser asks for.
 */
package oracle.sysman.emSDK.util.jdk;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class NLSUtil
{
  public static Locale getClientLocale(HttpServletRequest request)
  {
    return request.getLocale();
  }

  public static ResourceBundle getBundle(String name, HttpServletRequest request)
  {
    return ResourceBundle.getBundle(name, getClientLocale(request));
  }
}
