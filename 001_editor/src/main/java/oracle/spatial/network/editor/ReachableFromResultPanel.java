/*
 * Shows the outcome of a reachable-nodes run as read-only label and text rows: compute time, start
 * node, the MBR corners and depth limit only when they were used, and the node count. A drop-down
 * lists the reachable node IDs after a placeholder entry; choosing one shows that node's
 * information in the editor and asks the canvas to identify it. Callers read the start node ID and
 * node array through getters, and reset returns the drop-down to the placeholder.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.MBR;
import oracle.spatial.network.Node;

class ReachableFromResultPanel extends InformationPanel
{

  /**
   * mbr is null when no box was used. usingDepthLimit decides the depth row, since depthLimit
   * holds Integer.MAX_VALUE when no limit was set.
   */
  public ReachableFromResultPanel (Node[] nodeArray, long computationTime,
                                   int startNodeID, MBR mbr, boolean usingDepthLimit, 
                                   int depthLimit, NetworkEditor rootFrame_)
  {  
    super("Reachable From Result", rootFrame_);
	this.startNodeID = startNodeID;
	this.nodeArray = nodeArray;
    // compute time
	computationTimeLabel = new JLabel("Compute time: ");
    computationTimeTextField = new JTextField(String.valueOf(computationTime) + " ms");
	computationTimeTextField.setEditable(false);
	addLabelAndTextField (computationTimeLabel, computationTimeTextField);
    // start node
	startNodeIDLabel = new JLabel("Start Node ID: ");
    startNodeIDTextField = new JTextField(String.valueOf(startNodeID));
	startNodeIDTextField.setEditable(false);
    addLabelAndTextField (startNodeIDLabel, startNodeIDTextField);
	// mbr
    if (mbr != null) {
      // Dimension 0 is X and dimension 1 is Y, matching the order in which the analysis panel
      // built the MBR.
      double minX = mbr.getLow(0);
      double minY = mbr.getLow(1);
      double maxX = mbr.getHigh(0);
      double maxY = mbr.getHigh(1);
      // min x
      minXLabel = new JLabel("MBR Min X: ");
      minXTextField = new JTextField(String.valueOf(minX));
      minXTextField.setEditable(false);
      addLabelAndTextField(minXLabel, minXTextField);
      // min y
      minYLabel = new JLabel("MBR Min Y: ");
      minYTextField = new JTextField(String.valueOf(minY));
      minYTextField.setEditable(false);
      addLabelAndTextField(minYLabel, minYTextField);
      // max x
      maxXLabel = new JLabel("MBR Max X: ");
      maxXTextField = new JTextField(String.valueOf(maxX));
      maxXTextField.setEditable(false);
      addLabelAndTextField(maxXLabel, maxXTextField);
      // max y
      maxYLabel = new JLabel("MBR Max Y: ");
      maxYTextField = new JTextField(String.valueOf(maxY));
      maxYTextField.setEditable(false);
      addLabelAndTextField(maxYLabel, maxYTextField);
    }
	// depth limit
	if (usingDepthLimit) {
      depthLimitLabel = new JLabel("Depth Limit: ");
      depthLimitTextField = new JTextField(String.valueOf(depthLimit));
      depthLimitTextField.setEditable(false);
      addLabelAndTextField(depthLimitLabel, depthLimitTextField);
	}
	// # of reachable nodes
	numberOfNodesLabel = new JLabel("# of nodes: ");
    numberOfNodesTextField = new JTextField(String.valueOf(nodeArray.length));
	numberOfNodesTextField.setEditable(false);
	addLabelAndTextField (numberOfNodesLabel, numberOfNodesTextField);
	// Final copies let the anonymous listener below reach the editor and the node array.
	final NetworkEditor networkEditor = rootFrame_;
	final Node[] nodes = nodeArray;
    // reachable nodes combo box
	reachableNodesLabel = new JLabel("Reachable Nodes: ");
    reachableNodesComboBox = new JComboBox();
    if (nodeArray != null) {
      // The placeholder at index 0 shifts each node ID one slot down, so item i shows nodes[i -
      // 1].
      reachableNodesComboBox.addItem("SELECT NODE ID");
      for (int i = 0; i < nodes.length; i++)
        reachableNodesComboBox.addItem(String.valueOf(nodes[i].getID()));
    }
    else {
      reachableNodesComboBox.addItem("NO NODES");
      reachableNodesComboBox.setEnabled(false);
    }
    reachableNodesComboBox.addActionListener (
      new ActionListener(){
        public void actionPerformed(ActionEvent ae){
          // JComboBox sends the action command comboBoxChanged on a selection. Index 0 is skipped,
          // so choosing the placeholder does nothing; picking item 3, for example, displays
          // nodes[2].
          if ("comboBoxChanged".equals(ae.getActionCommand())) {
		    int selectedIndex = reachableNodesComboBox.getSelectedIndex();
	        if (selectedIndex != 0) {
              Node n = nodes[selectedIndex-1];
              networkEditor.displayNodeInformation(n);
		      networkEditor.canvasPanel.identifyNode(n);
		    }
          }
        }
      }
    );
    addSingleWideLabel(reachableNodesLabel);
	addSingleWideComboBox(reachableNodesComboBox);
  }
  
  /**
   * If selecting the placeholder fires the listener, index 0 is ignored there, so the canvas and
   * information view are left as they are.
   */
  public void reset()
  {
    reachableNodesComboBox.setSelectedIndex(0);
  }

  public int getStartNodeID() { return startNodeID; }

  public Node[] getNodeArray() { return nodeArray; }

  JLabel computationTimeLabel;
  JTextField computationTimeTextField;
  JLabel startNodeIDLabel;
  JTextField startNodeIDTextField;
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
  JLabel reachableNodesLabel;
  JComboBox reachableNodesComboBox;
  /**
   * Read back through getStartNodeID and getNodeArray.
   */
  int startNodeID;
  Node[] nodeArray;

}
