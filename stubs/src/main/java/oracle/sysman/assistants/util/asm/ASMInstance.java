/*
 * Stand-in for the assistants' ASM instance: not the real one. The instance "+ASM" of the local
 * node runs from the Oracle home that the example world's registry names (asm.home, as the node
 * names it; see oracle.ops.mgmt.world.World) and keeps its state in instance.SID.state. Shutdown
 * and startup are issued through the SQL engine, which writes them to its spool.
 */
package oracle.sysman.assistants.util.asm;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.VariableFormatException;
import oracle.sysman.assistants.util.attributes.VariableNotFoundException;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;

public class ASMInstance
{
  protected final StepContext m_context;
  protected String m_oracleHome;
  private SQLEngine m_engine;

  protected ASMInstance(StepContext context)
  {
    m_context = context;
    m_oracleHome = World.file(World.localNode(), World.get("asm.home")).getPath();
  }

  /** The clustered ASM instance for a cluster database, else the single one. */
  public static ASMInstance getInstance(StepContext context)
  {
    return context.getCommonAttributes().isOPS() ? new ASMInstanceRAC(context) : new ASMInstance(context);
  }

  public String getSID()
  {
    return "+ASM";
  }

  public String getPassword()
  {
    return m_context.getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME);
  }

  public String getASMOracleHome()
  {
    return m_oracleHome;
  }

  /** Later sessions run from this home. */
  public void setCurrentOracleHome(String oracleHome)
  {
    m_oracleHome = oracleHome;
    m_engine = null;
  }

  public SQLEngine getSQLEngine()
  {
    if (m_engine == null)
      m_engine = new SQLEngine(m_oracleHome, getSID());
    return m_engine;
  }

  /** Mode 0 shuts down immediate, 1 aborts. */
  public void shutdown(int mode) throws SQLFatalErrorException
  {
    getSQLEngine().executeSql(mode == 0 ? "SHUTDOWN IMMEDIATE" : "SHUTDOWN ABORT");
    World.put("instance." + getSID() + ".state", "stopped");
  }

  public void startup(String pfile) throws SQLFatalErrorException
  {
    getSQLEngine().executeSql(pfile.isEmpty() ? "STARTUP" : "STARTUP PFILE=" + pfile);
    World.put("instance." + getSID() + ".state", "running");
  }

  /** Writes the instance's parameter file in its current home. */
  public void recreateASMInitfile() throws VariableNotFoundException, VariableFormatException
  {
    try
    {
      InitParameterFile pfile = new InitParameterFile(m_oracleHome + File.separator + "dbs"
        + File.separator + "init" + getSID() + ".ora");
      pfile.deleteParameter("*", "instance_type");
      pfile.addParameter("*", "instance_type", "asm");
      pfile.save(true);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
