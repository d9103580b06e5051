/*
 * Exception for a failure in a storage phase; it carries only a message.
 */
package oracle.sysman.assistants.rconfig.engine;

public class StorageCreationException extends Exception {
  public StorageCreationException(String message) {
    super(message);
  }
}
