/*
 * Replacement for the network library's analysis constraint (oracle.spatial.network): not the real
 * one. The analyses ask it, for every step, whether they may go over a link to its next node.
 */
package oracle.spatial.network;

public interface NetworkConstraint
{
  boolean isSatisfied(Link link, Node nextNode);
}
