package oracle.sysman.assistants.rconfig.engine;

/**
 * A request that cannot be carried out; its message is the cause's message.
 */
public class InvalidConfigurationException extends Exception {
  public InvalidConfigurationException(String message) {
    super(message);
  }

  public InvalidConfigurationException(Throwable cause) {
    super(cause.getMessage(), cause);
  }

  public InvalidConfigurationException(String message, Throwable cause) {
    super(message, cause);
  }
}
