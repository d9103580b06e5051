/*
 * Stand-in for the management console's database home page controller (oracle.sysman.db.adm): not
 * the real one. The repository database's name is the console property
 * oracle.sysman.eml.mntr.emdRepDBName.
 */
package oracle.sysman.db.adm;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.PageInfo;

public class DatabaseHomeController
{
  public static String getRepositoryDatabaseName(PageInfo pageInfo)
  {
    return ConfigManager.getInstance(pageInfo.getServletContext()).getProperty("oracle.sysman.eml.mntr.emdRepDBName");
  }
}
