/*
 * Stand-in for the assistants' OS utilities: not the real one.
 */
package oracle.sysman.assistants.util;

import java.io.File;

public class OsUtilsBase
{
  public static boolean isUnix()
  {
    return File.separatorChar == '/';
  }

  public static boolean isWindows()
  {
    return File.separatorChar == '\\';
  }

  public static OsUtils getOsUtils()
  {
    return new OsUtils();
  }
}
