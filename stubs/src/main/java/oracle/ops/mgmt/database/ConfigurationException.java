/*
 * Stand-in for the cluster software's configuration error (oracle.ops.mgmt.database): not the real one.
 */
package oracle.ops.mgmt.database;

public class ConfigurationException extends Exception
{
  public ConfigurationException(String msg)
  {
    super(msg);
  }
}
