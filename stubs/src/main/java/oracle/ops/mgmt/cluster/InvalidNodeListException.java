/*
 * Stand-in for the cluster software's InvalidNodeListException (oracle.ops.mgmt.cluster): not the real one.
 */
package oracle.ops.mgmt.cluster;

public class InvalidNodeListException extends Exception
{
  public InvalidNodeListException(String msg)
  {
    super(msg);
  }
}
