/*
 * Builds an editing panel prefilled with one existing node's ID, name, type, cost, active state,
 * hierarchy level, parent and x/y, and writes the edited values back to that node. The constructor
 * lays out labels and fields in fixed rows and highlights the node on the canvas. The Modify
 * button runs processModifyRequest, which checks every field before changing the node, then
 * updates its properties. When the point has moved, it also takes the node and its incident links
 * out of the canvas's displayable features and adds them back, with link geometries rebuilt by
 * getNewLinkGeometry. Canvas clicks reach inputWorldXY, inputLink and inputNode, which fill the
 * coordinate or parent fields, and Cancel closes the panel.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.spatial.geometry.JGeometry;
import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.Node;

/**
 * Panel class for modifying an existing SDO node.
 */
class ModifySDONodePanel extends EditingPanel {
    JLabel idLabel;
    /**
     * Read-only, yet processModifyRequest parses the ID of the node to update back out of this
     * field, so it must keep showing the ID of the node given to the constructor.
     */
    JTextField idTextField;
    JLabel nameLabel;
    JTextField nameTextField;
    JLabel typeLabel;
    JTextField typeTextField;
    JLabel costLabel;
    JTextField costTextField;
    JLabel activeLabel;
    JCheckBox activeCheckBox;
    JLabel levelIDLabel;
    JTextField levelIDTextField;
    JLabel parentNodeIDLabel;
    JTextField parentNodeIDTextField;
    JLabel xLabel;
    JTextField xTextField;
    JLabel yLabel;
    JTextField yTextField;
    JButton modifyButton;
    JButton cancelButton;

    /**
     * Class constructor.
     *
     * @param editor The NetworkEditor that creates this panel
     * @param node The node to be modified
     */
    public ModifySDONodePanel(NetworkEditor editor, Node node)  {
        super("Modify SDO Node", editor);
        Insets insets = getInsets();
        // Every row's top is insets.top + rowIndex * (componentHeight + verticalSpacer); for
        // example the third row (rowIndex 2) sits 2*16 + 2*8 = 48 pixels below the top inset.
        int edgeOffset = 20; //amount to offset components from panel edges
        int verticalSpacer = 8; //amount to offset components from each other
        int labelWidth = 100;
        int textFieldWidth = 150;
        int buttonWidth;
        int componentHeight = 16;
        int buttonHeight;
        int textFieldX;
        int rowIndex = 0; //the row where a component resides
        // The network is read here only to decide whether the level and parent fields can be
        // edited.
        Network network = editor.canvasPanel.getNetwork();
        //label for node ID
        idLabel = new JLabel("Node ID:");
        idLabel.setForeground(editor.oracleBlue);
        add(idLabel);
        idLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for node ID
        idTextField = new JTextField(String.valueOf(node.getID()));
        idTextField.setEditable(false);
        add(idTextField);
        // Fields start at insets.left + 20 + 100 + 20, that is 140 pixels right of the left inset,
        // past the label column and a gap; the value is recomputed for each row and later also
        // anchors the buttons.
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        idTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //node name label
        nameLabel = new JLabel("Node name:");
        nameLabel.setForeground(editor.oracleBlue);
        add(nameLabel);
        nameLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for node name
        nameTextField = new JTextField(node.getName());
        nameTextField.setEditable(true);
        add(nameTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        nameTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //node type label
        typeLabel = new JLabel("Node type:");
        typeLabel.setForeground(editor.oracleBlue);
        add(typeLabel);
        typeLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for node type
        typeTextField = new JTextField(node.getType());
        typeTextField.setEditable(true);
        add(typeTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        typeTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //node cost label
        costLabel = new JLabel("Node cost:");
        costLabel.setForeground(editor.oracleBlue);
        add(costLabel);
        costLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for node cost
        costTextField = new JTextField(Double.toString(node.getCost()));
        costTextField.setEditable(true);
        add(costTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        costTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //node active? label
        activeLabel = new JLabel("Node active?");
        activeLabel.setForeground(editor.oracleBlue);
        add(activeLabel);
        activeLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //check box for active state
        activeCheckBox = new JCheckBox();
        activeCheckBox.setBackground(getBackground());
        activeCheckBox.setForeground(getForeground());
        // The check box starts out matching the node's current active state; processModifyRequest
        // reads it back through isSelected.
        if (node.isActive()) {
            activeCheckBox.setSelected(true);
        } else {
            activeCheckBox.setSelected(false);
        }
        add(activeCheckBox);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        activeCheckBox.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        20, 20);
        rowIndex++;
        //label for level ID
        levelIDLabel = new JLabel("Level ID:");
        levelIDLabel.setForeground(editor.oracleBlue);
        add(levelIDLabel);
        levelIDLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for level ID
        levelIDTextField = new JTextField(String.valueOf(node.getHierarchyLevel()));
        // Level and parent are shown for every network but editable only for hierarchical ones,
        // which matches processModifyRequest applying them only in that case.
        if (! network.isHierarchical()) {
            levelIDTextField.setEditable(false);
        } else {
            levelIDTextField.setEditable(true);
        }
        add(levelIDTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        levelIDTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //parent node ID label
        parentNodeIDLabel = new JLabel("Parent Node ID:");
        parentNodeIDLabel.setForeground(editor.oracleBlue);
        add(parentNodeIDLabel);
        parentNodeIDLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for parent node ID
        if (node.getParentNode() != null) {
            parentNodeIDTextField = new JTextField(String.valueOf(node.getParentNode().getID()));
        } else {
            parentNodeIDTextField = new JTextField();
        }
        if (! network.isHierarchical()) {
            parentNodeIDTextField.setEditable(false);
        } else {
            parentNodeIDTextField.setEditable(true);
        }
        add(parentNodeIDTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        parentNodeIDTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //x label
        xLabel = new JLabel("Node x:");
        xLabel.setForeground(editor.oracleBlue);
        add(xLabel);
        xLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for x
        xTextField = new JTextField(Double.toString(node.getOrd(0)));
        xTextField.setEditable(true);
        add(xTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        xTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        rowIndex++;
        //y label
        yLabel = new JLabel("Node y:");
        yLabel.setForeground(editor.oracleBlue);
        add(yLabel);
        yLabel.setBounds(insets.left + edgeOffset,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        labelWidth, componentHeight);
        //text field for y
        yTextField = new JTextField(Double.toString(node.getOrd(1)));
        yTextField.setEditable(true);
        add(yTextField);
        textFieldX = insets.left + edgeOffset + labelWidth + edgeOffset;
        yTextField.setBounds(textFieldX,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        textFieldWidth, componentHeight);
        // Buttons go on the row after y (rowIndex 9), whose top is 9 * 24 = 216 pixels below the
        // top inset.
        buttonWidth = 90;
        buttonHeight = 25;
        int cancelButtonWidth = buttonWidth;
        int cancelButtonHeight = buttonHeight;
        rowIndex++;
        //buttons for modify/cancel
        modifyButton = new JButton("Modify");
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processModifyRequest();
            }
        };
        modifyButton.addActionListener(al);
        add(modifyButton);
        // Modify starts 40 pixels left of the field column and Cancel after the 90-pixel button
        // plus a 10-pixel gap, so with a zero left inset they start at x 100 and x 200.
        modifyButton.setBounds(textFieldX - 40,
        insets.top + rowIndex * componentHeight + rowIndex * verticalSpacer,
        buttonWidth, buttonHeight);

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
        //Indicate on the canvas the node to be edited.
        editor.canvasPanel.identifyNode(node);
    }

    /**
     * Cancels modification of the node.
     */
    public void processCancelRequest() {
        // Closes the panel and shows the network-wide information again; the node itself is left
        // as it was.
        rootFrame.clearEditingPanel();
        rootFrame.displayNetworkInformation(
        rootFrame.canvasPanel.getNetwork());
        rootFrame.displayNonImmediateStatusMessage(
        "Modify new node operation cancelled.");
    }

    /**
     * Modifies node.
     */
    public void processModifyRequest() {
        try {
            // parentID starts at a placeholder that is read only once the parent field has parsed
            // as an integer; levelID stays 1 when the level field is blank.
            int nodeID, parentID = Integer.MIN_VALUE+1, levelID = 1;
            double x, y, cost;
            Node parentNode;
            String name, type;
            boolean active;
            Network network = rootFrame.canvasPanel.getNetwork();
            //get ID
            try {
                // All fields are parsed and checked before the canvas or node is touched, so the
                // first invalid one shows an error dialog and returns with the node unchanged.
                nodeID = Integer.parseInt(idTextField.getText().trim());
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(rootFrame, "Node ID must be an integer!",
                "Invalid format for Node ID",
                JOptionPane.ERROR_MESSAGE);
                return;
            }
            //get node name
            name = nameTextField.getText().trim();
            //get node type
            type = typeTextField.getText().trim();
            //get node cost
            try {
                cost = Double.parseDouble(costTextField.getText().trim());
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(rootFrame, "Node cost must be numeric!",
                "Invalid format for Node cost",
                JOptionPane.ERROR_MESSAGE);
                return;
            }
            //determine whether node is active
            active = activeCheckBox.isSelected();
            //get level ID, needed for hierarchical networks only
            try {
                // A blank level keeps the default: "" gives 1, "3" gives 3, and "x" shows the
                // dialog and stops.
                if (! levelIDTextField.getText().trim().equals("")) {
                    levelID = Integer.parseInt(levelIDTextField.getText().trim());
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(rootFrame, "Hierarchy Level ID must  be an integer!",
                "Invalid format for Hierarchy Level ID",
                JOptionPane.ERROR_MESSAGE);
                return;
            }
            //get parent node ID
            parentNode = null;
            // nullParent stays true for a blank field, so saving with an empty parent field on a
            // hierarchical network sets the node's parent to null instead of keeping the old one.
            boolean nullParent = true;
            try {
                if (! parentNodeIDTextField.getText().trim().equals("")) {
                    parentID = Integer.parseInt(parentNodeIDTextField.getText().trim());
                    nullParent = false;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(rootFrame, "Parent Node ID must  be an integer!",
                "Invalid format for Node ID",
                JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (! nullParent) {
                //get parent node
                parentNode = network.getNode(parentID);
                if (parentNode == null) {
                    JOptionPane.showMessageDialog(rootFrame, "Parent node ID not found in network!",
                    "Unknown parent node ID",
                    JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            //get x, y
            try {
                x = Double.parseDouble(xTextField.getText().trim());
                y = Double.parseDouble(yTextField.getText().trim());
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(rootFrame, "Node coordinates must be numeric!",
                "Invalid format for Node coordinates",
                JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Changes start here; canvas selection is cleared first, and any exception from this
            // point on reaches the catch below.
            rootFrame.canvasPanel.clearSelectedFeatures();
            // The node to change is looked up by the ID from the read-only field in the canvas's
            // current network, not kept from the constructor.
            Node node = network.getNode(nodeID);
            //update node properties
            node.setName(name);
            node.setType(type);
            node.setState(active);
            node.setCost(cost);
            //Hierarchy properties are set only for hierarchical networks
            if (network.isHierarchical()) {
                node.setParentNode(parentNode);
                node.setHierarchyLevel(levelID);
            }
            //If new coordinates not the same as old ones, remove node from display and add it
            //again
            int noOfDims = node.getGeometry().getDimensions();
            double[] ordinatesArray = new double[noOfDims];
            ordinatesArray[0] = x;
            ordinatesArray[1] = y;
            // Compared against the node's old ordinates, which are still in place because
            // setGeometry has not run yet; an unchanged location skips every display and link
            // update.
            if (x != node.getOrd(0) || y != node.getOrd(1)) {
                // The node leaves displayableFeatures while it still has its old geometry and is
                // added back only after the new point is set.
                rootFrame.canvasPanel.displayableFeatures.deleteNode(node);
                node.setGeometry(JGeometry.createPoint(ordinatesArray, noOfDims,
                node.getSrid()));
                rootFrame.canvasPanel.displayableFeatures.addNode(node);
                //Modify geometries of incident links
                Link[] incidentLinks = node.getIncidentLinks();
                if (incidentLinks != null) {
                    Link link;
                    for (int i = 0; i < incidentLinks.length; i++) {
                        link = incidentLinks[i];
                        rootFrame.canvasPanel.displayableFeatures.deleteLink(link);
                        //Compute geometry of incident link with node's new coordinates
                        link.setGeometry(getNewLinkGeometry(link, node));
                        //Put link back into display
                        rootFrame.canvasPanel.displayableFeatures.addLink(link);
                    }
                }
            }
            // The information panel, canvas highlight, status bar and modified label are
            // refreshed, and the most recent analysis result is cleared after the network has
            // changed.
            rootFrame.displayNodeInformation(node);
            rootFrame.canvasPanel.identifyNode(node);
            rootFrame.displayNonImmediateStatusMessage("Node modified.");
            rootFrame.updateModifiedStatusLabel(network.isModified());
            rootFrame.setMostRecentAnalysisResultPanel(null);
        } catch (Throwable t) {
            // Property changes made before the failure stay applied.
            t.printStackTrace();
            JOptionPane.showMessageDialog(rootFrame, t.toString() + " :\n " + t.getMessage(),
                                          "Modify SDO Node failure", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Gets geometry of incident link with the node's modified location
     *
     * @param link The link with modified geometry
     * @param node The node with modified location
     *
     * @return The geometry of the modified link
     */
    private JGeometry getNewLinkGeometry(Link link, Node node) {
        // Runs after the node's geometry is replaced, so node.getOrd returns the new location;
        // only the vertex at the matching endpoint moves, and interior vertices keep their
        // positions.
        Node startNode = link.getStartNode();
        Node endNode = link.getEndNode();
        JGeometry geom = link.getGeometry();
        // A link with no geometry yields null, and processModifyRequest then sets that null on the
        // link.
        if (geom == null) {
            return null;
        }
        //Node point coordinates in link geom are same as start and end node coordinates
        double[] ordinatesArray = geom.getOrdinatesArray();
        double x = node.getOrd(0), y = node.getOrd(1);
        int noOfDims = geom.getDimensions();
        // For example, a 2D line with 3 vertices has 6 ordinates, so npoints is 3 and the end
        // vertex's x and y sit at indexes (3-1)*2 = 4 and 5.
        int npoints = ordinatesArray.length / noOfDims;
        // The start node is checked first, by ID; when node is neither endpoint the ordinates go
        // into the new line string unchanged.
        if (startNode.getID() == node.getID()) {
            ordinatesArray[0] = x;
            ordinatesArray[1] = y;
        } else if (endNode.getID() == node.getID()) {
            ordinatesArray[(npoints-1)*noOfDims] = x;
            ordinatesArray[(npoints-1)*noOfDims + 1] = y;
        }
        // The line is rebuilt with the node's dimension count and SRID rather than those read from
        // the link's geometry.
        return JGeometry.createLinearLineString(ordinatesArray, node.getNoOfDims(),
        node.getSrid());
    }

    @Override
    public void inputLink(Link link, double x, double y) {
        // A click on a link records the clicked world point as the canvas's new point and then
        // fills x and y just like a click on empty space.
        rootFrame.canvasPanel.newPoint = NetworkFactory.createMDPoint(x, y);
        inputWorldXY(x, y);
    }


    @Override
    public void inputWorldXY(double x, double y) {
      // Only fills the fields; the node moves when Modify is pressed.
      xTextField.setText(String.valueOf(x));
      yTextField.setText(String.valueOf(y));
      rootFrame.canvasPanel.repaint();
    }

    @Override
    public void inputNode(Node node, double x, double y) {
        //Don't set parent node ID if the network is not hierarchical
        if (node.getNetwork().isHierarchical()) {
            parentNodeIDTextField.setText(String.valueOf(node.getID()));
            rootFrame.canvasPanel.selectedNodes.clear();
            rootFrame.canvasPanel.selectedNodes.add(node);
        }
        rootFrame.canvasPanel.rerender();
    }

}
