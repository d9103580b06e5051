package oracle.spatial.network.editor;

import oracle.spatial.network.Network;

/**
 * A way of loading a network, run by NetworkLoadingThread on a background thread.
 */
interface NetworkLoadingMethod
{
  /**
   * Loads and returns the network.
   */
  Network loadNetwork() throws Exception;

  /**
   * The name of the network being loaded, for the status bar; may be null.
   */
  String getNetworkName();

  /**
   * The SQL filter used for the given element type: 1 node, 2 link, 3 path; null for none.
   */
  String getSQLFilter(int filterType);

} // end interface NetworkLoadingMethod
