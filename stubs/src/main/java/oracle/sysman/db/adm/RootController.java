/*
 * Stand-in for the management console's root controller (oracle.sysman.db.adm): not the real one.
 * Only its cache expiration time, in seconds, is used.
 */
package oracle.sysman.db.adm;

public class RootController
{
  public static final int CACHE_EXPIRATION_TIME = 1800;
}
