/*
 * Stand-in for the upgrade assistant's backend resources: not the real one. The
 * messages are BackendMessages.properties beside this class.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ResourceBundle;

public class BackendResource
{
  private static final BackendResource s_instance = new BackendResource();

  public static BackendResource getBackendResource()
  {
    return s_instance;
  }

  public ResourceBundle getMessageResource()
  {
    return ResourceBundle.getBundle("oracle.sysman.assistants.dbma.backend.BackendMessages");
  }
}
