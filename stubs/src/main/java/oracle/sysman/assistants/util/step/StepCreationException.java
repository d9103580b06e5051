/*
 * Stand-in for the assistants' step creation error: not the real one.
 */
package oracle.sysman.assistants.util.step;

public class StepCreationException extends Exception
{
  public StepCreationException(String msg)
  {
    super(msg);
  }
}
