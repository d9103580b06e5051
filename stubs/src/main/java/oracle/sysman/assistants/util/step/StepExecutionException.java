/*
 * Stand-in for the assistants' step failure: not the real one.
 */
package oracle.sysman.assistants.util.step;

public class StepExecutionException extends Exception
{
  public StepExecutionException(String msg)
  {
    super(msg);
  }
}
