/*
 * Displays the result of a nearest-neighbor computation. Read-only fields show the compute time,
 * the start node id taken from the first path, and a neighbor count equal to the array length.
 * Below them, a combo box lists a placeholder and then one entry per path, giving its end node id
 * and cost. Picking a neighbor asks the editor frame to show that path's information and highlight
 * it on the canvas. reset puts the box back on the placeholder.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Path;

class NearestNeighborResultPanel extends InformationPanel
{
	/**
	 * Paths are kept in the order given to the constructor, so combo box entry i + 1 describes
	 * pathArray[i].
	 */
	Path[] pathArray;

	JLabel computationTimeLabel;
	JTextField computationTimeTextField;

	JLabel startNodeIDLabel;
	JTextField startNodeIDTextField;
	
	JLabel numberOfNeighborsLabel;
	JTextField numberOfNeighborsTextField;

	JLabel nearestNodesLabel;
	JComboBox nearestNodesComboBox;

	/**
	 * Creates a panel containing information about the result of a computation of 
	 * nearest neighbors in a network.
	 * 
	 * @param pathArray the array of shortest paths from start node to each of the nearest neighbors
	 * @param computationTime time in ms to compute pathArray
	 * @param rootFrame the root NetworkEditor instance
	 */
	public NearestNeighborResultPanel(Path[] pathArray, long computationTime, NetworkEditor rootFrame)
	{
		super("Nearest Neighbor Result", rootFrame);

		this.pathArray = pathArray;
		// The start node id shown here is read from the first path only.
		int startNodeID = pathArray[0].getStartNode().getID();
		int numberOfNeighbors = pathArray.length;

		computationTimeLabel = new JLabel("Compute time: ");
		computationTimeTextField = new JTextField(String.valueOf(computationTime) + " ms");
		computationTimeTextField.setEditable(false);
		addLabelAndTextField(computationTimeLabel, computationTimeTextField);

		startNodeIDLabel = new JLabel("Start node id: ");
		startNodeIDTextField = new JTextField(String.valueOf(startNodeID));
		startNodeIDTextField.setEditable(false);
		addLabelAndTextField(startNodeIDLabel, startNodeIDTextField);

		numberOfNeighborsLabel = new JLabel("# of neighbors: ");
		numberOfNeighborsTextField = new JTextField(String.valueOf(numberOfNeighbors));
		numberOfNeighborsTextField.setEditable(false);
		addLabelAndTextField(numberOfNeighborsLabel, numberOfNeighborsTextField);

		nearestNodesLabel = new JLabel("Nearest Nodes: ");
		addSingleLabel(nearestNodesLabel);

		nearestNodesComboBox = new JComboBox();
		if (pathArray != null)
		{
			// The placeholder at index 0 moves every neighbor entry down by one. With 3 paths the
			// box holds 4 items, and selecting index 2 shows pathArray[1].
			nearestNodesComboBox.addItem("SELECT NEIGHBOR");
			for (int i = 0; i < pathArray.length; i++)
				nearestNodesComboBox.addItem("Node ID: " + pathArray[i].getEndNode().getID() +
					"        Cost: " + pathArray[i].getCost());
		}
		else
		{
			nearestNodesComboBox.addItem("NO NEAREST NODES");
			nearestNodesComboBox.setEnabled(false);
		}

		final Path[] neighborPaths = pathArray;
		final NetworkEditor editorFrame = rootFrame;
		nearestNodesComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Swing uses the "comboBoxChanged" command for a change of selection, so other
				// action commands from the box are ignored.
				if ("comboBoxChanged".equals(event.getActionCommand()))
				{
					int selectedIndex = nearestNodesComboBox.getSelectedIndex();
					// Index 0 is the placeholder, which reset selects, so choosing it displays no
					// path.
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
	 * Returns the same array reference the constructor stored.
	 */
	public Path[] getPathArray() { return pathArray; }

	public void reset()
	{
		// Deselects any neighbor so the box again shows the placeholder prompt.
		nearestNodesComboBox.setSelectedIndex(0);
	}

}
