/*
 * Builds the input form for a reachable-nodes analysis and runs it on the network shown in the
 * editor's canvas. The constructor places labeled fields at fixed pixel positions in one column,
 * with check boxes that enable or disable the MBR and depth-limit fields, and adds a constraint
 * drop-down only when the file menu holds constraints. Compute reads and validates every enabled
 * input, calls NetworkManager.findReachableNodes, then clears the analysis panel, shows a
 * ReachableFromResultPanel and asks the canvas to draw the result. Any failure is shown in a
 * dialog, and the network information view is shown in place of the form. Leaving the start node
 * field, or picking a node through inputNode, refills the canvas's analysisStartNodes list so the
 * chosen start node is highlighted before computing.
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

class ReachableFromAnalysisPanel extends AnalysisPanel
{

  /**
   * Every row sits at insets.top + row * (fh + vs), so row 3 (Min Y) lands 90 px below the top
   * inset. Labels start at lx and fields at fx, which is insets.left + 140. Components are placed
   * with setBounds, so these offsets decide the whole layout.
   */
  public ReachableFromAnalysisPanel(NetworkEditor rootFrame_)
  { 
    super("Reachable From", rootFrame_);

    // lay out components
    Insets insets = getInsets();

    int hs = 20;
    int vs = 10;
    int labelWidth = 100;
    int fh = 20;  // field height
    int fw = 150; // field width
    int chkb = 20; // check box length
    int lx = insets.left + hs;
    int fx = lx + labelWidth + hs;
    int buttonHeight = 25;
    int buttonWidth = 95;
    // label 1
    startNodeIDLabel = new JLabel("Start Node ID: ");
    startNodeIDLabel.setForeground(rootFrame.oracleBlue);
    add(startNodeIDLabel);
    startNodeIDLabel.setBounds(lx, insets.top + 0 * fh + 0 * vs, labelWidth, fh);
    // field 1
    startNodeIDTextField = new JTextField();
    startNodeIDTextField.setEditable(true);
    add(startNodeIDTextField);
    // Leaving the field highlights the typed start node on the canvas right away, before Compute
    // is pressed.
    startNodeIDTextField.addFocusListener(new FocusAdapter(){
      public void focusLost(FocusEvent fe) {
        processStartNodeIDTextFieldLostFocus();
      }
    });
    startNodeIDTextField.setBounds(fx, insets.top + 0 * fh + 0 * vs, fw, fh);
    // label 2
    useMBRLabel = new JLabel("Use MBR? ");
    useMBRLabel.setForeground(rootFrame.oracleBlue);
    add(useMBRLabel);
    useMBRLabel.setBounds(lx, insets.top + 1 * fh + 1 * vs, labelWidth, fh);
    // field 2
    useMBRCheckBox = new JCheckBox();
    useMBRCheckBox.setBackground(getBackground());
    useMBRCheckBox.setForeground(getForeground());
    // Keeps the four MBR fields enabled exactly while the box is checked. They are created
    // disabled to match the check box's initial unchecked state.
    useMBRCheckBox.addItemListener(new ItemListener() {
	  public void itemStateChanged(ItemEvent we){
	    if (we.getStateChange() == ItemEvent.DESELECTED) {
		  minXTextField.setEnabled(false); 
		  minYTextField.setEnabled(false);
		  maxXTextField.setEnabled(false);
		  maxYTextField.setEnabled(false);
		}
		else if (we.getStateChange() == ItemEvent.SELECTED) {
		  minXTextField.setEnabled(true); 
		  minYTextField.setEnabled(true);
		  maxXTextField.setEnabled(true);
		  maxYTextField.setEnabled(true);
		}
	  }
    });
    add(useMBRCheckBox);
    useMBRCheckBox.setBounds(fx, insets.top + 1 * fh + 1 * vs, chkb, chkb);
    // label 3
    minXLabel = new JLabel("MBR Min X: ");
    minXLabel.setForeground(rootFrame.oracleBlue);
    add(minXLabel);
    minXLabel.setBounds(lx, insets.top + 2 * fh + 2 * vs, labelWidth, fh);
    // field 3
    minXTextField = new JTextField();
    minXTextField.setEnabled(false);
    add(minXTextField);
    minXTextField.setBounds(fx, insets.top + 2 * fh + 2 * vs, fw, fh);
    // label 4
    minYLabel = new JLabel("MBR Min Y: ");
    minYLabel.setForeground(rootFrame.oracleBlue);
    add(minYLabel);
    minYLabel.setBounds(lx, insets.top + 3 * fh + 3 * vs, labelWidth, fh);
    // field 4
    minYTextField = new JTextField();
    minYTextField.setEnabled(false);
    add(minYTextField);
    minYTextField.setBounds(fx, insets.top + 3 * fh + 3 * vs,  fw, fh);
    // label 5
    maxXLabel = new JLabel("MBR Max X: ");
    maxXLabel.setForeground(rootFrame.oracleBlue);
    add(maxXLabel);
    maxXLabel.setBounds(lx, insets.top + 4 * fh + 4 * vs, labelWidth, fh);
    // field 5
    maxXTextField = new JTextField();
    maxXTextField.setEnabled(false);
    add(maxXTextField);
    maxXTextField.setBounds(fx, insets.top + 4 * fh + 4 * vs, fw, fh);
    // label 6
    maxYLabel = new JLabel("MBR Max Y: ");
    maxYLabel.setForeground(rootFrame.oracleBlue);
    add(maxYLabel);
    maxYLabel.setBounds(lx, insets.top + 5 * fh + 5 * vs, labelWidth, fh);
    // field 6
    maxYTextField = new JTextField();
    maxYTextField.setEnabled(false);
    add(maxYTextField);
    maxYTextField.setBounds(fx, insets.top + 5 * fh + 5 * vs, fw, fh);
    // label7
    useDepthLimitLabel = new JLabel("Use Depth Limit? ");
    useDepthLimitLabel.setForeground(rootFrame.oracleBlue);
    add(useDepthLimitLabel);
    useDepthLimitLabel.setBounds(lx, insets.top + 6 * fh + 6 * vs, labelWidth, fh);
    // field 7
    useDepthLimitCheckBox = new JCheckBox();
    useDepthLimitCheckBox.setBackground(getBackground());
    useDepthLimitCheckBox.setForeground(getForeground());
    // Same enabling rule as the MBR box, applied to the single depth-limit field.
    useDepthLimitCheckBox.addItemListener(new ItemListener() {
	  public void itemStateChanged(ItemEvent we){
	    if (we.getStateChange() == ItemEvent.DESELECTED) {
		  depthLimitTextField.setEnabled(false);
		}
		else if (we.getStateChange() == ItemEvent.SELECTED) {
		  depthLimitTextField.setEnabled(true);
		}
	  }
    });
    add(useDepthLimitCheckBox);
    useDepthLimitCheckBox.setBounds(fx, insets.top + 6 * fh + 6 * vs, chkb, chkb);
    // label8
    depthLimitLabel = new JLabel("Depth Limit: ");
    depthLimitLabel.setForeground(rootFrame.oracleBlue);
    add(depthLimitLabel);
    depthLimitLabel.setBounds(lx, insets.top + 7 * fh + 7 * vs, labelWidth, fh);
    // field 8
    depthLimitTextField = new JTextField();
    depthLimitTextField.setEnabled(false);
    add(depthLimitTextField);
    depthLimitTextField.setBounds(fx, insets.top + 7 * fh + 7 * vs, fw, fh);
    // construct drop down for network constraints if any
    HashMap constraintMap = rootFrame.fileMenu.constraintMap;
    if (constraintMap != null && constraintMap.size() > 0) {
      constraintLabel = new JLabel("Constraint: ");
      constraintLabel.setForeground(rootFrame.oracleBlue);
      add(constraintLabel);
      constraintLabel.setBounds(lx, insets.top + 8 * fh + 8 * vs, labelWidth, fh);
      constraintComboBox = new JComboBox();
      add(constraintComboBox);
      // The drop-down spans label plus field width, 250 px, on its own row starting at lx.
      constraintComboBox.setBounds(lx, insets.top + 9 * fh + 9 * vs, fw + labelWidth, fh);
      constraintComboBox.addItem("Select constraint");
      String currentConstraintName;
      Iterator it = constraintMap.keySet().iterator();
      while (it.hasNext()) {
        currentConstraintName = (String)it.next();
        constraintComboBox.addItem(currentConstraintName);
      }
      constraintComboBox.setSelectedIndex(0);
    }
    // compute button
    computeButton = new JButton("Compute");
    computeButton.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent ae){
	      processReachableFromComputationRequest();
	    }
      }
    );
    add(computeButton);
    // Compute starts at fx - 40. Cancel starts buttonWidth + 10 further right, leaving a 10 px gap, e.g.
    // left + 100 and left + 205.
    computeButton.setBounds(fx - 40, insets.top + 10 * fh + 10 * vs, buttonWidth, buttonHeight); // x, y,w, h
    // cancel button
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(
      new ActionListener() {
	    public void actionPerformed(ActionEvent ae){
	      processCancelRequest();
	    }
      }
    );
    add(cancelButton);
    cancelButton.setBounds(fx - 40 + buttonWidth + 10, insets.top + 10 * fh + 10 * vs, buttonWidth, buttonHeight); // r, down, w, h
  }

  /**
   * Drops the form and shows the current network's information instead, without computing
   * anything.
   */
  public void processCancelRequest()
  {
    rootFrame.clearAnalysisPanel();
    rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
  }

  /**
   * Inputs are read in the order start node, MBR, depth limit, constraint. The first invalid one
   * throws an Exception whose message reaches the error dialog in the outer catch, so nothing is
   * computed or remembered.
   */
  public void processReachableFromComputationRequest()
  { 
    try {
	  // These defaults apply when the boxes are unchecked: no MBR, and Integer.MAX_VALUE as the
	  // depth passed to the search.
	  int startNodeID = -1;
	  MBR mbr = null;
	  int depthLimit = Integer.MAX_VALUE;
      // compute time data
      long start=0, end=0;
      Network network = rootFrame.canvasPanel.getNetwork();
	  boolean useMBR = useMBRCheckBox.isSelected();
	  boolean useDepthLimit = useDepthLimitCheckBox.isSelected();
      // start node
	  try {
        String startNodeIDString = startNodeIDTextField.getText().trim();
        // Text that rootFrame recognizes as a remembered-ID key is replaced by the stored ID, and
        // the field is rewritten to show that number.
        if (rootFrame.isPreviousIDString(startNodeIDString)) {
		  startNodeID = rootFrame.getPreviousID(startNodeIDString);
		  startNodeIDTextField.setText(String.valueOf(startNodeID));		
		}    
		else startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
	  }
	  catch(NumberFormatException nfe) {
        throw new Exception("Invalid format for start node id!");	  
	  }
	  // mbr
	  if (useMBR) {
		double minX, minY, maxX, maxY;
   
		// min x
		try { 
		  minX = Double.parseDouble(minXTextField.getText().trim());		  
		}
		catch (NumberFormatException nfe) {
          throw new Exception("Invalid format for MBR Min X!");
		}
     
		// min y
	    try {
          minY = Double.parseDouble(minYTextField.getText().trim());
		} 
	    catch (NumberFormatException nfe) {
          throw new Exception("Invalid format for MBR Min Y!");
		}
	  
	    // max x
	    try {
          maxX = Double.parseDouble(maxXTextField.getText().trim());
		} 
	    catch (NumberFormatException nfe) {
          throw new Exception("Invalid format for MBR Max X!");
		}
       
	    // max y
	    try {      
          maxY = Double.parseDouble(maxYTextField.getText().trim());
		} 
	    catch (NumberFormatException nfe) {
          throw new Exception("Invalid format for MBR Max Y!");
		}
	  
        // Builds the box from its lower corner (minX, minY) and upper corner (maxX, maxY); the
        // result panel reads them back with getLow and getHigh.
        mbr = NetworkFactory.createMBR(new double[]{minX, minY}, new double[]{maxX, maxY});
	  
	  }
	  // depth limits
	  if (useDepthLimit) {
        // depth limit
		try {
		  depthLimit = Integer.parseInt(depthLimitTextField.getText().trim());
		  // Zero is accepted and negative values are rejected. This Exception is not a
		  // NumberFormatException, so it passes the inner catch and reaches the outer one
		  // unchanged.
		  if (depthLimit < 0) throw new Exception("Depth Limit must be >= 0!");
        }
        catch (NumberFormatException nfe) {
  		  throw new Exception("Invalid format for depth limit!");
	    }
	  }
	  // constraint
      NetworkConstraint constraint = null;
	  String selectedConstraintName = null;
	  // Index 0 is the placeholder, so only a real selection looks up a constraint by name. The
	  // name is kept as well, to tag the result panel.
	  if (constraintComboBox != null && constraintComboBox.getSelectedIndex() != 0) {
	    selectedConstraintName = (String)constraintComboBox.getSelectedItem();
		constraint = (NetworkConstraint)rootFrame.fileMenu.constraintMap.get(selectedConstraintName);
	  }
	  // remember the start node id for later reuse
	  rootFrame.setPreviousID("&rsn", startNodeID);
	  rootFrame.displayImmediateStatusMessage("Computing reachable nodes...");
      // compute reachable nodes   
      if (!useMBR) mbr = null;
      if (!useDepthLimit) depthLimit = Integer.MAX_VALUE;  
      // Timing covers only the findReachableNodes call, and the difference in milliseconds is what
      // the result panel shows.
      start = System.currentTimeMillis();
      Node[] nodeArray;
	  // Without a constraint the shorter overload is used. With one, the constraint and an extra
	  // Integer.MAX_VALUE argument go to the longer overload.
	  if (constraint == null)
        nodeArray = NetworkManager.findReachableNodes(network, startNodeID, mbr, depthLimit);
	  else nodeArray = NetworkManager.findReachableNodes(network, startNodeID, mbr, depthLimit,
		                                               constraint, Integer.MAX_VALUE);
	  end = System.currentTimeMillis();
	  // A null or empty result counts as no reachable node: an information dialog is shown, the
	  // form is closed, and no result panel or canvas drawing is made.
	  if (nodeArray == null || nodeArray.length == 0) {
	    JOptionPane.showMessageDialog(rootFrame, 
		  "No node reachable from node " + startNodeID + " with the given parameters.", "Reachable From analysis", JOptionPane.INFORMATION_MESSAGE);
		rootFrame.displayNonImmediateStatusMessage("No nodes reachable.");
		rootFrame.clearAnalysisPanel();
		rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
		return;
	  }
      rootFrame.displayNonImmediateStatusMessage("Computing reachable nodes...done.");
	  // set up result panel and set as information panel in main rootFrame
	  rootFrame.clearAnalysisPanel();
      InformationPanel ip = new ReachableFromResultPanel (nodeArray, (end-start), startNodeID, mbr, useDepthLimit, depthLimit, rootFrame);
	  if (selectedConstraintName != null)
	    ip.put(NetworkEditor.NDM_CONSTRAINT_NAME, selectedConstraintName);
      rootFrame.displayInformationPanel(ip);
	  rootFrame.setMostRecentAnalysisResultPanel(ip);
	  // render result
	  rootFrame.canvasPanel.displayReachableFromResult(startNodeID, nodeArray);
    }
	catch (Throwable t) {
      JOptionPane.showMessageDialog(rootFrame, 
	  t.toString() + " :\n " + t.getMessage(), "Reachable From analysis failure", JOptionPane.ERROR_MESSAGE);
	  rootFrame.clearAnalysisPanel();
	  rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
	  rootFrame.displayNonImmediateStatusMessage("Reachable From analysis failed.");
    }
  }
	
  /**
   * Fills the start field from a node picked elsewhere and makes it the only highlighted start
   * node.
   */
  public void inputNode(Node n)
  {
    startNodeIDTextField.setText(String.valueOf(n.getID()));
    rootFrame.canvasPanel.analysisStartNodes.clear();
    rootFrame.canvasPanel.analysisStartNodes.add(n);
    rootFrame.canvasPanel.rerender();
  }

  /**
   * Links are not an input for this analysis, so the call does nothing.
   */
  public void inputLink(Link l)
  { }

  /**
   * The highlight is cleared first, so an unparsable entry or an ID that network.getNode rejects
   * leaves no start node shown. Every exit path ends with a rerender.
   */
  private void processStartNodeIDTextFieldLostFocus()
  {
    Network network = rootFrame.canvasPanel.getNetwork();
	int startNodeID;
	rootFrame.canvasPanel.analysisStartNodes.clear();
	// start node
    try {
      String startNodeIDString = startNodeIDTextField.getText().trim();
      if (rootFrame.isPreviousIDString(startNodeIDString)) {
        startNodeID = rootFrame.getPreviousID(startNodeIDString);
        startNodeIDTextField.setText(String.valueOf(startNodeID));		
      }    
      else startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
    }
    catch(NumberFormatException nfe) {
	  rootFrame.canvasPanel.rerender();
	  return;
	}	
	Node startNode = null;
	try { 
      startNode = network.getNode(startNodeID);
	}
	catch (NetworkDataException nde) {
	  rootFrame.canvasPanel.rerender();
	  return;
    }
    rootFrame.canvasPanel.analysisStartNodes.add(startNode);
	rootFrame.canvasPanel.rerender();
  }

  /**
   * Kept as fields so the listeners and processReachableFromComputationRequest can read them after
   * construction.
   */
  JLabel startNodeIDLabel;
  JTextField startNodeIDTextField;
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
  /**
   * Both stay null when the file menu has no constraints.
   */
  JLabel constraintLabel;
  JComboBox constraintComboBox;
}
