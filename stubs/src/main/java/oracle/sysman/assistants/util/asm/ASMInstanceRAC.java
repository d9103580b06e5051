/*
 * Stand-in for the assistants' clustered ASM instance: not the real one. Its instances and their
 * nodes are the example world's registry keys asm.instances and asm.nodes (the same index), its
 * spfile asm.spfile (see oracle.ops.mgmt.world.World); a node that is not alive refuses.
 */
package oracle.sysman.assistants.util.asm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.ops.mgmt.asm.ASMInstanceException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.util.step.StepContext;

public class ASMInstanceRAC extends ASMInstance
{
  private String m_errMsg;

  protected ASMInstanceRAC(StepContext context)
  {
    super(context);
  }

  public String[] getInstanceNames()
  {
    return World.list("asm.instances");
  }

  /** The instance of the local node. */
  public String getSID()
  {
    return getInstanceNames()[Arrays.asList(World.list("asm.nodes")).indexOf(World.localNode())];
  }

  public String getDBUniqueName()
  {
    return "+ASM";
  }

  public String getSPFile()
  {
    String spfile = World.get("asm.spfile");
    return spfile == null ? null : World.file(World.localNode(), spfile).getPath();
  }

  public String getErrMsg()
  {
    return m_errMsg;
  }

  public void stopASM() throws ASMInstanceException
  {
    setState("stopped");
  }

  public void startASM() throws ASMInstanceException
  {
    setState("running");
  }

  /** Writes each instance's address in the tnsnames.ora of the current home on every ASM node. */
  public void createTNSEntries() throws IOException
  {
    String[] nodes = World.list("asm.nodes");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < nodes.length; i++)
      sb.append(getInstanceNames()[i]).append(" = (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=").append(nodes[i])
        .append(")(PORT=").append(World.get("node." + nodes[i] + ".listener.port"))
        .append("))(CONNECT_DATA=(SID=").append(getInstanceNames()[i]).append(")))\n");
    String tnsnames = World.path(m_oracleHome + File.separator + "network" + File.separator + "admin"
      + File.separator + "tnsnames.ora");
    for (String node : nodes)
    {
      File f = World.file(node, tnsnames);
      Files.createDirectories(f.getParentFile().toPath());
      Files.write(f.toPath(), sb.toString().getBytes());
    }
  }

  /** Registers the home as the cluster's ASM home; false with the reason when a node is not alive. */
  public boolean migrateASMHome(String oracleHome)
  {
    for (String node : World.list("asm.nodes"))
      if (!new ClusterCmd().isNodeAlive(node))
      {
        m_errMsg = "Cannot access node " + node;
        return false;
      }
    World.put("asm.home", World.path(oracleHome));
    return true;
  }

  private void setState(String state) throws ASMInstanceException
  {
    String[] nodes = World.list("asm.nodes");
    for (int i = 0; i < nodes.length; i++)
    {
      if (!new ClusterCmd().isNodeAlive(nodes[i]))
        throw new ASMInstanceException("Cannot access node " + nodes[i]);
      World.put("instance." + getInstanceNames()[i] + ".state", state);
    }
  }
}
