/*
 * Starts an H2 TCP server and the example console once for the whole class, both on free ports,
 * then sends HTTP requests to the console's /em/console paths and reads back plain-text pages of
 * name=value lines. The server, its context, the base URL and a default cookie manager are shared
 * static state, so a test that changes a context attribute or init parameter restores it in a
 * finally block. Before each test the cookies are cleared, giving a new session, and the init
 * status is set to "2", which sends console URLs to the rep-down page.
 */
package oracle.sysman.db.adm.inst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;

import oracle.sysman.db.adm.BaseController;
import oracle.sysman.db.adm.inst.example.ConsoleExample;
import oracle.sysman.emSDK.svlt.EMServletUtil;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the filter and the two controllers in the example's servlet container, with the target
 * database in an H2 server, and sends them real requests.
 */
class ConsoleHandlersTest
{
    private static final String HANG = "/database/instance/session/hangAnalysis";
    private static final String TARGET = "&target=orcl&type=oracle_database";
    private static final String REP_DOWN = "/database/instance/repDown?target=orcl&type=oracle_database";
    /**
     * Installed as the default cookie handler so that HttpURLConnection keeps the session cookie
     * between requests within one test.
     */
    private static final CookieManager COOKIES = new CookieManager();

    @TempDir
    static Path dir;
    private static org.h2.tools.Server database;
    private static Server console;
    private static ServletContextHandler context;
    private static String base;

    @BeforeAll
    static void start() throws Exception
    {
        // Port 0 lets H2 pick a free port, read back with getPort below, and -ifNotExists lets the
        // first connection create the orcl database under the temporary folder.
        database = org.h2.tools.Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", dir.toString()).start();
        Properties settings = new Properties();
        settings.setProperty(EMServletUtil.EMBEDDED_MODE, "true");
        settings.setProperty("oracle.sysman.eml.mntr.emdRepDBName", "orcl");
        settings.setProperty(BaseController.TARGET_URL, "jdbc:oracle:thin:@localhost:" + database.getPort() + ":orcl");
        settings.setProperty(BaseController.TARGET_USER, "sa");
        settings.setProperty(BaseController.TARGET_PASSWORD, "");
        // Port 0 again, and the connector's actual port is read back to build the base URL.
        console = ConsoleExample.start(0, settings);
        // Tests change attributes and init parameters on this context directly while the server
        // runs.
        context = (ServletContextHandler)console.getHandler();
        base = "http://localhost:" + ((ServerConnector)console.getConnectors()[0]).getLocalPort() + "/em/console";
        CookieHandler.setDefault(COOKIES);
    }

    @AfterAll
    static void stop() throws Exception
    {
        // The console is stopped before the database it connects to.
        console.stop();
        database.stop();
    }

    /** Each test starts in a new session, with the repository down. */
    @BeforeEach
    void newSession()
    {
        COOKIES.getCookieStore().removeAll();
        setStatus("2");
    }

    private static void setStatus(String status)
    {
        context.getServletContext().setAttribute(ConsoleExample.INIT_STATUS, status);
    }

    private static HttpURLConnection get(String path) throws IOException
    {
        // Absolute URLs, such as a link read from a page, are used as given. Any other path is
        // appended to the base URL. Redirects are not followed, so a test can see the 302 and its
        // Location header.
        HttpURLConnection conn = (HttpURLConnection)new URL(path.startsWith("http") ? path : base + path).openConnection();
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    private static String page(String path) throws IOException
    {
        HttpURLConnection conn = get(path);
        // The path is the failure message, so a failing page call shows which request broke.
        assertEquals(200, conn.getResponseCode(), path);
        try (InputStream in = conn.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the text after "name=" on the first line that starts with it, or null when no line
     * does. Names may hold spaces, so "session cancelURL" matches a line such as "session
     * cancelURL=/em/console/...".
     */
    private static String line(String page, String name)
    {
        for (String line : page.split("\r?\n"))
            if (line.startsWith(name + "="))
                return line.substring(name.length() + 1);
        return null;
    }

    @Test
    void consoleUrlIsRedirectedToRepDownPageAndGoesNoFurther() throws IOException
    {
        String original = HANG + "?event=zoom&zoomFactor=3" + TARGET;
        HttpURLConnection conn = get(original);
        assertEquals(302, conn.getResponseCode());
        // The container adds the new session's id to the redirect, as the client has no cookie yet.
        assertEquals(base + REP_DOWN, conn.getHeaderField("Location").replaceFirst(";jsessionid=[^?]*", ""));
        // The cookie set by the 302 response puts this page request in the same session, where the
        // filter stored the full original URL, context path included, as the cancel URL.
        assertEquals("/em/console" + original, line(page(REP_DOWN), "session cancelURL"));

        // The redirected request did not reach the page: its bean was never zoomed.
        setStatus("1");
        assertTrue(line(page(HANG + "?event=doLoad" + TARGET), "hangAnalyzeBean").contains("zoomFactor=1,"));
    }

    @Test
    void listedUrlsAndThePageLinksPassWhileRepositoryIsDown() throws IOException
    {
        String repDown = page(REP_DOWN);
        // Each link is resolved against the rep-down page's URL, so the relative changeStateUrl
        // lands under /database/instance/. A 404 rather than a 302 shows that the filter let the
        // request through to a path the example does not serve.
        for (String link : new String[] {"changeStateUrl", "recoveryUrl", "lwUrl", "manageBackupsUrl", "configureRecoveryUrl"})
        {
            URL url = new URL(new URL(base + REP_DOWN), line(repDown, link));
            assertEquals(404, get(url.toString()).getResponseCode(), link);
        }
        // A sitemap URL without lwUrl's extra parameters is still redirected.
        assertEquals(302, get("/database/instance/sitemap?event=doLoad" + TARGET).getResponseCode());
        assertEquals(404, get("/net/listener/listener").getResponseCode());
        // After those requests the session still records the listener-down state.
        assertEquals("LSNR_DOWN", line(page(REP_DOWN), "session HandleRepLsnrDn"));
    }

    @Test
    void nothingIsRedirectedUnlessStatusIsTwoInEmbeddedMode() throws IOException
    {
        // Both status "1" and a removed attribute (null) let the hang-analysis page load.
        for (String status : new String[] {"1", null})
        {
            setStatus(status);
            assertEquals(200, get(HANG + "?event=doLoad" + TARGET).getResponseCode(), status);
        }
        setStatus("2");
        // Turning embedded mode off at runtime disables the redirect even though status is "2".
        context.setInitParameter(EMServletUtil.EMBEDDED_MODE, "false");
        try
        {
            assertEquals(200, get(HANG + "?event=doLoad" + TARGET).getResponseCode());
        }
        finally
        {
            context.setInitParameter(EMServletUtil.EMBEDDED_MODE, "true");
        }
    }

    @Test
    void repDownPageSetsHeaderAndLinks() throws IOException
    {
        String page = page(REP_DOWN);
        assertEquals("/database/instance/repDown/home", line(page, "page"));
        assertEquals("Database Instance: orcl", line(page, "header"));
        // Only changeStateUrl is relative. The other links carry the /em/console context path.
        assertEquals("changeState?event=changeState" + TARGET + "&isRepDown=true", line(page, "changeStateUrl"));
        assertEquals("/em/console/database/rec/recovery?event=start&ignoreRelogin=true" + TARGET, line(page, "recoveryUrl"));
        assertEquals("/em/console/database/instance/sitemap?event=doLoad&pageNum=2&datasource=SGA" + TARGET, line(page, "lwUrl"));
        assertEquals("/em/console/database/rec/mnt?event=start&isRepDown=true" + TARGET, line(page, "manageBackupsUrl"));
        assertEquals("/em/console/database/instance/recovery?isRepDown=true" + TARGET, line(page, "configureRecoveryUrl"));
        assertEquals("true", line(page, "singleInstance"));
        assertTrue(line(page, "instrText").startsWith("The database that holds"));
        assertEquals("oemdba_consens_dbdown_page", line(page, "helpTopic"));
    }

    @Test
    void repDownLinksFollowClusterAndLinkSettings() throws IOException
    {
        // Cluster mode switches the state and recovery links to the rac paths with type
        // rac_database, and changes the instruction text.
        context.setInitParameter("oracle.sysman.eml.mntr.emdRepRAC", "TRUE");
        try
        {
            String page = page(REP_DOWN);
            assertEquals("/em/console/rac/racState?isRepDown=true&target=orcl&type=rac_database", line(page, "changeStateUrl"));
            assertEquals("/em/console/rac/racRecovery?isRepDown=true&target=orcl&type=rac_database", line(page, "configureRecoveryUrl"));
            assertEquals("true", line(page, "isRac"));
            assertTrue(line(page, "instrText").startsWith("The cluster database"));

            // With the new links turned off, the page has no manageBackupsUrl line at all, so line
            // returns null.
            context.setInitParameter(RepDownController.NEW_REPDOWN_LINKS, "false");
            page = page(REP_DOWN);
            assertEquals("false", line(page, "newRepDownLinks"));
            assertEquals(null, line(page, "manageBackupsUrl"));
        }
        finally
        {
            context.setInitParameter("oracle.sysman.eml.mntr.emdRepRAC", "false");
            context.setInitParameter(RepDownController.NEW_REPDOWN_LINKS, "true");
        }
    }

    @Test
    void hangAnalysisPageLoadsPansAndZooms() throws IOException
    {
        setStatus("1");
        String page = page(HANG + "?event=doLoad" + TARGET);
        assertEquals(HANG, line(page, "page"));
        assertTrue(line(page, "hangAnalyzeBean").startsWith("HangAnalyze[target=orcl, type=oracle_database, lastRefresh="));
        assertFalse(line(page, "hangAnalyzeBean").contains("lastRefresh=null"));
        assertTrue(line(page, "navigatorPath").contains("Hang Analysis"));
        assertEquals("oemdba_consens_hang_analysis_page", line(page, "helpTopic"));

        // The page's refresh link reaches the page again.
        page = page("http://" + new URL(base).getAuthority() + line(page, "refreshDest"));
        assertEquals(HANG, line(page, "page"));

        // One pan to the right leaves the pan at 1,0.
        assertTrue(line(page(HANG + "?event=navPanRight" + TARGET), "hangAnalyzeBean").endsWith("pan=1,0]"));
        assertTrue(line(page(HANG + "?event=zoom&zoomFactor=2" + TARGET), "hangAnalyzeBean").contains("zoomFactor=2,"));
        // A zoom event without zoomFactor keeps the 2 set by the request before, because the bean
        // lives in the session.
        assertTrue(line(page(HANG + "?event=zoom" + TARGET), "hangAnalyzeBean").contains("zoomFactor=2,"));
    }

    @Test
    void refreshChoiceSetsTheRefreshInterval() throws IOException
    {
        setStatus("1");
        // Each case is a query suffix, the expected refreshChoiceValue and the expected
        // manualSelected. No choice gives 15, RT_60 gives 60, RT_MAN gives -1 with manual
        // selected, and an unknown choice gives -1 without it.
        String[][] cases = {{"", "15", "false"}, {"&refreshChoice=RT_60", "60", "false"},
                            {"&refreshChoice=RT_MAN", "-1", "true"}, {"&refreshChoice=other", "-1", "false"}};
        for (String[] c : cases)
        {
            String page = page(HANG + "?event=doLoad" + TARGET + c[0]);
            assertEquals(c[1], line(page, "refreshChoiceValue"), c[0]);
            assertEquals(c[2], line(page, "manualSelected"), c[0]);
        }
        // In accessibility mode the default refresh interval becomes -1 instead of 15.
        context.setInitParameter(BaseController.ACCESSIBILITY_MODE, "true");
        try
        {
            assertEquals("-1", line(page(HANG + "?event=doLoad" + TARGET), "refreshChoiceValue"));
        }
        finally
        {
            context.setInitParameter(BaseController.ACCESSIBILITY_MODE, "false");
        }
    }
}
