/*
 * Holds what the conversion steps need about the target cluster database. The constructor derives
 * the node order, the instance names, the global unique name and a database copy that runs from
 * the new home. Everything except the spfile location is fixed at construction. The storage phase
 * records the spfile location later through the package-private setter.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * The target cluster database: the source database run from the new Oracle home, with instances
 * prefix1..prefixN on the nodes in order.
 */
public class RAC {
  private final DBInstance _sourceDBInstance;
  private final DBInstance _newDBInstance;
  private final OraHome _oraHome;
  private final String[] _nodeList;
  private final String[] _instanceNames;
  private final String _globalDBUniqueName;
  private final ClusterDatabaseUtils _clusterDatabaseUtils;
  private final ClusterUtils _clusterUtils = new ClusterUtils();
  /**
   * This field stays null until StorageManagement.createBaseStorage records where the spfile ended
   * up.
   */
  private String _spfileLocation;

  public RAC(DBInstance dbinstance, String prefix, OraHome newOrahome, List nodes)
    throws CloneNotSupportedException, InvalidConfigurationException {
    _sourceDBInstance = dbinstance;
    // The clone takes the new home while the source instance keeps its own. Later phases can
    // therefore run against the new home and still read the source's home, as createBaseStorage
    // does for the default spfile location.
    _newDBInstance = (DBInstance) dbinstance.clone();
    _newDBInstance.setOraHome(newOrahome);
    _oraHome = newOrahome;
    _nodeList = (String[]) nodes.toArray(new String[0]);
    _instanceNames = new String[_nodeList.length];
    for (int i = 0; i < _nodeList.length; i++) {
      // Instance i pairs with node i, and numbering starts at 1. For example, prefix "orcl" with
      // nodes n1, n2, n3 gives orcl1 on n1, orcl2 on n2 and orcl3 on n3.
      _instanceNames[i] = prefix + (i + 1);
    }
    try {
      // The name is read from the running source database. A fatal SQL error becomes an
      // InvalidConfigurationException with the same message.
      _globalDBUniqueName = dbinstance.getGlobalDBUniqueName();
    }
    catch (SQLFatalErrorException e) {
      throw new InvalidConfigurationException(e);
    }
    _clusterDatabaseUtils = new ClusterDatabaseUtils(_globalDBUniqueName);
  }

  public DBInstance getSourceDBInstance() {
    return _sourceDBInstance;
  }

  public DBInstance getNewDBInstance() {
    return _newDBInstance;
  }

  public String getGlobalDBUniqueName() {
    return _globalDBUniqueName;
  }

  public OraHome getOraHome() {
    return _oraHome;
  }

  public String[] getNodeList() {
    return _nodeList;
  }

  public String[] getInstanceNames() {
    return _instanceNames;
  }

  public ClusterDatabaseUtils getClusterDatabaseUtils() {
    return _clusterDatabaseUtils;
  }

  public ClusterUtils getClusterUtils() {
    return _clusterUtils;
  }

  public String getSPFileLocation() {
    return _spfileLocation;
  }

  void setSPFileLocation(String spfileLocation) {
    _spfileLocation = spfileLocation;
  }

  public boolean isSharedHome() {
    try {
      // The first node, which validation requires to be the local node, is the reference for the
      // sharing test. Any exception is traced and counted as a home that is not shared.
      return oracle.sysman.assistants.util.Storage.isSharedPath(_oraHome.getHome(), _nodeList, _nodeList[0]);
    }
    catch (Exception e) {
      Trace.out(e);
      return false;
    }
  }
}
