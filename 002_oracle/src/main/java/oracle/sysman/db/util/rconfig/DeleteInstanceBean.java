package oracle.sysman.db.util.rconfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.db.rac.util.RacDatabaseUtil;
import oracle.sysman.db.util.GenDataObjectList;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.util.convert.ConvertUtil;
import oracle.sysman.emo.util.rconfig.DeleteCheck;
import oracle.sysman.emo.util.rconfig.DeleteInstance;
import oracle.sysman.emo.util.rconfig.HostListItem;
import oracle.sysman.emo.util.rconfig.LocalNodeCheck;
import oracle.sysman.emo.util.rconfig.RConfigLogger;
import oracle.sysman.emo.util.rconfig.RConfigUtil;
import oracle.sysman.emo.util.rconfig.RconfigObject;

/**
 * Objects of this class represents page specific and<br>
 * other user selected data for a Delete Instance operation.<br>
 * Logic specific to Delete Instance operation goes here.
 *
 */
public class DeleteInstanceBean extends RconfigObject 
{

	/**
	 * Used as the request name for the local node check, the delete check and the submitted job.
	 */
	public static final String REQUEST_NAME    =  "DeleteInstanceFromRAC";

	/** This holds the subClass host list instance */
	private HostListDS m_hostListDataSource;

	private boolean m_clusterListenerRunning = false;
	
	private String  m_listener_info = null;
	
	private Target[] m_jobtargets = null; 

	/** Construct a DeleteInstanceBean*/
	public DeleteInstanceBean(PageInfo pageInfo)
	{		
		super(pageInfo);
		
		// Set after super() so the shared request name is in place for the checks and the job.
		m_requestName = REQUEST_NAME;
		// initialize NLS instance to determine locale and use it to get resources		
		HttpServletRequest request = pageInfo.getServletRequest();
		// The locale is taken from the client request before any message lookup.
		setLocale(NLSUtil.getClientLocale(request));
		
	}

        /**
         * Sets the links. Not used by the delete instance wizard.
         * @param links Link[] - array of category links
         */
        public void setTrainLinks(Link[] links)
        {
        }

	/**
	 * get the Links for delete instance functionality
	 *
	 * @return String[] - array of Link 
	 */
	public String[] getTrainLinks()
	{	
		Vector vect = new Vector();
		String linkName  = null;

		// Labels are added in wizard page order; the count must match getMaxPageSequence.
		linkName = getMsgBundle().getString("SPECIFY_CREDENTIALS");
		vect.addElement(linkName);
		linkName = getMsgBundle().getString("INSTANCE_SELECTION");
		vect.addElement(linkName);	
		linkName = getMsgBundle().getString("REVIEW");
		vect.addElement(linkName);	

		String links[] = new String[vect.size()];
		vect.copyInto(links);
		return links;
	}

	/**
	 * Number of pages in the Wizard
	 *
	 * @return int - number of pages
	 */
	public int getMaxPageSequence()
	{
	    // Kept in step with the three labels in getTrainLinks.
	    return 3;
	}

	/** For hostsIncluded page */
	public HostListDS getHostListDataSource()
	{
		// Built once on first use and reused for later pages.
		if(m_hostListDataSource == null)
		{
			m_hostListDataSource =  new HostListDS(this, m_rconfigBundle);
		}
		return m_hostListDataSource;
	}

	/**
	 * Get Job Description
	 *
	 * @return String - Job Description
	 */
	public String getJobDescription()
	{
		return getMsgBundle().getString("JOB_DESC_DELETE");
	}

	/**
	 * Method to get the Summary Information
	 * Gets called to render data on review page.
	 *
	 * @return DataObjectList - list of name-value pairs
	 */
	public DataObjectList getSummary()
	{
		RConfigLogger.debug("Entered getSummary");
		GenDataObjectList list = new GenDataObjectList(false);

		DictionaryData option = new DictionaryData();
		option.put("name",   getMsgBundle().getString("CLUSTER_USERNAME"));
		option.put("value",   getHostUserName() );
		list.addItem(option);

		//Get the host selected for delete
		HostListItem hlitem = (HostListItem)getSelectedHostList().get(0);
		RConfigLogger.debug("hlitem="+hlitem);
		
		option = new DictionaryData();
		option.put("name",   getMsgBundle().getString("DELETE_NODE_NAME"));	
		option.put("value",   hlitem.getName());
		list.addItem(option);
		RConfigLogger.debug("nodeName");

		//Instance Name
		option = new DictionaryData();
		option.put("name",   getMsgBundle().getString("INSTANCE_NAME_DELETE"));	
		option.put("value",   hlitem.getInstanceName());
		list.addItem(option);

		//ASM username is required only for ASM Database
		if (getIsASMDatabase())	
		{
			option = new DictionaryData();
			option.put("name",   getMsgBundle().getString("ASM_USERNAME"));
			option.put("value",   getUserName());
			list.addItem(option);
		}

		return list;
	}


	/**
	 * Get the title needed for every page displaying table information.
	 *
	 * @return String - title
	 */
	public String getTitle()
	{
		return getMsgBundle().getString("INSTANCE_SELECTION");
	}

    /**
     * Get destination after server side processing for job submission
     * @return String - destination url
     */
    public String getDestination()
    {
        return "/console/database/rconfig/deleteinstance";
    }

	/**
	 * Get header text for the Specify Credentials page
	 *
	 * @return String - heading/title for the page
	 */
	public String getHeaderForCreds()
	{
		return m_rconfigBundle.getString("SPECIFY_CREDENTIALS_DELETE");
	}

	/**
	 * Get header text for the Host Selection page
	 *
	 * @return String - heading/title for the page
	 */
	public String getHeaderForHosts()
	{
		return m_rconfigBundle.getString("HOST_SELECTION_DELETE");
	}

	/**
	 * Get header text for the Review page
	 *
	 * @return String - heading/title for the page
	 */
	public String getHeaderForReview()
	{
		return m_rconfigBundle.getString("REVIEW_DELETE");
	}
	
	/**
	 * This methode check local node for delete 
	 */
	public boolean checkLocalNode(PageInfo pageInfo, Hashtable errors, 
					 Hashtable warnings)
	{
		LocalNodeCheck localNodeCheck = null;
		localNodeCheck = new LocalNodeCheck(this, REQUEST_NAME);
		RConfigUtil.performSynchronousOp(pageInfo, localNodeCheck, this, 
					errors, warnings);
		RConfigLogger.debug("Done checking localnode,isSuccess="+
				localNodeCheck.isSuccess());
		// On success the host list is replaced by the one the check found; on failure it is left
		// unchanged.
		if (localNodeCheck.isSuccess())
		{
			setHostList((ArrayList)localNodeCheck.getHostListConfig());
			return true;
		}
		else 
		{
			return false;
		}
	}

	/**
	 * This methode checks the operational flag/readiness before delete
         */
	public boolean checkDeleteEnv(PageInfo pageInfo, Hashtable errors, 
				Hashtable warnings, Hashtable info)
	{
		DeleteCheck deleteCheck = new DeleteCheck(this, REQUEST_NAME);
		// The errors and warnings tables are handed to the check; the info table is not passed on.
		RConfigUtil.performSynchronousOp(pageInfo, deleteCheck, this, 
					errors, warnings);		
		if (deleteCheck.isSuccess())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Stays null until submitJob has called adjustTargets.
	 */
	public Target[] getTargets()
	{
		return m_jobtargets;
	}
	/**
	 *  Get selected host list info
	 *  @return HostListItem - selected host info, or null if none is selected
	 */
	public HostListItem getHLItemToDelete()
	{
		HostListItem hlitem = null;
		List hostItemList = getSelectedHostList();
		for (int i=0; i < hostItemList.size(); i++)
		{
			RConfigLogger.debug("HostItemlist.get="+
					hostItemList.get(i));
			hlitem = (HostListItem)hostItemList.get(i);
			
			if( !hlitem.getSelected() )
			{
				RConfigLogger.debug("Not Selected:::"+hlitem.getName());
			}
			else if( hlitem.getSelected() )
			{
				return hlitem;
			}
		}
		return null;
	}
	/**
	 *  check for DB Console failover
	 *  @return True - adjusting targets.
	 */
	private boolean adjustTargets() 
	{
		// The default job target is the cluster database itself; it is replaced below only when
		// the master instance is the one being deleted.
		m_jobtargets = new Target[1];
		m_jobtargets[0] = new Target(m_targetName, m_targetType);
		String deleteTargetMc = null;
		String deleteTargetInstance = null;
		String masterTargetInstance;
		String altTargetName;

                HostListItem hlitem = getHLItemToDelete();
		if ( null != hlitem )
		{
		 	deleteTargetMc = hlitem.getName();
			deleteTargetInstance = hlitem.getInstanceName();
		}

		String masterSID;

		Hashtable masterprops = 
			RacDatabaseUtil.getInstPropsOnMasterAgent
						(m_repConn, m_targetName);

		masterSID = (String)masterprops.get("SID");
		RConfigLogger.debug("masterSID="+masterSID);
		RConfigLogger.debug("deleteTargetInstance="+deleteTargetInstance);

		// If no host is selected, deleteTargetInstance is null and equals() returns false, so the
		// job keeps the default target.
		if (masterSID.equals(deleteTargetInstance))
		{
			// The instance being deleted is the one the master agent reports, so the job is
			// pointed at an alternate oracle_database target of the master instance instead.
			masterTargetInstance = 
			RacDatabaseUtil.getInstOnMasterAgent(m_repConn, m_targetName);

			RConfigLogger.debug("masterTargetInstance="+
					masterTargetInstance);
			altTargetName = RacDatabaseUtil.getAltTarget(m_repConn,
				m_targetName,
				m_targetType,
				masterTargetInstance,
				"oracle_database");

			m_jobtargets[0] = new Target(altTargetName, 
						"oracle_database");

			return true;
		}
		return false;
	}
	/**
	 *  will DB Console be reconfigure.
	 *  @return True - if will reconfigure
	 */
	public boolean getWillDbconsoleReconfigure()
	{
		RConfigLogger.debug("getInvoker()="+getInvoker());
		if( !getInvoker().equals("DBCONTROL"))
			return false;

                HostListItem hlitem = getHLItemToDelete();

		String deleteTargetInstance = hlitem.getInstanceName();
		RConfigLogger.debug("deleteTargetInstance="+deleteTargetInstance);

		try	{

			ArrayList tempList = 
			ConvertUtil.executeQuery(m_targetConn,
				"select instance_name, host_name from v$instance",
				null);

			// Data rows start at index 3 of the returned list, so a size of 3 or less means the
			// query gave no row.
			if (tempList.size() > 3)
			{
				String row[] = (String[])tempList.get(3);
				String connectedInstance = row[0];
				RConfigLogger.debug("Connected Instance="+connectedInstance);

				if(!connectedInstance.equals(deleteTargetInstance)) 
					return false; // we are not affected in this case.

				String host = row[1];
				RConfigLogger.debug("Connected Host="+host);
				String bindVars[] = new String[1];
				bindVars[0] = host;

				tempList = ConvertUtil.executeQuery(m_targetConn, 
				"select count(host_name) from gv$instance where host_name=?",
	    			bindVars);

				if (tempList.size() <= 3) {
					return false;
				}

				row = (String[])tempList.get(3);
				RConfigLogger.debug("Instances on current host="+row[0]);
				int instancesOnHost = (new Integer(row[0])).intValue();
				// A count other than 1 means another instance remains on the connected host.
				if (instancesOnHost != 1)
					return false;

			}
			else {
				return false;
			}


		}
		catch ( SQLException se)
		{
			se.printStackTrace();
			return false;
		}
		return true;
	}

	public String getDbReconfigureMsg()
	{
	    // No separator is added before the home, so the message text must end with one; with
	    // m_oracleHome "/u01/app/oracle" the path reads
	    // "/u01/app/oracle/cfgtoollogs/dbca/trace.log".
	    return getMsgBundle().getString("DBCONSOLE_RECONFIGURED") + m_oracleHome +
	    	"/cfgtoollogs/dbca/trace.log";
	}

	/**
	 *  Submit Delete Instance job
	 *  @return Id for submit job
	 */
	
	public String submitJob() throws Exception
	{
		DeleteInstance deleteinstance = new DeleteInstance(this, REQUEST_NAME);
		// adjustTargets must run before m_jobtargets is read, since it rebuilds the target array
		// on every call.
		if( adjustTargets() )
		{
			String altTargetName = m_jobtargets[0].getName();

			// The execution SID comes from the alternate target, not from the instance being
			// removed.
			String exeSID = 
				RConfigUtil.getPropForTarget(m_repConn, 
				altTargetName, "oracle_database", "SID");
			RConfigLogger.debug("exeSID="+exeSID);
			deleteinstance.setExecutionSID(exeSID);

			return super.submitJob(deleteinstance, true);
    		}
		return super.submitJob(deleteinstance, false) ;
	}

	/**
	 * Gets the name of the EM job to submit
	 *
	 * @return String - name of job
	 */
	public String getJobType()
	{
		return "DeleteInstance";
	}
	/**
	 * Gets the request name.
	 *
	 * @return String - request name
	 */
	public String getRequestName()
	{
		return REQUEST_NAME;
	}

}
