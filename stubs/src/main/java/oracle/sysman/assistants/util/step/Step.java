/*
 * Stand-in for the assistants' step base class: not the real one. execute runs the step against its
 * context; the step's log file lies in the context's logging folder, and the step's progress is
 * counted in its own progress units.
 */
package oracle.sysman.assistants.util.step;

import java.io.File;

import oracle.ops.mgmt.trace.Trace;

public abstract class Step
{
  private int m_id;
  private String m_title;
  private int m_progressUnits;
  private int m_progress;
  private String m_logFile;

  public Step(int id, String title, int progressUnits)
  {
    m_id = id;
    m_title = title;
    m_progressUnits = progressUnits;
  }

  public void execute(StepContext context) throws StepExecutionException
  {
    new File(context.getLoggingFolder()).mkdirs();
    m_logFile = context.getLoggingFolder() + File.separator + getStepLogFileName();
    Trace.out("Executing step " + m_id + ": " + m_title);
    executeImpl(context);
  }

  protected abstract void executeImpl(StepContext context) throws StepExecutionException;

  public abstract String getStepLogFileName();

  public String getStepLogFile()
  {
    return m_logFile;
  }

  public String getTitle()
  {
    return m_title;
  }

  /** Adds the percentage of the step's progress units to its progress, noted in the trace. */
  protected void progressByPercentage(int percent)
  {
    m_progress += m_progressUnits * percent / 100;
    Trace.out(m_title + ": progress " + m_progress + " of " + m_progressUnits);
  }

  /** Runs another step in this step's context; its share of this step's progress is the percentage. */
  protected void callStep(BasicStep step, StepContext context, int percent) throws StepExecutionException
  {
    step.execute(context);
    progressByPercentage(percent);
  }
}
