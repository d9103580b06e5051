/*
 * Redirects web requests to a repository-down page while the console's init status says the
 * repository database is down, but only in embedded DB console mode. doFilter reads the status
 * from a servlet context attribute. It lets through any URL that isSpecialUrlForDBDown accepts.
 * For other requests it saves the original URI and query in the session as "cancelURL", then
 * redirects to the URL built by getDBDownRedirectUrl. In every other case the request goes down
 * the chain unchanged. init must run before doFilter, because the servlet context is reached
 * through the stored config.
 */
package oracle.sysman.db.adm.inst;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;

import org.apache.log4j.Category;

/**
 *
 * This filter handles the changeState when the repository database is down
 */
public class HandleRepDownFilter
        implements Filter
{
//  Logger
    private static final Category m_log = Category.getInstance("eml");

//  Filter config
    private FilterConfig m_config = null;

    public HandleRepDownFilter()
    {
    }

    public void init(FilterConfig filterconfig)
            throws ServletException
    {
        // Kept so doFilter can reach the servlet context; it stays null until the container calls
        // init.
        m_config = filterconfig;
    }

    public void doFilter(ServletRequest servletrequest, ServletResponse servletresponse, FilterChain filterchain)
            throws IOException, ServletException
    {
        ServletContext servletcontext = m_config.getServletContext();
        String initStatus = (String)servletcontext.getAttribute("oracle.sysman.emSDK.svlt.ConsoleInitStatus");
        boolean repDown = false;
        // Only the exact status "2" marks the repository as down; a missing attribute or any other
        // value leaves repDown false.
        if(initStatus != null)
            if(!initStatus.equals("2"))
                repDown = false;
            else
                repDown = true;
        if(repDown)
        {
            boolean embedded = EMServletUtil.isEmbeddedDBConsoleMode(servletcontext);
            // Outside embedded DB console mode, requests pass through even when the status is "2".
            if(!embedded)
            {
                filterchain.doFilter(servletrequest, servletresponse);
            } else
            {
                HttpServletRequest httpservletrequest = (HttpServletRequest)servletrequest;
                HttpServletResponse httpservletresponse = (HttpServletResponse)servletresponse;
                // The repDown page is itself on this list, so the redirect target passes through
                // on the next request instead of being redirected again.
                if(isSpecialUrlForDBDown(httpservletrequest))
                {
                    filterchain.doFilter(servletrequest, servletresponse);
                    return;
                }
                String changeStateUrl = getDBDownRedirectUrl(servletcontext, httpservletrequest);
                String cancelUrl = httpservletrequest.getRequestURI();
                String queryString = httpservletrequest.getQueryString();
                // Example: URI "/em/console/x" with query "a=1" gives "/em/console/x?a=1"; with no
                // query the bare URI is saved.
                if(queryString != null)
                    cancelUrl = (new StringBuffer()).append(cancelUrl).append("?").append(queryString).toString();
                // getSession() creates a session if none exists, so the saved cancel URL always
                // has a place to live.
                HttpSession httpsession = httpservletrequest.getSession();
                httpsession.setAttribute("cancelURL", cancelUrl);
                // encodeRedirectURL can add the session id for clients without cookies, so the
                // saved "cancelURL" stays reachable after the redirect.
                String redirectUrl = httpservletresponse.encodeRedirectURL(changeStateUrl);
                httpservletresponse.sendRedirect(redirectUrl);
            }
        } else
        {
            filterchain.doFilter(servletrequest, servletresponse);
        }
    }

    public void destroy()
    {
    }

    protected final String getDBDownRedirectUrl(ServletContext servletcontext, HttpServletRequest httpservletrequest)
    {
        ConfigManager configmanager = ConfigManager.getInstance(servletcontext);
        String dbName = configmanager.getProperty("oracle.sysman.eml.mntr.emdRepDBName");
        // Example: context path "/em", servlet path "/console" and repository name "orcl" give
        // "/em/console/database/instance/repDown?target=orcl&type=oracle_database".
        return (new StringBuffer()).append(httpservletrequest.getContextPath()).append(httpservletrequest.getServletPath()).append("/database/instance/repDown").append("?target=").append(dbName).append("&type=").append("oracle_database").toString();
    }

//  Returns true for URLs that must stay reachable while the repository database is down.
    protected boolean isSpecialUrlForDBDown(HttpServletRequest httpservletrequest)
    {
        // Matching is a substring search on the full URL, which includes scheme and host but not
        // the query string, so a fragment anywhere in the path counts.
        String requestUrl = httpservletrequest.getRequestURL().toString();
        m_log.debug((new StringBuffer()).append("URL request for DBDown: ").append(requestUrl).toString());
        if(requestUrl.indexOf("/database/instance/changeState") != -1)
            return true;
        if(requestUrl.indexOf("/database/instance/repDown") != -1)
            return true;
        if(requestUrl.indexOf("/console/database/rec/recovery") != -1)
            return true;
        if(requestUrl.indexOf("/console/rac/racState") != -1)
            return true;
        if(requestUrl.indexOf("/console/page/progressPage") != -1)
            return true;
        if(requestUrl.indexOf("/console/help") != -1)
            return true;
        if(requestUrl.indexOf("/console/database/login") != -1)
            return true;
        if(requestUrl.indexOf("/console/database/instance/recovery") != -1)
            return true;
        if(requestUrl.indexOf("/console/rac/racRecovery") != -1)
            return true;
        if(requestUrl.indexOf("/console/database/rec/mnt") != -1)
            return true;
        if(requestUrl.indexOf("/console/database/lov") != -1)
            return true;
        // The sitemap page passes only when its query contains "datasource=SGA"; otherwise control
        // falls through to the listener checks below.
        if(requestUrl.indexOf("/console/database/instance/sitemap") != -1)
        {
            String query = httpservletrequest.getQueryString();
            m_log.debug((new StringBuffer()).append("QUERY for DBDOWN is: ").append(query).toString());
            if(query != null && query.indexOf("datasource=SGA") != -1)
                return true;
        }
        if(requestUrl.indexOf("/console/net/listener/listener") != -1 || requestUrl.indexOf("/console/net/login") != -1)
        {
            // Each listener or net login request also marks the session with "HandleRepLsnrDn" =
            // "LSNR_DOWN" before it is let through.
            HttpSession httpsession = httpservletrequest.getSession();
            httpsession.setAttribute("HandleRepLsnrDn", "LSNR_DOWN");
            m_log.debug((new StringBuffer()).append("@@@@@@ HANDLE_REP_LSNR_DOWN @@@@@@").toString());
            return true;
        } else
        {
            return false;
        }
    }
}
