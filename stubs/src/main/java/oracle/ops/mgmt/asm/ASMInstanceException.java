/*
 * Stand-in for the cluster software's ASM instance error (oracle.ops.mgmt.asm): not the real one.
 */
package oracle.ops.mgmt.asm;

public class ASMInstanceException extends Exception
{
  public ASMInstanceException(String msg)
  {
    super(msg);
  }
}
