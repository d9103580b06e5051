/*
 * Stand-in for the upgrade assistant's step with a summary: not the real one. The summary is the
 * details the step adds while it runs.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

public abstract class SummarizableStep extends Step
{
  private final String m_operationName;
  private final List<String> m_details = new ArrayList<>();

  public SummarizableStep(int id, String name, String operationName, int progressUnits)
  {
    super(id, name, progressUnits);
    m_operationName = operationName;
  }

  protected void executeImpl(StepContext context) throws StepExecutionException
  {
    try
    {
      executeStepImpl(context);
    }
    catch (InterruptedException e)
    {
      throw new StepExecutionException(m_operationName + " interrupted");
    }
  }

  protected abstract void executeStepImpl(StepContext context) throws StepExecutionException, InterruptedException;

  protected void addDetail(String detail)
  {
    m_details.add(detail);
  }

  public List<String> getDetails()
  {
    return m_details;
  }
}
