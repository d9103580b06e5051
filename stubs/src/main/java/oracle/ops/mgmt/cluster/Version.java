/*
 * Stand-in for the cluster software's version type (oracle.ops.mgmt.cluster): not the real one.
 */
package oracle.ops.mgmt.cluster;

public class Version
{
}
