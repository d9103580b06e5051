/*
 * Checks MgwVersion's options: -version and -fullversion print their version strings, -VERSION
 * also exits with 0, and an unknown option prints an error and exits with 1.
 */
package oracle.mgw.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Runs the version command in a child JVM, as users run it (it calls System.exit). */
class MgwVersionTest
{
  private static String[] run(String arg) throws Exception
  {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // The child's classpath is the folder or jar that MgwVersion was loaded from.
    String cp = new File(MgwVersion.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    Process p = new ProcessBuilder(java, "-cp", cp, MgwVersion.class.getName(), arg).redirectErrorStream(true).start();
    // All output is read before waitFor, so the child cannot block on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    return new String[] { out, String.valueOf(p.waitFor()) };
  }

  @Test
  void printsVersionsAndRejectsUnknownOption() throws Exception
  {
    assertEquals("10.2.0.1", run("-version")[0]);
    assertEquals("0", run("-VERSION")[1]);
    assertEquals("10.2.0.1_20050622:0005", run("-fullversion")[0]);
    String[] unknown = run("-x");
    assertEquals("Unknown option: -x", unknown[0]);
    assertEquals("1", unknown[1]);
  }
}
