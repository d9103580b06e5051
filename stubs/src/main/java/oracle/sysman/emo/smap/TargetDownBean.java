/*
 * Stand-in for the management console's bean of a down target (oracle.sysman.emo.smap): not the
 * real one. It keeps the URL of the management agent it was initialized with.
 */
package oracle.sysman.emo.smap;

public class TargetDownBean
{
  private String m_emdUrl;

  public void initialize(String emdUrl)
  {
    m_emdUrl = emdUrl;
  }
}
