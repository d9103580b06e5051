/*
 * Collects an end location, a non-negative cost, a trace-in flag and an optional named constraint,
 * then runs a reachability analysis on the editor's current network and shows the outcome. The
 * constructor places every component at fixed absolute bounds, row by row. Losing focus on the
 * end-node field parses that field and highlights the location on the canvas. Pressing Compute
 * parses the same field again, calls NetworkManager.withinReachingCost or one of the traceIn
 * overloads, and hands the non-empty result to a WithinReachingCostResultPanel. The panel shares
 * state with rootFrame: the constraint map, the remembered previous ID and the canvas's
 * analysisEndNodes list.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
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
import oracle.spatial.network.SubPath;

class WithinReachingCostAnalysisPanel
  extends AnalysisPanel 
{
  JLabel endNodeIDLabel;
  JTextField endNodeIDTextField;
  JLabel costLabel;
  JTextField costTextField;
  JLabel traceinLabel;
  JCheckBox traceinCheckBox;
  JButton computeButton;
  JButton cancelButton;
  JLabel constraintLabel;
  /**
   * Stays null unless the constructor found at least one constraint, so the compute request checks
   * for null before reading it.
   */
  JComboBox constraintComboBox;

  public WithinReachingCostAnalysisPanel(NetworkEditor rootFrame)
  {
    super("Within Reaching Cost",
          rootFrame); 

    // All positions below are derived from these insets and fixed pixel sizes. Row r sits at top +
    // r*(20+10), so row 2 starts 60 pixels below the top inset.
    Insets topInsets = getInsets();
    int horizontalMargin = 20;
    int verticalMargin = 10;
    int labelWidth = 100;
    int fieldWidth = 150;
    int labelHeight = 20;
    int fieldHeight = 20;
    int x0 = topInsets.left + horizontalMargin;
    int y0;
    int x1 = 0;
    int currentPanelRow = 0;

    // Construct fields within panel
    // 1. endNodeIDTextField
    y0 = topInsets.top + currentPanelRow*labelHeight +
      currentPanelRow*verticalMargin;
    endNodeIDLabel = new JLabel("End node id: ");
    endNodeIDLabel.setForeground(rootFrame.oracleBlue);
    add(endNodeIDLabel);
    endNodeIDLabel.setBounds(x0, y0, labelWidth, labelHeight);
    x1 = x0 + labelWidth + horizontalMargin;
    endNodeIDTextField = new JTextField();
    endNodeIDTextField.setEditable(true);
    add(endNodeIDTextField); 
    // Highlights the typed end location on the canvas as soon as the user leaves the field,
    // without running any analysis.
    endNodeIDTextField.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent fe)
      {
        processEndNodeIDTextFieldLostFocus();
      } } );
    endNodeIDTextField.setBounds(x1,
                                 topInsets.top + currentPanelRow*fieldHeight +
                                 currentPanelRow*verticalMargin,
                                 fieldWidth, fieldHeight);
    currentPanelRow++;
    // 2. costTextField
    y0 = topInsets.top + currentPanelRow*labelHeight +
      currentPanelRow*verticalMargin;
    costLabel = new JLabel("Cost: ");
    costLabel.setForeground(rootFrame.oracleBlue);
    add(costLabel);
    costLabel.setBounds(x0, y0, labelWidth, labelHeight);
    x1 = x0 + labelWidth + horizontalMargin;
    costTextField = new JTextField();
    costTextField.setEditable(true);
    add(costTextField); 
    // The literal 1 equals currentPanelRow at this point, so the field lines up with its label in
    // row 1.
    costTextField.setBounds(x1,
                            topInsets.top + 1*fieldHeight +
                            1*verticalMargin,
                            fieldWidth, fieldHeight);
    currentPanelRow++;       

    y0 = topInsets.top + currentPanelRow*labelHeight +
      currentPanelRow*verticalMargin;
    traceinLabel = new JLabel("Tracein?");
    traceinLabel.setForeground(rootFrame.oracleBlue);
    add(traceinLabel);
    traceinLabel.setBounds(x0, y0, labelWidth, labelHeight);
    x1 = x0 + labelWidth + horizontalMargin;
    traceinCheckBox = new JCheckBox();
    traceinCheckBox.setBackground(getBackground());
    traceinCheckBox.setForeground(getForeground());
    traceinCheckBox.setSelected(false);
    add(traceinCheckBox);
    traceinCheckBox.setBounds(x1,
                              topInsets.top + currentPanelRow*fieldHeight +
                              currentPanelRow*verticalMargin,
                              20, 20);
    currentPanelRow++;

    // 3. constraint combo box, if at least 1 constraint exists
    HashMap constraintMap = rootFrame.fileMenu.constraintMap;
    // The constraint label and combo box are added only when the file menu holds constraints.
    // Otherwise the buttons move up, because they are placed relative to currentPanelRow.
    if ((constraintMap != null) && (constraintMap.size() > 0)) {
      y0 = topInsets.top + currentPanelRow*verticalMargin + currentPanelRow*labelHeight;
      constraintLabel = new JLabel("Constraint: ");
      constraintLabel.setForeground(rootFrame.oracleBlue);
      add(constraintLabel); 
      constraintLabel.setBounds(x0, y0, labelWidth, labelHeight);
      // The combo box takes its own row under the label, starts at x0 and spans the label and
      // field widths together (250 pixels).
      currentPanelRow++;       
      constraintComboBox = new JComboBox();
      add(constraintComboBox);
      constraintComboBox.setBounds(x0,
                                   topInsets.top + currentPanelRow*verticalMargin +
                                   currentPanelRow*fieldHeight,
                                   fieldWidth + labelWidth, fieldHeight);
      // Index 0 is a placeholder. The compute request treats index 0 as "no constraint".
      constraintComboBox.addItem("Select constraint");
      // Items appear in HashMap key iteration order, which is unspecified, so the list is not
      // sorted.
      Set keySet = constraintMap.keySet();
      Iterator iter = keySet.iterator();
      while (iter.hasNext()) {
        String constraintName = (String)iter.next();
        constraintComboBox.addItem(constraintName);
      }
      constraintComboBox.setSelectedIndex(0);
    }

    // 5. cancel button and compute button
    int buttonWidth = 95;
    int buttonHeight = 25;
    int cancelButtonWidth = buttonWidth;
    int cancelButtonHeight = buttonHeight;
   
    // Leaves a gap of five rows before the buttons. Without constraints currentPanelRow goes from
    // 3 to 8, which puts the buttons at top + 8*30 = top + 240.
    currentPanelRow += 5;
    // 1. compute button
    computeButton = new JButton("Compute");
    computeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          processWithinReachingCostComputationRequest();
        }
      });
    add(computeButton);
    // x1 is x0 + 120, so Compute starts 80 pixels right of x0 and Cancel sits 10 pixels after it.
    computeButton.setBounds(x1 - 40,
                            topInsets.top + currentPanelRow*fieldHeight +
                            currentPanelRow*verticalMargin,
                            buttonWidth, buttonHeight);

    // 2. cancel button
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          processCancelRequest();
        }
      });
    add(cancelButton);
    cancelButton.setBounds(x1 - 40 + buttonWidth + 10,
                           topInsets.top + currentPanelRow*fieldHeight +
                           currentPanelRow*verticalMargin,
                           cancelButtonWidth, cancelButtonHeight);
   
  } // WithinReachingCostAnalysisPanel()


  /**
   * Drops this panel and returns the information area to the network summary.
   */
  public void processCancelRequest()
  {
    rootFrame.clearAnalysisPanel();
    rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
  }

  /**
   * Parses the end location and cost, resolves the constraint, runs the chosen analysis and either
   * shows the results or reports that nothing was found. Every failure, including the validation
   * messages thrown here, reaches the Throwable handler at the end.
   */
  public void processWithinReachingCostComputationRequest()
  {
    try {
      Network network = rootFrame.canvasPanel.getNetwork();

      // Get end node ID
      int endNodeID = 0;
      
      int linkID = 0;
      double percent = Double.NaN;

      Path[] paths = null;
      SubPath[] subpaths = null;


      try {
        String IDString = endNodeIDTextField.getText().trim();
        // Replaces the token in the field with the numeric id it resolves to, so the user sees the
        // actual node id.
        if (rootFrame.isPreviousIDString(IDString)) {
          endNodeID = rootFrame.getPreviousID(IDString);
          endNodeIDTextField.setText(String.valueOf(endNodeID));
        } else {
           int index = IDString.indexOf("@");
          if(index != -1) { 
             String linkIDstr = IDString.substring(0, index);  
        	  linkID = Integer.parseInt(linkIDstr.trim());
        	  String percentage = IDString.substring(index + 1);
	          percent = Double.parseDouble(percentage.trim());
	         }
         else{
        	 endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
          }
        }
      } catch (NumberFormatException nfe) {
        // Re-thrown as a plain Exception so that the outer handler shows a readable message in its
        // dialog.
        throw new Exception ("Invalid format for end node id!");
      }

      // Get cost
      double cost;
      try {
        cost =
          Double.parseDouble(costTextField.getText().trim());
        // A cost of zero is allowed. The Exception thrown here is not a NumberFormatException, so
        // it passes straight to the outer handler.
        if (cost < 0.0) {
          throw new Exception ("Cost must be at least 0.0!");
        }
      } catch (NumberFormatException nfe) {
        throw new Exception (
          "Invalid format for cost!");
      }


      
      // Set up constraint (if any)

      NetworkConstraint constraint = null;
	  
      String constraintName = null;
      if ((constraintComboBox != null) &&
          (constraintComboBox.getSelectedIndex() != 0)) {
        constraintName =
		
          (String)constraintComboBox.getSelectedItem(); 
        // The name is looked up in the same map that filled the combo box.
        constraint = (NetworkConstraint)
          (rootFrame.fileMenu.constraintMap.get(constraintName));
      }

      // Only node-form input is remembered under the "&wen" key. A link@percent location is not
      // stored.
      if (Double.isNaN(percent)) {
        rootFrame.setPreviousID("&wen", endNodeID);
      }

      // Perform analysis
      rootFrame.displayImmediateStatusMessage(
        "Computing nodes within cost...");


      // The timing covers only the NetworkManager call. The elapsed milliseconds go to the result
      // panel.
      long t0 = System.currentTimeMillis();
      // Without trace-in, only a node end is supported, so link@percent input fails with a
      // message.
      if(!traceinCheckBox.isSelected()){           //tracein not selected
         if (Double.isNaN(percent)) {
        
           paths =
              NetworkManager.withinReachingCost(network,endNodeID,cost,constraint);
          } else {
             throw new Exception("Node format not supported");
          }
      }
       else{
           // Trace-in supports both forms. The link form uses the overload that takes the link id
           // and the percentage along the link.
           if (Double.isNaN(percent)) {

           subpaths = NetworkManager.traceIn(network,endNodeID,cost,constraint);
           } else {
           subpaths = NetworkManager.traceIn(network,linkID,percent,cost,constraint);
          }
       }
      long t1 = System.currentTimeMillis();
      if(!traceinCheckBox.isSelected()){          // tracein not selected
       // When the result is null or empty, the user gets an information dialog, the panel is
       // dropped and the method returns without building a result panel.
       if ((paths == null) || (paths.length == 0)) {
        JOptionPane.showMessageDialog(
          rootFrame,
          "No nodes found within reaching cost for node " +
          endNodeID,
          "Within reaching cost analysis", JOptionPane.INFORMATION_MESSAGE);
        rootFrame.displayNonImmediateStatusMessage(
          "No nodes found within cost.");
        rootFrame.clearAnalysisPanel();
        rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
        return;
      } 
         
      rootFrame.displayNonImmediateStatusMessage(
        "Computing nodes within reaching cost...done.");
      rootFrame.clearAnalysisPanel();
        
      // This is reached only with a non-empty array. The result panel reads paths[0] in its
      // constructor.
      WithinReachingCostResultPanel wrcrp = new WithinReachingCostResultPanel(
        paths, t1 - t0, cost, rootFrame);
      // The constraint name travels with the result panel only when a constraint was actually
      // chosen.
      if (constraintName != null) {
        wrcrp.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintName);
      }
      rootFrame.displayInformationPanel(wrcrp);
      rootFrame.setMostRecentAnalysisResultPanel(wrcrp);
      rootFrame.canvasPanel.displayWithinReachingCostResult(paths);
      }

           //tracein selected//

      else{
              // This mirrors the within-cost branch for trace-in: an empty result ends the request
              // without a result panel.
              if ((subpaths == null) || (subpaths.length == 0)) {
        JOptionPane.showMessageDialog(
          rootFrame,
          "No nodes found trace in for node " +
          endNodeID,
          "Trace in analysis", JOptionPane.INFORMATION_MESSAGE);
        rootFrame.displayNonImmediateStatusMessage(
          "No nodes found trace in.");
        rootFrame.clearAnalysisPanel();
        rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
        return;
      } 
         
      rootFrame.displayNonImmediateStatusMessage(
        "Computing nodes trace in...done.");
      rootFrame.clearAnalysisPanel();
         
      WithinReachingCostResultPanel wrcrp = new WithinReachingCostResultPanel(
               subpaths, t1 - t0, cost, rootFrame);
      if (constraintName != null) {
        wrcrp.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintName);
      }
      rootFrame.displayInformationPanel(wrcrp);
      rootFrame.setMostRecentAnalysisResultPanel(wrcrp);
      rootFrame.canvasPanel.displayWithinReachingCostResult(subpaths);

      }  
      
    } catch (Throwable t) {        
      // Any Throwable, whether a parse message, a network error or a runtime error, shows this
      // dialog and then restores the network view and status line.
      JOptionPane.showMessageDialog(
        rootFrame,
        t.toString() + " :\n " + t.getMessage(),
        "Within cost analysis failure",
        JOptionPane.ERROR_MESSAGE);
      rootFrame.clearAnalysisPanel();
      rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
      rootFrame.displayNonImmediateStatusMessage(
        "Within cost analysis failed.");
    }

  } // processWithinReachingCostComputationRequest

  /**
   * A node picked on the canvas replaces the field text and makes this node the only highlighted
   * end node.
   */
  public void inputNode(Node node)
  {
    endNodeIDTextField.setText(String.valueOf(node.getID()));
    rootFrame.canvasPanel.analysisEndNodes.clear();      
    rootFrame.canvasPanel.analysisEndNodes.add(node);
    rootFrame.canvasPanel.rerender();
  }

  /**
   * Canvas link picks are ignored. A position on a link can only be typed as id@percent.
   */
  public void inputLink(Link link) {}

  /**
   * Repeats the compute request's parsing but only updates the canvas highlight. The list is
   * cleared first, so invalid input leaves nothing highlighted.
   */
  private void processEndNodeIDTextFieldLostFocus()
  {
    Network network = rootFrame.canvasPanel.getNetwork();
    rootFrame.canvasPanel.analysisEndNodes.clear();
    int id = 0;
    double percent = Double.NaN;
    Link link = null;
    Node node = null;

    try {
      String IDString = endNodeIDTextField.getText().trim();
      if (rootFrame.isPreviousIDString(IDString)) {
        id = rootFrame.getPreviousID(IDString);
        endNodeIDTextField.setText(String.valueOf(id));
        node = network.getNode(id);
      } else {
         int index = IDString.indexOf("@");
          if(index != -1) {  
        	  String linkIDstr = IDString.substring(0, index);
        	  int linkID = Integer.parseInt(linkIDstr.trim());
        	  String percentage = IDString.substring(index + 1);
	          percent = Double.parseDouble(percentage.trim());
	          link = network.getLink(linkID);
	          
         }
         else{
            id = Integer.parseInt(endNodeIDTextField.getText().trim());
	          node = network.getNode(id);
          }
           
      }
      if (Double.isNaN(percent)) {
        rootFrame.canvasPanel.analysisEndNodes.add(node);
      } else {
         // For link@percent input, the canvas creates a node at that percentage along the link so
         // that the position can be drawn.
         rootFrame.canvasPanel.analysisEndNodes.add(
                    rootFrame.canvasPanel.createNodeOnLink(link,percent));
      }
      rootFrame.canvasPanel.rerender();
    } catch (NumberFormatException nfe) {
      // Malformed text or a network lookup error just redraws the canvas with the now-empty
      // highlight list.
      rootFrame.canvasPanel.rerender();
    } catch (NetworkDataException nde) {
      rootFrame.canvasPanel.rerender();
    }
  } // processEndNodeIDTextFieldLostFocus

} // WithinReachingCostAnalysisPanel
