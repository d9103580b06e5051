/*
 * Displays the result of a nearest reaching neighbor computation, where each listed neighbor is
 * the start node of a path. Read-only fields show the compute time, the end node id read from the
 * first path, and the number of paths. A combo box follows with a placeholder and then each path's
 * start node id and cost. Choosing a neighbor passes its path to the editor frame, which displays
 * the path and highlights it on the canvas. reset reselects the placeholder.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Path;

class NearestReachingNeighborResultPanel extends InformationPanel
{
	/**
	 * Paths are held in constructor order, and combo entry i + 1 stands for pathArray[i].
	 */
	Path[] pathArray;

	JLabel computationTimeLabel;
	JTextField computationTimeTextField;

	JLabel endNodeIDLabel;
	JTextField endNodeIDTextField;

	JLabel numberOfNeighborsLabel;
	JTextField numberOfNeighborsTextField;

	JLabel nearestNodesLabel;
	JComboBox nearestNodesComboBox;

	/**
	 * Creates a panel containing information about the result of a computation of 
	 * nearest reaching neighbors in a network.
	 * 
	 * @param pathArray the array of paths from each of the nearest reaching neighbors to the end node
	 * @param computationTime time in ms to compute pathArray
	 * @param rootFrame the root NetworkEditor instance
	 */
	public NearestReachingNeighborResultPanel(Path[] pathArray, long computationTime, NetworkEditor rootFrame)
	{
		super("Nearest Reaching Neighbor Result", rootFrame);

		this.pathArray = pathArray;
		// Only the first path's end node supplies the end node id shown.
		int endNodeID = pathArray[0].getEndNode().getID();
		int numberOfNeighbors = pathArray.length;

		computationTimeLabel = new JLabel("Compute time: ");
		computationTimeTextField = new JTextField(String.valueOf(computationTime) + " ms");
		computationTimeTextField.setEditable(false);
		addLabelAndTextField(computationTimeLabel, computationTimeTextField);

		endNodeIDLabel = new JLabel("End node id: ");
		endNodeIDTextField = new JTextField(String.valueOf(endNodeID));
		endNodeIDTextField.setEditable(false);
		addLabelAndTextField(endNodeIDLabel, endNodeIDTextField);

		numberOfNeighborsLabel = new JLabel("# of reaching neighbors: ");
		numberOfNeighborsTextField = new JTextField(String.valueOf(numberOfNeighbors));
		numberOfNeighborsTextField.setEditable(false);
		addLabelAndTextField(numberOfNeighborsLabel, numberOfNeighborsTextField);

		nearestNodesLabel = new JLabel("Nearest Reaching Nodes: ");
		addSingleLabel(nearestNodesLabel);

		nearestNodesComboBox = new JComboBox();
		if (pathArray != null)
		{
			// Because this placeholder sits at index 0, the listener subtracts one from the
			// selected index. With 2 paths, index 1 selects pathArray[0] and index 2 selects
			// pathArray[1].
			nearestNodesComboBox.addItem("SELECT NEIGHBOR");
			for (int i = 0; i < pathArray.length; i++)
				nearestNodesComboBox.addItem("Node ID: " + pathArray[i].getStartNode().getID() +
					"        Cost: " + pathArray[i].getCost());
		}
		else
		{
			nearestNodesComboBox.addItem("NO NEAREST REACHING NODES");
			nearestNodesComboBox.setEnabled(false);
		}

		final Path[] neighborPaths = pathArray;
		final NetworkEditor editorFrame = rootFrame;
		nearestNodesComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if ("comboBoxChanged".equals(event.getActionCommand()))
				{
					int selectedIndex = nearestNodesComboBox.getSelectedIndex();
					// Skips the placeholder, which is also what reset selects, so returning to it
					// leaves the current display as it is.
					if (selectedIndex != 0)
					{
						Path nearestNeighborPath = neighborPaths[selectedIndex - 1];
						editorFrame.displayPathInformation(nearestNeighborPath);
						editorFrame.canvasPanel.identifyPath(nearestNeighborPath);
					}
				}
			}
		});

		addSingleWideComboBox(nearestNodesComboBox);

	}

	/**
	 * Hands back the exact array reference passed to the constructor.
	 */
	public Path[] getPathArray() { return pathArray; }

	public void reset()
	{
		nearestNodesComboBox.setSelectedIndex(0);
	}

}
