/*
 * Stand-in for the assistants' error when an instance entry (oratab, registry) cannot be changed: not the real one.
 */
package oracle.sysman.assistants.util;

public class InstanceAccessException extends Exception
{
  public InstanceAccessException(String msg)
  {
    super(msg);
  }
}
