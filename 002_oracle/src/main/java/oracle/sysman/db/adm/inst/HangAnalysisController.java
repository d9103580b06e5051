package oracle.sysman.db.adm.inst;

import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.BaseController;
import oracle.sysman.db.adm.DBMonitoringLinkFactory;
import oracle.sysman.db.adm.RootController;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.DBMonitoringObject;
import oracle.sysman.emo.perf.bean.sesn.HangAnalyze;

import org.apache.log4j.Category;

/**
 * The HangAnalyze bean is kept in the session cache across requests and reloaded from the database
 * only when its data is more than REF_THRESH old.
 */
public class HangAnalysisController extends BaseController
{
    private boolean cached_bean=false;
    /**
     * 30 seconds in milliseconds: 1000 * 30 = 30000.
     */
    private static final long REF_THRESH = 1000 * 30;
    
    
    /**
     * These are refreshChoice values: RT_15 maps to 15 s and RT_60 to 60 s. RT_MAN and any unknown
     * value map to -1, which turns auto refresh off.
     */
    public static final String REAL_TIME_15 = "RT_15";
    public static final String REAL_TIME_60 = "RT_60";
    public static final String REAL_TIME_MANUAL = "RT_MAN";

    private static Category s_log = Category.getInstance("em.db.perf.hangs");

////////////////////////////////////////////////////////////////////////////
//                     Abstract function implementation
////////////////////////////////////////////////////////////////////////////

 public String getDefaultPage(PageInfo pageInfo)
    {
        return "/database/instance/session/hangAnalysis";
    }
     
    public Class getBeanClass(PageInfo pageinfo){
      // The class is looked up on first use and kept in a static field. A missing class surfaces
      // as NoClassDefFoundError.
      return  hangAnalyzeClass == null ? (hangAnalyzeClass = loadClass("oracle.sysman.emo.perf.bean.sesn.HangAnalyze")) : hangAnalyzeClass;
    }  
    
    
     public String getDefaultBeanName(PageInfo pageInfo)
    {
        return "hangAnalyzeBean";
    }
    
    protected String getPageHeader(PageInfo pageInfo){
      return  ((HangAnalyze)getBean(pageInfo)).getHeader();
    }
 
 //Gets string for use in links to preserve current target name and type. Includes ampersands, so - 
 //do NOT put this before the start of a GET query string. 
    private String getTargetInfoForLink(PageInfo pageInfo){
     HangAnalyze bn = (HangAnalyze)getBean(pageInfo);
     // Yields e.g. "&target=orcl&type=oracle_database", with values appended unencoded.
     return "&target=" + bn.getTargetName() + "&type=" + bn.getTargetType();
    }


/**
   * All navigator links should be generated here.
   * Below we use a convenience method from DBMonitoringLinkFactory to add target-specific links and then we add onto that. 
    */
    public Link[] getNavigatorPath(PageInfo pageInfo){

        HttpServletRequest request = pageInfo.getServletRequest();
        Vector links = new Vector();
        
        DBMonitoringLinkFactory.addTargetLinks(pageInfo, links, 2);
        
        DBMonitoringLinkFactory.addPlainTextLink(pageInfo, links,
           getPageHeader(pageInfo));
        
        // The array is sized exactly, because copyInto needs room for every element.
        Link[] path=new Link[links.size()];
        links.copyInto(path);
        
        return path;
     
    }
    
    
    
    
 
    protected void setRequestAttributes(PageInfo pageInfo)
    {
        super.setRequestAttributes(pageInfo);
        
        HttpServletRequest request = pageInfo.getServletRequest();
        HttpSession session = request.getSession(true);
        
        request.setAttribute("destURI", request.getRequestURI());            
        request.setAttribute("DBMsgBundle", new BundleDataObject(NLSUtil.getBundle((dbMsgClass == null ? (dbMsgClass = loadClass("oracle.sysman.db.rsc.inst.DBMsg")) : dbMsgClass).getName(), request)));
        
        //Add information about the refresh destination for all links and forms
        String baseDest =   request.getContextPath()+
        		            "/console/database/instance/hangAnalysis" + 
        		            "?event=doLoad" +
                            getTargetInfoForLink(pageInfo); 
               
        
        //Put refresh form action destination destination into the request without tags -> use in onchange
        request.setAttribute("refreshDest",baseDest);
        
        //Store refresh interval in seconds in the request

        String choice = request.getParameter("refreshChoice");
        
        // With no choice in the request, accessibility mode defaults to manual refresh so the page
        // does not reload on its own. Otherwise it refreshes every 15 seconds.
        if (choice==null)
        {
         if (isAccessibilityOn(pageInfo)) choice = REAL_TIME_MANUAL;
         else choice = REAL_TIME_15;
        }
        
        String secstr;
        
        if (choice.equals(REAL_TIME_15))              secstr = "15"; 
        else if (choice.equals(REAL_TIME_60))         secstr = "60";
        else secstr = "-1"; // disable repeat on refresh
      
      
        // Stored as the string "true" or "false", not as a Boolean.
        request.setAttribute("manualSelected", (choice.equals(REAL_TIME_MANUAL)?"true":"false"));
         
        request.setAttribute("refreshChoiceValue", secstr);

        //Store selected menu item
        request.setAttribute("refreshChoiceSelected", choice);

        
        //Set the HTML Help topic
        Help.setHelpTopic(request, "oemdba_consens_hang_analysis_page");
        

        setupMonitoringLinks(pageInfo, (DBMonitoringObject)getBean(pageInfo), null);
        
    }
 

    
    /**
     * The bean comes from the session cache first. On a miss a new one is created and cached.
     * Credentials are set on every call, including for a cached bean reused from an earlier
     * request.
     */
    protected Object getBean(PageInfo pageInfo)
    {
    
    
     Object haBean = (getHangAnalyzeCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), "hangAnalyzeBean"));
     
     if (haBean == null)
     {
        haBean = super.getBean(pageInfo);
        setHangAnalyzeCachedObject(pageInfo, "hangAnalyzeBean", haBean);
     }
     
     setCredentials(pageInfo, (DBMonitoringObject)haBean);
     
     return haBean;
     
    }


   /**
    * A bean that has never been refreshed always needs loading. Otherwise it reloads only when
    * strictly more than 30000 ms have passed, e.g. a gap of exactly 30000 ms does not trigger a
    * reload.
    */
   private boolean needRefresh(DBMonitoringObject haBean)
   
   {

   if (((HangAnalyze)haBean).getLastRefresh() == null)
   {
    return true;
   }
   
   long curTime = (new Date()).getTime();
   long lastGen = ((HangAnalyze)haBean).getLastRefresh().getTime();
   return ((curTime - lastGen) > REF_THRESH);
   
   }

   /**
    * Any failure is logged, and the default page is still returned.
    */
   protected String onDoLoad(PageInfo pageInfo)
    {
        try { 
        DBMonitoringObject haBeanObj = (DBMonitoringObject)getBean(pageInfo);
        
        if (needRefresh(haBeanObj))
        {
        haBeanObj.initialize(getEMConnection(pageInfo));
        }
        
        } catch ( Exception e ) { s_log.error( e, e );  } 
        
        return getDefaultPage(pageInfo);
    }
    
    /**
     * Callback method used to capture all events triggered by the  
     * form fields of this page.
     * 
     * @param  event name of the target found at runtime to handle 
     *         user interaction
     * @param  pageInfo page metavalues
     * @return page file name
     */

    
    protected String onEvent(String event, PageInfo pageInfo){
     
        try {
        
        HttpServletRequest request = pageInfo.getServletRequest();
         
        HangAnalyze haBean = (HangAnalyze)getBean(pageInfo);
        
        // A null event renders the page without refreshing or changing the view.
        if (event == null || haBean == null)  return getDefaultPage(pageInfo);
        
        if (needRefresh(haBean))
        {
        haBean.initialize(getEMConnection(pageInfo));
        }
        
      
        
        
    // navPan*    
        if (event.startsWith("navPan"))
            return doPanEvent(pageInfo,event,haBean);
           
    // event == 'zoom' - set new zoom level    
         else        
         if (event.equals("zoom"))
            return doZoomEvent(pageInfo, haBean); 
            
        
        } catch ( Exception e ) { s_log.error( e, e );  }

       return getDefaultPage(pageInfo);
    } 

    
    /* *****************************************************************************************************************
    *                                        Storage/Retrieval for Bean
    * *****************************************************************************************************************
    */

    public static Object getHangAnalyzeCachedObject(ServletContext servletcontext, HttpServletRequest request, String beanName)
    {
        // A null argument gives null, which callers treat as a cache miss.
        if(beanName != null && servletcontext != null && request != null)
        {
            CacheManager cachemanager = (CacheManager)ServiceUtil.getService(servletcontext, "oracle.sysman.emSDK.svc.cache.CacheManager");
            return cachemanager.getCachedObject(request.getSession(true), beanName);
        } else
        {
            return null;
        }
    }
    
    /* ************************************************************************************************************************************** */
     /**
     * Stores the object in the session cache, or removes the cached entry when the object is null.
     * 
     * @param  pageInfo object for this request
     * @param  beanName cache key
     * @param  object the object to cache
     */

    private void setHangAnalyzeCachedObject(PageInfo pageInfo, String beanName, Object object)
    {
        // A null object removes the entry instead of caching null.
        if(beanName == null)
            return;
        CacheManager cachemanager = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(), "oracle.sysman.emSDK.svc.cache.CacheManager");
        HttpSession httpsession = pageInfo.getServletRequest().getSession(true);
        if(object == null)
            cachemanager.removeCachedObject(httpsession, beanName);
        else
            cachemanager.setCachedObject(httpsession, beanName, object, RootController.CACHE_EXPIRATION_TIME);
    }
    
  /* ************************************************************************************************************************************** */
     /**
     * Removes the cached object from the session cache.
     * 
     * @param  pageInfo object for this request
     * @param  beanName cache key
     */
    private void removeHangAnalyzeCachedObject(PageInfo pageInfo, String beanName)
    {
        if(beanName == null)
            return;
        CacheManager cachemanager = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(), "oracle.sysman.emSDK.svc.cache.CacheManager");
        cachemanager.removeCachedObject(pageInfo.getServletRequest().getSession(true), beanName);
    }


    protected String doPanEvent(PageInfo pageInfo, String action, HangAnalyze haBean){
    
        haBean.pan(action);
        
        return getDefaultPage(pageInfo);
    }

    protected String doZoomEvent(PageInfo pageInfo, HangAnalyze haBean){
    
        HttpServletRequest request = pageInfo.getServletRequest();
        
        String zoomSize = request.getParameter("zoomFactor");
        
        // Without a zoomFactor parameter the current zoom is kept.
        if( zoomSize!=null )
          haBean.setZoomFactor(zoomSize);
       
       
        return getDefaultPage(pageInfo);
    }

    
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

    static Class hangAnalyzeClass;
    static Class dbMsgClass;
}
