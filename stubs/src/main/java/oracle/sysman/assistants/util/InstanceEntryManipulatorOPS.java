/*
 * Stand-in for the assistants' instance entries of one Oracle home on the cluster's nodes: not the
 * real one. Each node keeps its entries in its own oratab (see InstanceEntryManipulator); new
 * entries do not start automatically, as the cluster starts them.
 */
package oracle.sysman.assistants.util;

import java.io.File;

public class InstanceEntryManipulatorOPS extends InstanceEntryManipulator
{
  public InstanceEntryManipulatorOPS(String oracleHome)
  {
    super(oracleHome);
  }

  public void addEntry(String sid, String dbName, String node) throws InstanceAccessException
  {
    setEntry(node, dbName, false);
  }

  public void removeEntry(String sid, String dbName, String node) throws InstanceAccessException
  {
    setEntry(node, dbName, null);
  }

  /** Moves the old SID's entry on the node to the new SID in this home. */
  public void renameASMEntry(String dbUniqueName, String oldSid, String newSid, String node)
    throws InstanceAccessException
  {
    setEntry(node, oldSid, null);
    setEntry(node, newSid, false);
  }

  public String getIFileName(String sid)
  {
    return getDatabaseDirectory() + File.separator + "init" + sid + ".ora";
  }
}
