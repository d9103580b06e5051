/*
 * Stand-in for the assistants' Windows instance services of one Oracle home on the local node: not
 * the real one. A service's dependencies are kept in the example world's registry
 * (node.N.service.NAME.dependson, see oracle.ops.mgmt.world.World).
 */
package oracle.sysman.assistants.util;

import oracle.ops.mgmt.world.World;

public class Oradim extends InstanceEntryManipulator
{
  public Oradim(String oracleHome)
  {
    super(oracleHome);
  }

  public void createServiceDep(String service, String[] dependsOn, Object unused) throws InstanceAccessException
  {
    World.put("node." + World.localNode() + ".service." + service + ".dependson", String.join(",", dependsOn));
  }
}
