/*
 * Exception for a failure while creating a password; it carries only a message.
 */
package oracle.sysman.assistants.rconfig.engine;

public class PasswordCreationException extends Exception {
  public PasswordCreationException(String message) {
    super(message);
  }
}
