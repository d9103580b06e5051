/*
 * Stand-in for the management console's navigator links of a database target
 * (oracle.sysman.db.adm): not the real one. At any depth it adds the link to the home page of the
 * target that the request names.
 */
package oracle.sysman.db.adm;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;

public class DBMonitoringLinkFactory
{
  public static void addTargetLinks(PageInfo pageInfo, Vector links, int depth)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String target = request.getParameter("target");
    links.add(new Link("Database Instance: " + target, request.getContextPath() +
                       "/console/database/instance/sitemap?target=" + target + "&type=" + request.getParameter("type")));
  }

  public static void addPlainTextLink(PageInfo pageInfo, Vector links, String text)
  {
    links.add(new Link(text, null));
  }
}
