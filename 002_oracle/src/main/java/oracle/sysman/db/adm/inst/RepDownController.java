package oracle.sysman.db.adm.inst;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.BaseController;
import oracle.sysman.db.adm.DatabaseHomeController;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.emo.smap.TargetDownBean;

import org.apache.log4j.Category;

/**
 * Controller for the page shown while the repository database is down.
 */

public class RepDownController extends BaseController
{

    /* ****************************************************************************************
       Constants used in this page.
     ***************************************************************************************** */

    public static final String NEW_REPDOWN_LINKS = "oracle.sysman.db.adm.inst.newRepDownLinks";
    /**
     * This is the request parameter name. Links carry it as "isRepDown=true", which
     * isRepDownParameter checks for.
     */
    public static final String IS_REP_DOWN = "isRepDown";


     private static final Category m_logger = Category.getInstance("em.db.adm.startup");
     private static Category s_log = Category.getInstance("em.db.perf.sitemap");

    protected String getDefaultPage(PageInfo pageInfo)
    {
        return getRepDownPage();
    }

    public String getRepDownPage()
    {
        return "/database/instance/repDown/home";
    }


    /**
     * Returns the page header for the repository database.
     * @return  the formatted page header
     * @param   pageInfo PageInfo object containing essential servlet variables
     */
    protected String getPageHeader(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Locale locale = NLSUtil.getClientLocale(request);
        // The header uses the client locale from NLSUtil. HOMEPAGE_HEADER's first argument is
        // filled with the repository database name.
        ResourceBundle bundle = ResourceBundle.getBundle((dbMsgClass == null ? (dbMsgClass = loadClass("oracle.sysman.db.rsc.inst.DBMsg")) : dbMsgClass).getName(), locale);
        MessageFormat messagePlaceHolder = new MessageFormat(bundle.getString("HOMEPAGE_HEADER"));
        String databaseName = DatabaseHomeController.getRepositoryDatabaseName(pageInfo);
        String args[] = new String[] {
            databaseName
        };
        return messagePlaceHolder.format(args);
    }

    /**
     * This method will set the request attributes on the page when it is rendered.
     * @param pageInfo PageInfo object containing essential servlet variables
     */
    protected void setRequestAttributes(PageInfo pageInfo)
    {
        super.setRequestAttributes(pageInfo);

        HttpServletRequest request = pageInfo.getServletRequest();
        // Makes sure a session exists before the page renders.
        request.getSession(true);

        //Create a DBMsgBundle for the page
        try
        {
            // Exceptions while building the bundle are ignored, and the page renders without
            // DBMsgBundle.
            request.setAttribute("DBMsgBundle", new BundleDataObject(NLSUtil.getBundle((dbMsgClass == null ? (dbMsgClass = loadClass("oracle.sysman.db.rsc.inst.DBMsg")) : dbMsgClass).getName(), request)));
        }
        catch (Exception e)
        {
        }

        //Get the repository database name from the configuration
        ConfigManager mgr = ConfigManager.getInstance(pageInfo.getServletContext());
        // If this property is unset, the links below contain "target=null".
        String databaseName = mgr.getProperty("oracle.sysman.eml.mntr.emdRepDBName");

//      Determine appropriate change state url
        String changeStateUrl = "changeState?event=changeState" +
                getTargetInfoForLink(databaseName, "oracle_database") +
                "&" + IS_REP_DOWN + "=true";

        // The non-RAC changeStateUrl above is relative and resolves against the current page's
        // path. The RAC one below is absolute under the context path.
        boolean isRac = false;
        String isRepRac = mgr.getProperty("oracle.sysman.eml.mntr.emdRepRAC");

        // Only a value equal to "true", ignoring case, selects RAC.
        if(isRepRac != null && isRepRac.equalsIgnoreCase("true"))
        {
            changeStateUrl = request.getContextPath() + "/console/rac/racState?" + IS_REP_DOWN +"=true" +
                    getTargetInfoForLink(databaseName, "rac_database");
            isRac = true;
        }
        // singleInstance and isRac are always set as opposites.
        request.setAttribute("singleInstance", isRac ? Boolean.FALSE : Boolean.TRUE);
        request.setAttribute("isRac", isRac ? Boolean.TRUE : Boolean.FALSE);


        request.setAttribute("changeStateUrl", changeStateUrl);

        String recoveryUrl = request.getContextPath() + "/console/database/rec/recovery?event=start&ignoreRelogin=true" +
                getTargetInfoForLink(databaseName, "oracle_database");
        request.setAttribute("recoveryUrl", recoveryUrl);

        // datasource=SGA is required. HandleRepDownFilter lets the sitemap through only with it.
        String lwUrl = request.getContextPath() + "/console/database/instance/sitemap?event=doLoad&pageNum=2&datasource=SGA" +
                getTargetInfoForLink(databaseName, "oracle_database");
        request.setAttribute("lwUrl", lwUrl);
        request.setAttribute("showMemModeLink", new Boolean(false));
        request.setAttribute("trafficImage", getImagePath(pageInfo, MetricUtil.getAvailTrafficIconSource(6)));
        ChangeStateController.setupRequestToViewChangeStateResults(pageInfo, databaseName, "oracle_database");
        
        
        // These extra links are on unless NEW_REPDOWN_LINKS is configured false.
        boolean newRepDownLinks = isRepDownProperty(pageInfo);
        if (newRepDownLinks)
        {
            String targetType = "oracle_database";

            if(isRepRac != null && isRepRac.equalsIgnoreCase("true"))
            {
                targetType = "rac_database";
            }

            String manageBackupsUrl = request.getContextPath() + "/console/database/rec/mnt?event=start&"+
                IS_REP_DOWN + "=true" + getTargetInfoForLink(databaseName, targetType);
            request.setAttribute("manageBackupsUrl", manageBackupsUrl);

            String configureRecoveryUrl;
            // Single instances use the instance recovery page, and RAC uses racRecovery. Both are
            // on the filter's pass-through list.
            if (targetType.equals("oracle_database"))
            {
                configureRecoveryUrl = request.getContextPath() + "/console/database/instance/recovery?"+
                    IS_REP_DOWN + "=true" + getTargetInfoForLink(databaseName, targetType);
            }
            else
            {
                configureRecoveryUrl = request.getContextPath() + "/console/rac/racRecovery?"+
                    IS_REP_DOWN + "=true" + getTargetInfoForLink(databaseName, targetType);
            }
            request.setAttribute("configureRecoveryUrl", configureRecoveryUrl);

        }
        // Stored as the string "true" or "false".
        request.setAttribute("newRepDownLinks", new Boolean(newRepDownLinks).toString());
        
        // The intro text uses the request's locale, while the header uses NLSUtil's client locale.
        ResourceBundle bundle = ResourceBundle.getBundle((dbMsgClass == null ? (dbMsgClass = loadClass("oracle.sysman.db.rsc.inst.DBMsg")) : dbMsgClass).getName(), request.getLocale());
        request.setAttribute("header", getPageHeader(pageInfo));
        request.setAttribute("instrText", isRac ? bundle.getString("REPDOWN_INTRO_TEXT_RAC") : bundle.getString("REPDOWN_INTRO_TEXT"));


        //Set the HTML Help topic
        Help.setHelpTopic(request, "oemdba_consens_dbdown_page");

    }
    
    public Class getBeanClass(PageInfo pageinfo)
    {
        return targetDownBeanClass == null ? (targetDownBeanClass = loadClass("oracle.sysman.emo.smap.TargetDownBean")) : targetDownBeanClass;
    }     

    protected String getDefaultBeanName(PageInfo pageinfo)
    {
        return "targetDownBean";
    }

    /**
     * A new bean is built on every call, with no caching. EMD_URL from the configuration is used
     * first, otherwise it is located from the target and type parameters. On failure the error is
     * logged, and the result may be null or partly initialized.
     */
    protected Object getBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        TargetDownBean trgDownBean = null;

        try
        {
            trgDownBean = (TargetDownBean)getBeanClass(pageInfo).newInstance();
            setBeanProperties(pageInfo, trgDownBean);

            // Get the emd Url
            ConfigManager mgr = ConfigManager.getInstance(pageInfo.getServletContext());
            String sURL = (String) mgr.getProperty("EMD_URL");
            if (sURL == null)
                sURL = EMDLocator.locateEMD(pageInfo.getServletContext(),request,request.getParameter("target"),request.getParameter("type"));
            trgDownBean.initialize(sURL);
        }
        catch (Exception e)
        {
            s_log.error(e, e);
        }

        return trgDownBean;
    }

    /**
     * Every event just renders the repDown page.
     */
    protected String onEvent(String event, PageInfo pageInfo)
            throws ServletException, IOException
    {
        return getDefaultPage(pageInfo);
    }

    /**
     * Builds the target name and type parameters to append to a URL.
     * @param targetName Name of the target
     * @param targetType Type of the target
     * @returns A string with the target-specific parameters, starting with an ampersand.
     */
    private static String getTargetInfoForLink(String targetName, String targetType)
    {
        // E.g. ("orcl", "rac_database") gives "&target=orcl&type=rac_database". It must follow an
        // existing query part.
        return "&target=" + targetName + "&type=" + targetType;
    }

    
    /**
     * Given a fileName to render and the pageInfo object, determine 
     * whether the state is appropriate. Always true for this page.
     * @param fileName    the filename determined to be rendered
     * @param pageInfo the request's pageInfo object
     */
    protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
    {
        //Overridden to skip the login state check
        return true;
    }
    
    /**
     * Returns no forward, so this page is not redirected to login.
     */
    protected PageForward redirectIfNotLoggedIn(PageInfo pageInfo) throws ServletException, IOException {
        return null;
    }

    protected String getImagePath(PageInfo pageInfo, String imageName)
    {
       HttpServletRequest request = pageInfo.getServletRequest();

       // E.g. context "/em" with image "images/x.gif" gives "/em/images/x.gif".
       return request.getContextPath() + "/" + imageName;
    }

    /**
     * This method will return the value of the IS_REP_DOWN request parameter.
     * If this parameter is set and "true", return true.
     * @return true if IS_REP_DOWN is set on the request
     * @param pageInfo PageInfo object containing essential servlet variables
     */
    public static boolean isRepDownParameter(PageInfo pageInfo)
    {
        return isRepDownParameter(pageInfo.getServletRequest());
    }

    /**
     * This method will return the value of the IS_REP_DOWN request parameter.
     * If this parameter is set and "true", return true.
     * @return true if IS_REP_DOWN is set on the request
     * @param request The servlet request
     */
    public static boolean isRepDownParameter(HttpServletRequest request)
    {

        String isRepDown = request.getParameter(IS_REP_DOWN);

        // The match is exact and case-sensitive, so "TRUE" or a missing parameter gives false.
        if (isRepDown != null     &&
            isRepDown.equals("true"))
            return true;

        return false;
    }

    public static boolean isRepDownProperty(PageInfo pageInfo)
    {
        // Defaults to true when there is no ConfigManager or the property is unset.
        boolean newRepDownLinks = true; 
        ConfigManager cfg = ConfigManager.getInstance(pageInfo.getServletContext());

        if (cfg != null)
        {
            newRepDownLinks = cfg.getBooleanProperty(NEW_REPDOWN_LINKS, new Boolean("true"));
        }
        return newRepDownLinks;
    }


    public static boolean isRepDownLinksFeature(PageInfo pageInfo)
    {
        // True only when the request carries isRepDown=true and the feature property is enabled.
        return (isRepDownParameter(pageInfo) && isRepDownProperty(pageInfo));
    }
    static Class dbMsgClass;
    static Class targetDownBeanClass;

    /* ******************************************************************************************************************************************** */
    /**
     * Loads a class for the given fully qualified class name.
     * 
     * @param  className fully qualified class name
     * @return instanced Class object
     */
    static Class loadClass(String className)
    {
        // The checked exception is turned into an Error, so callers need no throws clause.
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }


    }


}
