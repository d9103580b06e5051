/*
 * Stand-in for the management console's agent locator (oracle.sysman.eml.mntr.util): not the real
 * one. The stand-in console knows no management agent, so it locates none (null).
 */
package oracle.sysman.eml.mntr.util;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class EMDLocator
{
  public static String locateEMD(ServletContext context, HttpServletRequest request, String targetName, String targetType)
  {
    return null;
  }
}
