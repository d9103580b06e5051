/*
 * Replacement for the network library's user-data metadata (oracle.spatial.network): not the real
 * one. For nodes, links, paths and sub-paths, the user-data column names with their type names.
 */
package oracle.spatial.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserDataMetadata
{
  final Map<String, String> nodeData = new LinkedHashMap<>(), linkData = new LinkedHashMap<>(),
                            pathData = new LinkedHashMap<>(), subPathData = new LinkedHashMap<>();

  private static String[] names(Map<String, String> data)
  {
    return data.isEmpty() ? null : data.keySet().toArray(new String[0]);
  }

  public String[] getNodeDataNames()
  {
    return names(nodeData);
  }

  public String[] getLinkDataNames()
  {
    return names(linkData);
  }

  public String[] getPathDataNames()
  {
    return names(pathData);
  }

  public String[] getSubPathDataNames()
  {
    return names(subPathData);
  }

  public String getNodeDataType(String name)
  {
    return nodeData.get(name);
  }

  public String getLinkDataType(String name)
  {
    return linkData.get(name);
  }

  public String getPathDataType(String name)
  {
    return pathData.get(name);
  }

  public String getSubPathDataType(String name)
  {
    return subPathData.get(name);
  }
}
