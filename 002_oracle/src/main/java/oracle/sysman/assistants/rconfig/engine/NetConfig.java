package oracle.sysman.assistants.rconfig.engine;

import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.sysman.assistants.rconfig.util.RConfigResource;

/**
 * The nodes and listeners: checks of the node list and the listener port, and the CRS listeners
 * and net service entries of the cluster database.
 */
public class NetConfig {
  private final String[] _nodeList;
  private final String _oracleHome;

  public NetConfig(String[] nodeList, String oracleHome) {
    _nodeList = nodeList;
    _oracleHome = oracleHome;
  }

  /**
   * The node list must hold the local node first and only live nodes. A given port must be free
   * on every node; with none, every node must have a CRS listener (one that is down is a warning).
   */
  public String validateNodesAndPorts(String port, DBInstance dbinstance, List warnings) {
    if (_nodeList == null || _nodeList.length == 0) {
      return RConfigResource.getString("EMPTY_NODELIST");
    }
    ClusterCmd clusterCmd = new ClusterCmd();
    String[] localNode = {clusterCmd.getLocalNode()};
    if (!Arrays.asList(_nodeList).contains(localNode[0])) {
      return RConfigResource.getString("LOCALNODE_NOT_PRESENT", localNode);
    }
    if (!_nodeList[0].equals(localNode[0])) {
      return RConfigResource.getString("LOCALNODE_FIRST", localNode);
    }
    String down = "";
    for (int i = 0; i < _nodeList.length; i++) {
      if (!clusterCmd.isNodeAlive(_nodeList[i])) {
        return RConfigResource.getString("NODES_NOT_ALIVE");
      }
      if (port != null && port.length() > 0) {
        if (!clusterCmd.isPortFree(_nodeList[i], port)) {
          return RConfigResource.getString("PORT_NOT_AVAILABLE", new String[] {port});
        }
      }
      else if (clusterCmd.getListener(_nodeList[i]) == null) {
        return RConfigResource.getString("LISTENER_NOT_CONFIGURED");
      }
      else if (!clusterCmd.isListenerRunning(_nodeList[i])) {
        down += " " + _nodeList[i];
      }
    }
    if (down.length() > 0) {
      warnings.add(RConfigResource.getString("LISTENER_NOT_RUNNING_ON_NODES") + down.trim());
    }
    return Step.SUCCESS;
  }

  /**
   * With a port, creates a CRS listener LISTENER_NODE on each node and its listener.ora entry;
   * without one the existing listeners stay.
   */
  public static void createListeners(RAC rac, String port) throws ListenerCreationException {
    if (port == null || port.length() == 0) {
      return;
    }
    String[] nodes = rac.getNodeList();
    ClusterCmd clusterCmd = new ClusterCmd();
    try {
      for (int i = 0; i < nodes.length; i++) {
        String name = "LISTENER_" + nodes[i].toUpperCase();
        clusterCmd.addListener(nodes[i], name, port);
        clusterCmd.writeFile(nodes[i], rac.getOraHome().getHome() + "/network/admin/listener.ora",
          name + " =\n  (DESCRIPTION = " + address(nodes[i], port) + ")\n");
      }
    }
    catch (ClusterException e) {
      throw new ListenerCreationException(e.getMessage());
    }
  }

  /**
   * Writes tnsnames.ora on each node: the database through every node's listener, and each
   * instance through its own node's listener.
   */
  public static void updateListenerResources(RAC rac) throws ListenerCreationException {
    String[] nodes = rac.getNodeList();
    String[] instances = rac.getInstanceNames();
    ClusterCmd clusterCmd = new ClusterCmd();
    String db = rac.getGlobalDBUniqueName();
    String all = "";
    for (int i = 0; i < nodes.length; i++) {
      all += address(nodes[i], clusterCmd.getListenerPort(nodes[i]));
    }
    String tns = db.toUpperCase() + " =\n  (DESCRIPTION = (ADDRESS_LIST = " + all
      + ")\n    (CONNECT_DATA = (SERVICE_NAME = " + db + ")))\n";
    for (int i = 0; i < instances.length; i++) {
      tns += instances[i].toUpperCase() + " =\n  (DESCRIPTION = " + address(nodes[i], clusterCmd.getListenerPort(nodes[i]))
        + "\n    (CONNECT_DATA = (SERVICE_NAME = " + db + ")(INSTANCE_NAME = " + instances[i] + ")))\n";
    }
    try {
      for (int i = 0; i < nodes.length; i++) {
        clusterCmd.writeFile(nodes[i], rac.getOraHome().getHome() + "/network/admin/tnsnames.ora", tns);
      }
    }
    catch (ClusterException e) {
      throw new ListenerCreationException(e.getMessage());
    }
  }

  public static void startListenerResources(RAC rac) throws ListenerStartupException {
    String[] nodes = rac.getNodeList();
    ClusterCmd clusterCmd = new ClusterCmd();
    try {
      for (int i = 0; i < nodes.length; i++) {
        clusterCmd.startListener(nodes[i]);
      }
    }
    catch (ClusterException e) {
      throw new ListenerStartupException(e.getMessage());
    }
  }

  private static String address(String node, String port) {
    return "(ADDRESS = (PROTOCOL = TCP)(HOST = " + node + ")(PORT = " + port + "))";
  }
}
