/*
 * Stand-in for the management console's page that starts and stops a database
 * (oracle.sysman.db.adm.inst.ChangeStateController): not the real one. The stand-in console starts
 * and stops nothing, so there are no change state results to show.
 */
package oracle.sysman.db.adm.inst;

import oracle.sysman.emSDK.svlt.PageInfo;

public class ChangeStateController
{
  public static void setupRequestToViewChangeStateResults(PageInfo pageInfo, String targetName, String targetType)
  {
  }
}
