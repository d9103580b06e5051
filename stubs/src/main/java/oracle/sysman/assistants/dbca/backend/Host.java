/*
 * Stand-in for the database creation assistant's host (the program that runs its steps): not the
 * real one. The steps are created by whoever runs them; the host gives them the run's attributes,
 * a SQL session on the local instance (the SID of the common attributes), connected as SYS, and
 * its mode bits.
 */
package oracle.sysman.assistants.dbca.backend;

import java.io.IOException;

import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class Host extends StepContext
{
  private final String m_loggingFolder;
  private final int m_mode;
  private final MessageHandler m_messageHandler = new MessageHandler("DBCA");
  private SQLEngine m_engine;

  public Host(String oracleHome, String loggingFolder, int mode)
  {
    super(oracleHome);
    m_loggingFolder = loggingFolder;
    m_mode = mode;
  }

  public boolean isModeSet(int mode)
  {
    return (m_mode & mode) != 0;
  }

  public String getCredUser()
  {
    return CommonAttributes.SYSDBA_USER_NAME;
  }

  public String getCredPw()
  {
    return m_commonAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME);
  }

  public Verifier getVerifier()
  {
    return new Verifier(this);
  }

  public Step[] getSteps()
  {
    return null;
  }

  public DatabaseValidator getDatabaseValidator()
  {
    return null;
  }

  public MessageHandler getMessageHandler()
  {
    return m_messageHandler;
  }

  public String getLoggingFolder()
  {
    return m_loggingFolder;
  }

  public String getScriptName()
  {
    return null;
  }

  public StepSQLInterface getStepSQLInterface() throws IOException
  {
    if (m_engine == null)
      m_engine = new SQLEngine(getOracleHome(), m_commonAttr.getSID());
    return m_engine;
  }

  public void resetStepSQLInterface() throws IOException
  {
    if (m_engine != null)
      m_engine.done();
    m_engine = null;
  }
}
