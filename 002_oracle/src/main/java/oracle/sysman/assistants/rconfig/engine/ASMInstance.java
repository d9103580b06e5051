package oracle.sysman.assistants.rconfig.engine;

import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * The ASM instance that serves the disk groups.
 */
public class ASMInstance extends Instance {
  public ASMInstance(String sid) {
    super(sid);
  }

  /**
   * @return "TRUE" when every node mounts the disk group, else the message saying why not.
   */
  public String isDiskGroupMountedOnAllNodes(String diskGroup, String[] nodes)
    throws ASMConfigurationException {
    if (diskGroup == null) {
      return RConfigResource.getString("DISKGROUP_NAME_NOT_VALID");
    }
    List mounted = Arrays.asList(ASM.getMountedNodes(diskGroup));
    for (int i = 0; i < nodes.length; i++) {
      if (!mounted.contains(nodes[i])) {
        return RConfigResource.getString("DISKGROUP_NOT_MOUNTED");
      }
    }
    return "TRUE";
  }

  /**
   * @return Free space in MB of the disk group that holds the location.
   */
  public long getFreeDiskSpace(String location) throws SQLFatalErrorException {
    try {
      return ASM.getFreeMB(Storage.extractDiskGroup(location, false));
    }
    catch (ASMConfigurationException e) {
      throw new SQLFatalErrorException(e.getMessage());
    }
  }
}
