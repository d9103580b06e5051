/*
 * A checked exception that carries only a message, with no cause.
 */
package oracle.sysman.assistants.rconfig.engine;

public class InstanceCreationException extends Exception {
  public InstanceCreationException(String message) {
    super(message);
  }
}
