package oracle.sysman.db.adm.inst.example;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.db.adm.BaseController;
import oracle.sysman.db.adm.inst.HandleRepDownFilter;
import oracle.sysman.db.adm.inst.HangAnalysisController;
import oracle.sysman.db.adm.inst.RepDownController;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Does the console host's part for the repository-down filter and two page controllers: a servlet
 * container serves the web application "/em", which maps the filter and a console servlet to
 * "/console/*". The console's settings are the application's init parameters, and its init status
 * is the context attribute INIT_STATUS. The console servlet hands a page's URL to its controller
 * and answers with the page the controller forwards to, the request attributes set for it (not the
 * container's) and the session's text attributes.
 *
 * Usage: ConsoleExample [port]. Each setting of settings() can be given as a system property.
 */
public class ConsoleExample
{
    public static final String INIT_STATUS = "oracle.sysman.emSDK.svlt.ConsoleInitStatus";

    public static void main(String[] args) throws Exception
    {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, settings()).join();
    }

    /** The console's settings: the system properties of these names, or these defaults. */
    static Properties settings()
    {
        Properties settings = new Properties();
        settings.setProperty(INIT_STATUS, "2");
        settings.setProperty(EMServletUtil.EMBEDDED_MODE, "true");
        settings.setProperty("oracle.sysman.eml.mntr.emdRepDBName", "orcl");
        settings.setProperty(BaseController.TARGET_URL, "jdbc:oracle:thin:@localhost:9092:orcl");
        settings.setProperty(BaseController.TARGET_USER, "sa");
        settings.setProperty(BaseController.TARGET_PASSWORD, "");
        for (String name : settings.stringPropertyNames())
            settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
        return settings;
    }

    public static Server start(int port, Properties settings) throws Exception
    {
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/em");
        for (String name : settings.stringPropertyNames())
            context.setInitParameter(name, settings.getProperty(name));
        context.setAttribute(INIT_STATUS, settings.getProperty(INIT_STATUS));
        context.addFilter(HandleRepDownFilter.class, "/console/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(ConsoleServlet.class, "/console/*");
        Server server = new Server(new InetSocketAddress("localhost", port));
        server.setHandler(context);
        server.start();
        return server;
    }

    public static class ConsoleServlet extends HttpServlet
    {
        private final Map<String, BaseController> m_controllers = new HashMap<>();

        public void init()
        {
            m_controllers.put("/database/instance/repDown", new RepDownController());
            // The page's own refresh links use the path without "session".
            m_controllers.put("/database/instance/session/hangAnalysis", new HangAnalysisController());
            m_controllers.put("/database/instance/hangAnalysis", m_controllers.get("/database/instance/session/hangAnalysis"));
        }

        protected void doGet(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException
        {
            BaseController controller = m_controllers.get(request.getPathInfo());
            if (controller == null)
            {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            String page = controller.handleRequest(new PageInfo(getServletContext(), request));
            response.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.println("page=" + page);
            for (String name : new TreeSet<>(Collections.list(request.getAttributeNames())))
                if (!name.startsWith("org.eclipse.jetty."))
                    out.println(name + "=" + request.getAttribute(name));
            HttpSession session = request.getSession();
            for (String name : new TreeSet<>(Collections.list(session.getAttributeNames())))
                if (session.getAttribute(name) instanceof String)
                    out.println("session " + name + "=" + session.getAttribute(name));
        }
    }
}
