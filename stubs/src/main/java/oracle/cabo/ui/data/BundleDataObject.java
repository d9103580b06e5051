/*
 * Stand-in for the UI framework's data object over a resource bundle (oracle.cabo.ui.data): not the
 * real one. A page reads its messages through it.
 */
package oracle.cabo.ui.data;

import java.util.ResourceBundle;

public class BundleDataObject
{
  private final ResourceBundle m_bundle;

  public BundleDataObject(ResourceBundle bundle)
  {
    m_bundle = bundle;
  }
}
