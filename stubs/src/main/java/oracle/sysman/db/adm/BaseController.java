/*
 * Stand-in for the management console's page controller base (oracle.sysman.db.adm): not the real
 * one. handleRequest is the console's dispatch: the event "doLoad" goes to onDoLoad, any other
 * event or none to onEvent, then the page's request attributes and navigator path are set and the
 * page to show is returned. The target database is the one the console properties TARGET_URL,
 * TARGET_USER and TARGET_PASSWORD name. The stand-in console has no sign-in.
 */
package oracle.sysman.db.adm;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.util.jdbc.EMConnection;

public abstract class BaseController
{
  public static final String TARGET_URL = "oracle.sysman.db.adm.targetURL";
  public static final String TARGET_USER = "oracle.sysman.db.adm.targetUser";
  public static final String TARGET_PASSWORD = "oracle.sysman.db.adm.targetPassword";
  public static final String ACCESSIBILITY_MODE = "oracle.sysman.db.adm.accessibilityMode";

  public String handleRequest(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
    String page = "doLoad".equals(event) ? onDoLoad(pageInfo) : onEvent(event, pageInfo);
    setRequestAttributes(pageInfo);
    request.setAttribute("navigatorPath", Arrays.toString(getNavigatorPath(pageInfo)));
    return page;
  }

  protected abstract String getDefaultPage(PageInfo pageInfo);

  public abstract Class getBeanClass(PageInfo pageInfo);

  protected abstract String getDefaultBeanName(PageInfo pageInfo);

  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    return new Link[0];
  }

  protected String onDoLoad(PageInfo pageInfo)
  {
    return getDefaultPage(pageInfo);
  }

  protected String onEvent(String event, PageInfo pageInfo) throws ServletException, IOException
  {
    return getDefaultPage(pageInfo);
  }

  /** Puts the page's bean in the request under the page's bean name. */
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    pageInfo.getServletRequest().setAttribute(getDefaultBeanName(pageInfo), getBean(pageInfo));
  }

  protected Object getBean(PageInfo pageInfo)
  {
    try
    {
      return getBeanClass(pageInfo).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** The stand-in beans take no properties from the request. */
  protected void setBeanProperties(PageInfo pageInfo, Object bean)
  {
  }

  /** Hands the bean the target that the request names. */
  protected void setCredentials(PageInfo pageInfo, DBMonitoringObject bean)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    if (request.getParameter("target") != null)
      bean.setTarget(request.getParameter("target"), request.getParameter("type"));
  }

  /** The stand-in console has no monitoring links. */
  protected void setupMonitoringLinks(PageInfo pageInfo, DBMonitoringObject bean, Object links)
  {
  }

  protected EMConnection getEMConnection(PageInfo pageInfo)
  {
    ConfigManager config = ConfigManager.getInstance(pageInfo.getServletContext());
    return new EMConnection(config.getProperty(TARGET_URL), config.getProperty(TARGET_USER),
                            config.getProperty(TARGET_PASSWORD));
  }

  protected boolean isAccessibilityOn(PageInfo pageInfo)
  {
    return ConfigManager.getInstance(pageInfo.getServletContext()).getBooleanProperty(ACCESSIBILITY_MODE, Boolean.FALSE);
  }
}
