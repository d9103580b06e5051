/*
 * Stand-in for the upgrade assistant's step ids: not the real one.
 */
package oracle.sysman.assistants.dbma.backend;

public class DBMAStepID
{
  public static final int UPGRADE_ASM = 1;

  public static String getString(String key)
  {
    return BackendResource.getBackendResource().getMessageResource().getString(key);
  }
}
