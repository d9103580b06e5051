/*
 * Stand-in for the assistants' common attributes (the settings of one assistant run): not the real one.
 */
package oracle.sysman.assistants.util.attributes;

public class CommonAttributes
{
  private final CommonOPSAttributes m_opsAttr = new CommonOPSAttributes();

  public CommonOPSAttributes getOPSAttributes()
  {
    return m_opsAttr;
  }
}
