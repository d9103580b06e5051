/*
 * Stand-in for the assistants' step factory: not the real one.
 */
package oracle.sysman.assistants.util.step;

public class StepFactory
{
  public static BasicStep getBasicStep(int id)
  {
    return new BasicStep(id);
  }
}
