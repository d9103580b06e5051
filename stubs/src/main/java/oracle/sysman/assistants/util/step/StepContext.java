/*
 * Stand-in for the assistants' step context (the host that runs steps): not the real one.
 */
package oracle.sysman.assistants.util.step;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;

public abstract class StepContext
{
  protected final String m_oracleHome;
  protected CommonAttributes m_commonAttr = new CommonAttributes();
  private final InitParamAttributes m_initParamAttr = new InitParamAttributes();
  private final StepErrorHandler m_errorHandler = new StepErrorHandler();
  private int m_contextOperation;
  private int m_storageType;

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

  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public CommonAttributes getCommonAttributes()
  {
    return m_commonAttr;
  }

  public InitParamAttributes getInitParamAttributes()
  {
    return m_initParamAttr;
  }

  public StepErrorHandler getStepErrorHandler()
  {
    return m_errorHandler;
  }

  /** The operation the assistant runs; 4 adds an instance, 5 deletes one. */
  public int getContextOperation()
  {
    return m_contextOperation;
  }

  public void setContextOperation(int contextOperation)
  {
    m_contextOperation = contextOperation;
  }

  /** Where the database's files lie: 0 file system, 1 ASM. */
  public int getStorageType()
  {
    return m_storageType;
  }

  public void setStorageType(int storageType)
  {
    m_storageType = storageType;
  }

  /** The listeners of the cluster's nodes (registry keys node.N.listener). */
  public String[] getListenersToUpdate()
  {
    return Arrays.stream(World.list("nodes")).map(n -> World.get("node." + n + ".listener"))
      .filter(Objects::nonNull).distinct().toArray(String[]::new);
  }

  public NetworkUtils getNetworkUtil()
  {
    return new NetworkUtils();
  }

  public ClusterUtils getClusterUtils()
  {
    return new ClusterUtils();
  }
}
