/*
 * Stand-in for the assistants' basic steps: not the real one. The basic step of the instance
 * operations does their cluster side in the example world's registry (see
 * oracle.ops.mgmt.world.World): on deletion (context operation 5) the instance being deleted
 * leaves its database's instance list and loses its instance.SID.* keys.
 */
package oracle.sysman.assistants.util.step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.util.attributes.CommonAttributes;

public class BasicStep extends Step
{
  public BasicStep(int id)
  {
    super(id, "Instance operation", 100);
  }

  protected void executeImpl(StepContext context) throws StepExecutionException
  {
    if (context.getContextOperation() != 5)
      return;
    CommonAttributes comnAttr = context.getCommonAttributes();
    String sid = comnAttr.getOPSAttributes().getModifiedInstanceName();
    String key = "database." + comnAttr.getDBUniqueName() + ".instances";
    List<String> instances = new ArrayList<>(Arrays.asList(World.list(key)));
    if (!instances.remove(sid))
      throw new StepExecutionException("Instance " + sid + " is not registered in the cluster");
    World.put(key, String.join(",", instances));
    for (String name : World.registry().stringPropertyNames())
      if (name.startsWith("instance." + sid + "."))
        World.remove(name);
  }

  public String getStepLogFileName()
  {
    return "InstanceOperation.log";
  }
}
