/*
 * Stand-in for the assistants' instance entries of one Oracle home on the local node: not the real
 * one. The entries are the lines "SID:HOME:Y|N" of the node's oratab, the file /etc/oratab of the
 * node's folder in the example world (see oracle.ops.mgmt.world.World); HOME is written as the
 * node names it. The SID registry is Windows' and the nodes are Unix: there it keeps nothing.
 * Paths are this machine's (the local node's) files.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.world.World;

public class InstanceEntryManipulator
{
  protected final String m_oracleHome;

  public InstanceEntryManipulator(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  public void addEntry(String sid, boolean autoStart) throws InstanceAccessException
  {
    setEntry(World.localNode(), sid, autoStart);
  }

  public void removeEntry(String sid) throws InstanceAccessException
  {
    setEntry(World.localNode(), sid, null);
  }

  /** Moves the entry of the old SID to the new SID in this home; the first option is autostart. */
  public void renameEntry(String oldSid, String newSid, boolean... options) throws InstanceAccessException
  {
    removeEntry(oldSid);
    addEntry(newSid, options[0]);
  }

  public void addSidToRegistry(String sid) throws InstanceAccessException
  {
  }

  public void deleteSidFromRegistry(String sid) throws InstanceAccessException
  {
  }

  public String getDatabaseDirectory()
  {
    return m_oracleHome + File.separator + "dbs";
  }

  public String getPasswordFile(String sid)
  {
    return getDatabaseDirectory() + File.separator + "orapw" + sid;
  }

  /** Writes the SID's line in the node's oratab, or removes it when autoStart is null. */
  protected void setEntry(String node, String sid, Boolean autoStart) throws InstanceAccessException
  {
    if (!new ClusterCmd().isNodeAlive(node))
      throw new InstanceAccessException("Cannot access node " + node);
    File oratab = World.file(node, "/etc/oratab");
    try
    {
      List<String> lines = oratab.exists() ? new ArrayList<>(Files.readAllLines(oratab.toPath())) : new ArrayList<>();
      lines.removeIf(line -> line.startsWith(sid + ":"));
      if (autoStart != null)
        lines.add(sid + ":" + World.path(m_oracleHome) + ":" + (autoStart ? "Y" : "N"));
      Files.createDirectories(oratab.getParentFile().toPath());
      Files.write(oratab.toPath(), lines);
    }
    catch (IOException e)
    {
      throw new InstanceAccessException("Cannot update " + oratab + ": " + e.getMessage());
    }
  }
}
