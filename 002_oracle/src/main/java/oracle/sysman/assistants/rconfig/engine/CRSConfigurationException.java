/*
 * Wraps another exception as a checked one, keeping its message and cause.
 */
package oracle.sysman.assistants.rconfig.engine;

public class CRSConfigurationException extends Exception {
  public CRSConfigurationException(Exception cause) {
    super(cause.getMessage(), cause);
  }
}
