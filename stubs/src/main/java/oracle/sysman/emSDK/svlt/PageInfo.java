/*
 * Stand-in for the management console's per-request page data (oracle.sysman.emSDK.svlt): not the
 * real one. It carries the servlet context and the request to a controller.
 */
package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PageInfo
{
  private final ServletContext m_context;
  private final HttpServletRequest m_request;

  public PageInfo(ServletContext context, HttpServletRequest request)
  {
    m_context = context;
    m_request = request;
  }

  public ServletContext getServletContext()
  {
    return m_context;
  }

  public HttpServletRequest getServletRequest()
  {
    return m_request;
  }
}
