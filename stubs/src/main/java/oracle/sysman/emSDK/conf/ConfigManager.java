/*
 * Stand-in for the management console's configuration (oracle.sysman.emSDK.conf): not the real one.
 * The console's properties are the web application's context init parameters.
 */
package oracle.sysman.emSDK.conf;

import javax.servlet.ServletContext;

public class ConfigManager
{
  private final ServletContext m_context;

  private ConfigManager(ServletContext context)
  {
    m_context = context;
  }

  public static ConfigManager getInstance(ServletContext context)
  {
    return new ConfigManager(context);
  }

  public String getProperty(String name)
  {
    return m_context.getInitParameter(name);
  }

  public boolean getBooleanProperty(String name, Boolean defaultValue)
  {
    String value = getProperty(name);
    return value == null ? defaultValue.booleanValue() : Boolean.parseBoolean(value);
  }
}
