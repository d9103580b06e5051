/*
 * Stand-in for the assistants' factory of cluster instance entry manipulators: not the real one.
 */
package oracle.sysman.assistants.util;

public class InstanceEntryManagerOPS
{
  public static Object getInstanceEntryManipulator(ClusterDatabaseUtils clustdbUtils, String oracleHome)
  {
    return OsUtilsBase.isWindows() ? new OradimOPS(oracleHome) : new InstanceEntryManipulatorOPS(oracleHome);
  }
}
