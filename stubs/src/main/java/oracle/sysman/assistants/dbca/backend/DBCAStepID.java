/*
 * Stand-in for the database creation assistant's step ids: not the real one.
 */
package oracle.sysman.assistants.dbca.backend;

public class DBCAStepID
{
  public static final int INSTANCE_CREATION_OPS = 1;
  public static final int INSTANCE_DELETION_OPS = 2;

  public static String getString(String key)
  {
    return BackendResource.getBackendResource().getMessageResource().getString(key);
  }
}
