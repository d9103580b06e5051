/*
 * Shows the outcome of a reaching-to analysis as read-only rows: compute time, end node, the MBR
 * corners and depth limit when used, the node count, and a drop-down of the reaching node IDs.
 * Rows are appended through InformationPanel's add helpers in the order they are created, so an
 * unused option simply leaves out its rows. Picking an ID in the drop-down shows that node's
 * information in the editor and identifies it on the canvas. reset returns the drop-down to its
 * placeholder, and the getters return the end node ID and node array passed to the constructor.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.MBR;
import oracle.spatial.network.Node;

class ReachingToResultPanel extends InformationPanel {

  // Fields for storing node information
  int endNodeID;
  Node[] nodeArray;

  // UI Components
  JLabel computationTimeLabel;
  JTextField computationTimeTextField;
  JLabel endNodeIDLabel;
  JTextField endNodeIDTextField;
  JLabel minXLabel;
  JTextField minXTextField;
  JLabel minYLabel;
  JTextField minYTextField;
  JLabel maxXLabel;
  JTextField maxXTextField;
  JLabel maxYLabel;
  JTextField maxYTextField;
  JLabel depthLimitLabel;
  JTextField depthLimitTextField;
  JLabel numberOfNodesLabel;
  JTextField numberOfNodesTextField;
  JLabel reachingNodesLabel;
  JComboBox reachingNodesComboBox;

  public ReachingToResultPanel(Node[] nodeArray, long computationTimeMS, int endNodeID, MBR mbr, boolean useDepthLimit, int depthLimit, NetworkEditor theFrame) {
    super("Reaching To Result", theFrame);

    // Kept for getEndNodeID and getNodeArray.
    this.endNodeID = endNodeID;
    this.nodeArray = nodeArray;
    computationTimeLabel = new JLabel("Compute time: ");
    computationTimeTextField = new JTextField(String.valueOf(computationTimeMS) + " ms");
    computationTimeTextField.setEditable(false);
    super.addLabelAndTextField(computationTimeLabel, computationTimeTextField);

    endNodeIDLabel = new JLabel("End Node ID: ");
    endNodeIDTextField = new JTextField(String.valueOf(endNodeID));
    endNodeIDTextField.setEditable(false);
    super.addLabelAndTextField(endNodeIDLabel, endNodeIDTextField);

    // If the MBR is available, display it. If not, skip it
    if (mbr != null) {
      // Dimension 0 is X and dimension 1 is Y, matching the order in which the analysis panel
      // built the MBR's corner arrays.
      double minX = mbr.getLow(0);
      double minY = mbr.getLow(1);
      double maxX = mbr.getHigh(0);
      double maxY = mbr.getHigh(1);
      minXLabel = new JLabel("MBR Min X: ");
      minXTextField = new JTextField(String.valueOf(minX));
      minXTextField.setEditable(false);
      super.addLabelAndTextField(minXLabel, minXTextField);

      minYLabel = new JLabel("MBR Min Y: ");
      minYTextField = new JTextField(String.valueOf(minY));
      minYTextField.setEditable(false);
      super.addLabelAndTextField(minYLabel, minYTextField);

      maxXLabel = new JLabel("MBR Max X: ");
      maxXTextField = new JTextField(String.valueOf(maxX));
      maxXTextField.setEditable(false);
      super.addLabelAndTextField(maxXLabel, maxXTextField);

      maxYLabel = new JLabel("MBR Max Y: ");
      maxYTextField = new JTextField(String.valueOf(maxY));
      maxYTextField.setEditable(false);
      super.addLabelAndTextField(maxYLabel, maxYTextField);
    }
    // If a DEPTH limit was specified, display it. If not, skip it!
    if (useDepthLimit == true) {
      depthLimitLabel = new JLabel("Depth Limit: ");
      depthLimitTextField = new JTextField(String.valueOf(depthLimit));
      depthLimitTextField.setEditable(false);
      super.addLabelAndTextField(depthLimitLabel, depthLimitTextField);
    }
    numberOfNodesLabel = new JLabel("# of nodes: ");
    numberOfNodesTextField = new JTextField(String.valueOf(nodeArray.length));
    numberOfNodesTextField.setEditable(false);
    super.addLabelAndTextField(numberOfNodesLabel, numberOfNodesTextField);

    /*
     * Add the Reaching Nodes pull-down list
     */
    final NetworkEditor resultEditor = theFrame;
    final Node[] nodes = nodeArray;

    reachingNodesLabel = new JLabel("Reaching Nodes: ");
    reachingNodesComboBox = new JComboBox();
    // The placeholder at index 0 shifts every node down by one, so combo index i maps to nodes[i -
    // 1]; for example, index 3 is nodes[2].
    if (nodeArray != null) {
      reachingNodesComboBox.addItem("SELECT NODE ID");
      for (int i = 0; i < nodes.length; i++) {
        reachingNodesComboBox.addItem(String.valueOf(nodes[i].getID()));
      }
    } else {
      reachingNodesComboBox.addItem("NO NODES");
      reachingNodesComboBox.setEnabled(false);
    }
    // Action listener listens for when the node list is clicked so
    // the node can be identified on the map
    reachingNodesComboBox.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Only selection changes are handled, and index 0 (the placeholder, or "NO NODES")
            // does nothing, so no node lookup is attempted for it.
            if ("comboBoxChanged".equals(e.getActionCommand()) == true) {
              int index = reachingNodesComboBox.getSelectedIndex();
              if (index != 0) {
                //An item was selected. We can retrieve the selected item:
                Node node = nodes[index - 1];
                resultEditor.displayNodeInformation(node);
                resultEditor.canvasPanel.identifyNode(node);
              }
            }
          }
        });
    // Add the list to the "reaching nodes" information panel
    super.addSingleWideLabel(reachingNodesLabel);
    super.addSingleWideComboBox(reachingNodesComboBox);
  }

  /**
   * Selecting the placeholder fires the listener, which ignores index 0, so the canvas is left as
   * it is.
   */
  public void reset() {
    reachingNodesComboBox.setSelectedIndex(0);
  }

  public int getEndNodeID() {
    return endNodeID;
  }

  public Node[] getNodeArray() {
    return nodeArray;
  }
}
