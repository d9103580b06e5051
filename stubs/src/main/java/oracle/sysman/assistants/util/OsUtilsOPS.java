/*
 * Stand-in for the assistants' cluster OS utilities: not the real one. Copies files between this
 * machine (the local node) and the folders of the other nodes of the example world (see
 * oracle.ops.mgmt.world.World); a node that is not alive refuses.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.world.World;

public class OsUtilsOPS extends OsUtils
{
  /** Copies the node's file, named as the local node names it, to a local file; a missing file copies nothing. */
  public void copyFileFromNode(String node, String nodeFile, String localFile) throws IOException
  {
    checkAlive(node);
    String from = World.file(node, World.path(nodeFile)).getPath();
    if (new File(from).exists())
      copyFile(from, localFile);
  }

  public void copyFileToNode(String node, String localFile, String nodeFile) throws IOException
  {
    checkAlive(node);
    copyFile(localFile, World.file(node, World.path(nodeFile)).getPath());
  }

  /** Copies the local file to the same path on each node. */
  public void copyFileToNodes(String[] nodes, String file) throws IOException
  {
    for (String node : nodes)
      copyFileToNode(node, file, file);
  }

  private static void checkAlive(String node) throws IOException
  {
    if (!new ClusterCmd().isNodeAlive(node))
      throw new IOException("Cannot access node " + node);
  }
}
