/*
 * Part of the replacement for the network library (oracle.spatial.network): what nodes, links and
 * paths share. Every setter marks the owning network modified.
 */
package oracle.spatial.network;

import java.util.HashMap;
import java.util.Map;

abstract class Element
{
  int id;
  String name, type;
  Network network;
  final Map<String, Object> userData = new HashMap<>();

  void modified()
  {
    if (network != null)
      network.modified = true;
  }

  public int getID()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public String getType()
  {
    return type;
  }

  public void setName(String name)
  {
    this.name = name;
    modified();
  }

  public void setType(String type)
  {
    this.type = type;
    modified();
  }

  public Network getNetwork()
  {
    return network;
  }

  public Object getUserData(String key)
  {
    return userData.get(key);
  }
}
