/*
 * Stand-in for the database creation assistant's backend resources: not the real one. The
 * messages are BackendMessages.properties beside this class.
 */
package oracle.sysman.assistants.dbca.backend;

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
    return ResourceBundle.getBundle("oracle.sysman.assistants.dbca.backend.BackendMessages");
  }
}
