/*
 * Stand-in for the management console's page forward (oracle.sysman.emSDK.svlt): not the real one.
 * Only its type is used; the stand-in console has no sign-in that forwards anywhere.
 */
package oracle.sysman.emSDK.svlt;

public class PageForward
{
}
