/*
 * Exception for a failure while creating listeners; it carries only a message.
 */
package oracle.sysman.assistants.rconfig.engine;

public class ListenerCreationException extends Exception {
  public ListenerCreationException(String message) {
    super(message);
  }
}
