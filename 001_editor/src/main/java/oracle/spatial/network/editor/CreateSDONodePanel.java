package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.Node;

/**
 * A panel to add a node to a SDONetwork.
 *
 */
class CreateSDONodePanel extends EditingPanel 
{

	
	/**
	 * Creates a CreateSDONodePanel for the given editor.
	 *
	 */
	public CreateSDONodePanel(NetworkEditor parentEditor)
	{
		// Rows are placed with absolute bounds, each at insets.top + row * (16 + 8), so row 3
		// starts 72 pixels below the top inset.
		super("Create SDO Node", parentEditor);
		
		Insets insets = getInsets();
		int hGap = 20;
		int vGap = 8;
		int labelWidth = 100;
		int textFieldWidth = 150;
		int labelHeight = 16;
		int textFieldHeight = labelHeight;
		
		int x1 = insets.left + hGap;
		// Fields sit 120 pixels right of the label column: a 100-pixel label plus a 20-pixel gap.
		int x2 = x1+labelWidth+hGap;
		int y1 = 0;
		
		Network nt = parentEditor.canvasPanel.getNetwork();
		
		// Node ID label and text field
		idLabel = new JLabel("Node ID:");
		idLabel.setForeground(parentEditor.oracleBlue);
		add(idLabel);
		idLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		// This pre-filled ID is only a suggestion; processCreateRequest checks it again with
		// getUniqueNodeIDFromUser, because nodes can be added after the panel opens.
		idTextField = new JTextField(String.valueOf(nt.getMaxNodeID()+1));
		idTextField.setEditable(true);
		add(idTextField);
		idTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		
		y1++;
				
		// Node name label and text field
		nameLabel = new JLabel("Node name:");
		nameLabel.setForeground(parentEditor.oracleBlue);
		add(nameLabel);
		nameLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		nameTextField = new JTextField();
		nameTextField.setEditable(true);
		add(nameTextField);
		nameTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		
		y1++;
		
		// Node type label and text field
		typeLabel = new JLabel("Node type:");
		typeLabel.setForeground(parentEditor.oracleBlue);
		add(typeLabel);
		typeLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		typeTextField = new JTextField();
		typeTextField.setEditable(true);
		add(typeTextField);
		typeTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		
		y1++;
		
		// cost label and text field
		costLabel = new JLabel("Node cost:");
		costLabel.setForeground(parentEditor.oracleBlue);
		add(costLabel);
		costLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		costTextField = new JTextField();
		costTextField.setEditable(true);
                // Defaulting to "0.0" lets an untouched cost field parse instead of failing.
                costTextField.setText("0.0");
		add(costTextField);
		costTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		
		y1++;
		
		// Node active/inactive checkbox
		activeLabel = new JLabel("Node active?");
		activeLabel.setForeground(parentEditor.oracleBlue);
		add(activeLabel);
		activeLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		activeCheckBox = new JCheckBox();
		activeCheckBox.setBackground(this.getBackground());
		activeCheckBox.setForeground(this.getForeground());
		activeCheckBox.setSelected(true);
		add(activeCheckBox);
		activeCheckBox.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), 20, 20);
		
		y1++;
		
		tempLabel = new JLabel("Node temporary?");
		tempLabel.setForeground(parentEditor.oracleBlue);
		add(tempLabel);
		tempLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		tempCheckBox = new JCheckBox();
		tempCheckBox.setBackground(this.getBackground());
		tempCheckBox.setForeground(this.getForeground());
		tempCheckBox.setSelected(false);
		add(tempCheckBox);
		tempCheckBox.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), 20, 20);
		
		y1++;
		
		// LEVEL ID and parent node ID are only editable for HierarchicalNetworks
		// ---- level id ---- 
		levelIDLabel = new JLabel("Hierarchy level:");
		levelIDLabel.setForeground(parentEditor.oracleBlue);
		add(levelIDLabel);
		levelIDLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);

		// The default "1" matches level_id's default in processCreateRequest, so a read-only field
		// on a non-hierarchical network still parses.
		levelIDTextField = new JTextField("1");
		if (nt.isHierarchical())
		{
			levelIDTextField.setEditable(true);
		}
		else
		{
			levelIDTextField.setEditable(false);
		}
		levelIDTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		
		add(levelIDTextField);
		y1++;
 
		// parent node id
		parentNodeIDLabel = new JLabel("Parent Node ID:");
		parentNodeIDLabel.setForeground(parentEditor.oracleBlue);
		add(parentNodeIDLabel);
		parentNodeIDLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		parentNodeIDTextField = new JTextField();
		// inputNode also ignores picked nodes on non-hierarchical networks, so this field stays
		// blank there unless typed into.
		if (nt.isHierarchical())
		{
			parentNodeIDTextField.setEditable(true);
		}
		else
		{
			parentNodeIDTextField.setEditable(false);
		}
		// Add listener so that the corresponding node will be highlighted
		// when the textfield loses the focus
		parentNodeIDTextField.addFocusListener( new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				processParentNodeIDTextFieldLostFocus();
			}
         });
		add(parentNodeIDTextField);
		parentNodeIDTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		y1++;
		
		// node's x coordinate
		xLabel = new JLabel("Node x:");
		xLabel.setForeground(parentEditor.oracleBlue);
		add(xLabel);
		xLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		xTextField = new JTextField();
		xTextField.setEditable(true);
		add(xTextField);
		xTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		
		y1++;
		
		// node's y coordinate
		yLabel = new JLabel("Node y:");
		yLabel.setForeground(parentEditor.oracleBlue);
		add(yLabel);
		yLabel.setBounds(x1, insets.top + (y1*labelHeight)+(y1*vGap), labelWidth, labelHeight);
		
		yTextField = new JTextField();
		yTextField.setEditable(true);
		add(yTextField);
		yTextField.setBounds(x2, insets.top + (y1*textFieldHeight)+(y1*vGap), textFieldWidth, textFieldHeight);
		
		int buttonWidth = 90;
		int buttonHeight = 25;
		
		int cancelButtonWidth = buttonWidth;
		int cancelButtonHeight = buttonHeight;
		
		y1++;
		
		// Create button
		createButton = new JButton("Create");
		createButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				processCreateRequest();
			}
		});
		add(createButton);
		// The buttons go on the row after the y coordinate. Create is shifted 40 pixels left of
		// the field column and Cancel starts 10 pixels after it.
		createButton.setBounds(x2-40, insets.top+(y1*textFieldHeight)+(y1*vGap), buttonWidth, buttonHeight);
		
		// Cancel button
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				processCancelRequest();
			}
		});
		add(cancelButton);
		cancelButton.setBounds(x2-40+buttonWidth+10, insets.top+(y1*textFieldHeight)+(y1*vGap), cancelButtonWidth, cancelButtonHeight);
		
	}
	
	
	/**
	 * Method to process a request to cancel the pending add operation.
	 *
	 */
	public void processCancelRequest()
	{
		// Nothing has been added to the network yet, so cancelling only closes the panel and
		// restores the network summary.
		rootFrame.clearEditingPanel();
		rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
		rootFrame.displayNonImmediateStatusMessage("Add new node operation cancelled.");
	}
	
	/**
	 * Method to process a request to execute the add operation to create a new node
	 *
	 */
	public void processCreateRequest()
	{
		// A parse or lookup failure shows a dialog and returns with the panel still open and its
		// values intact, so the user can correct them. Any other Throwable closes the panel in the
		// outer catch.
		try
		{
			int node_id;
                        // This value is only read when no_parent is false, which is only set after
                        // the parent field parses.
                        int parent_node_id = Integer.MIN_VALUE+1;
                        int level_id = 1;
			String name;
                        String type;
                        double cost;
                        boolean active;
                        boolean temp;
                        boolean no_parent;
			double x;
			double y;
			Node parentNode;
	
			Network nt = rootFrame.canvasPanel.getNetwork();
            		// Attempt to parse the node id
			try
			{
				node_id = Integer.parseInt(idTextField.getText().trim());
                	}                
                	catch (NumberFormatException e)
                	{
                    		JOptionPane.showMessageDialog( rootFrame, "Node ID must be an integer!", "Invalid format for Node ID", JOptionPane.ERROR_MESSAGE);
                    		return;  //  Cancel the operation
                	}
 
                    	// Attempt to read the node name, type, cost, active, temporary
 
                    	name = nameTextField.getText().trim();
                    	type = typeTextField.getText().trim();
			
                        try
                        {
                                cost = Double.parseDouble(costTextField.getText().trim());
                        }
                        catch (NumberFormatException e)
                        {
				JOptionPane.showMessageDialog( rootFrame, "Node cost must be numeric!", "Invalid format for Node cost", JOptionPane.ERROR_MESSAGE);
                        	return;  //  Cancel the operation
                        }
                    	active = activeCheckBox.isSelected();
                    	temp = tempCheckBox.isSelected();

                    	// level id
 
                    	try
                    	{
				// A blank level field keeps the default level 1.
				if(!levelIDTextField.getText().trim().equals("")) {
                                  level_id = Integer.parseInt(levelIDTextField.getText().trim());
                                }
			}
                    	catch (NumberFormatException e)
                    	{
				JOptionPane.showMessageDialog( rootFrame, "Hierarchy Level ID must  be an integer!", "Invalid format for Hierarchy Level ID", JOptionPane.ERROR_MESSAGE);
                        	return;  //  Cancel the operation
                    	}
 
                	// parent node id and node
                    	no_parent = true;
			parentNode = null;
                	try
                	{
                     		// A blank parent field means no parent: no_parent stays true and
                     		// parentNode stays null.
                     		if(!parentNodeIDTextField.getText().trim().equals("")) {
                                  parent_node_id = Integer.parseInt(parentNodeIDTextField.getText().trim());
                                  no_parent = false;
                                }
			}
                	catch (NumberFormatException e)
                	{
                        	JOptionPane.showMessageDialog( rootFrame, "Parent Node ID must  be an integer!", "Invalid format for Node ID", JOptionPane.ERROR_MESSAGE);
                        	return;  //  Cancel the operation
               		}
 
 
			if(no_parent == false) {
 				// A null result is reported here. A NetworkDataException from the lookup goes to
 				// the outer catch, which closes the panel.
 				parentNode = nt.getNode(parent_node_id);
                                // Verify that the parent node exists
                               
				if (parentNode == null)
                        	{
                                	JOptionPane.showMessageDialog( rootFrame, "Parent node ID not found in network!", "Unknown parent node ID", JOptionPane.ERROR_MESSAGE);
                                	return;  //  Cancel the operation
                                }
			}
 
			// Below, it is assumed that both coordinates must be provided.
			// It is also assumed that both coordinates must be floats.
			try 
			{
				// Both fields are required; an empty field fails to parse and cancels the create.
				x = Double.parseDouble(xTextField.getText().trim());
                        	y = Double.parseDouble(yTextField.getText().trim());
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(rootFrame, "Node coordinates must be numeric!", "Invalid format for Node coordinates", JOptionPane.ERROR_MESSAGE);
                        	return;  //  Cancel the operation
			}
                    	
			// Check that node id is unique and if not plead with user to provide another
                    	Integer nodeIDForNode = getUniqueNodeIDFromUser(node_id, nt);
                    	if (nodeIDForNode == null)  // then user canceled
                        	return;
                    	// All properties are set before nt.addNode so the node enters the network
                    	// complete.
                    	Node n = NetworkFactory.createSDONode( nodeIDForNode.intValue(), name, x, y);
                        n.setType(type);
			n.setState(active);
                    	n.setCost(cost);
                    	if(temp) n.makeTemporary();
			// Parent and level are applied only on hierarchical networks; there a blank parent
			// field sets a null parent. On other networks the entered values are dropped.
			if(nt.isHierarchical())
			{
				n.setParentNode( parentNode );
		    	}
 
                    	if(nt.isHierarchical()) n.setHierarchyLevel(level_id);
 
			// The display set must be updated after the network has the node, as
			// DisplayableFeatureSet.addNode requires.
			nt.addNode(n);
			// Put the new node in the display list, so that it
			// will be displayed immediately
			rootFrame.canvasPanel.displayableFeatures.addNode( n );
			rootFrame.displayNodeInformation(n);
			rootFrame.canvasPanel.identifyNode(n);
			rootFrame.displayNonImmediateStatusMessage("Node added.");
			rootFrame.updateModifiedStatusLabel(nt.isModified());
			// The network has changed, so the previous analysis result panel is dropped.
			rootFrame.setMostRecentAnalysisResultPanel(null);
		}
                catch (Throwable e)
		{
			// Catching Throwable means any failure in the create steps is shown to the user rather
			// than propagated out of the button handler.
			JOptionPane.showMessageDialog(rootFrame, e.toString() + " :\n " + e.getMessage() , "Create SDO Node failure", JOptionPane.ERROR_MESSAGE);
			rootFrame.clearEditingPanel();
			rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
			rootFrame.displayNonImmediateStatusMessage("Create SDO Node failed.");
		}
	}
	
	/**
	 * Prompt the user for a unique node ID if the given id
	 * is already taken. A suggested id is offered to the user.
	 *
	 */
	private Integer getUniqueNodeIDFromUser(int nodeID, Network nt)
	{
	 	// Loops until it finds an ID with no node, or the user cancels, which returns null. The
	 	// suggestion shown is the network's highest ID plus one, recomputed on each prompt. A
	 	// typed ID is checked again on the next pass.
	 	Integer uniqueNodeID = null;
		int open_id = nodeID;
		while(true)
		{
			Node n = null;
                        try
			{
				n = nt.getNode(open_id);
			}
			catch (NetworkDataException nde) 
			{
				// A failed lookup is treated the same as finding no node: the ID is accepted.
				uniqueNodeID = new Integer(open_id);
				break;
			}
			if (n == null)
			{
				uniqueNodeID = new Integer(open_id);
				break;
			}
                        String input = null;
			input = (String) JOptionPane.showInputDialog(rootFrame, 
                                "ID " + open_id + " is already taken by another node.\n"
                                + "A suggested id is shown below\n"
                                + "Please enter the id you want assigned to the node: " , "Choose Node's ID", 
                                JOptionPane.PLAIN_MESSAGE,  null, null, 
                                String.valueOf(nt.getMaxNodeID() + 1 ));
                        
                        // Cancel or closing the dialog returns null.
                        if (input == null)
                        {
                                uniqueNodeID = null;
                                break;
                        }
                        
                        // The new id provided by the user must also be an
                        // integer
                        try
			{
				// The reply is not trimmed, so surrounding spaces fail to parse. After the error
				// message the prompt repeats for the same taken ID.
				open_id = Integer.parseInt(input);
                	}
                	catch (NumberFormatException e_format)
                	{
                    		JOptionPane.showMessageDialog( rootFrame, "Node id must be an integer!", "Invalid format for node id!", JOptionPane.ERROR_MESSAGE);
                    		continue;   //  Go at it again.
                	}
		}
		return uniqueNodeID;
	}

	/**
	 * This method will be invoked when the user inputs a node that is used to
	 * specify the parent node for the new node that is being created.
	 */

	@Override
	public void inputNode( Node node, double x, double y )
	{
		// A picked node fills the parent field only on hierarchical networks. If the field has
		// focus, its text is replaced. Otherwise only an empty field is filled, so a typed ID is
		// kept. In both cases the selection becomes just the picked node.
		if (node.getNetwork().isHierarchical() == false)
                        return;
                String oldText = parentNodeIDTextField.getText();
		if (parentNodeIDTextField.hasFocus())
		{
                        // override old:
			parentNodeIDTextField.setText(String.valueOf(node.getID()));
			rootFrame.canvasPanel.selectedNodes.clear();
			rootFrame.canvasPanel.selectedNodes.add(node);
		}
		else if (oldText == null || oldText.length() == 0)
		{
                	parentNodeIDTextField.setText(String.valueOf(node.getID()));
			rootFrame.canvasPanel.selectedNodes.clear();
			rootFrame.canvasPanel.selectedNodes.add(node);
		}
		rootFrame.canvasPanel.rerender();
	}

	/**
	 * This method will be invoked when the user inputs a link.
	 *
	 */

	@Override
	public void inputLink( Link link, double x, double y )
	{
		// Use the x-y location for the new node
		rootFrame.canvasPanel.newPoint = NetworkFactory.createMDPoint( x, y );
		// A click on a link sets the coordinates the same way as a click on empty space.
		inputWorldXY(x, y);
	}

	/**
	 * This method will be invoked when the user inputs a point that is on
	 * no nodes or links.
	 *
	 */

	@Override
	public void inputWorldXY( double x, double y )
	{
		// String.valueOf(double) produces text that Double.parseDouble reads back to the same
		// value, so the node is created at the clicked point.
		xTextField.setText( String.valueOf(x) );
		yTextField.setText( String.valueOf(y) );
		rootFrame.canvasPanel.rerender();
	}
	

	/**
	 * Method to find the node specified by the user using the parentNodeIDTextField,
	 * and, if found, to highlight it so that the user can verify that he/she
	 * specified the intended node.
	 */
	private void processParentNodeIDTextFieldLostFocus()
	{
                // The old highlight is cleared first, so a blank, non-integer or unknown parent ID
                // leaves nothing highlighted after the rerender.
                Network nt = rootFrame.canvasPanel.getNetwork();
		int pnodeid;
 
                rootFrame.canvasPanel.analysisEndNodes.clear();
 
                try
          	{
                  Node possible_node = null;
 
					pnodeid = Integer.parseInt(parentNodeIDTextField.getText().trim());
                		possible_node = null;
				try {
				    possible_node = nt.getNode(pnodeid);
				}catch(NetworkDataException ndee) {
				    rootFrame.canvasPanel.rerender();
                          	    return;  //  nothing to do.
				}
 
                     	rootFrame.canvasPanel.analysisEndNodes.add(possible_node);
                     	rootFrame.canvasPanel.rerender();
                  }
                  catch (NumberFormatException e)
                  {
                          rootFrame.canvasPanel.rerender();
                  }
        
      	}
	
	// Data members
	
	JLabel idLabel;
	JTextField idTextField;

	JLabel nameLabel;
	JTextField nameTextField;
	
	JLabel typeLabel;
        JTextField typeTextField;
                                                                                
        JLabel costLabel;
        JTextField costTextField;

	JLabel activeLabel;
	JCheckBox activeCheckBox;
	JLabel parentNodeIDLabel;
	JTextField parentNodeIDTextField;

	JLabel xLabel;
	JTextField xTextField;
	
	JLabel yLabel;
	JTextField yTextField;
	
	JLabel levelIDLabel;
	JTextField levelIDTextField;

	JLabel tempLabel;
	JCheckBox tempCheckBox;

	JButton createButton;
	JButton cancelButton;
	
}
