/*
 * Builds a Swing form for editing an existing network link's name, type, cost, level, active flag,
 * parent link and interior shape points, and writes those edits back to the link. The constructor
 * places each row with absolute bounds, highlights the link's end nodes, and loads the link's
 * interior ordinates into both the on-screen list and the canvas panel's shared shapePoints list.
 * Shape points are added by the Add button or by canvas clicks routed through inputNode, inputLink
 * and inputWorldXY, and removed by Remove Selected or Clear All; every path changes both lists at
 * the same index. Modify parses and checks each field in turn, applies the attributes, and
 * rebuilds the geometry from the end nodes plus shape points only when sameGeometry finds a
 * difference.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.spatial.geometry.JGeometry;
import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.Node;

/**
 * This class represents the information panel displayed on the editor
 * when the user has selected an SDO link and wishes to modify it.
 * 
 */
class ModifySDOLinkPanel extends EditingPanel
{
	JLabel                   idLabel;
	JTextField               idTextField;
	JLabel                   nameLabel;
	JTextField               nameTextField;
	JLabel                   typeLabel;
	JTextField               typeTextField;
	JLabel                   costLabel;
	JTextField               costTextField;
	JLabel                   activeLabel;
	JCheckBox                activeCheckBox;
	JLabel                   startNodeIDLabel;
	JTextField               startNodeIDTextField;
	JLabel                   endNodeIDLabel;
	JTextField               endNodeIDTextField;
	JLabel		             levelLabel;
	JTextField		         levelTextField;
	JLabel                   parentLinkIDLabel;
	/**
	 * Shows the parent link's ID. It can be edited only in a hierarchical network, where clicking
	 * a link while no shape points are pending also fills it.
	 */
	JTextField               parentLinkIDTextField;
	JLabel                   shapePointXLabel;
	JTextField               shapePointXTextField;
	JLabel                   shapePointYLabel;
	JTextField               shapePointYTextField;		
	JButton                  addButton;	
    JLabel                   shapePointsLabel;
    /**
     * Entry i here always describes element i of rootFrame.canvasPanel.shapePoints; the remove,
     * clear and add paths rely on that index match.
     */
    MutableList              shapePointsDisplayList;
    JScrollPane              shapePointsScrollPane;
    JButton                  removeSelectedButton;
    JButton                  clearAllButton;    
 	JButton                  modifyButton;
	JButton                  cancelButton;
	
 	
   /**
    * A JList whose model is always a DefaultListModel, so entries can be appended and removed
    * directly.
    */
   static class MutableList extends JList
   {
      MutableList()
      {
         super(new DefaultListModel());
      }

      DefaultListModel getContents()
      {
         // The cast holds because the constructor installs a DefaultListModel and nothing here
         // replaces it.
         return (DefaultListModel) getModel();
      }
   }
   
	
	/**
	 * Build a new panel used to modify a SDO link
	 */                           
	public ModifySDOLinkPanel(NetworkEditor rootFrame,Link sdoLink)
	{
		// Fields are laid out one row at a time; rowNum counts rows and is advanced after each
		// one.
		super("Modify SDO Link",rootFrame);

		// Set up the various display parameters
		Insets insets				= getInsets();
		// With these values labelX is insets.left + 20 and fieldX is insets.left + 140, so every
		// field starts 20 pixels to the right of its 100-pixel label.
		int hGap					= 20;
		int vGap					= 8;
		int labelWidth				= 100;
		int fieldWidth				= 150;
		int labelHeight				= 16;
		int textFieldHeight			= labelHeight;
		int labelX					= insets.left + hGap;
		int fieldX					= labelX + labelWidth + hGap;
		int rowNum					= 0;
		// Read only to decide whether the parent link field is filled and editable.
		Network network         = rootFrame.canvasPanel.getNetwork();
		
		// Link ID display and field
		idLabel = new JLabel("Link ID:");
		idLabel.setForeground(rootFrame.oracleBlue);
		add(idLabel);
		// Each row sits at insets.top + rowNum * (16 + 8), a 24-pixel pitch; row 3 starts 72
		// pixels below the top inset.
		idLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		// Not editable: processModifyRequest parses this text back to find the link it changes.
		idTextField = new JTextField(String.valueOf(sdoLink.getID()));
		idTextField.setEditable(false);
		add(idTextField);
		idTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
		
		// Name display and field
		nameLabel = new JLabel("Link name:");
		nameLabel.setForeground(rootFrame.oracleBlue);
		add(nameLabel);
		nameLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		nameTextField = new JTextField(sdoLink.getName());
		nameTextField.setEditable(true);
		add(nameTextField);
		nameTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
		
		// Type display and field
		typeLabel = new JLabel("Link type:");
		typeLabel.setForeground(rootFrame.oracleBlue);
		add(typeLabel);
		typeLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		typeTextField = new JTextField(sdoLink.getType());
		typeTextField.setEditable(true);
		add(typeTextField);
		typeTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;

		// Cost display and field
		costLabel = new JLabel("Link cost:");
		costLabel.setForeground(rootFrame.oracleBlue);
		add(costLabel);
		costLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		costTextField = new JTextField(String.valueOf(sdoLink.getCost()));
		costTextField.setEditable(true);
		add(costTextField);
		costTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
		
		// Link Level display and field
		levelLabel = new JLabel("Link level:");
		levelLabel.setForeground(rootFrame.oracleBlue);
		add(levelLabel);
		levelLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		levelTextField = new JTextField(String.valueOf(sdoLink.getLinkLevel()));
		levelTextField.setEditable(true);
		add(levelTextField);
		levelTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
	
		// Active status display and field
		activeLabel = new JLabel("Link active?");
		activeLabel.setForeground(rootFrame.oracleBlue);
		add(activeLabel);
		activeLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		activeCheckBox = new JCheckBox();
		// The checkbox copies the panel's colours so it blends into the row instead of showing its
		// own default background.
		activeCheckBox.setBackground(this.getBackground());
		activeCheckBox.setForeground(this.getForeground());
		if (sdoLink.isActive())
		   activeCheckBox.setSelected(true);
		else
			activeCheckBox.setSelected(false);
		add(activeCheckBox);
		activeCheckBox.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				20, 20);
		rowNum ++;
		
		// Start node ID display and field
		startNodeIDLabel = new JLabel("Start node ID: ");
		startNodeIDLabel.setForeground(rootFrame.oracleBlue);
		add(startNodeIDLabel);
		startNodeIDLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight +  rowNum * vGap,
				labelWidth, labelHeight);
		// Read-only as well; Modify still parses it to find the node whose point starts the
		// rebuilt geometry.
		startNodeIDTextField = new JTextField(String.valueOf(sdoLink.getStartNode().getID()));
		startNodeIDTextField.setEditable(false);
		add(startNodeIDTextField);
		startNodeIDTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
		
		// End node ID display and field
		endNodeIDLabel = new JLabel("End node ID: ");
		endNodeIDLabel.setForeground(rootFrame.oracleBlue);
		add(endNodeIDLabel);
		endNodeIDLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight +  rowNum * vGap,
				labelWidth, labelHeight);
		endNodeIDTextField = new JTextField(String.valueOf(sdoLink.getEndNode().getID()));
		endNodeIDTextField.setEditable(false);
		add(endNodeIDTextField);
		endNodeIDTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
		
		// Parent Link ID display and field
		parentLinkIDLabel = new JLabel("Parent link ID: ");
		parentLinkIDLabel.setForeground(rootFrame.oracleBlue);
		add(parentLinkIDLabel);
		parentLinkIDLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight +  rowNum * vGap,
				labelWidth, labelHeight);
		
		// The parent ID is shown only for a hierarchical network whose link has a parent;
		// otherwise the field starts empty.
		if (network.isHierarchical() && sdoLink.getParentLink() != null)
			parentLinkIDTextField = new JTextField(String.valueOf(sdoLink.getParentLink().getID()));
		else
			parentLinkIDTextField = new JTextField();
		
		// In a flat network the field stays empty and read-only, and Modify never applies a parent
		// there.
		if (network.isHierarchical())
		   parentLinkIDTextField.setEditable(true);
		else
			parentLinkIDTextField.setEditable(false);
		add(parentLinkIDTextField);
		parentLinkIDTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;

		// Shape point coordinate displays and fields
		shapePointXLabel = new JLabel("Shape Point X:");
		shapePointXLabel.setForeground(rootFrame.oracleBlue);
		add(shapePointXLabel);
		shapePointXLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		shapePointXTextField = new JTextField();
		shapePointXTextField.setEditable(true);
		add(shapePointXTextField);
		shapePointXTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;

		shapePointYLabel = new JLabel("Shape Point Y:");
		shapePointYLabel.setForeground(rootFrame.oracleBlue);
		add(shapePointYLabel);
		shapePointYLabel.setBounds(
				labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
				labelWidth, labelHeight);
		shapePointYTextField = new JTextField();
		shapePointYTextField.setEditable(true);
		add(shapePointYTextField);
		shapePointYTextField.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum++;
		
		// Appends the typed X and Y as a new shape point after both parse.
		addButton = new JButton("Add Shape Point");
		addButton.addActionListener(new ActionListener() 
		   {
		      public void actionPerformed(ActionEvent e) 
			{ 
				processAddShapePointButtonClick();
			}
		   }
		   );
		add(addButton);
		addButton.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
		
        shapePointsLabel = new JLabel("Shape Points:");
        shapePointsLabel.setForeground(rootFrame.oracleBlue);
        add(shapePointsLabel);
        shapePointsLabel.setBounds(
        		labelX, insets.top + rowNum * labelHeight + rowNum * vGap,
                labelWidth, labelHeight);
        // Selection colours reuse the frame's palette so selected coordinates match the rest of
        // the editor.
        shapePointsDisplayList = new MutableList();
        shapePointsDisplayList.setSelectionForeground(rootFrame.oracleCream);
        shapePointsDisplayList.setSelectionBackground(rootFrame.oracleBlue);
     
        shapePointsScrollPane = new JScrollPane(shapePointsDisplayList);
        add(shapePointsScrollPane);
        // The list is 48 pixels tall (three label heights), which is about two 24-pixel rows, so
        // the next button is pushed down two rows.
        shapePointsScrollPane.setBounds(
        		fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
                fieldWidth, labelHeight * 3);
		rowNum += 2;
		removeSelectedButton = new JButton("Remove Selected");
		removeSelectedButton.addActionListener(new ActionListener() 
		   {
		      public void actionPerformed(ActionEvent e) 
			{ 
				processRemoveSelectedButtonClick();
			}
		   }
		   );
		add(removeSelectedButton);
		removeSelectedButton.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
		rowNum ++;
		
	    clearAllButton = new JButton("Clear All");
	    clearAllButton.addActionListener(new ActionListener() 
		   {
		      public void actionPerformed(ActionEvent e) 
			{ 
				processClearAllButtonClick();
			}
		   }
		   );
	    add(clearAllButton);
	    clearAllButton.setBounds(
				fieldX, insets.top + rowNum * textFieldHeight + rowNum * vGap,
				fieldWidth, textFieldHeight);
        
		// Select buttons at the bottom
		int buttonWidth					= 90;
		int buttonHeight				=   16;
		int cancelWidth					= buttonWidth;
		int cancelHeight				= buttonHeight;
		rowNum ++;
		


		// Modify button
		modifyButton = new JButton("Modify");
		modifyButton.addActionListener(new ActionListener() 
		   {
		      public void actionPerformed(ActionEvent e) 
			{ 
				processModifyRequest();
			}
		   }
		   );
		add(modifyButton);
		// On row 16 (y = insets.top + 384) Modify sits at fieldX - 40, i.e. insets.left + 100, and
		// Cancel 100 pixels further right at insets.left + 200, giving a 10-pixel gap between the
		// 90-pixel buttons.
		modifyButton.setBounds(
				fieldX - 40, insets.top +				
						rowNum * textFieldHeight + rowNum * vGap,  
				buttonWidth, buttonHeight);
		
		
		// Cancel button
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() 
		   {
		      public void actionPerformed(ActionEvent e) 
			{ 
				processCancelRequest();
			}
		   }
		   );
		add(cancelButton);
		cancelButton.setBounds(
				(fieldX - 40) + buttonWidth + 10,
				insets.top + rowNum * textFieldHeight + rowNum * vGap,  
				cancelWidth, cancelHeight);

		// Highlight the link's endpoints
		rootFrame.canvasPanel.analysisStartNodes.clear();
		// Each list is cleared before its node is added, so only this link's two end nodes remain
		// highlighted.
		rootFrame.canvasPanel.analysisStartNodes.add(sdoLink.getStartNode());
		rootFrame.canvasPanel.analysisEndNodes.clear();
		rootFrame.canvasPanel.analysisEndNodes.add(sdoLink.getEndNode());
		// The canvas shape point list is shared, so it is emptied here. Points left by an earlier
		// panel would otherwise be compared against this link's geometry on Modify. It then holds
		// this link's own shape points.
		this.processClearAllButtonClick();
		addLinkCoordinates(sdoLink);
		rootFrame.canvasPanel.rerender();
	}                                     
	                                    
	/**
	 * Parses X and then Y; the first field that fails shows its own error dialog and returns
	 * before either list changes.
	 */
	private void processAddShapePointButtonClick()
	{         
		String shapePointXText = this.shapePointXTextField.getText().trim();
		String shapePointYText = this.shapePointYTextField.getText().trim();
		double shapePointX = 0, shapePointY = 0;
		               
		// Parse the shape point's x value 
		try
		{
			shapePointX = Double.parseDouble(shapePointXText);
		}
		catch (NumberFormatException nfe)              
		{
			JOptionPane.showMessageDialog(rootFrame, 
					"Shape point x value must be numeric!",                         
					"Invalid format for shape point x coordinate", 
					JOptionPane.ERROR_MESSAGE);  
			return;
		}
		// Parse the shape point's y value 
		try
		{
			shapePointY = Double.parseDouble(shapePointYText);
		}
		catch (NumberFormatException nfe)              
		{
			JOptionPane.showMessageDialog(rootFrame, 
					"Shape point y value must be numeric!",                         
					"Invalid format for shape point y coordinate", 
					JOptionPane.ERROR_MESSAGE);  
			return;
		}
		// The links's coordinates are now known - just display them
		String coordinates = shapePointXText + ", " + shapePointYText;   
		// The display entry uses the trimmed text as typed while the canvas gets the parsed value,
		// so an X of "1e3" is listed as "1e3" but stored as 1000.0.
		shapePointsDisplayList.getContents().addElement(coordinates);

		// Added at the same index as the display entry, keeping the two lists parallel.
		rootFrame.canvasPanel.shapePoints.add
			                   (new Point2D.Double(shapePointX, shapePointY));
		rootFrame.canvasPanel.repaint();   
		
	}
	
    /**
     * Removes the selected entries from the display list and the matching points from the canvas
     * list.
     */
    private void processRemoveSelectedButtonClick()
    {
    	// For each selected entry in the JList, remove the coordinates
    	int[] indices = shapePointsDisplayList.getSelectedIndices();                                        
    	int removedCounter = 0;
    	for (int i = 0; i < indices.length; i++)
    	{
    		// getSelectedIndices returns indices in ascending order and each removal shifts the
    		// later entries down one, so the counter corrects them: selecting {1, 3} removes index
    		// 1 and then index 3 - 1 = 2.
    		this.shapePointsDisplayList.getContents().remove(indices[i] - removedCounter);  
    		this.rootFrame.canvasPanel.shapePoints.remove(indices[i] - removedCounter);  
    		removedCounter ++;
    	}
    	rootFrame.canvasPanel.repaint();    		
    }
  
    /**
     * Empties both parallel lists and the X/Y fields; the constructor also calls it so the shared
     * canvas list starts empty before this link's points are loaded.
     */
    private void processClearAllButtonClick()
   {
  	 this.shapePointsDisplayList.getContents().removeAllElements();	
  	 this.shapePointXTextField.setText("");
  	 this.shapePointYTextField.setText("");
       rootFrame.canvasPanel.shapePoints.clear();
       // Also drops the single new-point marker that inputWorldXY sets for the most recent click.
       rootFrame.canvasPanel.clearNewPoint();
       rootFrame.canvasPanel.repaint();   
   }

     
    
	/**
	 * This method defines how the Cancel button is processed     
	 */
	public void processCancelRequest()
	{

		// Leaves the link untouched; the shared canvas shape point list keeps whatever it holds
		// until a later panel of this class clears it in its constructor.
		rootFrame.clearEditingPanel();
		rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
		rootFrame.displayNonImmediateStatusMessage("Modify link operation cancelled.");

	}  
                                                               
	/**
	 * Returns a line string from the start node through each shape point in list order to the end
	 * node, or null when there are no shape points or either node cannot be displayed.
	 */
	private JGeometry constructGeometryFromNodesAndShapePoints(Node startNode, Node endNode, List shapePoints)
	{    
		// An empty list yields null here, so a link whose shape points were all removed has its
		// geometry set to null by Modify.
		if (shapePoints == null || shapePoints.isEmpty())
			return null;
	    if (!NodeUtilities.nodeIsDisplayable(startNode))
	      return null;
	    if (!NodeUtilities.nodeIsDisplayable(endNode))
		      return null;
	    
		// The dimension comes from the start node's geometry; only x and y are written below, so
		// for a 3D node each z slot keeps the array default of 0.0.
		int dim = startNode.getGeometry().getDimensions(); // 2D or 3D
		// Example: two shape points in 2D give numPoints 4 and eight ordinates: start at 0–1,
		// shape points at 2–3 and 4–5, and the end node at ords.length - dim = 6 and 7.
		int numPoints = 2 + shapePoints.size(); // At least start and end points
		double[] ords = new double[numPoints * dim]; // Array of XY or XYZ ordinates
		int[] elems = new int[3]; // Array of JGeometry elements
		
		// The coordinates of the geometry must begin at the link's start node and end at the
		//		 link's end node.  Start by finding these:
	    double ord1x = startNode.getMDPoint().getOrd(0);
	    double ord1y = startNode.getMDPoint().getOrd(1);
	    double ordnx = endNode.getMDPoint().getOrd(0);
	    double ordny = endNode.getMDPoint().getOrd(1);

		// All geometries must have a coordinate at the link's starting node
  	    ords[0] = ord1x;
  	    ords[1] = ord1y;
  	    
		// All geometries must have a coordinate at the link's ending node
  	    ords[ords.length - dim]		= ordnx;
  	    ords[ords.length - dim + 1] = ordny;
  	    
  	    
		// Geometries can also have shape points that are assumed to follow some well-defined path.  In this
		//		 case, we also add these coordinates.  Note that these are added 'between' the start and end
		//		 points set earlier
	    
	    if (shapePoints != null && ! shapePoints.isEmpty())
	    {
    	    // The loop counts the points it has room for rather than calling hasNext, so it runs
    	    // exactly shapePoints.size() times.
    	    int shapePointsRemaining = numPoints - 2;

    	    Iterator it = shapePoints.iterator();
    	    int position = 1;
    	    while (shapePointsRemaining > 0)
		{       
    			// Shape points are stored as Point2D.Double by every adding path here, which keeps
    			// this cast valid.
    			java.awt.geom.Point2D.Double point = (Point2D.Double)it.next();
			ords[dim * position] = point.getX();
			ords[dim * position + 1] = point.getY();
		  
			shapePointsRemaining --;  	      
			position ++;
		}
    	}
	    // We can now construct our geometry element - a linear line string
		elems[0] = 1;
		elems[1] = 2;
		elems[2] = 1;

		// The line string uses the start node's SRID, so both nodes are taken to share one
		// coordinate system.
		return JGeometry.createLinearLineString(ords, dim,  startNode.getSrid());
		

	
	}
	

	/**
	 * This method defines how the Modify button is processed
	 */
	public void processModifyRequest()
	{
		
		// Validation runs in field order and returns at the first bad value, so no link attribute
		// changes until every field and lookup has passed.
		try
		{
			Network network = rootFrame.canvasPanel.getNetwork();
			int linkID = 0;
		  
			try
			{
				// The read-only ID field holds the ID of the link being edited, so this parse
				// recovers it.
				linkID = Integer.parseInt(this.idTextField.getText().trim());
			}
			catch (NumberFormatException nfe)              
			{
				JOptionPane.showMessageDialog(rootFrame, "Link ID must be an integer!",                         
					"Invalid format for Link ID", JOptionPane.ERROR_MESSAGE);  
				return;
			}
	 		    
		    
			String name      = this.nameTextField.getText().trim();
			String type      = this.typeTextField.getText().trim();
		    
		    double cost = 0.0;
		    try
		    {
			   cost = Double.parseDouble(this.costTextField.getText().trim());
			}
			catch (NumberFormatException nfe)              
			{
			   JOptionPane.showMessageDialog(rootFrame, "Link cost must be numeric!",                         
				   "Invalid format for Link cost", JOptionPane.ERROR_MESSAGE);  
			   return;
			}
		    
		    int level = 1;
		    try
		    {
			   level = Integer.parseInt(this.levelTextField.getText().trim());
			}
			catch (NumberFormatException nfe)              
			{
			   JOptionPane.showMessageDialog(rootFrame, "Link level must be numeric!",                         
				   "Invalid format for Link level", JOptionPane.ERROR_MESSAGE);  
			   return;
			}
		    
		    boolean active   = this.activeCheckBox.isSelected();
	 			                                                  
			int startNodeID = 0;
			try
			{
				startNodeID = Integer.parseInt(this.startNodeIDTextField.getText().trim());
			}
			catch (NumberFormatException nfe)              
			{
				JOptionPane.showMessageDialog(rootFrame, "Start node ID must be an integer!",                         
					"Invalid format for start node ID", JOptionPane.ERROR_MESSAGE);  
				return;
			}

			// A missing node is reported as null here; a lookup that throws instead reaches the
			// outer catch.
			Node startNode = network.getNode(startNodeID);
			if (startNode == null)
			{
				JOptionPane.showMessageDialog(rootFrame, "Start node ID not found in network!",                         
					"Unknown start node ID", JOptionPane.ERROR_MESSAGE);  
				return;
			}
		    
			int endNodeID = 0;
			try
			{
				endNodeID = Integer.parseInt(this.endNodeIDTextField.getText().trim());
			}
			catch (NumberFormatException nfe)              
			{
				JOptionPane.showMessageDialog(rootFrame, "End node ID must be an integer!",                         
					"Invalid format for end node ID", JOptionPane.ERROR_MESSAGE);  
				return;
			}

			Node endNode = network.getNode(endNodeID);
	
			if (endNode == null)
			{
				JOptionPane.showMessageDialog(rootFrame, "End node ID not found in network!",                         
					"Unknown end node ID", JOptionPane.ERROR_MESSAGE);  
				return;
			}
	                            
			int parentLinkID = 0;
			Link parentLink = null;
			
			// An empty parent field is not an error: it leaves parentLink null, which is what
			// Modify later passes on for a hierarchical network.
			boolean ifParentLinkIDTextFieldIsEmpty = true;
			try
			{
				if(!this.parentLinkIDTextField.getText().trim().equals("") )
				{
					parentLinkID = Integer.parseInt(this.parentLinkIDTextField.getText().trim());
				    ifParentLinkIDTextFieldIsEmpty = false;
				}
			}
			catch (NumberFormatException nfe)              
			{
				JOptionPane.showMessageDialog(rootFrame, "Parent Link ID must  be an integer!",                         
					"Invalid format for link ID", JOptionPane.ERROR_MESSAGE);  
				return;
			}
		    
			// The parent lookup runs only when the field held an integer, so an empty field never
			// queries the network.
			if(ifParentLinkIDTextFieldIsEmpty == false)
			{
				parentLink = network.getLink(parentLinkID);
				if(parentLink == null)
				{
					JOptionPane.showMessageDialog(rootFrame, "Parent link ID not found in network!",                         
							"Unknown parent link ID", JOptionPane.ERROR_MESSAGE);  
						return;
				}
			}

			// Apply the values from the input panel to the link
			Link link = network.getLink(linkID);
		
			// These setters run before the geometry and parent steps; if a later step throws, the
			// outer catch reports the failure but these changes stay on the link.
			link.setName(name);
			link.setType(type);
			link.setState(active);
			link.setCost(cost);
			link.setLinkLevel(level);
			
			// Rebuild the geometry only if the shape points were changed
			if (!sameGeometry(link, rootFrame.canvasPanel.shapePoints))
			{
				// The link leaves the canvas's displayable features while its geometry is replaced
				// and is added back with the new one.
				this.rootFrame.canvasPanel.displayableFeatures.deleteLink(link);
			    link.setGeometry(constructGeometryFromNodesAndShapePoints(
					startNode, endNode, rootFrame.canvasPanel.shapePoints)); 
			    this.rootFrame.canvasPanel.displayableFeatures.addLink(link);
			}
		
			// Applied only in hierarchical networks, where an empty field passes a null parent.
			if(network.isHierarchical())
			{
			   link.setParentLink(parentLink);
			}
			
			rootFrame.displayLinkInformation(link);
			rootFrame.canvasPanel.identifyLink(link);                                           
			   
			rootFrame.displayNonImmediateStatusMessage("Link modified.");
			rootFrame.updateModifiedStatusLabel(network.isModified());
			rootFrame.setMostRecentAnalysisResultPanel(null);             

		}
		catch (Throwable e)
		{
			// Any exception or error after validation ends here: it is shown with its type and
			// message, the editing panel is removed, and the whole network's information is
			// displayed again.
			JOptionPane.showMessageDialog(rootFrame, 
							e.toString() + " :\n " + e.getMessage(), 
							"Modify SDO Link failure", JOptionPane.ERROR_MESSAGE);
							rootFrame.clearEditingPanel();
							rootFrame.displayNetworkInformation(
											rootFrame.canvasPanel.getNetwork());
			   rootFrame.displayNonImmediateStatusMessage("Modify SDO Link failed.");
		}
		
	
	}
	
	/**
	 * Returns true when the link's interior points equal the given shape points in order; the
	 * first and last points are not compared because the end nodes set them.
	 */
	private boolean sameGeometry(Link sdoLinkToModify, List shapePoints)
	{
		JGeometry oldGeometry = sdoLinkToModify.getGeometry();
		
		// With no stored geometry, only an empty shape point list counts as unchanged.
		if (oldGeometry == null)
		{
			if (shapePoints != null && ! shapePoints.isEmpty())
				return false;
			return true;
		}
		int dim = oldGeometry.getDimensions(); // 2D or 3D
		double[] oldOrds = oldGeometry.getOrdinatesArray();
		// Point counts must match first: a 3-point geometry (24 ordinates in 3D would be 8 points)
		// needs exactly numPoints - 2 shape points, or the geometry is rebuilt.
		int numPoints = oldOrds.length / dim;
		if (numPoints != shapePoints.size() + 2)
			return  false;

		Iterator it = shapePoints.iterator();
		// Walks points 1 through numPoints - 2 alongside the iterator; with 4 points it compares
		// points 1 and 2 to the first two shape points.
		for (int i = 1; i < numPoints - 1; i++)
		{
			double oldX = oldOrds[i * dim];
			double oldY = oldOrds[i * dim + 1];
			java.awt.geom.Point2D.Double point = (Point2D.Double)it.next();
			double newX = point.getX();
			double newY = point.getY();
			// Exact double equality: points loaded by addLinkCoordinates come from these same
			// ordinates and match, while a typed value differing in any digit triggers a rebuild.
			if (! ((oldX == newX) && (oldY == newY)) )
				return false;
		}
		return true;
	}

	/**
	 * Loops until it finds an ID the network rejects, returning it, or returns null if the user
	 * cancels the dialog.
	 */
	private Integer getUniqueLinkIDFromUser(int proposedLinkID, Network network)
	{
		int newID = proposedLinkID;
		while (true)
		{
			// The ID is free when the network cannot find a link with it
			try
			{
				// A normal return, even null, is treated as taken; only a NetworkDataException
				// marks the ID as free.
				network.getLink(newID);
			}
			catch (NetworkDataException nde)
			{
				return new Integer(newID);
			}
			
		    // The suggested value is one above the network's largest link ID, e.g. 13 when the
		    // maximum is 12.
		    String value = (String)javax.swing.JOptionPane.showInputDialog(rootFrame,
					"ID " + newID + " is already taken by another link.\n" +
					"A suggested id is shown below\n" +
					"Please enter the id you want assigned to the link: ",
					"Choose Link's ID",
					javax.swing.JOptionPane.PLAIN_MESSAGE,
					null,
					null,
					String.valueOf(network.getMaxLinkID() + 1));
			if (value == null)
				return null;
			try
			{
				newID = Integer.parseInt(value);
			}
			catch (NumberFormatException nfe)
			{
			    // After a non-integer entry newID keeps its previous value, so the loop checks it
			    // again and asks once more.
			    JOptionPane.showMessageDialog(rootFrame, "Link id must be an integer!",                         
			    		"Invalid format for link id!", JOptionPane.ERROR_MESSAGE);  
			}
		}
	}
	
    /* (non-Javadoc)
	 * @see oracle.spatial.network.editor.EditingPanel#inputNode(oracle.spatial.network.Node, double, double)
	 */
	@Override
	public void inputNode(Node node, double worldX, double worldY)
	{
		// A click on a node adds the clicked world position as a shape point, not the node's own
		// coordinates.
		this.inputWorldXY(worldX, worldY);
	}

		/* (non-Javadoc)
		 * @see oracle.spatial.network.editor.EditingPanel#inputLink(oracle.spatial.network.Link, double, double)
		 */
		@Override
		public void inputLink(Link link, double worldX, double worldY)
		{                 
			// In a hierarchical network a click picks the parent link only while no shape points
			// are pending and the clicked link is not already the parent; otherwise it adds a
			// shape point. Example: with parent field "7", clicking link 7 adds a shape point at
			// the click.
			if( link.getNetwork().isHierarchical())
			{
				String currentParentId = this.parentLinkIDTextField.getText().trim();
	
				// Comparing text against the clicked ID lets a second click on the same link fall
				// through to shape point input.
				if(this.rootFrame.canvasPanel.shapePoints.isEmpty() && 
				   !currentParentId.equalsIgnoreCase((String.valueOf(link.getID()))))
				{
				    rootFrame.canvasPanel.selectedLinks.clear();
				    rootFrame.canvasPanel.selectedLinks.add(link);
				    this.parentLinkIDTextField.setText(String.valueOf(link.getID()));
					this.rootFrame.canvasPanel.rerender();
				}
				else
			        this.inputWorldXY(worldX, worldY);
			}
			else
		        this.inputWorldXY(worldX, worldY);
				
			
		}                                                                        

		/**
		 * Adds the clicked world point to both parallel lists and echoes it in the X/Y fields.
		 */
		@Override
		public void inputWorldXY(double worldX, double worldY)
		{
			// No point is taken while either end node field is empty.
			if(this.startNodeIDTextField.getText().trim().equalsIgnoreCase("") || 
			   this.endNodeIDTextField.getText().trim().equalsIgnoreCase(""))
			{
				return;
			}
			String shapePointXText = String.valueOf(worldX);
			String shapePointYText = String.valueOf(worldY);
			// The links's coordinates are now known - just display them
			String coordinates = shapePointXText + ", " + shapePointYText;   
			shapePointsDisplayList.getContents().addElement(coordinates);
			this.shapePointXTextField.setText(shapePointXText);
			this.shapePointYTextField.setText(shapePointYText);
			
			rootFrame.canvasPanel.shapePoints.add
				                   (new Point2D.Double(worldX, worldY));
			// Marks the most recent click on the canvas; processClearAllButtonClick removes this
			// marker.
			rootFrame.canvasPanel.newPoint = NetworkFactory.createMDPoint(worldX, worldY);
			rootFrame.canvasPanel.repaint();  			                                   
		}

		/**
		 * Highlights the node whose ID is typed in the start node field, or nothing when the text
		 * is not an integer or the lookup throws; the canvas is redrawn in each case.
		 */
		private void processStartNodeIDTextFieldLostFocus()
{
	Network network = rootFrame.canvasPanel.getNetwork();
   // The start node the user typed is highlighted
	rootFrame.canvasPanel.analysisStartNodes.clear(); 
	int nodeID;
	Node node = null;
	try
	{
		// The highlight list was already cleared, so an unparsable ID leaves no start node
		// highlighted.
		nodeID = Integer.parseInt(this.startNodeIDTextField.getText().trim());
	}
	catch (NumberFormatException nfe)              
	{
       rootFrame.canvasPanel.rerender();
       return;
	}
	try
	{
		node = network.getNode(nodeID);
	}
	catch (NetworkDataException nde)
	{
       rootFrame.canvasPanel.rerender();
       return;
	}
	rootFrame.canvasPanel.analysisStartNodes.add(node);
	rootFrame.canvasPanel.rerender();

	   return;
	}

/**
 * Same as the start node handler, but for the end node field and the end node highlight list.
 */
private void processEndNodeIDTextFieldLostFocus()
  {
	Network network = rootFrame.canvasPanel.getNetwork();
     // The end node the user typed is highlighted
	 rootFrame.canvasPanel.analysisEndNodes.clear();
	 int nodeID;
	 Node node = null;
	 try
	 {
		 nodeID = Integer.parseInt(this.endNodeIDTextField.getText().trim());
	 }
	 catch (NumberFormatException nfe)              
	 {
        rootFrame.canvasPanel.rerender();
        return;
	 }
	 try
	 {
		 node = network.getNode(nodeID);
	 }
	 catch (NetworkDataException nde)
	 {
        rootFrame.canvasPanel.rerender();
        return;
	 }
	 rootFrame.canvasPanel.analysisEndNodes.add(node);
	 rootFrame.canvasPanel.rerender();

	    return;
	}

	
    /**
     * Loads a link's interior points, skipping the first and last ordinates that belong to its end
     * nodes; a null geometry adds nothing.
     */
    public void addLinkCoordinates(Link link)
    {
        JGeometry geometry = link.getGeometry();
        if (geometry == null)
            return;
        int dim = geometry.getDimensions(); // 2D or 3D
        double[] ords = geometry.getOrdinatesArray();
        // Example: eight ordinates in 2D give 4 points, so points 1 and 2 are loaded from
        // ordinates 2–3 and 4–5; a 2-point geometry loads none.
        int numPoints = ords.length / dim;

        // Just display the shape points' coordinates 
        int shapePointsRemaining = numPoints - 2;

        int position = 1;
        while (shapePointsRemaining > 0)
        {

           // x and y are read at dim * position, so in 3D the z ordinate is skipped and only x and
           // y reach the lists.
           java.awt.geom.Point2D.Double point = new Point2D.Double(ords[dim * position], 
        		   ords[dim * position + 1]);

           String coordinates = ords[dim * position] + ", " + ords[dim * position + 1];
           shapePointsDisplayList.getContents().addElement(coordinates);
 
           shapePointsRemaining --;
           position ++;
         

           rootFrame.canvasPanel.shapePoints.add(point);
        }
        rootFrame.canvasPanel.repaint();  
    }

}
