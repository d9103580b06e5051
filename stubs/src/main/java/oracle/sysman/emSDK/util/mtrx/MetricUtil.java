/*
 * Stand-in for the management console's metric utilities (oracle.sysman.emSDK.util.mtrx): not the
 * real one. The icon of an availability status is an image named after the status.
 */
package oracle.sysman.emSDK.util.mtrx;

public class MetricUtil
{
  public static String getAvailTrafficIconSource(int status)
  {
    return "images/availability" + status + ".gif";
  }
}
