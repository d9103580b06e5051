/*
 * Stand-in for the upgrade assistant's component manager (the program that runs its steps): not
 * the real one. The steps are created by whoever runs them; the manager gives them the run's
 * attributes, the database, the Oracle home to move to and its mode bits.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class CompManager extends StepContext
{
  public static final String FILE_SEPARATOR = File.separator;

  private final String m_newOracleHome;
  private final String m_loggingFolder;
  private final int m_mode;
  private final Database m_database;
  private final MessageHandler m_messageHandler = new MessageHandler("DBUA");

  public CompManager(String oracleHome, String newOracleHome, String loggingFolder, int mode, Database database)
  {
    super(oracleHome);
    m_newOracleHome = newOracleHome;
    m_loggingFolder = loggingFolder;
    m_mode = mode;
    m_database = database;
  }

  public String getNewOracleHome()
  {
    return m_newOracleHome;
  }

  public Database getDatabase()
  {
    return m_database;
  }

  public boolean isModeSet(int mode)
  {
    return (m_mode & mode) != 0;
  }

  /** Whether the local node's oratab has no entry for the database. */
  public boolean noEntryinOratab() throws IOException
  {
    File oratab = World.file(World.localNode(), "/etc/oratab");
    return !oratab.exists()
      || Files.readAllLines(oratab.toPath()).stream().noneMatch(l -> l.startsWith(m_database.getSID() + ":"));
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

  public StepSQLInterface getStepSQLInterface()
  {
    return m_database.getSQLEngine();
  }

  public void resetStepSQLInterface() throws IOException
  {
    m_database.resetStepSQLInterface();
  }
}
