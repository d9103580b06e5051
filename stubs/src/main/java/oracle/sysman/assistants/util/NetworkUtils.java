/*
 * Stand-in for the assistants' network utilities: not the real one. A listener's host and port are
 * those of the node that runs it in the example world's registry (node.N.listener,
 * node.N.listener.port; see oracle.ops.mgmt.world.World).
 */
package oracle.sysman.assistants.util;

import oracle.ops.mgmt.world.World;

public class NetworkUtils
{
  /** The node of the first listener. */
  public String getHostName(String[] listeners)
  {
    for (String node : World.list("nodes"))
      if (listeners[0].equals(World.get("node." + node + ".listener")))
        return node;
    return null;
  }

  /** The port of the first listener. */
  public String getPortNum(String[] listeners)
  {
    return World.get("node." + getHostName(listeners) + ".listener.port");
  }
}
