/*
 * Stand-in for the cluster software's ASMConfigurationException (oracle.ops.mgmt.asm): not the real one.
 */
package oracle.ops.mgmt.asm;

public class ASMConfigurationException extends Exception
{
  public ASMConfigurationException(String msg)
  {
    super(msg);
  }
}
