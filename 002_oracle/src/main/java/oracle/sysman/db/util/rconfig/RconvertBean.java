/*
 * Drives a wizard that converts a database target into a cluster database. initialize derives an
 * instance prefix from the database name. Each check method runs a check object synchronously
 * through RConfigUtil, which fills the errors and warnings tables. On success, the check copies
 * its results into bean state that later pages read. getSummary turns that state into review-page
 * rows, the tip getters format the stored existing values into messages, and submitJob resolves
 * the agent home before handing a Convert job to the parent class.
 */
package oracle.sysman.db.util.rconfig;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.util.rconfig.ClusterCheck;
import oracle.sysman.emo.util.rconfig.Convert;
import oracle.sysman.emo.util.rconfig.HostListItem;
import oracle.sysman.emo.util.rconfig.LocalNodeCheck;
import oracle.sysman.emo.util.rconfig.OptionsCheck;
import oracle.sysman.emo.util.rconfig.RConfigLogger;
import oracle.sysman.emo.util.rconfig.RConfigUtil;
import oracle.sysman.emo.util.rconfig.RconfigObject;
import oracle.sysman.emo.util.rconfig.SharedStorageCheck;
import oracle.sysman.util.jdbc.EMConnection;


public class RconvertBean extends RconfigObject
{
  /**
   * Copied into m_requestName by the constructor and passed to every check object and to the
   * Convert job, so all of them share one request identity.
   */
  public static final String REQUEST_NAME = "ConvertToRAC";
  
  /**
   * Created on first use by getHostListDataSource and reused by later calls on the same bean.
   */
  private HostListDS m_hostListDataSource;
  
  private String m_localStorageState = null;

  private String m_listener_info = null;

  public RconvertBean(PageInfo pageInfo)
  {
    super(pageInfo);
    m_requestName = REQUEST_NAME;
    HttpServletRequest request = pageInfo.getServletRequest();
    // Use the locale of the client that sent the request
    setLocale(NLSUtil.getClientLocale(request));
  }
  
  /* (non-Javadoc)
   * @see oracle.sysman.emo.util.rconfig.RconfigObject#initialize(oracle.sysman.util.jdbc.EMConnection, oracle.sysman.util.jdbc.EMConnection, java.lang.String, java.lang.String)
   */
  public void initialize(EMConnection conn, EMConnection repConn, String targetName, String targetType)
  {
    // Runs the parent initialization before the database name is read for the prefix.
    super.initialize(conn,repConn,targetName, targetType);
      
    String dbName = getDBName();
     
    /*
     * the instance name may be generated as follow:
     * if the database name has more than 5 characters, use the first 5 characters
     * of the DBNAME as the instance name prefix. Otherwise, use the DBNAME as prefix.
     */
     if(dbName.length() > 5)
     {
       // Example: a database named "SALESDB" has seven characters and gives the prefix "SALES";
       // "ORCL" has four and is used whole.
       setInstancePrefix(dbName.substring(0,5));    
     }
     else
     {
       setInstancePrefix(dbName);    
     }
  
  }

  /**
   * Train labels are always built by getTrainLinks from the message bundle, so any links passed in
   * are ignored.
   */
  public void setTrainLinks(Link[] links)
  {
    /* do nothing */
  }

  public String[] getTrainLinks()
  {
    // Collects the five wizard step labels in page order: credentials, host selection, options,
    // shared storage, review.
    Vector vect = new Vector();
    String  linkName = null;
      
      linkName = getMsgBundle().getString("SPECIFY_CREDENTIALS");
      vect.addElement(linkName);
      linkName = getMsgBundle().getString("HOST_SELECTION");
      vect.addElement(linkName);
      linkName = getMsgBundle().getString("OPTIONS");
      vect.addElement(linkName);
      linkName = getMsgBundle().getString("SPECIFY_SHARED_STORAGE");
      vect.addElement(linkName);
      linkName = getMsgBundle().getString("REVIEW");
      vect.addElement(linkName);
  
      String[] links = new String[vect.size()];
      vect.copyInto(links);
      return links;
    }

    public int getMaxPageSequence()
    {
      // Matches the five labels returned by getTrainLinks.
      return 5;
    }

  public HostListDS getHostListDataSource()
  {
    // Lazy creation means the data source is bound to this bean and its bundle at first access.
    if(m_hostListDataSource == null)
    {
      m_hostListDataSource = new HostListDS(this,m_rconfigBundle);
    }
    return m_hostListDataSource;
  }

  public String getJobDescription()
  {
     return getMsgBundle().getString("JOB_DESC_RCONVERT");
  }

  /**
   * Builds the review rows as name/value pairs: the hosts, cluster user, optional ASM user,
   * listener port, instance prefix, database area and optional recovery area. Blank or null
   * settings are shown as the bundle's "same" wording rather than an empty value.
   */
  public DataObjectList getSummary()
  {
        //Initialize dataobjectList
      GenDataObjectList list=new GenDataObjectList(false);
      boolean bFirst = true;
      String lsnr;
      String darea;
      String rarea;

      //Add Hostlist
      ArrayList hostList = getSelectedHostList();

      //Add Hosts
      for(int i = 0; i < hostList.size(); i++)
      {
          DictionaryData option = new DictionaryData();
          // Only the first host row carries the label. Later host rows get an empty name, so three
          // hosts render as one labelled row followed by two unlabelled ones.
          if(bFirst)
          {
            option.put("name",getMsgBundle().getString("RCONVERT_HOSTS"));
            bFirst=false;
          }
          else
          {
            option.put("name", "");
          }
  
          option.put("value", ((HostListItem)hostList.get(i)).getName());
          list.addItem(option);
      }

      //Add cluster username
      DictionaryData option = new DictionaryData();
      option.put("name",getMsgBundle().getString("CLUSTER_USERNAME"));
      option.put("value",getHostUserName());
      list.addItem(option);

      //Check if we need to output the ASM username
      if (getIsASMDatabase()) {
          option = new DictionaryData();
          option.put("name",getMsgBundle().getString("ASM_USERNAME"));
          option.put("value",getUserName());
          list.addItem(option);
          
      }
      
      //Add listener port
      option = new DictionaryData(); 
      option.put("name",getMsgBundle().getString("LISTENER_PORT"));
      RConfigLogger.debug("Review getListenerPort()=" + getListenerPort());
      // A null or whitespace-only port means no new port was entered, so the summary shows the
      // SAME_LISTENER text instead.
      if ((getListenerPort() == null) || (getListenerPort().trim().length() == 0)) {
          lsnr = getMsgBundle().getString("SAME_LISTENER");
      }
      else {
          lsnr = getListenerPort();
      }
      option.put("value",lsnr);
      list.addItem(option);

      //Add Instance Prefix
      option = new DictionaryData();
      option.put("name",getMsgBundle().getString("RCONVERT_INSTANCE_PREFIX"));
      option.put("value",getInstancePrefix());
      list.addItem(option);
      
      //Add database area location
      option = new DictionaryData();
      option.put("name",getMsgBundle().getString("RCONVERT_DATABASE_AREA"));
      RConfigLogger.debug("Review getDatabaseArea()=" + getDatabaseArea());
      // Whitespace-only paths count as empty and are shown as the SAME_STORAGE text.
      if ((getDatabaseArea()  == null) || (getDatabaseArea().trim().length() == 0)) {
          darea = getMsgBundle().getString("SAME_STORAGE");
      }
      else {
          darea = getDatabaseArea();
      }
      option.put("value",darea);
      list.addItem(option); 
      
      //Add recovery area location
      if (getIsRecoveryAreaConfigured()) {
          option = new DictionaryData();
          option.put("name",getMsgBundle().getString("RCONVERT_RECOVERY_AREA"));
          if ((getRecoveryArea()  == null) || (getRecoveryArea().trim().length() == 0)) {
              rarea = getMsgBundle().getString("SAME_STORAGE");
          }
          else {
              rarea = getRecoveryArea();
          }
          option.put("value",rarea);
          list.addItem(option);
      }
      

      return list;
  }
  
  public String getTitle()
  {
    return getMsgBundle().getString("HOST_SELECTION");
  }

  public String getDestination()
  {
     return "/console/database/rconfig/rconvert";
  }

  public String getHeaderForCreds()
  {
      return m_rconfigBundle.getString("SPECIFY_CREDENTIALS_CONVERT");
  }
  
  public String getHeaderForHosts()
  {
    return m_rconfigBundle.getString("HOST_SELECTION_CONVERT");
  }
  
  public String getHeaderForReview()
  {
    return m_rconfigBundle.getString("REVIEW_CONVERT");
  }

  /**
   * This method does local node related pre-requisite checking
   * and stores the host list of the cluster in the bean.
   */  
   public boolean checkLocalNode(PageInfo pageInfo, Hashtable errors, Hashtable warnings)
   {             
    // Runs the local node check. On success, it replaces the bean's host list with the cluster
    // hosts the check found; on failure, the list is left unchanged and false is returned.
    LocalNodeCheck localNodeCheck = new LocalNodeCheck(this,REQUEST_NAME);
    
    RConfigUtil.performSynchronousOp(pageInfo,localNodeCheck,this,errors,warnings);
    
    RConfigLogger.debug("Done checking localnode,isSuccess="+localNodeCheck.isSuccess());
    
    if(localNodeCheck.isSuccess())
    {
     //Save the host list to the bean
     setHostList((ArrayList)localNodeCheck.getHostListConfig());
    
      // target is in the cluster and hostList is obtained
      return true;
    }
    
    return false;
  
   }

  public boolean checkCluster(PageInfo pageInfo, Hashtable errors, Hashtable warnings, Hashtable info)
  {
     // On success, stores the cluster listener status and the existing port. getLsnrExistTip later
     // formats that port.
     ClusterCheck clusterCheck = new ClusterCheck(this,REQUEST_NAME);
    
     RConfigLogger.debug("Done creating ClusterCheckObject");

     RConfigUtil.performSynchronousOp(pageInfo,clusterCheck,this,errors,warnings);
    
     RConfigLogger.debug("Done SyncOperation");

     if(clusterCheck.isSuccess())
     {
       //Save the listener state of the cluster to the bean
       m_clusterListenerRunning=clusterCheck.getListenerStatus();
       m_existing_lsnr=clusterCheck.getExistingPort();
       return true;
     }
     return false;
  }

  public boolean checkOptions(PageInfo pageInfo, Hashtable errors, Hashtable warnings, Hashtable info)
  {
         OptionsCheck optionsCheck =  new OptionsCheck(this,REQUEST_NAME);
     
         // Errors and warnings from the check are written into the caller's tables by
         // performSynchronousOp; the boolean only reports overall success.
         RConfigUtil.performSynchronousOp(pageInfo,optionsCheck,this,errors,warnings);
      
         if(optionsCheck.isSuccess())
         {
           // Save the storage info to the bean
            setIsStorageShared(optionsCheck.isLocalStorageShared());
            RConfigLogger.debug("IsStorageShared::"+getIsStorageShared());
           
           setLocalStorageType(optionsCheck.getLocalStorageType());
           
           // The recovery area found by the check is the value shown by getRecoveryExistTip.
           m_existing_recovery = optionsCheck.getRecoveryArea();
           RConfigLogger.debug("ExistingRecoveryArea=" + m_existing_recovery);
           return true;
         }

         return false;
  }

  public boolean checkSharedStorage(PageInfo pageInfo, Hashtable errors, Hashtable warnings)
  {
    // Unlike the other checks, a successful shared storage check stores nothing in the bean; only
    // the success flag matters.
    SharedStorageCheck storageCheck = new SharedStorageCheck(this,REQUEST_NAME);
    
    RConfigUtil.performSynchronousOp(pageInfo,storageCheck,this,errors,warnings);
    
    if(storageCheck.isSuccess())
    {
      return true;
    }

    return false;

  }
  
  /**
   * Submits the RCONVERT job.
   * @return The ID of the submitted job.
   * @exception Exception failed to submit the job
   */
  public String submitJob()
   throws Exception
  {
      // The agent home is looked up from the repository connection for this target and set on the
      // bean before the Convert job object is created from it.
      setAgentHome(RConfigUtil.getAgentHome(m_repConn,m_targetName,m_targetType));
      Convert convert = new Convert(this,REQUEST_NAME);
      // The parent submit returns the job ID that this method passes back to the caller.
      return super.submitJob(convert,true);
  }
  
  public String getJobType()
  {
    return "ConvertToClusterDB";
  }
  
  public boolean showListener()
  {
    return true;
  }
  
  public boolean getIsStorageLocal() {
      // Simply the inverse of the shared-storage flag set by checkOptions.
      return (getIsStorageShared() == false);
   }      
  
  public String getLsnrExistTip() {
      // The existing listener port fills placeholder {0} of the LSNR_EXIST_TIP message.
      Object[] args = {m_existing_lsnr};
      String lsnrExistTip = MessageFormat.format(getMsgBundle().getString("LSNR_EXIST_TIP"), args);
      return lsnrExistTip;
  }

  public String getDataAreaExistTip() {
      // A null data area is replaced by an empty string, so the message shows nothing in its
      // placeholder rather than the word null.
      Object[] args = {m_existing_data == null ? "" : m_existing_data};
      String dataExistTip = MessageFormat.format(getMsgBundle().getString("DATA_EXIST_TIP"), args);
      return dataExistTip;
    }

  public String getRecoveryExistTip() {
      // Same null handling as the data area tip, applied to the recovery area stored by
      // checkOptions.
      Object[] args = {m_existing_recovery == null ? "" : m_existing_recovery};
      String recoveryExistTip = MessageFormat.format(getMsgBundle().getString("RECOVERY_EXIST_TIP"), args);
      return recoveryExistTip;
    }
  
}
