/*
 * Drives a three-step wizard (credentials, host selection, review) that adds one instance to a
 * cluster database. The constructor sets the request name and client locale, and initialize
 * proposes the new instance name from the v$thread table. checkLocalNode and checkCluster each run
 * a check synchronously, reporting problems in the caller's error and warning tables. On success
 * they store the host list and the storage settings. getSummary then reads the selected host and
 * proposed name for the review page, and submitJob hands an AddInstance operation to the parent's
 * job submission.
 */
package oracle.sysman.db.util.rconfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.util.convert.ConvertUtil;
import oracle.sysman.emo.util.rconfig.AddInstance;
import oracle.sysman.emo.util.rconfig.ClusterCheck;
import oracle.sysman.emo.util.rconfig.HostListItem;
import oracle.sysman.emo.util.rconfig.LocalNodeCheck;
import oracle.sysman.emo.util.rconfig.RConfigLogger;
import oracle.sysman.emo.util.rconfig.RConfigUtil;
import oracle.sysman.emo.util.rconfig.RconfigObject;
import oracle.sysman.util.jdbc.EMConnection;

public class AddInstanceBean extends RconfigObject
{

  /**
   * Passed to the local-node check, the cluster check and the add operation, and returned by
   * getRequestName, so all of them share one request identity.
   */
  public static final String REQUEST_NAME = "AddInstanceToRAC";
  private HostListDS         m_hostListDataSource;
  private String             m_localStorageState  = null;
  private boolean            m_clusterListenerRunning = false;
  private String             m_listener_info      = null;

  public AddInstanceBean(PageInfo pageInfo)
  {
    super(pageInfo);
    this.m_requestName = REQUEST_NAME;
    HttpServletRequest currentRequest = pageInfo.getServletRequest();
    // The locale comes from the client request, so the bundle strings used below follow the
    // browser's language.
    this.setLocale(NLSUtil.getClientLocale(currentRequest));
  }

  public String getTitle()
  {
    return getMsgBundle().getString("SINGLE_HOST_SELECTION");
  }

  // The new instance is named after the database plus the next thread number.
  public void initialize(EMConnection conn, EMConnection repConn, String targetName,
      String targetType)
  {
    // Runs first so the connection and target are set before getDBName is used to build the name.
    super.initialize(conn, repConn, targetName, targetType);
    ArrayList tempList = null;
    String[] row = null;
    int maxInstNumber;
    try
    {
      RConfigLogger.debug("RconfigObject:Enter bean.initialize()  conn = " + conn);
      // With database "orcl" and a highest thread of 2, the proposed name becomes "orcl3".
      tempList =
          ConvertUtil.executeQuery(conn, "\nselect max( thread#) from v$thread\n", null);
      row = (String[]) tempList.get(3);
      maxInstNumber = Integer.parseInt(row[0]);
      this.setNewInstanceName(this.getDBName() + (maxInstNumber + 1));
    }
    catch (Exception ex)
    {
      // Any failure, including a non-numeric or missing value, is only logged and leaves the new
      // instance name as it was.
      RConfigLogger.error("RconfigObject.initialize(): Exception: " + ex.getMessage());
    }
    RConfigLogger.debug("RconfigObject: bean.initialize() Leave");
  }

  public void setTrainLinks(Link trainLinks[])
  {

  }

  public String[] getTrainLinks()
  {
    // The three step names here match the value returned by getMaxPageSequence, so both must
    // change together.
    Vector v = new Vector();
    String oneTab;
    // make the list for page naviagation

    oneTab = getMsgBundle().getString("SPECIFY_CREDENTIALS");
    v.addElement(oneTab);

    oneTab = getMsgBundle().getString("SINGLE_HOST_SELECTION");
    v.addElement(oneTab);

    oneTab = getMsgBundle().getString("REVIEW");
    v.addElement(oneTab);

    String tabNames[] = new String[v.size()];
    v.copyInto(tabNames);
    return tabNames;
  }

  public int getMaxPageSequence()
  {
    return 3;
  }

  public HostListDS getHostListDataSource()
  {
    // Built on first use and then reused, so the host list state lasts for the life of this bean.
    if (m_hostListDataSource == null)
    {
      m_hostListDataSource = new HostListDS(this, m_rconfigBundle);
    }
    return m_hostListDataSource;
  }

  public String getJobDescription()
  {
    return getMsgBundle().getString("JOB_DESC_ADD");
  }

  public DataObjectList getSummary()
  {
    RConfigLogger.debug("Enter getSummary");
    // Rows are added in display order: cluster user, node, optional ASM user, then instance name.
    GenDataObjectList oblist = new GenDataObjectList(false);
    DictionaryData option;
    // cluster user name
    option = new DictionaryData();
    option.put(
        "name",
        this.getMsgBundle().getString("CLUSTER_USERNAME"));
    option.put("value", this.getHostUserName());
    oblist.addItem(option);

    // node name
    option = new DictionaryData();
    option.put("name", getMsgBundle().getString("ADD_NODE_NAME"));
    ArrayList arrHLItem = this.getSelectedHostList();
    // Only the first selected host is shown, so at least one host must be selected before the
    // review page is built.
    HostListItem hlitem = (HostListItem) arrHLItem.get(0);
    RConfigLogger.debug("NodeName=" + hlitem.getName());
    option.put("value", hlitem.getName());
    oblist.addItem(option);
    // The ASM user row is added only for ASM databases, so the summary has either three or four
    // rows.
    if (this.getIsASMDatabase())
    {
      // asm user name
      option = new DictionaryData();
      option.put(
          "name",
          this.getMsgBundle().getString("ASM_USERNAME"));
      option.put("value", this.getUserName());
      oblist.addItem(option);
    }

    RConfigLogger.debug("NodeName=" + hlitem.getName());

    // instance Name
    option = new DictionaryData();
    option.put(
        "name",
        this.getMsgBundle().getString("INSTANCE_NAME_ADD"));
    RConfigLogger.debug("InstanceName=" + this.getNewInstanceName());
    option.put("value", this.getNewInstanceName());
    oblist.addItem(option);

    RConfigLogger.debug("Return from getSummary");
    return oblist;
  }

  public String getDestination()
  {
    return "/console/database/rconfig/addinstance";
  }
  public String getHeaderForCreds()
  {
   return  m_rconfigBundle.getString("SPECIFY_CREDENTIALS_ADD");
  }

  public String getHeaderForHosts(){
    return  m_rconfigBundle.getString("HOST_SELECTION_ADD");
  }
  public String getHeaderForReview(){
    return  m_rconfigBundle.getString("REVIEW_ADD");
  }
 
  public boolean checkLocalNode(PageInfo pageInfo, Hashtable errors, Hashtable warnings)
  {
    LocalNodeCheck localNodeCheck = new LocalNodeCheck(this, REQUEST_NAME);
    RConfigUtil.performSynchronousOp(pageInfo, localNodeCheck, this, errors, warnings);
    RConfigLogger.debug("Done checking localnode," + "isSuccess="
        + localNodeCheck.isSuccess());
    if (localNodeCheck.isSuccess())
    {
      // The host list is replaced only when the check succeeds; on failure the earlier list stays
      // and the caller reads the reasons from the errors table.
      setHostList((ArrayList) localNodeCheck.getHostListConfig());
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean checkCluster(PageInfo pageInfo, Hashtable errors, Hashtable warnings,Hashtable info)
  {
    ClusterCheck clusterCheck = new ClusterCheck(this, REQUEST_NAME);
    RConfigLogger.debug("Done creating ClusterCheckObject");

    RConfigUtil.performSynchronousOp(pageInfo, clusterCheck, this, errors, warnings);
    RConfigLogger.debug("Done SyncOperation");
    if (clusterCheck.isSuccess())
    {
      this.setIsStorageShared(clusterCheck.isLocalStorageShared());
      RConfigLogger.debug("IsStorageShared::" + this.getIsStorageShared());
      // Unshared local storage stops the wizard, and the storage state text is reported under the
      // "ERROR" key.
      if (this.getIsStorageShared() == false)
      {
        errors.put("ERROR", clusterCheck.getLocalStorageState());
        return false;
      }
      // The storage type is recorded only when the check succeeded and storage is shared.
      setLocalStorageType(clusterCheck.getLocalStorageType());
    }
    else
    {
      return false;
    }
    return true;
  }

  public String getRawMessage()
  {
    String hostName = null;
    try
    {
      EMDClient emdClient = getEMDClientForJobExecution();
      // A missing client gives an empty host, while an exception leaves the host null, which
      // prints as a single space below.
      hostName = (emdClient == null ? "" : emdClient.getHost());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // The message points the user to rawMapping.txt under the assistants/rconfig folder of the
    // Oracle home on that host.
    return getMsgBundle().getString("ADD_RAW") + ((hostName == null) ? " " : hostName) + ":"
        + m_oracleHome + "/assistants/rconfig/rawMapping.txt";
  }

  public String submitJob() throws Exception
  {
    AddInstance addInstance = new AddInstance(this, REQUEST_NAME);
    // The AddInstance operation uses the same request name as the checks before it.
    return super.submitJob(addInstance, false);
  }

  public String getJobType()
  {
    return "AddInstance";
  }

  public boolean showListener()
  {
    return false;
  }

  public String getRequestName()
  {
    return REQUEST_NAME;
  }
 
}
