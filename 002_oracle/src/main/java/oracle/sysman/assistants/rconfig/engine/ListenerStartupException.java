/*
 * Exception for a failure while starting listeners; it carries only a message.
 */
package oracle.sysman.assistants.rconfig.engine;

public class ListenerStartupException extends Exception {
  public ListenerStartupException(String message) {
    super(message);
  }
}
