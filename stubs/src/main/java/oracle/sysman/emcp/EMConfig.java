/*
 * Stand-in for the management console configuration library (oracle.sysman.emcp): not the real one.
 * perform records what it was asked, the parameters of ParamsManager (passwords left out), as one
 * line in emca.log of the example world's root folder (see oracle.ops.mgmt.world.World).
 */
package oracle.sysman.emcp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import oracle.ops.mgmt.world.World;
import oracle.sysman.emcp.exception.EMConfigException;

public class EMConfig
{
  public void perform() throws EMConfigException
  {
    if (ParamsManager.s_params.get("EM_HOME") == null)
      throw new EMConfigException("EM_HOME is not set");
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : ParamsManager.s_params.entrySet())
      if (!e.getKey().endsWith("_PWD"))
        sb.append(e.getKey()).append('=').append(e.getValue()).append("; ");
    try (PrintWriter out = new PrintWriter(new FileWriter(new File(World.root(), "emca.log"), true)))
    {
      out.println(sb.toString().trim());
    }
    catch (IOException e)
    {
      throw new EMConfigException(e.getMessage());
    }
  }

  public String getRepositoryURLMessage()
  {
    return "The management console configuration of <" + ParamsManager.s_params.get("EM_HOME") + "> is updated.";
  }
}
