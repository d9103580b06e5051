/*
 * Stand-in for the assistants' management console configuration step (oracle.sysman.assistants.util.em):
 * not the real one. After an ASM-only upgrade it asks the configuration library to move the
 * console's ASM target to the ASM instance's new home, the Oracle home of the common attributes.
 */
package oracle.sysman.assistants.util.em;

import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.emcp.EMConfig;
import oracle.sysman.emcp.ParamsManager;
import oracle.sysman.emcp.exception.EMConfigException;

public class EMConfiguration
{
  private final StepContext m_context;

  public EMConfiguration(StepContext context)
  {
    m_context = context;
  }

  public void doASMOnlyUpgrade() throws EMConfigException
  {
    ParamsManager.clearParams();
    ParamsManager.setParam("EM_HOME", m_context.getOracleHome());
    ParamsManager.setParam("ASM_OH", m_context.getCommonAttributes().getOracleHome());
    ParamsManager.setFlag("upgrade_asm", true);
    new EMConfig().perform();
  }
}
