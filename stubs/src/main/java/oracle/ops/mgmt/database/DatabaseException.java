/*
 * Stand-in for the cluster software's database exception (oracle.ops.mgmt.database): not the real one.
 */
package oracle.ops.mgmt.database;

public class DatabaseException extends Exception
{
  public DatabaseException(String msg)
  {
    super(msg);
  }
}
