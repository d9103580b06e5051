/*
 * Builds the input form for an all-paths analysis between two nodes of the network shown on the
 * editor canvas, and runs that analysis. The constructor places labels, text fields, two limit
 * checkboxes, an optional constraint list and Compute/Cancel buttons at fixed pixel positions.
 * Start and end node IDs are either typed or pushed in by inputNode. Typed IDs are resolved on
 * focus loss and marked on the canvas. Compute parses and checks every field, calls
 * NetworkManager.allPaths, and passes the paths to an AllPathsResultPanel and the canvas, or
 * reports the failure. Every compute outcome, like Cancel, ends by clearing this panel from the
 * editor.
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
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
 * The widgets are kept in fields so the listeners and the compute, focus and node-input handlers
 * can read them after construction. constraintLabel and constraintComboBox stay null when no
 * constraints are loaded.
 */
class AllPathsAnalysisPanel extends AnalysisPanel {
    JLabel startNodeIDLabel;
    JTextField startNodeIDTextField;

    JLabel endNodeIDLabel;
    JTextField endNodeIDTextField;

    JLabel useDepthLimitLabel;
    JCheckBox useDepthLimitCheckBox;

    JLabel depthLimitLabel;
    JTextField depthLimitTextField;

    JLabel useCostLimitLabel;
    JCheckBox useCostLimitCheckBox;

    JLabel costLimitLabel;
    JTextField costLimitTextField;
    
    JLabel solutionsLimitLabel;
    JTextField solutionsLimitTextField;

    JButton computeButton;
    JButton cancelButton;

    JLabel constraintLabel;
    JComboBox constraintComboBox;

    public AllPathsAnalysisPanel(NetworkEditor rf) {
	super("All Paths", rf);

        //
        // layout constants
        //
	Insets ins = getInsets();
        int margin = 20;  // margin of unused space at left or right 
	int margin2 = 10; // vertical margin between entries
	int labelWidth = 100;
	int tfWidth  = 150; // width of text fields and combo boxes
	int tfHeight = 20;
	// Each row k sits at ins.top + k*(tfHeight+margin2), so it is k*30 pixels down. Fields start
	// at tfX, which with these constants is ins.left+140: a 20-pixel margin, the 100-pixel label
	// column, then a 20-pixel gap.
	int labelX   = ins.left+margin;
	int tfX      = ins.left+margin+labelWidth+margin;


	//
	// Area for start node ID
	//
	startNodeIDLabel = new JLabel("Start node id: ");
	startNodeIDLabel.setForeground(rf.oracleBlue);
	add(startNodeIDLabel);
	startNodeIDLabel.setBounds(labelX,
				   ins.top+0*tfHeight+0*margin2,
				   labelWidth, 
				   tfHeight);
			      			      
	startNodeIDTextField = new JTextField();
	startNodeIDTextField.setEditable(true);
	add(startNodeIDTextField);
	// Leaving the field resolves the typed ID at once, so the canvas marker follows the text
	// before Compute is ever pressed.
	startNodeIDTextField.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
		    processStartNodeIDTextFieldLostFocus();
		}
	    });
			      			      
	startNodeIDTextField.setBounds(tfX,
				       ins.top+0*tfHeight+0*margin2, 
				       tfWidth,
				       tfHeight);
			      			      
	//
	// Area for end node ID
	//
	endNodeIDLabel = new JLabel("End node id: ");
	endNodeIDLabel.setForeground(rf.oracleBlue);
	add(endNodeIDLabel);
	endNodeIDLabel.setBounds(labelX, 
				 ins.top+1*tfHeight+1*margin2,
				 labelWidth, 
				 tfHeight);
			      			      
	endNodeIDTextField = new JTextField();
	endNodeIDTextField.setEditable(true);
	add(endNodeIDTextField);
	endNodeIDTextField.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
		    processEndNodeIDTextFieldLostFocus();
		}
	    });
			      			      
	endNodeIDTextField.setBounds(tfX, 
				     ins.top+1*tfHeight+1*margin2, 
				     tfWidth, 
				     tfHeight);
        
        //
        // "Use Depth Limit?" label
        //
        useDepthLimitLabel = new JLabel("Use Depth Limit? ");
	useDepthLimitLabel.setForeground(rf.oracleBlue);
        add(useDepthLimitLabel);
        useDepthLimitLabel.setBounds(labelX,
                              ins.top+2*tfHeight+2*margin2,
                              labelWidth,
                              tfHeight);

        //
        // "Depth Limit?" checkbox
        //
        useDepthLimitCheckBox = new JCheckBox();
        // The checkbox takes the panel's own colors so it matches the form background.
        useDepthLimitCheckBox.setBackground(this.getBackground());
        useDepthLimitCheckBox.setForeground(this.getForeground());

        // The listener reads depthLimitTextField, which is only assigned further down. This works
        // because the listener runs on a later state change, never during construction. It only
        // toggles the enabled state and keeps any typed value.
        useDepthLimitCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ev) {
                    if (ev.getStateChange()==ItemEvent.DESELECTED) {
                        depthLimitTextField.setEnabled(false);

                    } else if (ev.getStateChange()==ItemEvent.SELECTED) {
                        depthLimitTextField.setEnabled(true);
                    }
                }
            });
        add(useDepthLimitCheckBox);
        useDepthLimitCheckBox.setBounds(tfX,
                                        ins.top+2*tfHeight+2*margin2,
                                        20,
                                        20);

	//
	// Area for depth limit
	//
	depthLimitLabel = new JLabel("Depth Limit: ");
	depthLimitLabel.setForeground(rf.oracleBlue);
	add(depthLimitLabel);
	depthLimitLabel.setBounds(labelX,
				  ins.top+3*tfHeight+3*margin2,
				  labelWidth, 
				  tfHeight);
			      			      
	depthLimitTextField = new JTextField();
	depthLimitTextField.setEditable(true);
	add(depthLimitTextField);
			      			      
	depthLimitTextField.setBounds(tfX,
                                      ins.top+3*tfHeight+3*margin2,
                                      tfWidth,
                                      tfHeight);

        // Disabled to match the initially unselected checkbox; the compute step ignores this field
        // unless the box is ticked.
        depthLimitTextField.setEnabled(false);
                              

        //
        // "Use Cost Limit?" label
        //
        useCostLimitLabel = new JLabel("Use Cost Limit? ");
	useCostLimitLabel.setForeground(rf.oracleBlue);
        add(useCostLimitLabel);
        useCostLimitLabel.setBounds(labelX,
                                    ins.top+4*tfHeight+4*margin2,
                                    labelWidth,
                                    tfHeight);

        //
        // "Cost Limit?" checkbox
        //
        useCostLimitCheckBox = new JCheckBox();
        useCostLimitCheckBox.setBackground(this.getBackground());
        useCostLimitCheckBox.setForeground(this.getForeground());

        // Same pairing as the depth limit: ticking enables costLimitTextField, unticking disables
        // it, and the field is likewise assigned only later.
        useCostLimitCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ev) {
                    if (ev.getStateChange()==ItemEvent.DESELECTED) {
                        costLimitTextField.setEnabled(false);

                    } else if (ev.getStateChange()==ItemEvent.SELECTED) {
                        costLimitTextField.setEnabled(true);
                    }
                }
            });
        add(useCostLimitCheckBox);
        useCostLimitCheckBox.setBounds(tfX,
                                       ins.top+4*tfHeight+4*margin2,
                                       20,
                                       20);

	//
	// Area for cost limit
	//
	costLimitLabel = new JLabel("Cost Limit: ");
	costLimitLabel.setForeground(rf.oracleBlue);
	add(costLimitLabel);
	costLimitLabel.setBounds(labelX,
                                 ins.top+5*tfHeight+5*margin2,
                                 labelWidth,
                                 tfHeight);

	costLimitTextField = new JTextField();
	costLimitTextField.setEditable(true);
	add(costLimitTextField);
			      			      
	costLimitTextField.setBounds(tfX,
                                     ins.top+5*tfHeight+5*margin2,
                                     tfWidth,
                                     tfHeight);
	costLimitTextField.setEnabled(false);

        //
	// Area for solutions limit
	//
	solutionsLimitLabel = new JLabel("Solutions Limit: ");
	solutionsLimitLabel.setForeground(rf.oracleBlue);
	add(solutionsLimitLabel);
	solutionsLimitLabel.setBounds(labelX,
                                      ins.top+6*tfHeight+6*margin2,
                                      labelWidth,
                                      tfHeight);

	// There is no checkbox here, so this field is always read at compute time and must hold an
	// integer. If it is left empty, Compute fails with the invalid-format message for the
	// solutions limit.
	solutionsLimitTextField = new JTextField();
	solutionsLimitTextField.setEditable(true);
	add(solutionsLimitTextField);
			      			      
	solutionsLimitTextField.setBounds(tfX,
                                          ins.top+6*tfHeight+6*margin2,
                                          tfWidth,
                                          tfHeight);


        //
        // Area for constraint
        //
        HashMap constraintMap = rf.fileMenu.constraintMap;

        // The constraint rows are built only when the file menu's constraint map has at least one
        // entry. Otherwise constraintComboBox stays null, which the compute step checks before
        // reading it.
        if ((constraintMap!=null) && (constraintMap.size()>0)) {
            constraintLabel = new JLabel("Constraint: ");
	    constraintLabel.setForeground(rf.oracleBlue);
            add(constraintLabel);
            constraintLabel.setBounds(labelX,
                                      ins.top+7*margin2+7*tfHeight,
                                      labelWidth,
                                      tfHeight);

            constraintComboBox = new JComboBox();
            add(constraintComboBox);

            // The combo box takes row 8 below its label and spans both columns from labelX,
            // tfWidth+labelWidth = 250 pixels wide.
            constraintComboBox.setBounds(labelX,
                                         ins.top+8*margin2+8*tfHeight,
                                         tfWidth+labelWidth,
                                         tfHeight);
        
            // Index 0 is a placeholder meaning no constraint, so map keys occupy indices 1 and up,
            // in the HashMap's key iteration order.
            constraintComboBox.addItem("Select constraint");

            Set keySet=constraintMap.keySet();
            Iterator j=keySet.iterator();
            while (j.hasNext()) {
                String constraintName=(String) j.next();
                constraintComboBox.addItem(constraintName);
            }

            constraintComboBox.setSelectedIndex(0);
        }


	int buttonWidth = 95;
	int buttonHeight = 25;
	int cancelButtonWidth  = buttonWidth;
	int cancelButtonHeight = buttonHeight;

	//
	// compute button
	//
	computeButton = new JButton("Compute");
	computeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    processAllPathsComputationRequest();
		}
	    });
	add(computeButton);

	// The buttons go on row 10 (ins.top+300), leaving row 9 empty. Compute starts 40 pixels left
	// of tfX and Cancel 10 pixels after Compute ends, at ins.left+100 and ins.left+205 with these
	// constants.
	computeButton.setBounds(tfX-40, 
				ins.top+10*tfHeight+10*margin2,
				buttonWidth, 
				buttonHeight);

	//
	// cancel button
	//
	cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    processCancelRequest();
		}
	    });
	add(cancelButton);

	cancelButton.setBounds(tfX-40+buttonWidth+10, 
			       ins.top+10*tfHeight+10*margin2,
			       cancelButtonWidth, 
			       cancelButtonHeight);
			
    }


    /**
     * Abandons the form without computing: the editor drops this panel and shows the information
     * panel for the current network.
     */
    public void processCancelRequest() {
        //
        // finish up ...
        //
        rootFrame.clearAnalysisPanel();

        //
        // show previous information panel
        //
        rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
    }


    /**
     * Reads the form top to bottom and turns each bad field into an Exception with a user-facing
     * message. The outer catch shows any Throwable in an error dialog and clears the panel, so
     * allPaths never runs with partly valid input.
     */
    public void processAllPathsComputationRequest() {
        try {
            int startNodeID = 0;
            int endNodeID = 0;

            Path[] pathArray = null;

            Network network = rootFrame.canvasPanel.getNetwork();

            //
            // get start node ID
            //
            try {
                String text = startNodeIDTextField.getText().trim();

                // A previous-ID string is swapped for the stored numeric ID, and the field is
                // rewritten to show that number. Any other text must parse as an int after
                // trimming.
                if (rootFrame.isPreviousIDString(text)) {
                    startNodeID = rootFrame.getPreviousID(text);

                    startNodeIDTextField.setText(String.valueOf(startNodeID));
                } else {
                    // The text is trimmed, so surrounding spaces are accepted; letters or an empty
                    // field raise NumberFormatException, which becomes the start-node format
                    // message.
                    startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
                }

            } catch (NumberFormatException ex) {
                throw new Exception("Invalid format for start node id!");
            }
        
            //
            // get end node ID
            //
            try {
                String text = endNodeIDTextField.getText().trim();

                if (rootFrame.isPreviousIDString(text)) {
                    endNodeID = rootFrame.getPreviousID(text);

                    endNodeIDTextField.setText(String.valueOf(endNodeID));
                } else {  
                    endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
                }

            } catch (NumberFormatException ex) {
                throw new Exception("Invalid format for end node id!");
            }

            //
            // get depth limit & check if valid
            //
            boolean useDepthLimitEnabled = this.useDepthLimitCheckBox.isSelected();

            // With the box unticked, the bound passed on is Integer.MAX_VALUE and any text in the
            // disabled field is ignored.
            int depthLimit = Integer.MAX_VALUE;
            if (useDepthLimitEnabled) {
                try {
                    depthLimit = Integer.parseInt(depthLimitTextField.getText().trim());

                    if (depthLimit<0) {
                        // This Exception is not a NumberFormatException, so it passes the inner
                        // catch and reaches the outer one with its own message. A limit of 0
                        // itself is accepted.
                        throw new Exception("Depth Limit must be >= 0!");
                    }

                } catch (NumberFormatException ex) {
                    throw new Exception("Invalid format for depth limit!");
                }
            }


            //
            // get cost limit & check if valid
            //
            boolean useCostLimitEnabled = this.useCostLimitCheckBox.isSelected();

            // Same scheme for cost: Double.MAX_VALUE when unticked, otherwise a parsed double that
            // must be >= 0. For example, 12.5 passes, -1 gives the range message, and abc gives
            // the format message.
            double costLimit = Double.MAX_VALUE;
            if (useCostLimitEnabled) {
                try {
                    costLimit = Double.parseDouble(costLimitTextField.getText().trim());

                    if (costLimit<0) {
                        throw new Exception("Cost Limit must be >= 0.0!");
                    }

                } catch (NumberFormatException ex) {
                    throw new Exception("Invalid format for cost limit!");
                }
            }


            //
            // get solutions limit & check if valid
            //
            int solutionsLimit = 0;
            try {
                // A negative value such as -3 fails with the range message through the outer
                // catch, the same way as the depth check.
                solutionsLimit = Integer.parseInt(solutionsLimitTextField.getText().trim());

                if (solutionsLimit<0) {
                    throw new Exception("Solutions Limit must be >= 0!");
                }

            } catch (NumberFormatException ex) {
                throw new Exception("Invalid format for solutions limit!");
            }


            //
            // get constraint
            //
            NetworkConstraint constraint = null;
            String constraintName = null;
            // Only a real selection (index other than the placeholder 0) looks up a
            // NetworkConstraint by name. Without the box, or with the placeholder, constraint and
            // constraintName stay null.
            if ((constraintComboBox!=null) && (constraintComboBox.getSelectedIndex()!=0)) {
                constraintName = (String) constraintComboBox.getSelectedItem();
                constraint = (NetworkConstraint) rootFrame.fileMenu.constraintMap.get(constraintName);
            }


            //
            // do computation
            // 

            // today's startNode/endNode become tomorrow's previous startNode/endNode
            this.rootFrame.setPreviousID("&asn", startNodeID);
            this.rootFrame.setPreviousID("&aen", endNodeID);

            // The IDs were stored above before allPaths runs, so they are remembered even when the
            // call throws or finds no path. The status message is shown before the computation
            // starts.
            this.rootFrame.displayImmediateStatusMessage("Computing all paths...");

            // Wall-clock milliseconds around the allPaths call alone; the difference is the
            // compute time shown in the result panel.
            long startTime = System.currentTimeMillis();

            pathArray = NetworkManager.allPaths(network,
                                                startNodeID,
                                                endNodeID,
                                                depthLimit,
                                                costLimit,
                                                solutionsLimit,
                                                constraint);

            long endTime = System.currentTimeMillis();

            // A null result means no path was found: a dialog and status message are shown, then
            // the same cleanup as Cancel runs.
            if (pathArray==null) {

                //
                // display message dialog as well as result message in status bar 
                //
                JOptionPane.showMessageDialog(rootFrame,
                                              "No path found from node "+startNodeID+" to node "+endNodeID+".",
                                              "All Paths analysis",
                                              JOptionPane.INFORMATION_MESSAGE);

                this.rootFrame.displayNonImmediateStatusMessage("No path found.");


                //
                // finish up ...
                //
                rootFrame.clearAnalysisPanel();

                //
                // show previous information panel
                //
                rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
            } else {
                this.rootFrame.displayNonImmediateStatusMessage("Computing all paths...done.");

                // The form is cleared before the result panel is built and shown, so the editor
                // switches from input to result.
                rootFrame.clearAnalysisPanel();
                
                // The result panel takes its start and end IDs from pathArray[0], not from the
                // typed fields.
                InformationPanel ip = new AllPathsResultPanel(pathArray,
                                                              endTime-startTime,
                                                              useDepthLimitEnabled,
                                                              depthLimit,
                                                              useCostLimitEnabled,
                                                              costLimit,
                                                              solutionsLimit,
                                                              this.rootFrame);

                // The constraint name is attached only when one was chosen, under the key
                // NDM_CONSTRAINT_NAME.
                if (constraintName!=null) {
                    ip.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintName);
                }

                rootFrame.displayInformationPanel(ip);
                rootFrame.setMostRecentAnalysisResultPanel(ip);


                //
                // display computation result in canvas panel
                //
                rootFrame.canvasPanel.displayAllPathsResult(pathArray);
            }
        } catch (Throwable ex) {
            // Catching Throwable covers the validation Exceptions thrown above as well as failures
            // from allPaths or the result display. The dialog shows both the exception's toString
            // and its message.
            JOptionPane.showMessageDialog(rootFrame,
                                          ex.toString()+" :\n "+ex.getMessage(),
                                          "All Paths analysis failure",
                                          JOptionPane.ERROR_MESSAGE);


            rootFrame.clearAnalysisPanel();
            rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());

            this.rootFrame.displayNonImmediateStatusMessage("All Paths analysis failed.");
        }
    }


    //
    // overriding of AnalysisPanel methods for input handling
    // need this for start node and/or end node
    //
    public void inputNode(Node node) {
        // if user in start node text field, set start node
        // else if user in end node text field, set end node
        // else if no start node defined, set start node; otherwise set end node

	String startText = startNodeIDTextField.getText();
	String endText = endNodeIDTextField.getText();

	// A focused field takes priority, even when both fields are filled. With neither field
	// focused, the first empty field is filled. For example, with start 5 and end 9 filled, no
	// focus, and node 12 given, the end becomes 12. Each branch also resets the matching canvas
	// marker list to hold just this node.
	if (startNodeIDTextField.hasFocus()) {
	    startNodeIDTextField.setText(String.valueOf(node.getID()));

	    rootFrame.canvasPanel.analysisStartNodes.clear();
	    rootFrame.canvasPanel.analysisStartNodes.add(node);
	} else if (endNodeIDTextField.hasFocus()) {
	    endNodeIDTextField.setText(String.valueOf(node.getID()));

	    rootFrame.canvasPanel.analysisEndNodes.clear();
	    rootFrame.canvasPanel.analysisEndNodes.add(node);
	} else if ((startText==null) || (startText.length()==0)) {
	    startNodeIDTextField.setText(String.valueOf(node.getID()));

	    rootFrame.canvasPanel.analysisStartNodes.clear();
	    rootFrame.canvasPanel.analysisStartNodes.add(node);
	} else if ((endText==null) || (endText.length()==0)) {
	    endNodeIDTextField.setText(String.valueOf(node.getID()));

	    rootFrame.canvasPanel.analysisEndNodes.clear();
	    rootFrame.canvasPanel.analysisEndNodes.add(node);
        } else {
	    endNodeIDTextField.setText(String.valueOf(node.getID()));
        
            rootFrame.canvasPanel.analysisEndNodes.clear();
            rootFrame.canvasPanel.analysisEndNodes.add(node);
        }


        //
        // need to update rendering on canvas panel
        //
        this.rootFrame.canvasPanel.rerender();
    }


    /**
     * Link input has no effect on this form.
     */
    public void inputLink(Link link) {
    }


    /**
     * The start marker is cleared first, so one is shown again only after the text parses and
     * getNode returns. Each early return still rerenders, so the removed marker disappears from
     * the canvas.
     */
    private void processStartNodeIDTextFieldLostFocus() {
        int startNodeID = 0;

        Network network = this.rootFrame.canvasPanel.getNetwork();

        //
        // remove startNode marker from canvas panel
        //
        rootFrame.canvasPanel.analysisStartNodes.clear();


	//
	// get start node ID & node to highlight with marker
	//
	try {
	    String text = startNodeIDTextField.getText().trim();

	    if (this.rootFrame.isPreviousIDString(text)) {
		startNodeID = this.rootFrame.getPreviousID(text);

		// As in the compute step, a previous-ID string is rewritten as its number when the field
		// loses focus.
		startNodeIDTextField.setText(String.valueOf(startNodeID));
	    } else {
		startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
	    }

	} catch (NumberFormatException ex) {
            //
            // need to update rendering on canvas panel
            //
            this.rootFrame.canvasPanel.rerender();

	    return;
	}

        Node startNode = null;

	// Any Exception from getNode ends the handler with no start marker.
	try {
            // get reference to start node
	    startNode = network.getNode(startNodeID);
	} catch (Exception ex) {
            //
            // need to update rendering on canvas panel
            //
            this.rootFrame.canvasPanel.rerender();

	    return;
	}


        //
        // set startNode marker in canvas panel
        //
        rootFrame.canvasPanel.analysisStartNodes.add(startNode);

        
        //
        // need to update rendering on canvas panel
        //
        this.rootFrame.canvasPanel.rerender();
    }


    /**
     * Mirrors the start handler, but works on endNodeIDTextField and analysisEndNodes.
     */
    private void processEndNodeIDTextFieldLostFocus() {
        int endNodeID = 0;

        Network network = this.rootFrame.canvasPanel.getNetwork();

        //
        // remove endNode marker from canvas panel
        //
        rootFrame.canvasPanel.analysisEndNodes.clear();


	//
	// get end node ID & node to highlight with marker
	//
	try {
	    String text = endNodeIDTextField.getText().trim();

	    if (this.rootFrame.isPreviousIDString(text)) {
		endNodeID = this.rootFrame.getPreviousID(text);

		endNodeIDTextField.setText(String.valueOf(endNodeID));
	    } else { 
		endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
	    }

	} catch (NumberFormatException ex) {
            //
            // need to update rendering on canvas panel
            //
            this.rootFrame.canvasPanel.rerender();

	    return;
	}

        Node endNode = null;

	// Here only NetworkDataException is caught, which leaves no end marker; other exceptions from
	// getNode leave the handler.
	try {
            // get reference to end node
	    endNode = network.getNode(endNodeID);
	} catch (NetworkDataException ex) {
            //
            // need to update rendering on canvas panel
            //
            this.rootFrame.canvasPanel.rerender();

	    return;
	}

        //
        // set endNode marker in canvas panel
        //
        rootFrame.canvasPanel.analysisEndNodes.add(endNode);

        //
        // need to update rendering on canvas panel
        //
        this.rootFrame.canvasPanel.rerender();
    }


}
