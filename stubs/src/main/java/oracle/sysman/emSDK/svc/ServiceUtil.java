/*
 * Stand-in for the management console's service registry (oracle.sysman.emSDK.svc): not the real
 * one. A service is named by its class; one instance per web application is kept as a context
 * attribute under that name.
 */
package oracle.sysman.emSDK.svc;

import javax.servlet.ServletContext;

public class ServiceUtil
{
  public static synchronized Object getService(ServletContext context, String name)
  {
    Object service = context.getAttribute(name);
    if (service == null)
    {
      try
      {
        service = Class.forName(name).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalArgumentException("No service " + name, e);
      }
      context.setAttribute(name, service);
    }
    return service;
  }
}
