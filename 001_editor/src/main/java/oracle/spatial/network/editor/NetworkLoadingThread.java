/*
 * Loads a network on a background thread through a NetworkLoadingMethod and reports progress to
 * the editor. The static currentThread allows one load at a time, and a second request only gets
 * an error dialog. run signals the start to the editor, times the load, and reads three SQL
 * filters from the loading method. It then passes everything to the editor's finish signal.
 * currentThread is cleared on both the success and the failure path so that a later load can
 * start.
 */
package oracle.spatial.network.editor;

import javax.swing.JOptionPane;

import oracle.spatial.network.Network;

public class NetworkLoadingThread extends Thread
{
	/**
	 * Non-null exactly while a load started by createAndStartNetworkLoadingThread has not yet
	 * finished or failed.
	 */
	private static NetworkLoadingThread currentThread = null;
	private NetworkEditor rootFrame;
	private NetworkLoadingMethod loadingMethod;

	public static boolean currentlyLoadingANetwork() { return currentThread != null; }

	/**
	 * Starts a background thread to load a network.
	 * 
	 * @param rootFrame root frame of the editor
	 * @param networkLoader loading method to load the network
	 */
	public static void createAndStartNetworkLoadingThread(NetworkEditor rootFrame, NetworkLoadingMethod networkLoader)
	{
		if (currentThread != null)
		{
			JOptionPane.showMessageDialog(rootFrame, "Network loading is already in progress!",
													"Cannot load another network", JOptionPane.ERROR_MESSAGE);
			return;
		}

		currentThread = new NetworkLoadingThread(rootFrame, networkLoader);
		currentThread.start();
	}

	private NetworkLoadingThread(NetworkEditor rootFrame, NetworkLoadingMethod networkLoader)
	{
		this.rootFrame = rootFrame;
		this.loadingMethod = networkLoader;
	}

	/**
	 * Loads the network and reports the outcome to the editor.
	 */
	public void run()
	{
		try
		{
			Network network = null;

			long t1 = System.currentTimeMillis();
			rootFrame.signalLoadNetworkIsBeginning(loadingMethod.getNetworkName());

			network = loadingMethod.loadNetwork();

			long t2 = System.currentTimeMillis();

			// A logical network only triggers a warning dialog; the load still finishes and the
			// editor still receives it.
			if (network.isLogical())
				JOptionPane.showMessageDialog(rootFrame, "The current version of the Oracle Network Data Model Editor\n" +
										"cannot visualize networks of category LOGICAL", "LOGICAL networks not supported",
										JOptionPane.ERROR_MESSAGE);

			// The codes 1, 2 and 3 request the filters that are then passed on as the node, link
			// and path filters.
			String nodesSQLFilter = loadingMethod.getSQLFilter(1);
			String linksSQLFilter = loadingMethod.getSQLFilter(2);
			String pathsSQLFilter = loadingMethod.getSQLFilter(3);

			rootFrame.signalLoadNetworkIsFinished(network, t2 - t1, nodesSQLFilter, linksSQLFilter, pathsSQLFilter);

			currentThread = null;
		}
		catch (Throwable e)
		{
			JOptionPane.showMessageDialog(rootFrame, e.toString() + ":\n" + e.getMessage(),
									"Error attempting to load network",
									JOptionPane.ERROR_MESSAGE);
			rootFrame.signalLoadNetworkHasFailed(loadingMethod.getNetworkName());
			currentThread = null;
		}
	}

}
