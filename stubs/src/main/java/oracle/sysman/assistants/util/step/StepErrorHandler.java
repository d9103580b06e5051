/*
 * Stand-in for the assistants' step error handler: not the real one. Keeps the SQL errors that the
 * SQL engine hands it, each with the step that listens for them, until they are cleared.
 */
package oracle.sysman.assistants.util.step;

import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;

public class StepErrorHandler
{
  private final List<String> m_errors = new ArrayList<>();
  private Step m_listener;

  public void setErrorListener(Step listener)
  {
    m_listener = listener;
  }

  public void handleError(String sql, String message)
  {
    String error = (m_listener == null ? "" : m_listener.getTitle() + ": ") + sql + ": " + message;
    Trace.out(error);
    m_errors.add(error);
  }

  public List<String> getErrors()
  {
    return m_errors;
  }

  public void clearErrors()
  {
    m_errors.clear();
  }
}
