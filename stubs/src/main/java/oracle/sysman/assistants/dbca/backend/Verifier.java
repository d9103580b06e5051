/*
 * Stand-in for the database creation assistant's verifier: not the real one. setDatafileType takes
 * the type of the database's files from the context's storage type, noted in the trace.
 */
package oracle.sysman.assistants.dbca.backend;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.step.StepContext;

public class Verifier
{
  private final StepContext m_context;

  public Verifier(StepContext context)
  {
    m_context = context;
  }

  public void setDatafileType()
  {
    Trace.out("Datafile type: " + (m_context.getStorageType() == 1 ? "ASM" : "file system"));
  }
}
