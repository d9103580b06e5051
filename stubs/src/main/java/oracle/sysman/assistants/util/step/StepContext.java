/*
 * Stand-in for the assistants' step context (the host that runs steps): not the real one.
 */
package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.attributes.CommonAttributes;

public abstract class StepContext
{
  protected final String m_oracleHome;
  protected CommonAttributes m_commonAttr = new CommonAttributes();

  public StepContext(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  public abstract Step[] getSteps() throws StepCreationException;

  public abstract DatabaseValidator getDatabaseValidator();

  public abstract MessageHandler getMessageHandler();

  public abstract String getLoggingFolder();

  public abstract String getScriptName();

  public abstract StepSQLInterface getStepSQLInterface() throws IOException;

  public abstract void resetStepSQLInterface() throws IOException;
}
