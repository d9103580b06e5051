package oracle.sysman.assistants.rconfig.engine;

import java.util.List;

/**
 * A step of a request. runStep returns SUCCESS itself or a message; results are compared by
 * reference.
 */
public abstract class Step {
  public static final String SUCCESS = "Operation Succeeded";
  public static final String NO_RETURN_VALUE = "NO_RETURN_VALUE";

  protected abstract String runStep(List warnings) throws InvalidConfigurationException;

  protected abstract String returnValueInXML() throws Exception;

  protected String returnValueInText() throws Exception {
    return NO_RETURN_VALUE;
  }
}
