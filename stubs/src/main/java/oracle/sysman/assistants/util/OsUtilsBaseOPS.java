/*
 * Stand-in for the assistants' cluster OS utilities factory: not the real one.
 */
package oracle.sysman.assistants.util;

public class OsUtilsBaseOPS extends OsUtilsBase
{
  public static OsUtilsOPS getOsUtilsOPS()
  {
    return new OsUtilsOPS();
  }
}
