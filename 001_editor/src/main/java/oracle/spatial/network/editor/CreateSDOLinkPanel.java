/*
 * Builds a fixed-layout Swing form that collects a new SDO link's ID, name, type, cost, flags, end
 * nodes, optional parent link and intermediate shape points, then adds the link to the network
 * shown on the canvas. Input arrives both from typing and from canvas clicks routed to inputNode,
 * inputLink and inputWorldXY, which fill the node fields, the parent field or the shape point
 * list. The panel shares the canvas panel's shapePoints list, start and end node highlight sets
 * and new-point marker, and keeps its own display list index-aligned with shapePoints. On Create,
 * processCreateRequest validates each field in turn, resolves a free link ID, builds a line
 * geometry from the end nodes and shape points, and registers the link with both the network and
 * the canvas's displayable features.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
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

// This is a panel used to take input from the user for the new link to
// be created.

class CreateSDOLinkPanel extends EditingPanel
{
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
  JLabel startNodeIDLabel;
  JTextField startNodeIDTextField;
  JLabel endNodeIDLabel;
  JTextField endNodeIDTextField;
  JLabel tempLabel;
  JCheckBox tempCheckBox;
  JLabel levelLabel;
  JTextField levelTextField;
  JLabel parentLinkIDLabel; 
  JTextField parentLinkIDTextField; 

  JLabel shapePointXLabel;
  JTextField shapePointXTextField;
  JLabel shapePointYLabel;
  JTextField shapePointYTextField;

  JButton addButton;

  JLabel shapePointsLabel;
  /**
   * Shows one "x, y" string per shape point, in the same order as
   * rootFrame.canvasPanel.shapePoints; every add, remove and clear in this class touches both
   * lists together, so an index in one names the same point in the other.
   */
  MutableList shapePointsDisplayList;
  JScrollPane shapePointsScrollPane;
  
  JButton removeSelectedButton;
  JButton clearAllButton;

  JButton createButton;
  JButton cancelButton;

  /**
   * A JList whose model is always a DefaultListModel, so entries can be added and removed by index
   * without keeping a separate model reference.
   */
  static class MutableList extends JList
  {
     MutableList()
     {
        super(new DefaultListModel()); 
     }

     // This method returns the contents of the list as a DefaultListModel 
     // (rather than the generic ListModel).
     DefaultListModel getContents()
     {
        // The cast cannot fail unless setModel is called with another model type, because the
        // constructor installs a DefaultListModel.
        return (DefaultListModel)getModel(); 
     }
  }

  public CreateSDOLinkPanel(NetworkEditor rootFrame)
  {
     // The parent constructor receives the title and the editor frame; rootFrame, used throughout,
     // refers to that frame.
     super("Create SDO Link", rootFrame); 
     Network targetNetwork;

     // Set up the panel for adding a new network link through the GUI
     int hGap = 20;
     int vGap = 8;
     int labelWidth = 100, fieldHeight = 16;
     int textFieldWidth = 150;
     // Every label starts 20 pixels in from the left inset, and every input control starts 120
     // pixels further right (label width 100 plus one more 20-pixel gap).
     int xPlacementOfLabels = getInsets().left + hGap;  
     int xPlacementOfGenericFields = xPlacementOfLabels + labelWidth + hGap;  
     int rowNum = 0;

     targetNetwork = rootFrame.canvasPanel.getNetwork();
     idLabel = new JLabel("Link ID:");
     idLabel.setForeground(rootFrame.oracleBlue);
     add(idLabel);
     // Each row's top is insets.top + rowNum*(fieldHeight+vGap), a 24-pixel pitch; for example row
     // 3 sits at insets.top + 72.
     idLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     // Suggests one more than the network's highest link ID; getUniqueLinkIDFromUser still checks
     // the value on Create, since the user may edit it.
     idTextField = new JTextField(String.valueOf(
                                   targetNetwork.getMaxLinkID()+1));
     idTextField.setEditable(true); 
     add(idTextField);
     idTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                           textFieldWidth, fieldHeight);

     rowNum++;
     nameLabel = new JLabel("Link name:");
     nameLabel.setForeground(rootFrame.oracleBlue);
     add(nameLabel);
     nameLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     nameTextField = new JTextField();
     nameTextField.setEditable(true); 
     add(nameTextField);
     nameTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                           textFieldWidth, fieldHeight);

     rowNum++;
     typeLabel = new JLabel("Link type:");
     typeLabel.setForeground(rootFrame.oracleBlue);
     add(typeLabel);
     typeLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     typeTextField = new JTextField();
     typeTextField.setEditable(true); 
     add(typeTextField);
     typeTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                           textFieldWidth, fieldHeight);

     rowNum++;
     costLabel = new JLabel("Link cost:");
     costLabel.setForeground(rootFrame.oracleBlue);
     add(costLabel);
     costLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     costTextField = new JTextField();
     costTextField.setEditable(true); 
     // The default cost of 1.0 lets a link be created without typing a cost.
     costTextField.setText("1.0");
     add(costTextField);
     costTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                          textFieldWidth, fieldHeight);

     rowNum++;
     levelLabel = new JLabel("Link level:");
     levelLabel.setForeground(rootFrame.oracleBlue);
     add(levelLabel);
     levelLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     // The int argument is a column count, not text, so this field starts empty.
     levelTextField = new JTextField(0);
     levelTextField.setEditable(true); 
     add(levelTextField);
     levelTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                          textFieldWidth, fieldHeight);

     rowNum++;
     activeLabel = new JLabel("Link active?");
     activeLabel.setForeground(rootFrame.oracleBlue);
     add(activeLabel);
     activeLabel.setBounds(xPlacementOfLabels, 
                          getInsets().top + rowNum*fieldHeight +
                            rowNum*vGap, 
                          labelWidth, fieldHeight);
     activeCheckBox = new JCheckBox();
     activeCheckBox.setBackground(getBackground());
     activeCheckBox.setForeground(getForeground());
     // New links default to active and not temporary; processCreateRequest reads both boxes when
     // Create is pressed.
     activeCheckBox.setSelected(true);
     add(activeCheckBox);
     activeCheckBox.setBounds(xPlacementOfGenericFields, 
                      getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                              20, 20);

     rowNum++;
     tempLabel = new JLabel("Link temporary?");
     tempLabel.setForeground(rootFrame.oracleBlue);
     add(tempLabel);
     tempLabel.setBounds(xPlacementOfLabels, 
                         getInsets().top + rowNum*fieldHeight +
                           rowNum*vGap, 
                         labelWidth, fieldHeight);
     tempCheckBox = new JCheckBox();
     tempCheckBox.setBackground(getBackground());
     tempCheckBox.setForeground(getForeground());
     tempCheckBox.setSelected(false);
     add(tempCheckBox);
     tempCheckBox.setBounds(xPlacementOfGenericFields, 
                           getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                           20, 20);

     rowNum++;
     startNodeIDLabel = new JLabel("Start node ID: ");
     startNodeIDLabel.setForeground(rootFrame.oracleBlue);
     add(startNodeIDLabel);
     startNodeIDLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     startNodeIDTextField = new JTextField();
     startNodeIDTextField.setEditable(true); 
     add(startNodeIDTextField);
     // Leaving the field makes processStartNodeIDTextFieldLostFocus highlight the typed node on
     // the canvas, so typed IDs get the same feedback as clicked nodes.
     startNodeIDTextField.addFocusListener(new FocusAdapter() 
                                    {
                                      public void focusLost(FocusEvent e)
                                      {
                                        processStartNodeIDTextFieldLostFocus();
                                      }
                                    });
     startNodeIDTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                          textFieldWidth, fieldHeight);

     rowNum++;
     endNodeIDLabel = new JLabel("End node ID: ");
     endNodeIDLabel.setForeground(rootFrame.oracleBlue);
     add(endNodeIDLabel);
     endNodeIDLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     endNodeIDTextField = new JTextField();
     endNodeIDTextField.setEditable(true); 
     add(endNodeIDTextField);
     endNodeIDTextField.addFocusListener(new FocusAdapter() 
                                    {
                                      public void focusLost(FocusEvent e)
                                      {
                                        processEndNodeIDTextFieldLostFocus();
                                      }
                                    });
     endNodeIDTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                          textFieldWidth, fieldHeight);


     rowNum++;
     parentLinkIDLabel = new JLabel("Parent link ID: ");
     parentLinkIDLabel.setForeground(rootFrame.oracleBlue);
     add(parentLinkIDLabel);
     parentLinkIDLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     parentLinkIDTextField = new JTextField();
     parentLinkIDTextField.setEditable(true); 
     add(parentLinkIDTextField);
     // A parent link only has meaning in a hierarchical network, so the field is read-only
     // otherwise; processCreateRequest also applies a parent only when the network is
     // hierarchical.
     if (targetNetwork.isHierarchical())
       parentLinkIDTextField.setEditable(true);
     else
       parentLinkIDTextField.setEditable(false);
     parentLinkIDTextField.addFocusListener(new FocusAdapter() 
                                    {
                                      public void focusLost(FocusEvent e)
                                      {
                                        processParentLinkIDTextFieldLostFocus();
                                      }
                                    });
     parentLinkIDTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                          textFieldWidth, fieldHeight);

     rowNum++;
     shapePointXLabel = new JLabel("Shape Point X:");
     shapePointXLabel.setForeground(rootFrame.oracleBlue);
     add(shapePointXLabel);
     shapePointXLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     shapePointXTextField = new JTextField();
     shapePointXTextField.setEditable(true);
     add(shapePointXTextField);
     shapePointXTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                          textFieldWidth, fieldHeight);

     rowNum++;
     shapePointYLabel = new JLabel("Shape Point Y:");
     shapePointYLabel.setForeground(rootFrame.oracleBlue);
     add(shapePointYLabel);
     shapePointYLabel.setBounds(xPlacementOfLabels, 
                       getInsets().top + rowNum*fieldHeight +
                         rowNum*vGap, 
                       labelWidth, fieldHeight);
     shapePointYTextField = new JTextField();
     shapePointYTextField.setEditable(true);
     add(shapePointYTextField);
     shapePointYTextField.setBounds(xPlacementOfGenericFields, 
                       getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                          textFieldWidth, fieldHeight);


     rowNum++;
     addButton = new JButton("Add Shape Point");
     // The typed X and Y fields become a shape point only when this button is pressed; canvas
     // clicks add points through inputWorldXY instead.
     addButton.addActionListener(new ActionListener()
                                        {
                                            public void actionPerformed(
                                                   ActionEvent e)
                                            {
                                              processAddShapePointButtonClick(); 
                                            }
                                        });
     add(addButton);
     addButton.setBounds(xPlacementOfGenericFields, 
                         getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                         textFieldWidth, fieldHeight);

     rowNum++;
     shapePointsLabel = new JLabel("Shape Points:");
     shapePointsLabel.setForeground(rootFrame.oracleBlue);
     add(shapePointsLabel);
     shapePointsLabel.setBounds(xPlacementOfLabels, 
                                getInsets().top + rowNum*fieldHeight +
                                     rowNum*vGap,
                                labelWidth, fieldHeight);

     shapePointsDisplayList = new MutableList();    
     shapePointsDisplayList.setSelectionForeground(rootFrame.oracleCream);
     shapePointsDisplayList.setSelectionBackground(rootFrame.oracleBlue);
     shapePointsScrollPane = new JScrollPane(shapePointsDisplayList);
     add(shapePointsScrollPane);
     // The list is 3*fieldHeight = 48 pixels tall, exactly two row pitches, which is why rowNum
     // advances twice after it.
     shapePointsScrollPane.setBounds(xPlacementOfGenericFields, 
                                   getInsets().top + rowNum*fieldHeight +
                                     rowNum*vGap,
                                   textFieldWidth, 3*fieldHeight);
     rowNum++; rowNum++;
     removeSelectedButton = new JButton("Remove Selected");
     removeSelectedButton.addActionListener(new ActionListener()
                                        {
                                            public void actionPerformed(
                                                   ActionEvent e)
                                            {
                                              processRemoveSelectedButtonClick();
                                            }
                                        });
     add(removeSelectedButton);
     removeSelectedButton.setBounds(xPlacementOfGenericFields, 
                                    getInsets().top + rowNum*fieldHeight +
                                      rowNum*vGap,
                                    textFieldWidth, fieldHeight);

     rowNum++;
     clearAllButton = new JButton("Clear All");
     clearAllButton.addActionListener(new ActionListener()
                                        {
                                            public void actionPerformed(
                                                   ActionEvent e)
                                            {
                                              processClearAllButtonClick();
                                            }
                                        });
     add(clearAllButton);
     clearAllButton.setBounds(xPlacementOfGenericFields, 
                              getInsets().top + rowNum*fieldHeight +
                                rowNum*vGap,
                              textFieldWidth, fieldHeight);

     int commandButtonWidth = 90;   
     int cancelButtonWidth = commandButtonWidth;
     int commandButtonHeight = 16;

     rowNum++;
     createButton = new JButton("Create");
     createButton.addActionListener(new ActionListener()
                                    {
                                      public void actionPerformed(ActionEvent e)
                                      {
                                        processCreateRequest();
                                      }
                                    });
     add(createButton);
     // The Create button is shifted 40 pixels left of the input column; Cancel follows it after
     // the 90-pixel button width plus a 10-pixel gap, so the pair sits on one row.
     createButton.setBounds(xPlacementOfGenericFields - 40, 
                           getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                           commandButtonWidth,commandButtonHeight);

     cancelButton = new JButton("Cancel");
     cancelButton.addActionListener(new ActionListener()
                                    {
                                      public void actionPerformed(ActionEvent e)
                                      {
                                        processCancelRequest();
                                      }
                                    });
     add(cancelButton);
     cancelButton.setBounds(xPlacementOfGenericFields - 40  +
                                 commandButtonWidth+ 10, 
                           getInsets().top + rowNum*fieldHeight + rowNum*vGap,
                           cancelButtonWidth,commandButtonHeight);

     // The canvas shape point list is shared, so it is emptied here. Points left by an earlier
     // panel would otherwise go into this link's geometry on Create.
     processClearAllButtonClick();
  }

  private void processParentLinkIDTextFieldLostFocus()
  {
  }

  /**
   * Parses both coordinate fields before changing anything, so a bad X or Y shows an error and
   * adds nothing to either list.
   */
  private void processAddShapePointButtonClick()
  {
     String newPointString;
     String shapePointXText = shapePointXTextField.getText().trim();
     String shapePointYText = shapePointYTextField.getText().trim();
     double selectedShapePointX;
     double selectedShapePointY;

     try
     {
        selectedShapePointX = Double.parseDouble(shapePointXText);
     }
     catch(NumberFormatException e)
     {
        JOptionPane.showMessageDialog(rootFrame, 
                                      "Shape point x value must be numeric!",
                                      "Invalid format for shape point x " +
                                      "coordinate", 
                                      JOptionPane.ERROR_MESSAGE);
        return;
     }
     try
     {
        selectedShapePointY= Double.parseDouble(shapePointYText);
     }
     catch(NumberFormatException e)
     {
        JOptionPane.showMessageDialog(rootFrame, 
                                      "Shape point y value must be numeric!",
                                      "Invalid format for shape point y " +
                                      "coordinate", 
                                      JOptionPane.ERROR_MESSAGE);
        return;
     }
     // The display text is the trimmed input as typed, not the parsed value; typing "1e2" shows
     // "1e2" in the list while the stored point has x = 100.0.
     newPointString= shapePointXText + ", " + shapePointYText;
     shapePointsDisplayList.getContents().addElement(newPointString);
     // Appending to the canvas list in the same call as the display list keeps the two
     // index-aligned, which processRemoveSelectedButtonClick depends on.
     rootFrame.canvasPanel.shapePoints.add(new Point2D.Double(selectedShapePointX,
                                                              selectedShapePointY));
     rootFrame.canvasPanel.repaint();
  }

  /**
   * Removes the selected points from both the display list and the canvas shape point list, then
   * repaints.
   */
  private void processRemoveSelectedButtonClick()
  {
     int selectedIndices[] = shapePointsDisplayList.getSelectedIndices();
     int i, numDeleted = 0;

     // getSelectedIndices returns indices in increasing order, and each removal shifts later
     // entries down by one, so the running count is subtracted; with indices {1, 3}, index 1 is
     // removed first and then what was index 3 is now at 2.
     for (i = 0; i < selectedIndices.length; i++)
     {
        shapePointsDisplayList.getContents().remove(selectedIndices[i]-
                                                    numDeleted);
        // The same adjusted index is used on the canvas list, which stays correct only while both
        // lists hold the same points in the same order.
        rootFrame.canvasPanel.shapePoints.remove(selectedIndices[i]-
                                                 numDeleted);
        numDeleted++;
     }
     rootFrame.canvasPanel.repaint();
  }

  /**
   * Empties the shape point list, both coordinate fields and the canvas's shape points and
   * new-point marker; the constructor and inputNode call it as well as the Clear All button.
   */
  private void processClearAllButtonClick()
  {
     shapePointsDisplayList.getContents().removeAllElements();
     shapePointXTextField.setText("");
     shapePointYTextField.setText("");

     // Remove the new point and the shape points from the canvas.
     rootFrame.canvasPanel.clearNewPoint();
     rootFrame.canvasPanel.shapePoints.clear();
     rootFrame.canvasPanel.repaint();
  }

  /**
   * Closes the panel and restores the network summary without changing the network or the canvas
   * shape point list.
   */
  public void processCancelRequest()
  {
     rootFrame.clearEditingPanel();
     rootFrame.displayNetworkInformation( 
                             rootFrame.canvasPanel.getNetwork());
     rootFrame.displayNonImmediateStatusMessage(
                        "Add new link operation cancelled.");
  }

  /**
   * Returns a line string running start node, then each shape point in list order, then end node,
   * in the start node's SRID, or null when there are no shape points or either node cannot be
   * displayed.
   */
  private JGeometry constructGeometryFromNodesAndShapePoints(Node startNode, 
                                                            Node endNode,
                                                            List shapePoints)
  {
     // With no shape points this returns null, so a link created with only its two end nodes is
     // passed a null geometry.
     if (shapePoints == null || shapePoints.isEmpty())
        return(null); 

     // NodeUtilities decides whether each end node can be drawn; if either cannot, no geometry is
     // built.
     if (!NodeUtilities.nodeIsDisplayable(startNode))
        return(null); 

     if (!NodeUtilities.nodeIsDisplayable(endNode))
        return(null); 

     // The start node's dimension count sets the stride of the ordinate array, while only the
     // first two ordinates of each point are written; any further ordinates stay at the array's
     // default 0.0.
     int noOfDims = startNode.getNoOfDims();
     // Two extra slots hold the end nodes; with two shape points in two dimensions the array has 8
     // entries, start at 0-1, shape points at 2-3 and 4-5, and end at 6-7.
     int noOfLinePoints = shapePoints.size() + 2;
     double[] linePoints = new double[noOfLinePoints * noOfDims];
     int[] elem_info = new int[3];
     Iterator shapePointsIter;
     double startX, startY, endX, endY;

     startX = startNode.getMDPoint().getOrd(0);
     startY = startNode.getMDPoint().getOrd(1);
     endX = endNode.getMDPoint().getOrd(0);
     endY = endNode.getMDPoint().getOrd(1);
     linePoints[0] = startX;
     linePoints[1] = startY;
     // The end node goes into the last point's slot, counted back from the array end by one
     // stride.
     linePoints[linePoints.length-noOfDims] = endX;
     linePoints[linePoints.length-noOfDims + 1] = endY;
     if (shapePoints != null && !shapePoints.isEmpty())
     {
        int numShapePoints = noOfLinePoints-2, i;
        // Shape point i (1-based) fills point slot i, so the start node in slot 0 comes before the
        // first shape point.
        for (i = 1, shapePointsIter = shapePoints.iterator(); 
             i <= numShapePoints; i++ )
        {
           Point2D.Double point = (Point2D.Double)shapePointsIter.next();
           linePoints[noOfDims*i] = point.getX();
           linePoints[noOfDims*i+1] = point.getY();
        }
     }
     // Builds the line from the filled ordinate array, using the start node's dimension count and
     // SRID.
     return(JGeometry.createLinearLineString(linePoints, noOfDims, 
                                             startNode.getSrid()));
  }

  /**
   * Validates the form top to bottom and stops at the first bad value with an error dialog,
   * leaving the panel open for correction; only an exception escaping these steps closes the
   * panel.
   */
  public void processCreateRequest()
  {
     try
     {
        String idText;
        String nameText;
        String typeText;
        String costText;
        int startNodeID, endNodeID;
        int linkID;
        double cost;
        boolean active, isLinkTemporary;
        Node startNode, endNode;
        Network targetNetwork;

        Link parentLink=null, newLink; 
        // The parent ID stays at this initial value unless the parent field holds text;
        // hasNoParentLinkID is what records whether a parent was given.
        int parentLinkID=Integer.MIN_VALUE+1;
        boolean hasNoParentLinkID = true;

        targetNetwork = rootFrame.canvasPanel.getNetwork();
        idText = idTextField.getText().trim();

        try 
        {
           linkID = Integer.parseInt(idText);
        }
        catch(NumberFormatException e)
        {
           JOptionPane.showMessageDialog(rootFrame, 
                                         "Link ID must be an integer!",
                                         "Invalid format for Link ID", 
                                         JOptionPane.ERROR_MESSAGE);
           return;
        }
        nameText = nameTextField.getText().trim();
        typeText = typeTextField.getText().trim();
        costText = costTextField.getText().trim();

        try
        {
           cost = Double.parseDouble(costText);
        } 
        catch(NumberFormatException e)
        {
           JOptionPane.showMessageDialog(rootFrame, 
                                         "Link cost must be numeric!",
                                         "Invalid format for Link cost", 
                                         JOptionPane.ERROR_MESSAGE);
           return;
        }
        active = activeCheckBox.isSelected();
        isLinkTemporary = tempCheckBox.isSelected();

        try 
        {
           startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
        }
        catch(NumberFormatException e)
        {
           JOptionPane.showMessageDialog(rootFrame, 
                         "Start node ID must be an integer!",
                         "Invalid format for start node ID", 
                         JOptionPane.ERROR_MESSAGE);
           return;
        }
        // getNode returns null for an unknown ID, handled here; if it throws instead, the outer
        // catch reports the failure and closes the panel.
        startNode = targetNetwork.getNode(startNodeID);
        if (startNode == null)
        {
           JOptionPane.showMessageDialog(rootFrame, 
                               "Start node ID not found in network!",
                               "Unknown start node ID", 
                               JOptionPane.ERROR_MESSAGE);
           return;
        }
        try
        {
           endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
        }
        catch(NumberFormatException e)
        {
           JOptionPane.showMessageDialog(rootFrame, 
                                         "End node ID must be an integer!",
                                         "Invalid format for end node ID", 
                                         JOptionPane.ERROR_MESSAGE);
           return;
        }
        endNode = targetNetwork.getNode(endNodeID);
        if (endNode == null)
        {
           JOptionPane.showMessageDialog(rootFrame, 
                                         "End node ID not found in network!",
                                         "Unknown end node ID", 
                                         JOptionPane.ERROR_MESSAGE);
           return;
        }

        try
    	{
           // An empty parent field means no parent; only non-blank text is parsed, so blank input
           // never reaches the error dialog.
           if (!parentLinkIDTextField.getText().trim().equals(""))
    	   {
    	      parentLinkID = Integer.parseInt(parentLinkIDTextField.getText().trim());
    	      hasNoParentLinkID = false;
    	   }
        }
    	catch(NumberFormatException e)
    	{
    	   JOptionPane.showMessageDialog(rootFrame, 
    	                                  "Parent Link ID must " +
                                         " be an integer!",
    	                                  "Invalid format for link ID", 
    	                                  JOptionPane.ERROR_MESSAGE);
    	   return;
    	}
        // A given parent ID must name an existing link; otherwise the request stops before any
        // link is created.
        if (!hasNoParentLinkID)
    	{
    	   parentLink = targetNetwork.getLink(parentLinkID);
    	   if (parentLink == null)
    	   {
    	      JOptionPane.showMessageDialog(rootFrame, 
    	                       "Parent link ID not found in network!",
    	                      "Unknown parent link ID", 
    	                      JOptionPane.ERROR_MESSAGE);
    	      return;
    	   }
    	}  
       
       // Check whether there is some other link already with the given ID.
       Integer idOfNewLink = getUniqueLinkIDFromUser(linkID, 
                                                     targetNetwork); 
       // A null result means the user cancelled the ID prompt, so nothing is created and the panel
       // stays open.
       if (idOfNewLink == null)
          return; 

       // The geometry comes from the canvas's shared shape point list, so points added by typing
       // or clicking are both included; with no points the geometry argument is null.
       newLink = NetworkFactory.createSDOLink(idOfNewLink, nameText,
                    startNode, endNode, cost,
                    constructGeometryFromNodesAndShapePoints(startNode, 
                            endNode, rootFrame.canvasPanel.shapePoints));
       newLink.setType(typeText);
       newLink.setState(active);

       // The parent is applied only in hierarchical networks, where it is null if the parent field
       // was left blank.
       if (targetNetwork.isHierarchical())
          newLink.setParentLink(parentLink);

       // The link becomes temporary if the box is ticked or if either end node is already
       // temporary.
       if ( (isLinkTemporary) ||
            (startNode.isTemporary()) || 
            (endNode.isTemporary()) 
          )
       {
     	  newLink.makeTemporary();
       } 
       // The link is added to the network first and then to the canvas's displayable features, so
       // it is both stored and drawn.
       targetNetwork.addLink(newLink);

       rootFrame.canvasPanel.displayableFeatures.addLink(newLink);

       // The new link's details are shown and it is marked on the canvas, and the modified label
       // is refreshed from the network's own modified flag.
       rootFrame.displayLinkInformation(newLink);
       rootFrame.canvasPanel.identifyLink(newLink);
       rootFrame.displayNonImmediateStatusMessage("Link added.");
       rootFrame.updateModifiedStatusLabel(targetNetwork.isModified());
       rootFrame.setMostRecentAnalysisResultPanel(null);
     }
     catch(Throwable t)
     {
        // Any Throwable, including exceptions from node or link lookups, network insertion or
        // geometry creation, is shown with its text, then the panel closes and the network summary
        // is redisplayed.
        JOptionPane.showMessageDialog(rootFrame, 
                                      t.toString() + " :\n " + t.getMessage(),
                                      "Create SDO Link failure", 
                                      JOptionPane.ERROR_MESSAGE);
        rootFrame.clearEditingPanel();
        rootFrame.displayNetworkInformation( 
                             rootFrame.canvasPanel.getNetwork());
        rootFrame.displayNonImmediateStatusMessage("Create SDO Link failed.");
     }  
  }  

  /**
   * Returns candidateLinkID if no link holds it, otherwise keeps asking the user for another ID
   * until a free one is entered, or returns null if the user cancels.
   */
  private Integer getUniqueLinkIDFromUser(int candidateLinkID, 
                                          Network targetNetwork)
  {
     Object userInput;
     Link link;
     userInput = null;
     link = null;
     int actualNewID = candidateLinkID;

     while(true)
     {
        try
        {
           // An ID counts as free both when getLink returns null and when it throws
           // NetworkDataException.
           link = targetNetwork.getLink(actualNewID);
        }
        catch(NetworkDataException e)
        {
           break;
        }
        if (link == null)
           break;
        // The prompt proposes one more than the current highest link ID; the user may accept it or
        // type any other value.
        userInput = JOptionPane.showInputDialog(rootFrame, 
                              "ID " + actualNewID + 
                              " is already taken by another link.\n" +
                              "A suggested id is shown below\n" + 
     			      "Please enter the id you want assigned to " + 
    			      "the link: ",
     			      "Choose Link's ID",
     			      JOptionPane.PLAIN_MESSAGE,
     			      null,
     			      null, 
     			      String.valueOf(targetNetwork.getMaxLinkID()+1));
        // Cancelling or closing the dialog returns null, which processCreateRequest treats as
        // abandoning the create.
        if (userInput == null)
           return(null);
        try 
        {
           // The parsed value is checked again at the top of the loop, so a typed ID that is also
           // taken prompts once more.
           actualNewID = Integer.parseInt((String)userInput);
        }
        catch(NumberFormatException e)
        {
           // After non-integer input the ID is unchanged, so the next pass finds the same taken
           // link and shows the prompt again.
           JOptionPane.showMessageDialog(rootFrame, 
                 "Link id must be an integer!",
                 "Invalid format for link id!", 
                 JOptionPane.ERROR_MESSAGE);
        }
     }
     // The loop exits only through one of the breaks, so the ID returned here is one the network
     // reported as unused.
     return(new Integer(actualNewID));
  }

  /**
   * Puts a clicked node into the focused node field, or, with neither node field focused, into the
   * start field while it is empty and into the end field after that, and updates the matching
   * canvas highlight set.
   */
  public void inputNode(Node clickedNode, double x, double y)
  {
     String startNodeIDText = startNodeIDTextField.getText();
     String endNodeIDText = endNodeIDTextField.getText();

     // Setting a node through the focused field also clears all shape points, since they were
     // placed for the previous endpoints.
     if (startNodeIDTextField.hasFocus()) 
     {
        startNodeIDTextField.setText(String.valueOf(clickedNode.getID()));
        rootFrame.canvasPanel.analysisStartNodes.clear();
        rootFrame.canvasPanel.analysisStartNodes.add(clickedNode);
        processClearAllButtonClick();
     }   
     else if (endNodeIDTextField.hasFocus()) 
     {
        endNodeIDTextField.setText(String.valueOf(clickedNode.getID()));
        rootFrame.canvasPanel.analysisEndNodes.clear();
        rootFrame.canvasPanel.analysisEndNodes.add(clickedNode);
        processClearAllButtonClick();
     }   
     else
     { 
        // With no node field focused, an empty start field takes the click; once start has text,
        // every later click replaces the end node and keeps the shape points.
        if (startNodeIDText != null && startNodeIDText.length() != 0)
        {
           if (endNodeIDText!= null && endNodeIDText.length() != 0)
           {
              endNodeIDTextField.setText(String.valueOf(clickedNode.getID()));
              rootFrame.canvasPanel.analysisEndNodes.clear();
              rootFrame.canvasPanel.analysisEndNodes.add(clickedNode);
           }
           else
           {
              endNodeIDTextField.setText(String.valueOf(clickedNode.getID()));
              rootFrame.canvasPanel.analysisEndNodes.clear();
              rootFrame.canvasPanel.analysisEndNodes.add(clickedNode);
           }
        }
        else
        {
           startNodeIDTextField.setText(String.valueOf(clickedNode.getID()));
           rootFrame.canvasPanel.analysisStartNodes.clear();
           rootFrame.canvasPanel.analysisStartNodes.add(clickedNode);
        }
     }
     // Any new-point marker is cleared because the click chose a node, not a shape point location.
     rootFrame.canvasPanel.clearNewPoint();
     rootFrame.canvasPanel.rerender();
  }

  /**
   * In a hierarchical network a clicked link can become the parent link; otherwise the click is
   * treated as a shape point at x, y.
   */
  public void inputLink(Link clickedLink, double x, double y)
  {
    String parentLinkText;

    if (clickedLink.getNetwork().isHierarchical())
    {
       parentLinkText = parentLinkIDTextField.getText().trim();
       // Once shape points exist, or when the clicked link is already the parent, further clicks
       // on the link add shape points instead, so a link can be picked as parent only before shape
       // points are added.
       if (!rootFrame.canvasPanel.shapePoints.isEmpty() || 
           parentLinkText.equalsIgnoreCase(String.valueOf(clickedLink.getID())))
       {
          inputWorldXY(x,y);
          return;
       }
       // The chosen parent replaces any earlier canvas link selection so only it is highlighted.
       rootFrame.canvasPanel.selectedLinks.clear();
       rootFrame.canvasPanel.selectedLinks.add(clickedLink);
       parentLinkIDTextField.setText(String.valueOf(clickedLink.getID()));
       rootFrame.canvasPanel.rerender();
    }
    else
    {
       inputWorldXY(x,y);
    }
  }

  /**
   * Adds the clicked world position as a shape point, fills the X and Y fields with it and marks
   * it as the canvas's new point.
   */
  public void inputWorldXY(double x, double y)
  {
     // Shape points are accepted only after both node fields have text, because the points lie
     // between those two nodes.
     if (startNodeIDTextField.getText().trim().equalsIgnoreCase("") ||
         endNodeIDTextField.getText().trim().equalsIgnoreCase(""))
        return;

     String worldXString = String.valueOf(x);
     String worldYString = String.valueOf(y);
     // Added to the display list and then to the canvas list in the same order, keeping both lists
     // index-aligned.
     shapePointsDisplayList.getContents().addElement(worldXString + ", " + 
                                                     worldYString);
     shapePointXTextField.setText(worldXString);
     shapePointYTextField.setText(worldYString);

     // Add the point represented by x, y to the list of shape points.
     rootFrame.canvasPanel.shapePoints.add(new Point2D.Double(x,y));
     // The new-point marker is replaced by this position so the canvas shows the most recent
     // click.
     rootFrame.canvasPanel.newPoint = NetworkFactory.createMDPoint(x, y);
     rootFrame.canvasPanel.repaint();
  }

  /**
   * Highlights the node whose ID was typed into the start field; the highlight is cleared first,
   * so a non-integer or rejected ID leaves none.
   */
  private void processStartNodeIDTextFieldLostFocus()
  {
     Network targetNetwork;
     int enteredID;

     targetNetwork = rootFrame.canvasPanel.getNetwork();
     rootFrame.canvasPanel.analysisStartNodes.clear();
     try 
     {
        enteredID = Integer.parseInt(startNodeIDTextField.getText().trim());
     } 
     catch(NumberFormatException e)
     {
        // Rerendering here removes the cleared highlight from the canvas even though no node is
        // added.
        rootFrame.canvasPanel.rerender();
        return;
     }
     Node enteredStartNode;
     try
     {
        // A NetworkDataException from the lookup is treated like an unknown ID: the highlight
        // stays empty.
        enteredStartNode = targetNetwork.getNode(enteredID);
     }
     catch(NetworkDataException e)
     {
        rootFrame.canvasPanel.rerender();
        return;
     } 
     // The node highlight replaces any new-point marker, as in inputNode.
     rootFrame.canvasPanel.clearNewPoint(); 
     rootFrame.canvasPanel.analysisStartNodes.add(enteredStartNode);
     rootFrame.canvasPanel.rerender();
  }

  /**
   * Does for the end field and end node highlight what processStartNodeIDTextFieldLostFocus does
   * for the start field.
   */
  private void processEndNodeIDTextFieldLostFocus()
  {
     Network targetNetwork;
     int enteredID;

     targetNetwork = rootFrame.canvasPanel.getNetwork();
     rootFrame.canvasPanel.analysisEndNodes.clear();
     try 
     {
        enteredID = Integer.parseInt(endNodeIDTextField.getText().trim());
     } 
     catch(NumberFormatException e)
     {
        rootFrame.canvasPanel.rerender();
        return;
     }
     Node enteredEndNode;
     try
     {
        enteredEndNode = targetNetwork.getNode(enteredID);
     }
     catch(NetworkDataException e)
     {
        rootFrame.canvasPanel.rerender();
        return;
     } 
     rootFrame.canvasPanel.clearNewPoint();
     rootFrame.canvasPanel.analysisEndNodes.add(enteredEndNode);
     rootFrame.canvasPanel.rerender();
  }
}
