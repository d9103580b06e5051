/*
 * Stand-in for the management console's servlet utilities (oracle.sysman.emSDK.svlt): not the real
 * one. The embedded DB Console mode is the console property EMBEDDED_MODE ("true" or "false").
 */
package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;

public class EMServletUtil
{
  public static final String EMBEDDED_MODE = "oracle.sysman.emSDK.svlt.EmbeddedDBConsoleMode";

  public static boolean isEmbeddedDBConsoleMode(ServletContext context)
  {
    return ConfigManager.getInstance(context).getBooleanProperty(EMBEDDED_MODE, Boolean.FALSE);
  }
}
