/*
 * Stand-in for the cluster software's SharedDeviceException (oracle.ops.mgmt.cluster): not the real one.
 */
package oracle.ops.mgmt.cluster;

public class SharedDeviceException extends Exception
{
  public SharedDeviceException(String msg)
  {
    super(msg);
  }
}
