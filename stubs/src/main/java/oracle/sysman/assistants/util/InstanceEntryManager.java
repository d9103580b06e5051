/*
 * Stand-in for the assistants' factory of instance entry manipulators: not the real one.
 */
package oracle.sysman.assistants.util;

public class InstanceEntryManager
{
  public static Object getInstanceEntryManipulator(String oracleHome)
  {
    return OsUtilsBase.isWindows() ? new Oradim(oracleHome) : new InstanceEntryManipulator(oracleHome);
  }
}
