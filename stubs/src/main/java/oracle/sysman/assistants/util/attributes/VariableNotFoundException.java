/*
 * Stand-in for the assistants' error for an unknown {VARIABLE} in a value: not the real one.
 */
package oracle.sysman.assistants.util.attributes;

public class VariableNotFoundException extends Exception
{
  public VariableNotFoundException(String msg)
  {
    super(msg);
  }
}
