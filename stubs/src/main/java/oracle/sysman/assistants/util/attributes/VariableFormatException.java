/*
 * Stand-in for the assistants' error for a malformed {VARIABLE} in a value: not the real one.
 */
package oracle.sysman.assistants.util.attributes;

public class VariableFormatException extends Exception
{
  public VariableFormatException(String msg)
  {
    super(msg);
  }
}
