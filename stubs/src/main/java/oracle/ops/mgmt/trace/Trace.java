/*
 * Stand-in for the cluster software's trace facility (oracle.ops.mgmt.trace): not the real one.
 * Hands every line to java.util.logging under the logger "oracle.ops.mgmt.trace".
 */
package oracle.ops.mgmt.trace;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Trace
{
  private static final Logger LOG = Logger.getLogger("oracle.ops.mgmt.trace");

  public static void out(String msg)
  {
    LOG.fine(msg);
  }

  public static void out(Throwable t)
  {
    LOG.log(Level.FINE, String.valueOf(t), t);
  }

  public static void out(int level, String msg)
  {
    LOG.fine(msg);
  }
}
