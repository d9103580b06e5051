package oracle.sysman.assistants.rconfig.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The result lines of a run: printed on standard output and appended to rconfig.log in the logging
 * folder, $ORACLE_HOME/cfgtoollogs/rconfig (the temporary folder's rconfig when ORACLE_HOME is not
 * set).
 */
public class Log {
  private static String _loggingFolder;
  private static PrintWriter _log;

  public static void initialize() throws IOException {
    String home = System.getenv("ORACLE_HOME");
    _loggingFolder = home == null ? System.getProperty("java.io.tmpdir") + File.separator + "rconfig"
      : home + File.separator + "cfgtoollogs" + File.separator + "rconfig";
    new File(_loggingFolder).mkdirs();
    _log = new PrintWriter(new FileWriter(new File(_loggingFolder, "rconfig.log"), true), true);
  }

  public static void printResult(String message) {
    System.out.println(message);
    if (_log != null) {
      _log.println(new Date() + " " + message);
    }
  }

  public static String getLoggingFolder() {
    return _loggingFolder;
  }
}
