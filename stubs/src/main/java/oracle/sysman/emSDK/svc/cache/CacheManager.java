/*
 * Stand-in for the management console's session cache (oracle.sysman.emSDK.svc.cache): not the
 * real one. Objects are kept as session attributes, each until its expiration time in seconds.
 */
package oracle.sysman.emSDK.svc.cache;

import javax.servlet.http.HttpSession;

public class CacheManager
{
  private static final String PREFIX = "oracle.sysman.emSDK.svc.cache.";

  public Object getCachedObject(HttpSession session, String key)
  {
    Object[] entry = (Object[])session.getAttribute(PREFIX + key);
    if (entry == null)
      return null;
    if (System.currentTimeMillis() > (Long)entry[1])
    {
      removeCachedObject(session, key);
      return null;
    }
    return entry[0];
  }

  public void setCachedObject(HttpSession session, String key, Object object, int expirationTime)
  {
    session.setAttribute(PREFIX + key, new Object[] {object, System.currentTimeMillis() + 1000L * expirationTime});
  }

  public void removeCachedObject(HttpSession session, String key)
  {
    session.removeAttribute(PREFIX + key);
  }
}
