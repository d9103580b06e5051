/*
 * Stand-in for the management console configuration library's parameters (oracle.sysman.emcp): not
 * the real one. Holds the flags, parameters and instance request that EMConfig.perform records.
 */
package oracle.sysman.emcp;

import java.util.Map;
import java.util.TreeMap;

public class ParamsManager
{
  static final Map<String, String> s_params = new TreeMap<>();

  public static void clearParams()
  {
    s_params.clear();
  }

  public static void setParam(String name, String value)
  {
    s_params.put(name, value);
  }

  public static void setFlag(String name, boolean value)
  {
    s_params.put(name, String.valueOf(value));
  }

  public static void setNodeList(String[] nodes, String[] instances)
  {
    setParam("NODE_LIST", String.join(",", nodes));
    setParam("INSTANCE_LIST", String.join(",", instances));
  }

  public static void setAddDBInst(String dbUniqueName, String instance, String node)
  {
    setParam("OPERATION", "add instance " + instance + " of " + dbUniqueName + " on " + node);
  }

  public static void setDeleteDBInst(String dbUniqueName, String instance, String node)
  {
    setParam("OPERATION", "delete instance " + instance + " of " + dbUniqueName + " on " + node);
  }
}
