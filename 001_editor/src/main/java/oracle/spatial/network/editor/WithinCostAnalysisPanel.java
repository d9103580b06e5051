package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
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

class WithinCostAnalysisPanel extends AnalysisPanel
{
  // Label components:
  JLabel startNodeIDLabel;
  JLabel costLabel;
  JLabel traceoutLabel;
  JLabel constraintLabel;

  // Text components:
  JTextField startNodeIDTextField;
  JTextField costTextField;

  // Buttons:
  JButton computeButton;
  JButton cancelButton;

  // Other components for in put: traceout option:
  JCheckBox traceoutCheckBox;

  // Other components for in put: constraints:
  JComboBox constraintComboBox;

  // Constructor:
  public WithinCostAnalysisPanel(NetworkEditor frame)
  {
    // Compose window name:
    super("Within Cost", frame);

    // Acquire insets:
    Insets insets = getInsets();

    // Layout related constants:
    int horizontalMargin = 20;
    int verticalMargin = 10;
    int labelWidth = 100;
    int textWidth = 150;
    int row = 0;
    int rowHeight = 20;
    int textHeight = rowHeight;
    int labelX = insets.left + horizontalMargin;
    // With a zero left inset, labels start at x = 20 and text fields at x = 20 + 100 + 20 = 140.
    int textX = labelX + labelWidth + horizontalMargin;

    // Layout textual components:

    // Start node id:
    row = 0;
    startNodeIDLabel = new JLabel("Start node id: ");
    startNodeIDLabel.setForeground(frame.oracleBlue);
    add(startNodeIDLabel);
    // A row's top is insets.top + row * (rowHeight + verticalMargin). Row 0 sits at insets.top, row 1 at
    // insets.top + 30 and row 2 at insets.top + 60.
    startNodeIDLabel.setBounds(labelX,
                               insets.top + (row * rowHeight) + (row * verticalMargin), labelWidth,
                               rowHeight);
    startNodeIDTextField = new JTextField();
    startNodeIDTextField.setEditable(true);
    add(startNodeIDTextField);
    startNodeIDTextField.addFocusListener(new FocusAdapter()
      {
        public void focusLost(FocusEvent e)
        {
          processStartNodeIDTextFieldLostFocus();
        }
      });
    startNodeIDTextField.setBounds(textX, insets.top + (row * textHeight) + (row * verticalMargin),
                                   textWidth, textHeight);

    // Cost:
    row++;
    costLabel = new JLabel("Cost: ");
    costLabel.setForeground(frame.oracleBlue);
    add(costLabel);
    costLabel.setBounds(labelX,
                        insets.top + (row * rowHeight) + (row * verticalMargin), labelWidth,
                        rowHeight);
    costTextField = new JTextField();
    costTextField.setEditable(true);
    add(costTextField);
    // The row is written as a literal 1, which matches costLabel only while cost stays the second
    // row.
    costTextField.setBounds(textX, insets.top + (1 * textHeight) + (1 * verticalMargin), textWidth,
                            textHeight);

    // Tracecout?
    row++;
    traceoutLabel = new JLabel("Traceout?");
    traceoutLabel.setForeground(frame.oracleBlue);
    add(traceoutLabel);
    traceoutLabel.setBounds(labelX,
                            insets.top + (row * rowHeight) + (row * verticalMargin), labelWidth,
                            rowHeight);
    traceoutCheckBox = new JCheckBox();
    traceoutCheckBox.setBackground(getBackground());
    traceoutCheckBox.setForeground(getForeground());
    traceoutCheckBox.setSelected(false);
    add(traceoutCheckBox);
    traceoutCheckBox.setBounds(textX, insets.top + (row * textHeight) + (row * verticalMargin), 20,
                               20);

    // Select constraint:
    row++;
    HashMap constraintMap = frame.fileMenu.constraintMap;
    // The constraint controls exist only when the file menu holds at least one constraint.
    // Otherwise constraintComboBox stays null, and the compute handler checks for that.
    if (constraintMap != null && constraintMap.size() > 0)
    {
      constraintLabel = new JLabel("Constraint: ");
      constraintLabel.setForeground(frame.oracleBlue);
      add(constraintLabel);
      constraintLabel.setBounds(labelX,
                                insets.top + row * verticalMargin + (row * rowHeight), labelWidth,
                                rowHeight);

      // The combo box takes its own row below its label and spans label plus text width, 100 + 150
      // = 250 pixels.
      row++;
      constraintComboBox = new JComboBox();
      add(constraintComboBox);
      constraintComboBox.setBounds(labelX,
                                   insets.top + row * verticalMargin + (row * textHeight),
                                   textWidth + labelWidth, textHeight);
      // Index 0 is a placeholder that the compute handler reads as "no constraint", so real names
      // start at index 1. Their order is the HashMap's key order, which is not sorted.
      constraintComboBox.addItem("Select constraint");              // first item
      for (String constraintName : (Set<String>) constraintMap.keySet())
      {
        constraintComboBox.addItem(constraintName);
      }
      constraintComboBox.setSelectedIndex(0);
    }

    // Layout buttons:
    row++;
    int stdButtonWidth = 95;          // width of the buttons
    int stdButtonHeight = 25;         // height of buttons
    int buttonWidth = stdButtonWidth;                               // default width
    int buttonHeight = stdButtonHeight;                             // default height
    computeButton = new JButton("Compute");
    computeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent ev)
      { // Process compute button request:
        processWithinCostComputationRequest();
      }
    });
    add(computeButton);
    // Buttons land five rows past the next free row. That is row 9 (insets.top + 270) without
    // constraints and row 10 (insets.top + 300) with them, since each row is 20 + 10 pixels.
    row += 5;
    computeButton.setBounds(textX - 40,
                            insets.top + row * textHeight + row * verticalMargin, buttonWidth,
                            buttonHeight);
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent ev)
      { // Process cancel button request:
        processCancelRequest();
      }
    });
    add(cancelButton);
    // Cancel sits 10 pixels right of Compute: textX - 40 + 95 + 10.
    cancelButton.setBounds(textX - 40 + stdButtonWidth + 10,
                           insets.top + row * textHeight + row * verticalMargin, buttonWidth,
                           buttonHeight);
  }

  // Process cancel request:
  public void processCancelRequest()
  { // Clear analysis panel:
    // Cancel only restores the network information view; it leaves the input fields as they are.
    rootFrame.clearAnalysisPanel();

    // Display network information:
    rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
  }

  // Process within cost computation request:
  public void processWithinCostComputationRequest()
  {
    try
    {
      // Read inputs:

      // We can input nodeID or a string "linkid@percentage" referring to a location
      // on a link
      int startNodeID = 0;
      int linkID = 0;
      // NaN here marks a node-based start. Every later branch tests Double.isNaN(linkPercentage)
      // instead of keeping a separate flag, so a parsed percentage must never be NaN-valued on the
      // link path.
      double linkPercentage = Double.NaN;
      Path[] pathArray = null;                  // stores the paths which satisfy
      // the cost constraint
      SubPath[] subPathArray = null;
      Network network = rootFrame.canvasPanel.getNetwork();

      try
      {
        // First test if inputs start with a previous id string:
        String inputStartNodeIDString = startNodeIDTextField.getText().trim();
        // A previous id string is resolved to a node id and written back, so afterwards the field
        // shows the plain number.
        if (rootFrame.isPreviousIDString(inputStartNodeIDString))
        { // This is a previous id string:
          // Obtain its value:
          startNodeID = rootFrame.getPreviousID(inputStartNodeIDString);

          // Reset input:
          startNodeIDTextField.setText(String.valueOf(startNodeID));
        }
        else
        { // Not a previous id string, continue...
          // Test if the input string is a link percentage string:
          int atPos = inputStartNodeIDString.indexOf("@");
          if (atPos != -1)
          { // yes: "linkid@percentage"
            linkID = Integer.parseInt(inputStartNodeIDString.substring(0, atPos).trim());
            linkPercentage =
              Double.parseDouble(inputStartNodeIDString.substring(atPos + 1).trim());
          }
          else
          { // No, a node id
            startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
          }

        }
      }
      catch (NumberFormatException e)
      {
        // A bad number in either the node form or the link form gives this single message, which
        // the outer catch shows.
        throw (new Exception("Invalid format for start node id!"));
      }

      double cost = Double.NaN;
      try
      {
        cost = Double.parseDouble(costTextField.getText().trim());
        if (cost < 0)
        {
          // This is a plain Exception, not a NumberFormatException, so it passes the catch below
          // and reaches the outer handler with its own message. A cost of exactly 0 is accepted.
          throw (new Exception("Cost must be at least 0.0!"));
        }
      }
      catch (NumberFormatException e)
      {
        throw (new Exception("Invalid format for cost!"));
      }

      // Get constraint:
      NetworkConstraint constraint = null;
      String constraintName = null;
      // Index 0 is the "Select constraint" placeholder, and a null combo box means no constraints
      // were loaded. In both cases constraint and constraintName stay null, and null is what gets
      // passed to the analysis call.
      if (constraintComboBox != null && constraintComboBox.getSelectedIndex() != 0)
      { // constraint has been chosen:
        constraintName = (String)constraintComboBox.getSelectedItem();
        constraint = (NetworkConstraint)rootFrame.fileMenu.constraintMap.get(constraintName);
      }

      // Remember input start node id as a previous id:
      if (Double.isNaN(linkPercentage))
      { // If link percentage is not given (i.e. it is node based)
        // Only node-based starts are stored under "&wsn". A link position leaves the previously
        // stored id as it was.
        rootFrame.setPreviousID("&wsn", startNodeID);
      }

      rootFrame.displayImmediateStatusMessage("Computing nodes within cost...");
      long startTimeInMillis = System.currentTimeMillis();
      // Compute within cost:
      if (!traceoutCheckBox.isSelected())
      {
        // withinCost takes only a node id, so a link position is rejected here. For trace-out both
        // forms are accepted below.
        if (!Double.isNaN(linkPercentage)) // if linkPercentage is given then a node on
                                           // link is not supported for withinCost
          throw (new Exception("Node format not supported"));

        pathArray =
            NetworkManager.withinCost(network, startNodeID, cost, constraint);
      }
      else // for trace out
      {
        if (Double.isNaN(linkPercentage)) // only a startNodeID is given
        {
          subPathArray =
              NetworkManager.traceOut(network, startNodeID, cost, constraint);
        }
        else
        {
          // Compute traceout from node on a link:
          subPathArray =
              NetworkManager.traceOut(network, linkID, linkPercentage, cost, constraint);
        }
      }
      // The elapsed time covers only the analysis call, not input parsing or result display.
      long elapsedTimeInMillis = System.currentTimeMillis() - startTimeInMillis;

      //
      // Display result:
      //

      if (!traceoutCheckBox.isSelected())
      { // without traceout: (shows corresponding destination nodes)
        if (pathArray == null || pathArray.length == 0)
        { // No results found:
          JOptionPane.showMessageDialog(rootFrame, // parent
          "No nodes found within cost for node " + startNodeID, // message
          "Within cost analysis", // title
          JOptionPane.INFORMATION_MESSAGE // type
          );

          // Set message:
          rootFrame.displayNonImmediateStatusMessage("No nodes found within cost.");

          // Clear analysis panel:
          rootFrame.clearAnalysisPanel();

          // Display network information:
          rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
        }
        else
        { // Set message:
          rootFrame.displayNonImmediateStatusMessage("Computing nodes within cost...done.");

          // Clear analysis panel:
          rootFrame.clearAnalysisPanel();

          // Display information panel:
          InformationPanel infoPanel =
              new WithinCostResultPanel(pathArray, elapsedTimeInMillis, cost,
                                        rootFrame);
          if (constraintName != null)
          {
            infoPanel.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintName);
          }
          rootFrame.displayInformationPanel(infoPanel);
          // Order matters here: the old panel is cleared, then the new one is shown and recorded
          // as the most recent result before the paths are drawn.
          rootFrame.setMostRecentAnalysisResultPanel(infoPanel);

          // Display paths:
          rootFrame.canvasPanel.displayWithinCostResult(pathArray);
        }
      }
      else
      { // with Traceout: (shows traceout points and traversed links)
        if (subPathArray == null || subPathArray.length == 0)
        { // No results found:
          JOptionPane.showMessageDialog(rootFrame, // parent
          "No nodes found trace out for node " + startNodeID, // message
          "Trace out analysis", // title
          JOptionPane.INFORMATION_MESSAGE // type
          );

          // Set message:
          rootFrame.displayNonImmediateStatusMessage("No nodes found trace out.");

          // Clear analysis panel:
          rootFrame.clearAnalysisPanel();

          // Display network information:
          rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
        }
        else
        { // Set message:
          rootFrame.displayNonImmediateStatusMessage("Computing nodes trace out...done.");

          // Clear analysis panel:
          rootFrame.clearAnalysisPanel();

          // Display information panel:
          InformationPanel infoPanel =
              new WithinCostResultPanel(subPathArray, elapsedTimeInMillis, cost,
                                        rootFrame);
          if (constraintName != null)
          {
            infoPanel.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintName);
          }
          rootFrame.displayInformationPanel(infoPanel);
          rootFrame.setMostRecentAnalysisResultPanel(infoPanel);

          // Display paths:
          rootFrame.canvasPanel.displayWithinCostResult(subPathArray);
        }
      }
    }
    catch (Throwable t)
    { // Inform user:
      // Throwable is caught, so input errors, the validation exceptions above and failures inside
      // the analysis calls all end in this dialog, a cleared panel and the network information
      // view.
      JOptionPane.showMessageDialog(rootFrame, // parent
                                    t.toString() + " :\n " + t.getMessage(), // message
                                    "Within cost analysis failure", // title
                                    JOptionPane.ERROR_MESSAGE // type
      );

      // Clear analysis panel:
      rootFrame.clearAnalysisPanel();

      // Display network information:
      rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());

      // Update status:
      rootFrame.displayNonImmediateStatusMessage("Within cost analysis failed.");
    }
  }

  // Input node from canvas (called when mouse button has been presed at a node):
  public void inputNode(Node node)
  {
    // Previous text input will be ignored - node input takes precedence:

    // Input given node into start node component:
    startNodeIDTextField.setText(String.valueOf(node.getID()));

    // Input node into analysis state memory:
    rootFrame.canvasPanel.analysisStartNodes.clear();
    // The clicked node becomes the only start node marked on the canvas and replaces any typed
    // text.
    rootFrame.canvasPanel.analysisStartNodes.add(node);

    // Update display:
    rootFrame.canvasPanel.rerender();
  }

  // Input link from canvas (called when mouse button has been presed at a link):
  public void inputLink(Link link)
  { // Do nothing
  }

  // Process start node id text field lost focus:
  private void processStartNodeIDTextFieldLostFocus()
  { // Initialize input:
    // On focus loss the field is mirrored into analysisStartNodes so that the canvas marks the
    // start. The list is cleared first, so input that cannot be parsed or found leaves no marker.
    Network network = rootFrame.canvasPanel.getNetwork();

    rootFrame.canvasPanel.analysisStartNodes.clear();
    int startNodeID = 0;
    double linkPercentage = Double.NaN;
    Link link = null;
    Node node = null;

    try
    {
      // First check whether input by user is a previous id string:
      String inputStartNodeIDString = startNodeIDTextField.getText().trim();
      if (rootFrame.isPreviousIDString(inputStartNodeIDString))
      { // It is - obtain its value:
        startNodeID = rootFrame.getPreviousID(inputStartNodeIDString);

        // Replace string with integer:
        startNodeIDTextField.setText(String.valueOf(startNodeID));

        // Get the node by id:
        node = network.getNode(startNodeID);
      }
      else
      { // Not a previous id string, continue
        int atPos = inputStartNodeIDString.indexOf("@");
        if (atPos != -1) // input format - linkID@percentage
        { // Get the link by id:
          startNodeID = Integer.parseInt(inputStartNodeIDString.substring(0, atPos).trim());
          linkPercentage =
              Double.parseDouble(inputStartNodeIDString.substring(atPos + 1).trim()); // percentage
          // In this branch startNodeID holds the link id taken from before the '@'.
          link = network.getLink(startNodeID);
        }
        else
        { // nodeID
          startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
          // Get the node by id:
          node = network.getNode(startNodeID);
        }
      }

      if (Double.isNaN(linkPercentage))
      {
        rootFrame.canvasPanel.analysisStartNodes.add(node);
      }
      else
      {
        // A position on a link is marked by a node created on that link at the given percentage.
        rootFrame.canvasPanel.analysisStartNodes.add(rootFrame.canvasPanel.createNodeOnLink(link,
                                                                                   linkPercentage));
      }

      // Rerender:
      rootFrame.canvasPanel.rerender();
    }
    catch (NumberFormatException e)
    { // Show nothing and no message - for now:
      // Parse and lookup failures are silent: the start list stays empty and the canvas is redrawn
      // without a marker.
      rootFrame.canvasPanel.rerender();
    }
    catch (NetworkDataException e)
      {
          rootFrame.canvasPanel.rerender();      
      }
  }
}
