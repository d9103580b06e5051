/*
 * Stand-in for the management console configuration library's error (oracle.sysman.emcp): not the real one.
 */
package oracle.sysman.emcp.exception;

public class EMConfigException extends Exception
{
  public EMConfigException(String msg)
  {
    super(msg);
  }
}
