package oracle.sysman.emo.util.rec;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emo.util.DBStateResult;
import oracle.sysman.emo.util.DBStateUtil;
import oracle.sysman.emo.util.DBVerify;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 *  This class provides for getting restore points, creating and deleting them.
 *
 */
public class RestorePointObject extends RmanObject
{
    /** for logging */
    private static final Category m_logger = Category.getInstance("em.jobs");

    /** array of restore points */
    private RestorePoint[] m_restorePoints;

    /** array of the displayed restore points */
    private ArrayList m_displayedRestorePoints;

    /** search filter */
    private String m_searchFilter = "";

    /** restore point name used in create and delete restore point */
    private String m_name = "";

    /** restore point type used in create restore point */
    private String m_guaranteed = "NO";

    /** restore point  SCN used in restore point recovery */
    private long m_scn = 0;

    /** error message returned from creating or deleting a restore point */
    private String m_errMsg = "";

    /** DB recovery area */
    private String m_recoveryArea = "";

    /** oldest SCN from v$flashback_database_log */
    private long m_oldestFlashbackSCN = 0;

    /** operation types
     *  define as string: operation name, e.g. "delete"
     */
    private static final String DELETE = "delete";
    /**
     * This is the action value that makes bounceAndCreateOrDeleteRP create a restore point. Any
     * other value makes it drop one.
     */
    private static final String CREATE = "create";



    /**
     * Default constructor.
     */
    public RestorePointObject () {}


    /**
     *  Gets the generic recovery related settings.
     *
     */
    public void initialize(EMConnection conn, EMConnection repConn, String targetName, String targetType)
    {
        try
        {
            if (conn != null)
            {
                conn.refresh();  //refresh connection
            }
        }
        catch (SQLException e)
        {
            if (m_logger.isDebugEnabled())
            {
                m_logger.error("RestorePointObject.initialize(): Session no longer valid." + e);
            }
            // When the session cannot be refreshed, nothing else is initialized, including
            // super.initialize. The message is logged only when debug logging is enabled.
            return;
        }

        super.initialize(conn, repConn, targetName, targetType, true);

        //initialize flash recovery area
        initRecoveryArea(conn, repConn, m_targetGUID);

        if (repConn != null)
        {
            initRacDbGUID(repConn);
        }
        
        if (conn != null)
        {
            initDBMode();    //Initialize R/O and database version flags
	        
	        // The oldest flashback SCN is loaded only when flashback is on. Otherwise it stays 0,
	        // and isWithinFlashbackRange() accepts every non-negative SCN.
	        if (getFlashbackOn())
	        {
	            //initialize oldest SCN in v$flashback_database_log for use in verifying restore point with no-data-loss
	            initializeFlashbackRange();
	        }            
        }
    }


    protected void initRecoveryArea(EMConnection targetConn, EMConnection repConn, String targetGUID)
    {
        if (targetConn == null && repConn == null)
        {
            return;
        }

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            //from emRep, get parameter from mgmt$db_init_params view
            if (targetConn == null)
            {
                stmt = repConn.prepareStatement("SELECT name, value FROM mgmt$db_init_params " +
                                                       "WHERE target_guid = ? AND " +
                                                       "name IN ('db_create_file_dest', 'db_recovery_file_dest', 'db_name', 'db_unique_name')");
                stmt.setString(1, targetGUID);
            }
            //from the target, get parameter from v$parameter view
            else
            {
                stmt = targetConn.prepareStatement("SELECT name, value FROM v$parameter " +
                                                       "WHERE name in ('db_create_file_dest', 'db_recovery_file_dest', " +
                                                       "'db_name', 'db_unique_name')");
            }

            rs = stmt.executeQuery();

            while (rs.next())
            {
                String name = rs.getString(1);
                String value = rs.getString(2);

                // Only db_recovery_file_dest is used. A null or empty value leaves the previously
                // set recovery area unchanged.
                if (name.equals("db_recovery_file_dest") && value != null && value.length() > 0)
                {
                    setRecoveryArea(value);
                }
            }

            stmt.close();
        }
        catch (SQLException e)
        {
            m_logger.error("RestorePointObject.initRecoveryArea() SQLException: " + e);
            return;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /**
     * Load restore points from the target db.
     */
    private void initializeRestorePoints()
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        RestorePoint rp = null;
        Vector rpVector = new Vector();

        try
        {
            // Without a target connection, the list is empty rather than null, so callers can
            // iterate it safely.
            if (getTargetConnection() == null)
            {
                m_restorePoints = new RestorePoint[0];
                return;
            }

            stmt = getTargetConnection().prepareStatement("SELECT name, time, " +
                                                  "guarantee_flashback_database, storage_size, scn " +
                                                  "FROM v$restore_point");

            rs = stmt.executeQuery();

            while (rs.next())
            {
                //@todo: convert rs.getTimeStamp() to whatever date format is required

                rp = new RestorePoint();
                rp.setName(rs.getString(1));
                rp.setTime(rs.getTimestamp(2));
                rp.setGuaranteed(rs.getString(3));
                rp.setSize(rs.getLong(4));
                rp.setSCN(rs.getLong(5));

                rpVector.add(rp);
            }
        }
        catch (SQLException e)
        {
            m_logger.error("RestorePointObject.initializeRestorePoints() SQLException: " + e);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }

        // On a SQL error, the restore points read before the failure are still kept.
        m_restorePoints = new RestorePoint[rpVector.size()];
        rpVector.copyInto(m_restorePoints);
        rpVector.removeAllElements();
    }


    /**
     * Initialize oldest SCN available from v$flashback_database_log.
     */
    public void initializeFlashbackRange()
    {
        // The value is cached once it is positive. If the view returned no row, the value stays 0
        // and the query runs again on the next call.
        if (m_oldestFlashbackSCN > 0)
        {
            //once it's been set, there is no way this number will decrease
            return;
        }

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            stmt = m_targetConn.prepareStatement("SELECT oldest_flashback_scn, oldest_flashback_time " +
                                                 "from v$flashback_database_log");

            rs = stmt.executeQuery();

            if (rs.next())
            {
                m_oldestFlashbackSCN = rs.getLong(1);
            }

            stmt.close();
        }
        catch (SQLException e)
        {
            m_logger.error("RestorePointObject.initializeFlashbackRange() SQLException: " + e);
            return;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }



    /**
     * Return whether the restore point is within the valid flashback range.
     * @return true or false
     */
    public boolean isWithinFlashbackRange()
    {
        // The bound is inclusive. For example, with an oldest SCN of 5000, SCN 5000 is in range
        // and 4999 is not.
        return m_scn >= m_oldestFlashbackSCN;
    }


    /**
     * Get the search filter parameter.
     * @return a <code>String</code> which contains the search filter text.
     */
    public String getSearchFilter()
    {
        return m_searchFilter;
    }


    /**
     * Set the search filter parameter.
     * @param filter  the search filter text.
     */
    public void setSearchFilter(String filter)
    {
        m_searchFilter = filter;
    }


    /**
     * Populate the m_displayedRestorePoints based on the search filter
     *
     * @return a <code>ArrayList</code> of restore points.
     */
    public ArrayList getRestorePoints()
    {
        if (m_displayedRestorePoints == null)
        {
            // The same list instance is returned on every call and cleared on the next one, so a
            // caller holding it will see it change.
            m_displayedRestorePoints = new ArrayList();
        }
        else
        {
            //defensive programming to allow same model object (RestorePointObject) to be reused.
            m_displayedRestorePoints.clear();
        }

        // Restore points are reloaded from the database on every call, so the list reflects the
        // current state.
        initializeRestorePoints();

        //clean up the filter
        String cleanedFilter = RecUtils.getCleanedSearchFilter(getSearchFilter()).toUpperCase();
        boolean needFilter = cleanedFilter.length() > 0;


        if (needFilter)
        {
            //find all restore points that contains the filter (case insensitive)
            for (int i = 0; i < m_restorePoints.length; i++)
            {
                if (m_restorePoints[i].getName().toUpperCase().indexOf(cleanedFilter) != -1)
                {
                    m_displayedRestorePoints.add(m_restorePoints[i]);
                }
            }
        }
        else
        {
            //no filter, get all restore points
            for (int i = 0; i < m_restorePoints.length; i++)
            {
                m_displayedRestorePoints.add(m_restorePoints[i]);
            }
        }

        return m_displayedRestorePoints;
    }


    /**
     *  Sets the restore point name.
     */
    public void setRestorePointName(String name)
    {
        m_name = name;
    }


    /**
     *  Gets the restore point name.
     */
    public String getRestorePointName()
    {
        return m_name;
    }


    /**
     *  Sets the restore point type.
     */
    public void setRestorePointType(String type)
    {
        m_guaranteed = type;
    }


    /**
     *  Gets the restore point type.
     */
    public String getRestorePointType()
    {
        return m_guaranteed;
    }


    /**
     *  Sets the restore point SCN.
     */
    public void setRestorePointSCN(long scn)
    {
        m_scn = scn;
    }


    /**
     *  Gets the restore point SCN.
     */
    public long getRestorePointSCN()
    {
        return m_scn;
    }


    /**
     *  Sets the error message.
     */
    public void setErrMsg(String err)
    {
        m_errMsg = err;
    }


    /**
     *  Gets the error message.
     */
    public String getErrMsg()
    {
        return m_errMsg;
    }


    /**
     *  Sets the recovery area.
     */
    public void setRecoveryArea(String value)
    {
        m_recoveryArea = value;
    }


    /**
     *  Gets the recovery area.
     */
    public String getRecoveryArea()
    {
        return m_recoveryArea;
    }


    // Is there any guaranteed restore point currently on the system
    public boolean getGuaranteedExist()
    {
        boolean exist = false;
        // This depends on m_restorePoints having been loaded by getRestorePoints() first.
        for(int i = 0 ; i < m_restorePoints.length ; i++)
        {
            if("YES".equals(m_restorePoints[i].getGuaranteed()))
            {
                exist = true;
                break;
            }
        }
        return exist;
    }


    // Whether the target restore point is the only guaranteed one on the system
    public boolean isLastGuaranteed()
    {
        // This is true when there are zero or one guaranteed restore points. The loop stops at the
        // second one. For example, YES, NO, YES gives false, and NO, YES gives true.
        boolean res  = true;
        int     count = 0;
        for(int i = 0 ; i < m_restorePoints.length ; i++)
        {
             if("YES".equals(m_restorePoints[i].getGuaranteed()))
             {
                 if (count == 1)
                 {
                     res = false;
                     break;
                 }
                 count++;
             }
        }
        return res;
    }


    /**
     * Create a restore point in DB
     */
    public boolean createRestorePoint()
    {
        PreparedStatement stmt = null;
        boolean status = false;

        try
        {
            String rpName = toRestorePointIdentifier(getRestorePointName());
            // Only the exact value "YES" creates a guaranteed restore point. Any other value
            // creates a normal one.
            if (getRestorePointType().equals("YES"))
            {
                stmt = getTargetConnection().prepareStatement("CREATE restore point " +
                    rpName + " guarantee flashback database");
            }
            else
            {
                stmt = getTargetConnection().prepareStatement("CREATE restore point " +
                    rpName);
            }

            stmt.execute();

            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("RestorePointObject.createRestorePoint() " + getRestorePointName() +
                    " successfully created");
            }
            stmt.close();

            status = true;
        }
        catch (SQLException e)
        {
            m_logger.error("RestorePointObject.createRestorePoint() SQLException: " + e);
            setErrMsg(e.toString());
        }
        finally
        {
            JDBCUtil.close(stmt);
        }
        return status;
    }


    /**
     * The result list always holds two entries: the exit code as a string, then the output or
     * error text. Setup failures report exit code 1.
     */
    public ArrayList bounceAndCreateOrDeleteRP(String action)
    {
        ArrayList opResults = new ArrayList();
        int exitVal = 0;
        String errMsg ="";
   
        EMDClient client = null;

        try
        {
            client = DBVerify.createRemoteEMDClient(m_repConn, m_targetName, m_targetType);

        }
        catch(SQLException e)
        {
            errMsg = e.getMessage();

            opResults.add(new Integer(1).toString()); //error exit code
            opResults.add(errMsg);
            return opResults;
            
        }

        if (client == null)
        {
            errMsg = "No Emd client available";

            opResults.add(new Integer(1).toString()); //error exit code
            opResults.add(errMsg);
            return opResults;   
        }


        String dbName = getDbName();

        String tns             = null;
        String instanceList    = null;
        String[] preShutdownSQL = null;        
        String toState         = "open";
        String[] postStartupSQL =new String[1];
        String rpName = null;
        try
        {
            rpName = toRestorePointIdentifier(getRestorePointName());
        }
        catch(SQLException e)
        {
            errMsg = e.getMessage();

            opResults.add(new Integer(1).toString()); //error exit code
            opResults.add(errMsg);
            return opResults;
        }
        // Only the CREATE action builds a CREATE statement, and it is always a guaranteed restore
        // point. Any other action string drops the restore point.
        if (action.equals(CREATE)) //create
            postStartupSQL[0] = "CREATE restore point " + rpName + " guarantee flashback database";
        else //drop
            postStartupSQL[0] = "DROP restore point " + rpName;
        // The post-startup SQL runs while the database is mounted, not open.
        String sqlRunState     = "mount";
        boolean restoreDBState = true;
	    boolean bounceAfterPostSQL = false;

	    boolean ignoreSQLShutdownError = true;

        DBStateResult result = null;

        // For a cluster, the whole database is shut down first. One instance is then mounted to
        // run the SQL and shut down again, and finally all instances are opened.
        if (isRacTarget())
        {
            m_logger.debug("RestorePointObject.bounceAndCreateOrDeleteRP isRacTarget: " + true);

            //shutdown rac database
            result = DBStateUtil.doDatabaseShutdown(getOMSPerlPath(), "rac_database",
                client.getEMDUrl(), m_oracleHome,
                m_sid, dbName,
                getTargetUserName(), getTargetPassword(),
                getTargetRole().toUpperCase(), tns,
                getHostUserName(), getHostPassword(),
                instanceList, isDB10orHigher(),
                "immediate", preShutdownSQL, restoreDBState, bounceAfterPostSQL,
		        getLocale());

            exitVal = result.getExitVal();

            m_logger.debug("RestorePointObject.bounceAndCreateOrDeleteRP DBStateUtil.doDatabaseShutdown returns: " + exitVal);

            if (exitVal == 0) //success
            {

                //start one instance in the cluster and run postSQL
                result = DBStateUtil.doDatabaseStartup(getOMSPerlPath(), "oracle_database", client,
                    this.m_oracleHome, this.m_sid, getDatabaseName(),
                    getTargetUserName(), getTargetPassword(),
                    getTargetRole().toUpperCase(), tns,
                    getHostUserName(), getHostPassword(),
                    instanceList, isDB10orHigher(),
                    sqlRunState,postStartupSQL,sqlRunState, restoreDBState, ignoreSQLShutdownError, getLocale());




                m_logger.debug("RestorePointObject.bounceAndCreateOrDeleteRP DBStateUtil.doDatabaseStartup returns: " + result.getExitVal());

                // These entries come from the instance that ran the post-startup SQL. The
                // cluster-wide startup below replaces result, but its outcome is not added to
                // opResults.
                opResults.add(new Integer(result.getExitVal()).toString());  //exitCode
                opResults.add(result.getOutput());

                //shutdown one instance in the cluster
                result = DBStateUtil.doDatabaseShutdown(getOMSPerlPath(), "oracle_database",
                    client.getEMDUrl(), m_oracleHome,
                    m_sid, dbName,
                    getTargetUserName(), getTargetPassword(),
                    getTargetRole().toUpperCase(), tns,
                    getHostUserName(), getHostPassword(),
                    instanceList, isDB10orHigher(),
                    "immediate", preShutdownSQL, restoreDBState, bounceAfterPostSQL, getLocale());
            }
            else
            {
                // If the cluster shutdown failed, the SQL is not run. The startup below is still
                // attempted.
                opResults.add(new Integer(result.getExitVal()).toString());  //exitCode
                opResults.add(result.getOutput());
            }

            //open all remaining instances
            result = DBStateUtil.doDatabaseStartup(getOMSPerlPath(), "rac_database", client,
                this.m_oracleHome, this.m_sid, getDatabaseName(),
                getTargetUserName(), getTargetPassword(),
                getTargetRole().toUpperCase(), tns,
                getHostUserName(), getHostPassword(),
                instanceList, isDB10orHigher(),
                "open", null,sqlRunState, restoreDBState, ignoreSQLShutdownError, getLocale());

        }
        else //single-instance target
        {
            // A single instance is restarted in one call: immediate shutdown, mount to run the
            // SQL, then open.
            result = DBStateUtil.doDatabaseRestart(getOMSPerlPath(), "oracle_database",
                client,
                this.m_oracleHome, this.m_sid,
                dbName,
                getTargetUserName(), getTargetPassword(),
                getTargetRole().toUpperCase(), tns,
                getHostUserName(), getHostPassword(),
                instanceList, isDB10orHigher(),
                "immediate", preShutdownSQL, toState,
                 postStartupSQL,sqlRunState, restoreDBState, bounceAfterPostSQL, ignoreSQLShutdownError, getLocale());

                opResults.add(new Integer(result.getExitVal()).toString());  //exitCode
                opResults.add(result.getOutput());
        }
        return opResults;
    }


    /**
     * Delete a restore point in DB
     */
    public boolean deleteRestorePoint()
    {
        PreparedStatement stmt = null;
        boolean status = false;

        try
        {
            stmt = getTargetConnection().prepareStatement("DROP restore point " +
                toRestorePointIdentifier(getRestorePointName()));
            stmt.execute();

            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("RestorePointObject.deleteRestorePoint() " + getRestorePointName() +
                    " successfully dropped");
            }
            stmt.close();

            status = true;
        }
        catch (SQLException e)
        {
            m_logger.error("RestorePointObject.deleteRestorePoint() SQLException: " + e);
            setErrMsg(e.toString());
        }
        finally
        {
            JDBCUtil.close(stmt);
        }
        return status;
    }

    public void refreshTargetConnection() throws SQLException
    {
        m_targetConn.refresh();
    }

    /**
     * Returns the restore point name as an identifier for use in DDL:
     * nonquoted names are kept as they are, already quoted names are kept,
     * any other name is enclosed in double quotes.
     */
    private static String toRestorePointIdentifier(String name) throws SQLException
    {
        // Names that start with a letter and continue with letters, digits, '_', '$' or '#' are
        // kept as they are, so the database folds them to upper case. For example, rp_1 is kept as
        // rp_1.
        if (name != null && name.matches("[\\p{L}][\\p{L}\\p{N}_$#]*"))
        {
            return name;
        }
        // An already quoted name is kept only if it has something between the quotes and no quote
        // or NUL inside. For example, "my rp" in quotes is kept, but "" or "a"b" in quotes is not.
        if (name != null && name.length() > 2 && name.startsWith("\"") && name.endsWith("\"")
            && name.indexOf('"', 1) == name.length() - 1 && name.indexOf('\0') == -1)
        {
            return name;
        }
        // Any other non-empty name without quotes or NUL is wrapped in double quotes, which keeps
        // its case and spaces. For example, my rp becomes "my rp" in quotes.
        if (name != null && name.length() > 0 && name.indexOf('"') == -1 && name.indexOf('\0') == -1)
        {
            return "\"" + name + "\"";
        }
        // Null, empty, or quote-bearing names that fit none of the forms above are rejected before
        // any DDL is built. Callers report this through their normal SQLException path.
        throw new SQLException("Invalid restore point name: " + name);
    }
}
