/*
 * Stand-in for the cluster software's ASM queries (oracle.ops.mgmt.asm): not the real one. Reads the
 * example world's registry (see oracle.ops.mgmt.world.World): asm.nodes, diskgroup.DG.mounted (the
 * nodes that mount disk group DG) and diskgroup.DG.freemb.
 */
package oracle.ops.mgmt.asm;

import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.world.World;

public class ASM
{
  /** The nodes that run an ASM instance. */
  public static String[] getNodes(Version version)
  {
    return World.list("asm.nodes");
  }

  public static String[] getMountedNodes(String diskGroup) throws ASMConfigurationException
  {
    checkExists(diskGroup);
    return World.list("diskgroup." + diskGroup + ".mounted");
  }

  public static long getFreeMB(String diskGroup) throws ASMConfigurationException
  {
    checkExists(diskGroup);
    return Long.parseLong(World.get("diskgroup." + diskGroup + ".freemb"));
  }

  private static void checkExists(String diskGroup) throws ASMConfigurationException
  {
    if (World.get("diskgroup." + diskGroup + ".freemb") == null)
      throw new ASMConfigurationException("Disk group " + diskGroup + " does not exist");
  }
}
