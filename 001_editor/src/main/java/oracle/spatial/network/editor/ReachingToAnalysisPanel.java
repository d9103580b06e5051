/*
 * Builds the form for a "reaching to" analysis, which finds the nodes that can reach a chosen end
 * node, optionally limited to a bounding rectangle (MBR), a search depth and a named constraint.
 * The constructor lays the widgets out in fixed rows, and the check boxes switch their dependent
 * fields on and off. Compute runs processReachingToComputationRequest, which parses the inputs,
 * calls NetworkManager.findReachingNodes and then either swaps in a ReachingToResultPanel or
 * returns to the network information view. Both the focus-lost handler and inputNode keep
 * rootFrame.canvasPanel.analysisEndNodes holding at most the one node entered, so the canvas
 * highlights it before Compute.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.MBR;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkConstraint;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.NetworkManager;
import oracle.spatial.network.Node;

/**
 * Every widget is positioned with setBounds at absolute coordinates rather than through a layout
 * manager.
 */
class ReachingToAnalysisPanel extends AnalysisPanel {
  // PANEL ELEMENTS
  JLabel endNodeIDLabel;
  JTextField endNodeIDTextField;
  JLabel useMBRLabel;
  JCheckBox useMBRCheckBox;
  JLabel minXLabel;
  JTextField minXTextField;
  JLabel minYLabel;
  JTextField minYTextField;
  JLabel maxXLabel;
  JTextField maxXTextField;
  JLabel maxYLabel;
  JTextField maxYTextField;
  JLabel useDepthLimitLabel;
  JCheckBox useDepthLimitCheckBox;
  JLabel depthLimitLabel;
  JTextField depthLimitTextField;
  JButton computeButton;
  JButton cancelButton;
  JLabel constraintLabel;
  JComboBox constraintComboBox;

  public ReachingToAnalysisPanel(NetworkEditor rootFrame) {
    super("Reaching To", rootFrame);
    Insets insets = getInsets();

    // Define a standard element (widget) height and width for the graphical elements
    int leftSpaceWidth = 20;
    int topSpace = 10;
    int labelHeight = 20;
    int labelWidth = 100;
    int textFieldHeight = 20;
    int textFieldWidth = 150;

    // Construct and set the location for each of the text labels
    int labelLeftX = insets.left + leftSpaceWidth;
    // Text fields start one label width plus one gap to the right of the labels; with insets.left
    // of 0, labels sit at x=20 and fields at x=140.
    int textFieldLeftX = labelLeftX + labelWidth + leftSpaceWidth;

    // LABELS:
    // ROW 1: End Node ID
    endNodeIDLabel = new JLabel("End Node ID: ");
    endNodeIDLabel.setForeground(rootFrame.oracleBlue);
    add(endNodeIDLabel);
    // Row k sits at insets.top + k*(20+10), so row index 2 is at insets.top+60; labels and fields
    // line up only because labelHeight and textFieldHeight are both 20.
    endNodeIDLabel.setBounds(
        labelLeftX,
        insets.top + 0 * labelHeight + 0 * topSpace,
        labelWidth,
        labelHeight);

    // Construct and set the location for each of the text fields
    // TEXT FIELDS:
    // ROW 1: END NODE ID INPUT TEXT FIELD
    endNodeIDTextField = new JTextField();
    endNodeIDTextField.setEditable(true);
    add(endNodeIDTextField);
    // Leaving the field resolves the typed ID and highlights that node on the canvas, without
    // waiting for Compute.
    endNodeIDTextField.addFocusListener(
        new FocusAdapter() {
          public void focusLost(FocusEvent e) {
            processEndNodeIDTextFieldLostFocus();
          }
        });
    endNodeIDTextField.setBounds(
        textFieldLeftX,
        insets.top + 0 * textFieldHeight + 0 * topSpace,
        textFieldWidth,
        textFieldHeight);

    // LABELS:
    // ROW 2: Use MBR
    useMBRLabel = new JLabel("Use MBR? ");
    useMBRLabel.setForeground(rootFrame.oracleBlue);
    add(useMBRLabel);
    useMBRLabel.setBounds(
        labelLeftX,
        insets.top + 1 * labelHeight + 1 * topSpace,
        labelWidth,
        labelHeight);

    // TEXT FIELDS:
    // ROW 2: USE MBR
    useMBRCheckBox = new JCheckBox();
    useMBRCheckBox.setBackground(getBackground());
    useMBRCheckBox.setForeground(getForeground());
    // The four MBR fields are editable only while this box is ticked; they are created disabled to
    // match the box's initial unticked state.
    useMBRCheckBox.addItemListener(
        new ItemListener() {
          public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.DESELECTED) {
              minXTextField.setEnabled(false);
              minYTextField.setEnabled(false);
              maxXTextField.setEnabled(false);
              maxYTextField.setEnabled(false);
            } else if (event.getStateChange() == ItemEvent.SELECTED) {
              minXTextField.setEnabled(true);
              minYTextField.setEnabled(true);
              maxXTextField.setEnabled(true);
              maxYTextField.setEnabled(true);
            }
          }
        });
    add(useMBRCheckBox);
    // The check box gets a fixed 20x20 box rather than the text field width.
    useMBRCheckBox.setBounds(
        textFieldLeftX,
        insets.top + 1 * textFieldHeight + 1 * topSpace,
        20,
        20);

    // LABELS:
    // ROW 3: MBR Min X
    minXLabel = new JLabel("MBR Min X: ");
    minXLabel.setForeground(rootFrame.oracleBlue);
    add(minXLabel);
    minXLabel.setBounds(
        labelLeftX,
        insets.top + 2 * labelHeight + 2 * topSpace,
        labelWidth,
        labelHeight);

    // TEXT FIELDS:
    // ROW 3: MBR MIN X
    minXTextField = new JTextField();
    minXTextField.setEnabled(false);
    add(minXTextField);
    minXTextField.setBounds(
        textFieldLeftX,
        insets.top + 2 * textFieldHeight + 2 * topSpace,
        textFieldWidth,
        textFieldHeight);

    // LABELS:
    // ROW 4: MBR Min Y
    minYLabel = new JLabel("MBR Min Y: ");
    minYLabel.setForeground(rootFrame.oracleBlue);
    add(minYLabel);
    minYLabel.setBounds(
        labelLeftX,
        insets.top + 3 * labelHeight + 3 * topSpace,
        labelWidth,
        labelHeight);

    // TEXT FIELDS:
    // ROW 4: MBR Min Y
    minYTextField = new JTextField();
    minYTextField.setEnabled(false);
    add(minYTextField);
    minYTextField.setBounds(
        textFieldLeftX,
        insets.top + 3 * textFieldHeight + 3 * topSpace,
        textFieldWidth,
        textFieldHeight);

    // LABELS:
    // ROW 5: MBR Max X
    maxXLabel = new JLabel("MBR Max X: ");
    maxXLabel.setForeground(rootFrame.oracleBlue);
    add(maxXLabel);
    maxXLabel.setBounds(
        labelLeftX,
        insets.top + 4 * labelHeight + 4 * topSpace,
        labelWidth,
        labelHeight);

    // TEXT FIELDS:
    // ROW 5: MBR Max X
    maxXTextField = new JTextField();
    maxXTextField.setEnabled(false);
    add(maxXTextField);
    maxXTextField.setBounds(
        textFieldLeftX,
        insets.top + 4 * textFieldHeight + 4 * topSpace,
        textFieldWidth,
        textFieldHeight);

    // LABELS:
    // ROW 6: MBR Max Y
    maxYLabel = new JLabel("MBR Max Y: ");
    maxYLabel.setForeground(rootFrame.oracleBlue);
    add(maxYLabel);
    maxYLabel.setBounds(
        labelLeftX,
        insets.top + 5 * labelHeight + 5 * topSpace,
        labelWidth,
        labelHeight);

    // TEXT FIELDS:
    // ROW 6: MBR Max Y
    maxYTextField = new JTextField();
    maxYTextField.setEnabled(false);
    add(maxYTextField);
    maxYTextField.setBounds(
        textFieldLeftX,
        insets.top + 5 * textFieldHeight + 5 * topSpace,
        textFieldWidth,
        textFieldHeight);

    // LABELS:
    // ROW 7: DEPTH LIMIT
    useDepthLimitLabel = new JLabel("Use Depth Limit? ");
    useDepthLimitLabel.setForeground(rootFrame.oracleBlue);
    add(useDepthLimitLabel);
    useDepthLimitLabel.setBounds(
        labelLeftX,
        insets.top + 6 * labelHeight + 6 * topSpace,
        labelWidth,
        labelHeight);

    // TEXT FIELDS:
    // ROW 7: DEPTH LIMIT
    useDepthLimitCheckBox = new JCheckBox();
    useDepthLimitCheckBox.setBackground(getBackground());
    useDepthLimitCheckBox.setForeground(getForeground());
    // Same toggling as the MBR box, for the single depth limit field, which also starts disabled.
    useDepthLimitCheckBox.addItemListener(
        new ItemListener() {
          public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.DESELECTED) {
              depthLimitTextField.setEnabled(false);
            } else if (event.getStateChange() == ItemEvent.SELECTED) {
              depthLimitTextField.setEnabled(true);
            }
          }
        });
    add(useDepthLimitCheckBox);
    useDepthLimitCheckBox.setBounds(
        textFieldLeftX,
        insets.top + 6 * textFieldHeight + 6 * topSpace,
        20,
        20);

    // LABELS:
    // ROW 8: Depth Limit
    depthLimitLabel = new JLabel("Depth Limit: ");
    depthLimitLabel.setForeground(rootFrame.oracleBlue);
    add(depthLimitLabel);
    depthLimitLabel.setBounds(
        labelLeftX,
        insets.top + 7 * labelHeight + 7 * topSpace,
        labelWidth,
        labelHeight);

    // TEXT FIELDS:
    // ROW 8: Depth Limit
    depthLimitTextField = new JTextField();
    depthLimitTextField.setEnabled(false);
    add(depthLimitTextField);
    depthLimitTextField.setBounds(
        textFieldLeftX,
        insets.top + 7 * textFieldHeight + 7 * topSpace,
        textFieldWidth,
        textFieldHeight);
    // The constraint row exists only when the file menu holds at least one constraint; otherwise
    // constraintComboBox stays null, and the compute method checks for that.
    HashMap constraintMap = rootFrame.fileMenu.constraintMap;
    if (constraintMap != null && constraintMap.size() > 0) {
      // LABELS:
      // ROW 9: CONSTRAINT LABEL
      constraintLabel = new JLabel("Constraint: ");
      constraintLabel.setForeground(rootFrame.oracleBlue);
      add(constraintLabel);
      constraintLabel.setBounds(
          labelLeftX,
          insets.top + 8* topSpace + 8 * labelHeight,
          labelWidth,
          labelHeight);

      // ROW 10: CONSTRAINT COMBO BOX
      constraintComboBox = new JComboBox();
      add(constraintComboBox);
      // The combo box sits on row index 9, under its label on row 8, starting at the label column
      // and spanning label plus field width (250 pixels).
      constraintComboBox.setBounds(
          labelLeftX,
          insets.top + 9* topSpace + 9 * textFieldHeight,
          textFieldWidth + labelWidth,
          textFieldHeight);
      // Index 0 is a placeholder meaning no constraint, and the map keys follow in the map's
      // iteration order, so index i holds a key only for i >= 1.
      constraintComboBox.addItem("Select constraint");
      String constraintName;
      for (Iterator it = constraintMap.keySet().iterator(); it.hasNext(); ) {
        constraintName = (String) it.next();
        constraintComboBox.addItem(constraintName);
      }
      constraintComboBox.setSelectedIndex(0);
    }
    int buttonHeight = 25;
    int buttonWidth = 95;
    int cancelWidth = buttonWidth;
    int cancelHeight = buttonHeight;

    // BUTTONS:
    // ROW 1: COMPUTE, CANCEL
    computeButton = new JButton("Compute");
    computeButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            processReachingToComputationRequest();
          }
        });
    add(computeButton);
    // Buttons share row index 10 (insets.top + 300); Compute starts 40 pixels left of the field
    // column and Cancel starts 10 pixels after Compute's 95-pixel width.
    computeButton.setBounds(
        textFieldLeftX - 40,
        insets.top + 10 * textFieldHeight + 10 * topSpace,
        buttonWidth,
        buttonHeight);

    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            processCancelRequest();
          }
        });
    add(cancelButton);
    cancelButton.setBounds(
        textFieldLeftX - 40 + buttonWidth + 10,
        insets.top + 10 * textFieldHeight + 10 * topSpace,
        cancelWidth,
        cancelHeight);

  }

  /**
   * Discards this form and shows the information for the network currently on the canvas.
   */
  public void processCancelRequest() {
    rootFrame.clearAnalysisPanel();
    rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
  }

  /**
   * Inputs are checked in order: end node ID, then MBR, then depth limit. The first bad value
   * throws an Exception carrying a message, so only that field is reported, and no analysis runs.
   */
  public void processReachingToComputationRequest() {
    try {
      Node[] reachingNodes;
      MBR mbr = null;
      double minX = 0.0d;
      double minY = 0.0d;
      double maxX = 0.0d;
      double maxY = 0.0d;
      // Integer.MAX_VALUE is what the search receives when no depth limit is wanted.
      int depthLimit = Integer.MAX_VALUE;
      long startTime = 0;
      long endTime = 0;
      int endNodeID;
      String endNodeIDString;
      Network network = rootFrame.canvasPanel.getNetwork();
      boolean useMBR = useMBRCheckBox.isSelected();
      boolean useDepthLimit = useDepthLimitCheckBox.isSelected();
      // Process the end node id entry
      try {
        endNodeIDString = endNodeIDTextField.getText().trim();
        // The field takes either a plain integer or a string that rootFrame recognises as a
        // previous ID; in the latter case the text is replaced by the resolved number so the user
        // sees which node was used.
        if (rootFrame.isPreviousIDString(endNodeIDString)) {
          endNodeID = rootFrame.getPreviousID(endNodeIDString);
          // replace the string with a number
          endNodeIDTextField.setText(String.valueOf(endNodeID));
        } else {
          endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
        }
      } catch (NumberFormatException x) {
        // Rewrapped so that the outer catch shows a readable message instead of the parser's own.
        throw new Exception("Invalid format for end node id!");
      }
      // Process the MBR entries
      if (useMBR == true) {
        try {
          minX = Double.parseDouble(minXTextField.getText().trim());
        } catch (NumberFormatException x) {
          throw new Exception("Invalid format for MBR Min X!");
        }
        try {
          minY = Double.parseDouble(minYTextField.getText().trim());
        } catch (NumberFormatException x) {
          throw new Exception("Invalid format for MBR Min Y!");
        }
        try {
          maxX = Double.parseDouble(maxXTextField.getText().trim());
        } catch (NumberFormatException x) {
          throw new Exception("Invalid format for MBR Max X!");
        }
        try {
          maxY = Double.parseDouble(maxYTextField.getText().trim());
        } catch (NumberFormatException x) {
          throw new Exception("Invalid format for MBR Max Y!");
        }
        // The MBR is built from the low corner (minX, minY) and the high corner (maxX, maxY)
        // exactly as typed.
        mbr = NetworkFactory.createMBR(new double[]{minX, minY}, new double[]{maxX, maxY});
      }
      // Process the DEPTH LIMIT entry
      if (useDepthLimit) {
        try {
          depthLimit = Integer.parseInt(depthLimitTextField.getText().trim());
          // This Exception is not a NumberFormatException, so it skips the inner catch and reaches
          // the outer one with its own message; 0 is accepted as a limit.
          if(depthLimit < 0){
            throw new Exception("Depth Limit must be >= 0!");
          }
        } catch (NumberFormatException x) {
          throw new Exception("Invalid format for depth limit!");
        }
      }
      NetworkConstraint constraint = null;
      String constraintName = null;
      // Placeholder index 0, or no combo box at all, leaves constraint null; otherwise the
      // selected name is looked up in the same map that filled the box.
      if (constraintComboBox != null && constraintComboBox.getSelectedIndex() != 0)
      {
        constraintName = (String) constraintComboBox.getSelectedItem();
        constraint = (NetworkConstraint) rootFrame.fileMenu.constraintMap.get(constraintName);
      }
      // Stores the end node under "&ren" in rootFrame's previous-ID store, and only once every
      // input has parsed.
      rootFrame.setPreviousID("&ren", endNodeID);

      rootFrame.displayImmediateStatusMessage("Computing reaching nodes...");
      if (useMBR == false) {
        mbr = null;
      }
      if (useDepthLimit == false) {
        depthLimit = Integer.MAX_VALUE;
      }
      // The measured time covers only the findReachingNodes call and is handed to the result panel
      // in milliseconds.
      startTime = System.currentTimeMillis();
      // A chosen constraint selects the six-argument overload, with Integer.MAX_VALUE as its last
      // argument; otherwise the four-argument form runs.
      if(constraint != null) {
        reachingNodes = NetworkManager.findReachingNodes(network, endNodeID, mbr, depthLimit, constraint, Integer.MAX_VALUE);
      } else {
        reachingNodes = NetworkManager.findReachingNodes(network, endNodeID, mbr, depthLimit);
      }
      endTime = System.currentTimeMillis();
      // A null result and an empty array are handled alike: an information dialog, then back to
      // the network view.
      if (reachingNodes != null && reachingNodes.length != 0) {
        rootFrame.displayNonImmediateStatusMessage("Computing reaching nodes...done.");
        rootFrame.clearAnalysisPanel();
        InformationPanel result = new ReachingToResultPanel(
            reachingNodes,
            (endTime - startTime),
            endNodeID,
            mbr,
            useDepthLimit,
            depthLimit,
            rootFrame);
        // The constraint name is attached to the result panel only when the user picked one.
        if(null != constraintName) {
          result.put(NetworkEditor.NDM_CONSTRAINT_NAME,constraintName);
        }
        rootFrame.displayInformationPanel(result);
        // Registers the result as the latest one, and has the canvas draw the end node together
        // with its reaching nodes.
        rootFrame.setMostRecentAnalysisResultPanel(result);
        rootFrame.canvasPanel.displayReachingToResult(endNodeID, reachingNodes);
      } else {
        JOptionPane.showMessageDialog(
            rootFrame,
            "No node reaching node " + endNodeID + " with the given parameters.",
            "Reaching To analysis",
            JOptionPane.INFORMATION_MESSAGE);
        rootFrame.displayNonImmediateStatusMessage("No nodes reaching.");
        rootFrame.clearAnalysisPanel();
        rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
      }
    } catch (Throwable t) {
      JOptionPane.showMessageDialog(
          rootFrame,
          t.toString() + " :\n " + t.getMessage(),
          "Reaching To analysis failure",
          JOptionPane.ERROR_MESSAGE);
      rootFrame.clearAnalysisPanel();
      rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
      rootFrame.displayNonImmediateStatusMessage("Reaching To analysis failed.");
    }
  }

  /**
   * Given a node directly, this fills the ID field and makes that node the only highlighted end
   * node; it does not go through the focus-lost parsing.
   */
  public void inputNode(Node node) {
    endNodeIDTextField.setText(String.valueOf(node.getID()));
    rootFrame.canvasPanel.analysisEndNodes.clear();
    rootFrame.canvasPanel.analysisEndNodes.add(node);
    rootFrame.canvasPanel.rerender();
  }

  /**
   * Links play no part in this analysis, so link input is ignored.
   */
  public void inputLink(Link link) {
  }

  /**
   * Uses the same ID parsing as the compute method, but failures are silent. The highlight list is
   * cleared first, so an unparseable or unknown ID leaves nothing highlighted, and every path ends
   * with a rerender.
   */
  private void processEndNodeIDTextFieldLostFocus() {
    Node node;
    Network network = rootFrame.canvasPanel.getNetwork();
    rootFrame.canvasPanel.analysisEndNodes.clear();
    String endNodeIDString;
    int endNodeID;

    // Attempt to find the Node row for the node id specified in the text boxes
    node = null;
    try {
      endNodeIDString = endNodeIDTextField.getText().trim();
      if (rootFrame.isPreviousIDString(endNodeIDString)) {
        endNodeID = rootFrame.getPreviousID(endNodeIDString);
        // replace the string with a number
        endNodeIDTextField.setText(String.valueOf(endNodeID));
      } else {
        endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
      }
    } catch (NumberFormatException x) {
      // cannot parse node id string
      rootFrame.canvasPanel.rerender();
      return;
    }
    try {
      node = network.getNode(endNodeID);
    } catch (NetworkDataException de) {
      // node ID not found in the node table
      rootFrame.canvasPanel.rerender();
      return;
    }
    // Reached only when the ID parsed and the network returned a node.
    rootFrame.canvasPanel.analysisEndNodes.add(node);
    rootFrame.canvasPanel.rerender();
  }

}
