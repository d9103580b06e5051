package oracle.mgw.common;

/**
* Utility class to retrieve the version strings.
*/
public class MgwVersion
{
  private static final String m_version     = "10.2.0.1";
  private static final String m_fullVersion = "10.2.0.1_20050622:0005";

  public MgwVersion()
  {
  }

  /**
  * Returns the short version string.
  */
  public static String getVersion()
  {
    return m_version;
  }

  /**
  * Returns the full version string.
  */
  public static String getFullVersion()
  {
    return m_fullVersion;
  }

  /**
  * Returns all version strings where element 0 is the full version.
  */
  public static String[] getAll()
  {
    // The array has exactly one element, the full version.
    return new String[] { getFullVersion() };
  }

  /**
  * Prints the version selected by the first argument, if any.
  */
  public static void main(String[] argv)
  {
    int exitcode = 0;
    int i=0;
    // Only the first argument is read; any others are ignored, and with no arguments nothing is
    // printed and the exit code stays 0.
    if (i<argv.length)
    {
      if (argv[i].equalsIgnoreCase("-version"))
      {
        System.out.println(getVersion());
      }
      else if (argv[i].equalsIgnoreCase("-fullversion"))
      {
        System.out.println(getFullVersion());
      }
      else
      {
        System.out.println("Unknown option: "+argv[i]);
        // This is the only path that exits non-zero.
        exitcode = 1;
      }
    }
    System.exit(exitcode);
  }
}
