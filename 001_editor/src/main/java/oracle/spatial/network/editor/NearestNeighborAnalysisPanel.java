/*
 * Collects a start node ID, a neighbor count and an optional network constraint, runs
 * NetworkManager.nearestNeighbors, and hands the resulting paths to a NearestNeighborResultPanel
 * and to the canvas. The start node can be typed, given as a previous-ID string that rootFrame
 * resolves, or picked on the canvas through inputNode. When the ID field loses focus, the typed ID
 * is looked up so the canvas highlights it as the analysis start node. Input errors and analysis
 * failures share one handler that shows a dialog and closes the panel.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkConstraint;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkManager;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

/**
 * Analysis panel for nearest neighbor analysis.
 */
class NearestNeighborAnalysisPanel extends AnalysisPanel {
    JLabel startNodeIDLabel;
    JTextField startNodeIDTextField;
    JLabel numberOfNeighborsLabel;
    JTextField numberOfNeighborsTextField;
    JButton computeButton;
    JButton cancelButton;
    JLabel constraintLabel;
    /**
     * Stays null when no constraints are loaded, and the compute method checks for that before
     * reading a selection.
     */
    JComboBox constraintComboBox;

    /**
     * Class constructor.
     *
     */
    public NearestNeighborAnalysisPanel(NetworkEditor editor)  {
        super("Nearest Neighbor", editor);
        Insets insets = getInsets();
        int edgeOffset = 20; //amount to offset components from panel edges
        // Rows are componentHeight + verticalSpacer = 30 pixels apart, so row 3 starts 90 pixels
        // and row 7 starts 210 pixels below the top inset.
        int verticalSpacer = 10; //amount to offset components from each other
        int labelWidth = 100;
        int textFieldWidth = 150;
        int buttonWidth;
        int componentHeight = 20;
        int buttonHeight;
        int textFieldX;
        int rowIndex = 0; //the row where a component resides
        startNodeIDLabel = new JLabel("Start node id: ");
        startNodeIDLabel.setForeground(editor.oracleBlue);
        add(startNodeIDLabel);
        startNodeIDLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for node id
        startNodeIDTextField = new JTextField();
        startNodeIDTextField.setEditable(true);
        add(startNodeIDTextField);
        FocusListener fl = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                processStartNodeIDTextFieldLostFocus();
            }
        };
        startNodeIDTextField.addFocusListener(fl);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        startNodeIDTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //number of neighbors label
        numberOfNeighborsLabel = new JLabel("# of neigbors: ");
        numberOfNeighborsLabel.setForeground(editor.oracleBlue);
        add(numberOfNeighborsLabel);
        numberOfNeighborsLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for number of neighbors
        numberOfNeighborsTextField = new JTextField();
        numberOfNeighborsTextField.setEditable(true);
        add(numberOfNeighborsTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        numberOfNeighborsTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        HashMap constraintMap = editor.fileMenu.constraintMap;
        // Constraint controls are added only when the file menu holds at least one constraint;
        // otherwise the rows between the neighbor count and the buttons stay empty.
        if (constraintMap != null && constraintMap.size() > 0) {
            constraintLabel = new JLabel("Constraint: ");
            constraintLabel.setForeground(editor.oracleBlue);
            add(constraintLabel);
            // The label takes fixed row 2 (60 pixels down) and the combo box row 3 (90 pixels
            // down), where it spans the label and field widths together, 250 pixels.
            int row = 2;
            constraintLabel.setBounds(insets.left + edgeOffset,
            insets.top + row * verticalSpacer + row * componentHeight,
            labelWidth, componentHeight);
            constraintComboBox = new JComboBox();
            add(constraintComboBox);
            row = 3;
            constraintComboBox.setBounds(insets.left + edgeOffset,
            insets.top + row * verticalSpacer + row * componentHeight,
            textFieldWidth + labelWidth,
            componentHeight);
            // Index 0 is a placeholder meaning "no constraint"; real names follow in the key order
            // of the HashMap, which is not sorted.
            constraintComboBox.addItem("Select constraint");
            Set<String> constraintNames = constraintMap.keySet();
            for (String constraintName : constraintNames) {
                constraintComboBox.addItem(constraintName);
            }
            constraintComboBox.setSelectedIndex(0);
        }
        buttonWidth = 95;
        buttonHeight = 25;
        int cancelButtonWidth = buttonWidth;
        int cancelButtonHeight = buttonHeight;
        // Buttons sit at fixed row 7 whether or not the constraint rows exist; textFieldX still
        // holds the value set for the neighbor-count row.
        rowIndex = 7;
        //button for compute
        computeButton = new JButton("Compute");
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processNearestNeighborComputationRequest();
            }
        };
        computeButton.addActionListener(al);
        add(computeButton);
        computeButton.setBounds(textFieldX - 40,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        buttonWidth, buttonHeight);
        //button for cancel
        cancelButton = new JButton("Cancel");
        al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processCancelRequest();
            }
        };
        cancelButton.addActionListener(al);
        add(cancelButton);
        cancelButton.setBounds(textFieldX - 40 + buttonWidth + 10,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        cancelButtonWidth, cancelButtonHeight);
    }

    /**
     * Cancels nearest neighbor analysis.
     */
    public void processCancelRequest() {
        rootFrame.clearAnalysisPanel();
        rootFrame.displayNetworkInformation(
        rootFrame.canvasPanel.getNetwork());
    }

    /**
     * Computes nearest neighbors for specified start node.
     */
    public void processNearestNeighborComputationRequest() {
        // Bad input is thrown as a plain Exception carrying a message, so it ends in the same
        // catch as analysis failures.
        try {
            int startNodeID;
            Network network;
            network = rootFrame.canvasPanel.getNetwork();
            try {
                String startNodeIDString = startNodeIDTextField.getText().trim();
                // A previous-ID string is resolved through rootFrame and the field is rewritten
                // with the numeric ID, so the field shows the actual node used.
                if (rootFrame.isPreviousIDString(startNodeIDString)) {
                    startNodeID = rootFrame.getPreviousID(startNodeIDString);
                    startNodeIDTextField.setText(String.valueOf(startNodeID));
                } else {
                    startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
                }
            } catch (NumberFormatException nfe) {
                throw new Exception("Invalid format for start node id!");
            }
            int numberOfNeighbors;
            try {
                numberOfNeighbors = Integer.parseInt(numberOfNeighborsTextField.getText().trim());
                // A count below 1, such as 0, passes the inner catch, which handles only
                // NumberFormatException, and reaches the outer handler.
                if (numberOfNeighbors < 1) {
                    throw new Exception("Number of neighbors must be at least 1");
                    }
            } catch (NumberFormatException nfe) {
                throw new Exception("Invalid format for number of neighbors!");
            }
            NetworkConstraint constraint = null;
            String constraintName = null;
            if (constraintComboBox != null) {
                // The placeholder at index 0 leaves constraint null, so the analysis runs without
                // one.
                if (! (constraintComboBox.getSelectedIndex() == 0)) {
                    constraintName = (String) constraintComboBox.getSelectedItem();
                    constraint = (NetworkConstraint) rootFrame.fileMenu.constraintMap.get(constraintName);
                }
            }
            // The start ID is stored under "&nsn" before the analysis runs, so it is recorded even
            // when no neighbors are found or the call fails.
            rootFrame.setPreviousID("&nsn", startNodeID);
            rootFrame.displayImmediateStatusMessage("Computing nearest neighbors...");
            // The elapsed time covers only the nearestNeighbors call and is passed to the result
            // panel.
            long millis1 = System.currentTimeMillis();
            Path [] paths = NetworkManager.nearestNeighbors(network, startNodeID, numberOfNeighbors, constraint);
            long millis2 = System.currentTimeMillis();
            // A null or empty result is treated as "nothing found": it shows an information dialog
            // rather than an error and closes the panel.
            if (paths == null || paths.length == 0) {
                JOptionPane.showMessageDialog(rootFrame, "No nearest neighbors found for node " + startNodeID,
                "Nearest neighbor analysis",
                JOptionPane.INFORMATION_MESSAGE);
                rootFrame.displayNonImmediateStatusMessage("No nearest neighbors found.");
                rootFrame.clearAnalysisPanel();
                rootFrame.displayNetworkInformation(
                rootFrame.canvasPanel.getNetwork());
                return;
            }
            rootFrame.displayNonImmediateStatusMessage("Computing nearest neighbors...done.");
            rootFrame.clearAnalysisPanel();
            // The analysis panel is cleared before the result panel is shown, and the result panel
            // is also kept as the most recent analysis result.
            InformationPanel nearestNeighborInformationPanel = new NearestNeighborResultPanel(paths, (millis2-millis1), rootFrame);
            if (constraintName != null) {
                nearestNeighborInformationPanel.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintName);
            }
            rootFrame.displayInformationPanel(nearestNeighborInformationPanel);
            rootFrame.setMostRecentAnalysisResultPanel(nearestNeighborInformationPanel);
            rootFrame.canvasPanel.displayNearestNeighborResult(paths);
        } catch (Throwable t) {
            JOptionPane.showMessageDialog(rootFrame, t.toString() + " :\n " + t.getMessage(),
            "Nearest neighbor analysis failure",
            JOptionPane.ERROR_MESSAGE);
            rootFrame.clearAnalysisPanel();
            rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
            rootFrame.displayNonImmediateStatusMessage("Nearest Neigh. analysis failed.");
            return;
        }
    }

    /**
     * Accepts the start node.
     *
     * @param node Input node
     */
    public void inputNode(Node node) {
        // A node clicked on the canvas fills the ID field and becomes the only highlighted start
        // node.
        startNodeIDTextField.setText(String.valueOf(node.getID()));
        rootFrame.canvasPanel.analysisStartNodes.clear();
        rootFrame.canvasPanel.analysisStartNodes.add(node);
        rootFrame.canvasPanel.rerender();
    }

    /**
     * Accepts a link; links are ignored by this panel.
     *
     * @param link Input link
     */
    public void inputLink(Link link) {
    }

    /**
     * Clears the highlighted start nodes first, so an unparsable ID, or one for which getNode
     * throws NetworkDataException, leaves none highlighted; each path ends in a rerender.
     */
    private void processStartNodeIDTextFieldLostFocus() {
        int startNodeID;
        Network network = rootFrame.canvasPanel.getNetwork();
        rootFrame.canvasPanel.analysisStartNodes.clear();
        try {
            String startNodeIDString = startNodeIDTextField.getText().trim();
            if (rootFrame.isPreviousIDString(startNodeIDString)) {
                startNodeID = rootFrame.getPreviousID(startNodeIDString);
                startNodeIDTextField.setText(String.valueOf(startNodeID));
            } else {
                startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
            }
        }catch (NumberFormatException nfe) {
            rootFrame.canvasPanel.rerender();
            return;
        }
        Node node;
        try {
            node = network.getNode(startNodeID);
        } catch (NetworkDataException nde) {
            rootFrame.canvasPanel.rerender();
            return;
        }
        rootFrame.canvasPanel.analysisStartNodes.add(node);
        rootFrame.canvasPanel.rerender();
    }
}
