/*
 * Replacement for the network library's goal-node type (oracle.spatial.network): not the real one.
 * The editor only ever passes null for it.
 */
package oracle.spatial.network;

public interface GoalNode
{
}
