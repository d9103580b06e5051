package oracle.sysman.emo.bsln;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Priority;

/**
 * Generic implementation of a Baseline Engine for EM's Baseline Services.
 * 
 */
public
class EmBaselineEngine extends BaselineEngine
{
  /** The targetname.targettype mapping to BaselineEngine instance */
  protected HashMap m_tgtToEngn = new HashMap();
  /** The targettype mapping to NLS resource bundle names */
  protected HashMap m_typToRes = new HashMap();
  /** The targettype.metricname.metriccolumn mapping to metric label NLSID/default */
  protected HashMap m_metToMsg = new HashMap();

  /**
   * Constructs an EM Baseline Engine.
   * @param cxn initial connection to be used, may be null
   */
  public
  EmBaselineEngine (final EMConnection cxn)
  {
    super (cxn);
  }

  // IMPLEMENT BaselineEngine METHODS

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getRetention(java.lang.String, java.lang.String)
   */
  public int
  getRetention (final String targetName, final String targetType) throws Exception
  {
    int retention = 30;
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      retention = actualEngn.getRetention (targetName, targetType);
    return retention;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getAccumulation(java.lang.String, java.lang.String)
   */
  public int
  getAccumulation (final String targetName, final String targetType) throws Exception
  {
    int accumulation = 0;
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      accumulation = actualEngn.getAccumulation (targetName, targetType);
    return accumulation;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getSubintervalKeys(java.lang.String, java.lang.String, int)
   */
  public String[]
  getSubintervalKeys (final String targetName, final String targetType, final int intervalDays)
  {
    String[] subintervalKeys = null;
    try
    {
      final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
      if (this != actualEngn)
        subintervalKeys = actualEngn.getSubintervalKeys (targetName, targetType, intervalDays);
    }
    catch (Exception x)
    {
      s_log.error (x.getMessage(), x);
    }
    finally
    {
      // Fall back to keys chosen by the length of the interval
      if (null == subintervalKeys)
      {
        if (intervalDays>=91)
        {
          subintervalKeys = new String[] {"XX","NX","XW","NW","XD","ND","HX","HW"};
        }
        else
        {
          if (intervalDays>=35)
          {
            subintervalKeys = new String[] {"XX","NX","XW","NW","XD","ND"};
          }
          else
          {
            if (intervalDays>=21)
            {
              subintervalKeys = new String[] {"XX","NX","XW","NW","XD"};
            }
            else
            {
              if (intervalDays>=7)
              {
                subintervalKeys = new String[] {"XX","NX","XW"};
              }
              else
              {
                subintervalKeys = new String[] {"XX"};
              }
            }
          }
        }
      }
    }
    return subintervalKeys;
  }

  public String getPreferredSubintervalKey(String targetName, String targetType, int intervalDays) {
    String subintervalKey = null;
    try {
      BaselineEngine actualEngn = this._getDelegate(targetName, targetType);
      if (this != actualEngn) {
        subintervalKey = actualEngn.getPreferredSubintervalKey(targetName, targetType, intervalDays);
      }
    } catch (Exception x) {
      s_log.error(x.getMessage(), x);
    } finally {
      // Each preferred key is one of the fallback keys for the same interval. For example, 40 days
      // gives "ND", which is in the six-key list for 35 to 90 days.
      if (null == subintervalKey) {
        if (intervalDays >= 91) {
          subintervalKey = "HX";
        } else if (intervalDays >= 35) {
          subintervalKey = "ND";
        } else if (intervalDays >= 21) {
          subintervalKey = "NW";
        } else {
          subintervalKey = "XX";
        }
      }
    }
    return subintervalKey;
  }


  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#canAdminister(java.lang.String, java.lang.String)
   */
  public boolean
  canAdminister (final String targetName, final String targetType)
  {
    boolean can = false;
    EMConnection cxn = null;
    OracleCallableStatement stmt = null;
    try
    {
      cxn = this._getConnection();

      stmt = (OracleCallableStatement) cxn.prepareCall(BaselineSQLList.CMD_CHECKPRIVS);
      stmt.setString (1, targetName);
      stmt.setString (2, targetType);
      stmt.registerOutParameter (3, java.sql.Types.NUMERIC);
      stmt.execute();

      // An out value of 0 grants the privilege. Any other value, or any SQLException, leaves the
      // answer false.
      can = (0 == stmt.getInt (3)) ? true : false;
    }
    catch (SQLException sqlx)
    {
      s_log.error (sqlx.getMessage(), sqlx);
    }
    finally
    {
      JDBCUtil.close (stmt);
      // The connection goes back to the pool even when the call fails.
      this._putConnection (cxn);
    }
    return can;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getDataAvailabilityGranularity(java.lang.String, java.lang.String)
   */
  public int
  getDataAvailabilityGranularity (final String targetName, final String targetType) throws Exception
  {
    int granularity = 2;
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      granularity = actualEngn.getDataAvailabilityGranularity (targetName, targetType);
    return granularity;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#isCollecting(java.lang.String, java.lang.String)
   */
  public boolean
  isCollecting (final String targetName, final String targetType) throws Exception
  {
    boolean collecting = true;
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      collecting = actualEngn.isCollecting (targetName, targetType);
    return collecting;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#forgetCollecting(java.lang.String, java.lang.String)
   */
  public void
  forgetCollecting (final String targetName, final String targetType)
  {
    // Any lookup failure, including a type with no engine, is logged and the call then does
    // nothing.
    BaselineEngine actualEngn = null;
    try
    {
      actualEngn = this._getDelegate (targetName, targetType);
    }
    catch (Exception x)
    {
      s_log.error (x.getMessage(), x);
    }
    if (null != actualEngn && this != actualEngn)
      actualEngn.forgetCollecting (targetName, targetType);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#initializeResources(java.lang.String, java.lang.String, java.lang.String)
   */
  public void
  initializeResources (final String targetType, final String bundle, final String bundleExt) throws Exception
  {
    // Bundles are mapped before the query, so they stay registered even if the label lookup fails.
    this._addTargetTypeResourceBundles (targetType, bundle, bundleExt);
    EMConnection cxn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    try
    {
      cxn = this._getConnection();
      stmt = cxn.prepareStatement ("SELECT DISTINCT metric_name, metric_column, column_label_nlsid, column_label FROM mgmt_metrics WHERE target_type = ?");
      stmt.setString (1, targetType);
      rset = stmt.executeQuery();
      // Rows without a label NLSID or default are skipped. A later row with the same metric and
      // column replaces an earlier one.
      while (rset.next())
      {
        this._addMetricLabel (targetType, rset.getString (1), rset.getString (2), rset.getString (3), rset.getString (4));
      }
    }
    catch (SQLException sqlx)
    {
      // The failure is only logged and not rethrown, so callers cannot tell that no labels were
      // loaded.
      if (s_log.isEnabledFor (Priority.ERROR))
        s_log.error (sqlx.getMessage(), sqlx);
    }
    finally
    {
      JDBCUtil.close (stmt, rset);
      this._putConnection (cxn);
    }
  }

  // IMPLEMENT BaselineEngine TAG METHODS

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#enableCollection(java.lang.String, java.lang.String, boolean)
   */
  public void
  enableCollection (final String targetName, final String targetType, final boolean enable) throws Exception
  {
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      actualEngn.enableCollection (targetName, targetType, enable);
  }

  // IMPLEMENT BaselineEngine BASELINE METHODS

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#newBaseline(java.lang.String, java.lang.String, java.lang.String)
   */
  public Baseline
  newBaseline (final String name, final String targetName, final String targetType)
  {
    Baseline newBaseline = null;
    // Any failure, including the UnsupportedOperationException from a type without an engine, is
    // rethrown as a bare UnsupportedOperationException and the cause is dropped.
    try
    {
      final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
      if (this != actualEngn && null != actualEngn) // SPECIAL: DB specializes
        newBaseline = actualEngn.newBaseline (name, targetName, targetType);
    }
    catch (Exception x)
    {
      throw new UnsupportedOperationException();
    }
    // When the delegate yields no baseline, a generic one bound to this engine is built.
    if (null == newBaseline)
      newBaseline = new Baseline (this, name, targetName, targetType);
    return newBaseline;
  }

  // IMPLEMENT BaselineEngine DATASOURCE METHODS

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#registerDataSource(oracle.sysman.emo.bsln.DataSource)
   */
  public void
  registerDataSource (final DataSource dataSrc) throws Exception
  {
    // A null dataSrc fails here with a NullPointerException.
    final BaselineEngine actualEngn = this._getDelegate (dataSrc.getTargetName(), dataSrc.getTargetType());
    if (this != actualEngn)
    {
      actualEngn.registerDataSource (dataSrc);
    }
    else
      throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getRegisteredDataSources(java.lang.String, java.lang.String)
   */
  public DataSource[]
  getRegisteredDataSources (final String targetName, final String targetType) throws Exception
  {
    DataSource[] dataSrcs = new DataSource[0];
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      dataSrcs = actualEngn.getRegisteredDataSources (targetName, targetType);
    else
      throw new UnsupportedOperationException();
    return dataSrcs;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getEligibleMetrics(java.lang.String)
   */
  public BaselineMetric[]
  getEligibleMetrics (final String targetType) throws Exception
  {
    final ArrayList eligMets = new ArrayList (12);
    // Only a null type is accepted, and it yields an empty array.
    if (null != targetType)
      throw new UnsupportedOperationException();
    return (BaselineMetric[])eligMets.toArray (new BaselineMetric[0]);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getActiveBaseline(java.lang.String, java.lang.String)
   */
  public Baseline
  getActiveBaseline (final String targetName, final String targetType) throws Exception
  {
    Baseline bsln = null;
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      bsln = actualEngn.getActiveBaseline (targetName, targetType);
    else
      throw new UnsupportedOperationException();
    return bsln;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getBaselines(java.lang.String, java.lang.String)
   */
  public Baseline[]
  getBaselines (final String targetName, final String targetType) throws Exception
  {
    Baseline[] bslns = new Baseline[0];
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      bslns = actualEngn.getBaselines (targetName, targetType);
    else
      throw new UnsupportedOperationException();
    return bslns;
  }

  // IMPLEMENT BaselineEngine PROTECTED METHODS

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#_getMetricDisplay(oracle.sysman.emo.bsln.BaselineMetricMetadata, java.util.ArrayList, java.lang.String[], java.lang.String[])
   */
  void
  _getMetricDisplay (final BaselineMetricMetadata metricMeta, final ArrayList resBundles, final String[] msgID, final String[] msgDefault)
  {
    final String targetType = metricMeta.getTargetType();
    final String metricName = metricMeta.getMetricName();
    final String metricColumn = metricMeta.getMetricColumn();
    // If any holder is null or empty, nothing is written and the callers' values stay as they
    // were.
    if (null != resBundles && null != msgID && msgID.length > 0 && null != msgDefault && msgDefault.length > 0)
    {
      // Outputs go through the first element of each array. The bundle list is reset so that
      // bundles are added only when a label is found.
      resBundles.clear();
      msgID[0] = null;
      msgDefault[0] = metricColumn; // WORST: columnname
      final String[] metMsg =
        (String[])this.m_metToMsg.get (new StringBuffer (targetType).append
                                       ('.').append
                                       (metricName).append
                                       ('.').append
                                       (metricColumn).toString());
      // A label needs both an NLSID and a default, which _addMetricLabel always stores as a pair.
      if (null != metMsg && metMsg.length > 1)
      {
        msgID[0] = metMsg[0]; // BEST: metric label NLSID
        msgDefault[0] = metMsg[1]; // BETTER: metric label default
        final String[] bdls = (String[]) this.m_typToRes.get (targetType);
        if (null != bdls)
        {
          for (int BDL_C = bdls.length, bdlI = 0; bdlI<BDL_C; bdlI++)
          {
            resBundles.add (bdls[bdlI]);
          }
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emo.bsln.BaselineEngine#getDefaultDataSources(java.lang.String, java.lang.String)
   */
  public DataSource[]
  getDefaultDataSources (final String targetName, final String targetType) throws Exception
  {
    DataSource[] dataSrcs = new DataSource[0];
    final BaselineEngine actualEngn = this._getDelegate (targetName, targetType);
    if (this != actualEngn)
      dataSrcs = actualEngn.getDefaultDataSources (targetName, targetType);
    else
      throw new UnsupportedOperationException();
    return dataSrcs;
  }

  /**
   * Obtains the available specialization of this engine.
   * @param targetName The name of the target of interest
   * @param targetType The type of the target of interest
   * @return The available specialization of this engine;
   * if no specializer is defined for the target type, an UnsupportedOperationException is thrown.
   */
  protected BaselineEngine
  _getDelegate (final String targetName, final String targetType) throws Exception
  {
    // Null names are not allowed: StringBuffer rejects a null targetName with a
    // NullPointerException. One engine is cached per name and type pair, so the same name under
    // two types gets two engines.
    final String tgtKey = new StringBuffer (targetName).append ('.').append (targetType).toString();
    Object engnObj = this.m_tgtToEngn.get (tgtKey);
    if (!(engnObj instanceof BaselineEngine))
    {
      // Only database targets get a concrete engine. Every other type throws
      // UnsupportedOperationException, so the fallback values in the callers are used only when
      // the mapping resolves to this engine itself.
      if ("oracle_database".equals (targetType))
      {
        // SPECIAL: instantitate concrete database engine for target, add to targetname.targettype mapping
        EMConnection cxn = null;
        try
        {
          cxn = this._getConnection();
          final RdbmsBaselineEngine dbEngn = new RdbmsBaselineEngine (cxn.getDBID(), this);

          // SPECIAL: discover unique instance of database target context for baseline database engine
          String instanceName = null;
          int instanceNumber = -1;
          try
          {
            // Connection metadata is tried first. A SQLException here is logged and not rethrown,
            // so the v$instance query below still runs.
            instanceName = cxn.getInstanceName();
            instanceNumber = cxn.getInstanceNumber();
          }
          catch (SQLException sqlx)
          {
            s_log.error (sqlx.getMessage(), sqlx);
          }
          // If v$instance returns no row, the engine is registered with a null name and instance
          // number -1. A SQLException from this query is not caught here and leaves the target
          // uncached.
          if (null == instanceName)
          {
            Statement stmt = null;
            ResultSet rset = null;
            try
            {
              stmt = cxn.createStatement();
              rset = stmt.executeQuery ("select instance_number, instance_name from v$instance");
              if (rset.next())
              {
                instanceNumber = rset.getInt (1);
                instanceName = rset.getString (2);
              }
            }
            finally
            {
              JDBCUtil.close (stmt, rset);
            }
          }
          dbEngn._registerInstance (targetName, targetType, instanceName, instanceNumber);

          engnObj = dbEngn;
        }
        finally
        {
          // The connection is returned even when building the engine fails.
          this._putConnection (cxn);
        }
        // Caching happens only after a successful build, so a failed attempt is retried on the
        // next call for the same target.
        this.m_tgtToEngn.put (tgtKey, engnObj);
      }
      else
        throw new UnsupportedOperationException();
    }
    return (BaselineEngine)engnObj;
  }

  /**
   * Associates one or more message resource bundles with a target type.
   * @param targetType The type of target for which resource(s) are supplied
   * @param bundle The name of the primary resource bundle for messages;
   * if empty or null, no mapping accrues
   * @param bundleExt The name of an extended resource bundle for messages;
   * if null or empty, only the bundle is mapped
   */
  protected void
  _addTargetTypeResourceBundles (final String targetType, final String bundle, final String bundleExt) 
  {
    String[] bundles;
    // A missing type or primary bundle leaves any earlier mapping untouched. Otherwise the earlier
    // mapping for the type is replaced.
    if (null != targetType && targetType.length() > 0 &&
        null != bundle && bundle.length() > 0)
    {
      if (null != bundleExt && bundleExt.length() != 0)
        bundles = new String[] {bundle, bundleExt};
      else
        bundles = new String[] {bundle};

      this.m_typToRes.put (targetType, bundles);
    }
  }

  /**
   * Associates a metric label with a target's metric and metric column names.
   * @param targetType The type of target for which label is to be associated
   * @param metricName The metric name for with the label is to be associated
   * @param metricColumn The metric column name for with the label is to be associated
   * @param metricLabelID The NLSID for the metric label
   * @param metricLabelDefault The default message for the metric label
   */
  private void
  _addMetricLabel (final String targetType, final String metricName, final String metricColumn,
                   final String metricLabelID, final String metricLabelDefault)
  {
    // The key has the same type.metric.column form as the lookup in _getMetricDisplay. Both must
    // be built the same way or labels are never found.
    if (null != targetType && null != metricName && null != metricColumn &&
        null != metricLabelID && metricLabelID.length() > 0 &&
        null != metricLabelDefault && metricLabelDefault.length() > 0)
    {
      this.m_metToMsg.put (new StringBuffer (targetType).append
                           ('.').append
                           (metricName).append
                           ('.').append
                           (metricColumn).toString(), new String[]{metricLabelID, metricLabelDefault});
    }
  }
  

  private
  EmBaselineEngine()
  {
    // Builds an engine with no initial connection.
    this (null);
  }

}
