/*
 * Stand-in for the cluster software's ClusterException (oracle.ops.mgmt.cluster): not the real one.
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception
{
  public ClusterException(String msg)
  {
    super(msg);
  }
}
