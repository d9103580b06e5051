/*
 * Collects the nodes for a travelling-salesman analysis and starts the computation. The user adds
 * node IDs by typing them, by recalling stored ID names, or by clicking nodes on the canvas. Each
 * handler that edits nodesList makes the same edit to canvasPanel.analysisStartNodes, which keeps
 * the canvas highlighting in step with the list. The list model holds the visit order as decimal
 * ID strings. Compute parses those strings back into Node objects and calls NetworkManager.tspPath
 * with the closed-path flag and an optional named constraint. It then replaces this panel with a
 * TSPResultPanel and draws the path on the canvas.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkConstraint;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkManager;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

class TSPAnalysisPanel extends AnalysisPanel
{
  JLabel            candidateNodeIDLabel;
  JTextField        candidateNodeIDTextField;
  JButton           addButton;
  JLabel            nodesLabel;
  MutableList       nodesList;
  JScrollPane       nodesScrollPane;
  JButton           removeSelectedButton;
  JButton           clearAllButton;
  JLabel            isClosedLabel;
  JCheckBox         isClosedCheckBox;
  JButton           computeButton;
  JButton           cancelButton;
  /**
   * constraintLabel and constraintComboBox are created only when the file menu holds at least one
   * constraint; otherwise they stay null, and processTSPComputationRequest checks for that.
   */
  JLabel            constraintLabel;
  JComboBox         constraintComboBox;

  // use the following class to insulate the rest of the code from the
  // mutable list
  static class MutableList extends JList
  {
    MutableList()
    {
      // Backing the list with a DefaultListModel lets getContents cast the model back, so handlers
      // can add, remove and search entries directly.
      super(new DefaultListModel());
    }

    DefaultListModel getContents()
    {
      return (DefaultListModel)getModel();
    }
  }

  /**
   * Components are placed by absolute bounds on a row grid: row n starts at insets.top +
   * n*(20+10), so row 3 is at top+90. nValueX is left + 20 + 100 + 20 = left+140, which puts
   * values to the right of the 100-pixel labels.
   */
  public TSPAnalysisPanel(NetworkEditor rootFrame)
  {
    super("Travelling Salesman Problem", rootFrame);

    int                    nXPadding             = 20;
    int                    nPadding              = 10;
    int                    nLabelWidth           = 100;
    int                    nValueWidth           = 150;

    Insets                 currentInsets         = getInsets();

    int                    nY                    = 0;
    int                    nLabelX               = currentInsets.left + nXPadding;
    int                    nValueX               = nLabelX + nLabelWidth + nXPadding;
    int                    nLabelHeight          = 20;
    int                    nValueHeight          = nLabelHeight;

    candidateNodeIDLabel = new JLabel("Enter Node ID: ");
    candidateNodeIDLabel.setForeground(rootFrame.oracleBlue);
    add(candidateNodeIDLabel);
    candidateNodeIDLabel.setBounds( nLabelX,
                                    currentInsets.top +
                                    nY * nLabelHeight + nY *nPadding,
                                    nLabelWidth,
                                    nLabelHeight
                                  );
    candidateNodeIDTextField = new JTextField();
    candidateNodeIDTextField.setEditable(true);
    add(candidateNodeIDTextField);
    candidateNodeIDTextField.setBounds( nValueX,
                                        currentInsets.top +
                                        nY * nValueHeight + nY * nPadding,
                                        nValueWidth,
                                        nValueHeight
                                      );


    addButton = new JButton("Add Node");
    addButton.addActionListener( new ActionListener()
      { public void actionPerformed(ActionEvent ae)
        { processAddNodeButtonClick();
        }
      }
    );
    add(addButton);
    // The Add button goes on row 1 (top+30), under the text field it reads.
    nY += 1;
    addButton.setBounds( nValueX,
                         currentInsets.top +
                         nY * nValueHeight + nY *nPadding,
                         nValueWidth,
                         nValueHeight
                       );

    nY += 1;
    nodesLabel = new JLabel("TSP nodes: ");
    nodesLabel.setForeground(rootFrame.oracleBlue);
    add(nodesLabel);
    nodesLabel.setBounds( nLabelX,
                          currentInsets.top +
                          nY * nLabelHeight + nY *nPadding,
                          nLabelWidth,
                          nLabelHeight
                        );

    nY += 1;
    // The list is placed at row 3 (top+90). Its scroll pane is six rows of height tall (120 px),
    // so it ends at top+210.
    nodesList = new MutableList();
    nodesList.setSelectionForeground(rootFrame.oracleCream);
    nodesList.setSelectionBackground(rootFrame.oracleBlue);
    nodesScrollPane = new JScrollPane(nodesList);
    add(nodesScrollPane);
    nodesScrollPane.setBounds( nValueX,
                               currentInsets.top +
                               nY * nValueHeight + nY * nPadding,
                               nValueWidth,
                               6 * nValueHeight);

    removeSelectedButton = new JButton("Remove Selected");
    removeSelectedButton.addActionListener( new ActionListener()
      { public void actionPerformed(ActionEvent ae)
        { processRemoveSelectedButtonClick();
        }
      }
    );
    add(removeSelectedButton);
    // Skipping five rows puts Remove Selected on row 8 (top+240), just below the list's bottom
    // edge at top+210.
    nY += 5;
    removeSelectedButton.setBounds( nValueX,
                                    currentInsets.top +
                                    nY * nValueHeight + nY * nPadding,
                                    nValueWidth,
                                    nValueHeight
                                  );

    clearAllButton = new JButton("Clear All");
    clearAllButton.addActionListener( new ActionListener()
      { public void actionPerformed(ActionEvent ae)
        { processClearAllButtonClick();
        }
      }
    );
    add(clearAllButton);
    nY += 1;
    clearAllButton.setBounds( nValueX,
                              currentInsets.top +
                              nY * nValueHeight + nY * nPadding,
                              nValueWidth,
                              nValueHeight
                            );


    nY += 1;
    isClosedLabel = new JLabel("Is Path Closed?");
    isClosedLabel.setForeground(rootFrame.oracleBlue);
    add(isClosedLabel);
    isClosedLabel.setBounds( nLabelX,
                             currentInsets.top +
                             nY * nLabelHeight + nY *nPadding,
                             nLabelWidth,
                             nLabelHeight
                           );

    isClosedCheckBox = new JCheckBox();
    // The closed path is the default, so inputNode's re-append-the-first-node case applies only
    // after the user unticks this box.
    isClosedCheckBox.setSelected(true);
    isClosedCheckBox.setBackground(getBackground());
    isClosedCheckBox.setForeground(getForeground());
    add(isClosedCheckBox);
    isClosedCheckBox.setBounds(nValueX,
                               currentInsets.top +
                               nY * nValueHeight + nY *nPadding,
                               20,
                               20
                              );


    // The map goes from constraint name to NetworkConstraint. The combo shows only the names, and
    // the compute handler looks the chosen name up again in the same map.
    HashMap     constraintMap = rootFrame.fileMenu.constraintMap;

    if (constraintMap != null && constraintMap.size()>0)
     {
       // add constraint label
       constraintLabel = new JLabel("Constraint: ");
       constraintLabel.setForeground(rootFrame.oracleBlue);
       add(constraintLabel);
       // The label and combo use rows nY+1 and nY+2 (rows 11 and 12, at top+330 and top+360)
       // without advancing nY. The combo spans both the label and value widths.
       constraintLabel.setBounds( nLabelX,
                                  currentInsets.top +
                                  (nY + 1) * nLabelHeight + (nY + 1) *nPadding,
                                  nLabelWidth,
                                  nLabelHeight
                                );

       // add constraint combobox
       constraintComboBox = new JComboBox();
       add(constraintComboBox);
       constraintComboBox.setBounds(nLabelX,
                                    currentInsets.top +
                                    (nY + 2) * nValueHeight + (nY + 2) *nPadding,
                                    nValueWidth + nLabelWidth,
                                    nValueHeight
                                   );
         // populate combobox
       constraintComboBox.addItem("Select constraint");
       for (String s : (Set<String>) constraintMap.keySet())
              constraintComboBox.addItem(s);
       // Index 0 is the placeholder entry, which the compute handler reads as no constraint.
       constraintComboBox.setSelectedIndex(0);
     }


    // the buttons keep their row whether or not the constraint rows are shown
    nY += 3;
    // nY is now 13 (top+390), which leaves the two constraint rows clear. Compute sits at
    // nValueX-40 = left+100, and Cancel at left+100+95+10 = left+205.
    int nComputeWidth = 95;
    int nComputeHeight = 20;
    computeButton = new JButton("Compute");
    computeButton.addActionListener( new ActionListener()
      { public void actionPerformed(ActionEvent ae)
        { processTSPComputationRequest();
        }
      }
    );
    add(computeButton);
   computeButton.setBounds( nValueX-40,
                            currentInsets.top +
                            nY * nValueHeight + nY * nPadding,
                            nComputeWidth,
                            nComputeHeight
                           );

    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener( new ActionListener()
      { public void actionPerformed(ActionEvent ae)
        { processCancelRequest();
        }
      }
    );
    add(cancelButton);
    cancelButton.setBounds( nValueX-40 + nComputeWidth + 10 ,
                            currentInsets.top +
                            nY * nValueHeight + nY * nPadding,
                            nComputeWidth,
                            nComputeHeight
                          );
  } // end of constructor


  // method which processes a click on addButton
  private void processAddNodeButtonClick()
  {
    String inputStr = candidateNodeIDTextField.getText().trim();
    int nodeID;
    // idVec holds the ID strings still to be checked. A stored vector name replaces it outright.
    Vector idVec = new Vector();

    if (inputStr != null)
    {
      // Input is resolved only through rootFrame's remembered ID names. A single-ID name replaces
      // the field text with its numeric ID, and a vector name supplies the whole ID list. If
      // neither matches, the text itself is taken as a node ID.
      if( rootFrame.isPreviousIDString(inputStr) )
      {
        int anID = rootFrame.getPreviousID(inputStr);
        candidateNodeIDTextField.setText(String.valueOf(anID));
        idVec.add(String.valueOf(anID));
      }
      // This is a separate if, not an else-if. If a name matches both kinds, the stored vector
      // replaces idVec and the single ID added above is dropped.
      if( rootFrame.isPreviousIDVecString(inputStr) )
      {
        idVec = rootFrame.getPreviousIDVector(inputStr);
      }
      else if( !rootFrame.isPreviousIDString(inputStr) )
        idVec.add(inputStr);
    }

    // IDs are parsed, looked up and added one at a time. The first non-numeric, unknown or
    // already-listed ID shows an error and returns. IDs accepted earlier in the same click stay in
    // the list and in analysisStartNodes.
    for( int j = 0; j < idVec.size(); j++) {

      String anID = (String)idVec.elementAt(j);

      try
      { nodeID = Integer.parseInt(anID);
      }
      catch (NumberFormatException nfe)
      { JOptionPane.showMessageDialog( rootFrame,
                                       "Invalid format for node ID!",
                                       "Invalid format",
                                       JOptionPane.ERROR_MESSAGE
                                     );
        return;
      }

      // An unknown ID surfaces as the NetworkDataException caught below.
      Network  network = rootFrame.canvasPanel.getNetwork();
      Node  node = null;
      try
      { node  = network.getNode(nodeID);
      }
      catch(oracle.spatial.network.NetworkDataException nde)
      { JOptionPane.showMessageDialog( rootFrame,
                                       "Node with node ID " + nodeID + "  does not exist!",
                                       "Unknown Node",
                                       JOptionPane.ERROR_MESSAGE
                                     );
        return;
      }

      String nodeIDStr = String.valueOf(nodeID);
      // The duplicate check compares decimal strings rebuilt from the parsed int. Typed input
      // "007" therefore matches an existing entry "7".
      if (nodesList.getContents().contains(nodeIDStr))
      {
        JOptionPane.showMessageDialog( rootFrame,
                                       "Node " + nodeIDStr + " already part of TSP nodes!",
                                       "Node already added",
                                       JOptionPane.ERROR_MESSAGE
                                     );
        return;
      }

    // add nodeIDStr to the list
      nodesList.getContents().addElement(nodeIDStr);
      // Adding the node here is what makes the canvas highlight it on the next rerender.
      rootFrame.canvasPanel.analysisStartNodes.add(node);

    }
    rootFrame.canvasPanel.rerender();
  }


  // method which processes a click on removeSelectedButton
  private void processRemoveSelectedButtonClick()
  {
    // The selection is copied before the loop, so removing model entries inside the loop cannot
    // shift the values being walked.
    Object[] selectedValues = nodesList.getSelectedValues();
    int i;

    String nodeIDStr;

    Network  network = rootFrame.canvasPanel.getNetwork();

    for (i = 0; i < selectedValues.length; i++) {
        nodeIDStr = (String)selectedValues[i];
        // removeElement drops only the first equal entry. If inputNode has listed the start node
        // twice, each selected copy removes one occurrence, starting from the front.
        nodesList.getContents().removeElement(nodeIDStr);

        // Every list entry is built with String.valueOf of an int, so parsing it back succeeds.
        int nodeID = Integer.parseInt(nodeIDStr);
        Node node = null;
        try {
            // A failed lookup is only printed; node stays null for the remove below.
            node = network.getNode(nodeID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootFrame.canvasPanel.analysisStartNodes.remove(node);
    }
    rootFrame.canvasPanel.rerender();
  }

  // method which processes a click on clearAllButton
  private void processClearAllButtonClick()
  {
    // The list and the highlighted start nodes are cleared together, then the canvas is redrawn
    // without the highlights.
    nodesList.getContents().removeAllElements();
    rootFrame.canvasPanel.analysisStartNodes.clear();
    rootFrame.canvasPanel.rerender();
  }

   // method which processes a click on cancelButton
  private void processCancelRequest()
  {
    // Cancel closes this panel and puts the network summary back in the information area.
    rootFrame.clearAnalysisPanel();
    rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
  }

  // method which returns an array of Node objects, in
  // proper TSP visiting order, that need to be visited
  // by a TSP path
  private Node[] getTSPNodesInProperOrder()
  {
    int                i;
    DefaultListModel   listModel = nodesList.getContents();
    int                numNodes = listModel.size();
    Node[]             retArray = null;

    // There is one slot per list entry, in list order. A failed lookup is printed and leaves its
    // slot null.
    retArray = new Node[numNodes];

    Network              network = rootFrame.canvasPanel.getNetwork();

    for (i = 0; i < numNodes; i++) {
        int        nodeID  = Integer.parseInt((String)listModel.getElementAt(i));
        try {
            retArray[i] = network.getNode(nodeID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    return retArray;
  }

  // method which processes a click on computeButton
  private void processTSPComputationRequest()
  {
    try
    {
      Path      tspPath = null;
      boolean   isClosed = isClosedCheckBox.isSelected();
      long      startTime, endTime;
      Node[]    visitArray;
      NetworkConstraint constraint = null;
      String  constraintString = null;

      visitArray = getTSPNodesInProperOrder();
      // A null combo means no constraints were loaded, and index 0 is the placeholder. In both
      // cases constraint stays null.
      if ( constraintComboBox != null &&
           constraintComboBox.getSelectedIndex() != 0)
      {
       constraintString = (String)constraintComboBox.getSelectedItem();
       constraint = (NetworkConstraint)rootFrame.fileMenu.constraintMap.get(constraintString);
      }

      // save these source points
      Vector saveSrcVec = new Vector();
      for( int i=0; i < visitArray.length; i++)
      {
        saveSrcVec.add(new String(String.valueOf(visitArray[i].getID())));
      }
      // The visit IDs are stored as strings under a fixed name before tspPath runs, so they are
      // recorded even when the computation fails.
      rootFrame.setPreviousIDVector("&tan", saveSrcVec);

      rootFrame.displayImmediateStatusMessage("Computing TSP path...");

      // The elapsed wall-clock time covers only the tspPath call, in milliseconds. It is shown by
      // the result panel.
      startTime = System.currentTimeMillis();

      tspPath = NetworkManager.tspPath(visitArray, isClosed, true, constraint);

      endTime  = System.currentTimeMillis();


      // A null path means no tour was found. The user is told, and the panel closes just as it
      // does on Cancel.
      if( tspPath == null)
      { JOptionPane.showMessageDialog( rootFrame,
                                       "No TSP path found!",
                                       "TSP analysis",
                                       JOptionPane.INFORMATION_MESSAGE
                                     );
        rootFrame.displayNonImmediateStatusMessage("No TSP path found.");
        rootFrame.clearAnalysisPanel();
        rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
      }
      else
      { rootFrame.displayNonImmediateStatusMessage(
                                                    "Computing TSP path...done."
                                                  );


        // This panel is cleared before the result panel is built. The constraint name is attached
        // to the result panel only when one was chosen.
        rootFrame.clearAnalysisPanel();

        TSPResultPanel  tspResultPanel   =
              new TSPResultPanel(tspPath, (endTime - startTime), visitArray, isClosed, rootFrame);

        if (constraintString != null)
          tspResultPanel.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintString);

        rootFrame.displayInformationPanel(tspResultPanel);
        rootFrame.setMostRecentAnalysisResultPanel(tspResultPanel);
        rootFrame.canvasPanel.displayTSPResult(tspPath);
      }
    }
    catch(Throwable tThrowable)
    { JOptionPane.showMessageDialog( rootFrame,
                                     tThrowable.toString() +
                                     " :\n " + tThrowable.getMessage(),
                                     "TSP analysis failure",
                                     JOptionPane.ERROR_MESSAGE
                                   );
      // Any Throwable from the steps above, including one from NetworkManager.tspPath, gets the
      // same cleanup as Cancel plus a failure status.
      rootFrame.clearAnalysisPanel();
      rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
      rootFrame.displayNonImmediateStatusMessage("TSP analysis failed.");
    }
  }

  /**
   * Links clicked on the canvas are ignored by this panel.
   */
  public void inputLink(Link cL)
  {
  }

  // handler for user clicking on a node
  public void inputNode(Node candidateNode)
  {
    int            candidateNodeID = candidateNode.getID();
    String            candidateNodeIDStr = String.valueOf(candidateNodeID);

    // An unlisted node is appended at the end. An already listed node is either re-appended or
    // removed below.
    if (nodesList.getContents().contains(candidateNodeIDStr) )
    {
      // if the path is open and the candidate is the first node then add it
      // again to the end of the list, otherwise remove the candidate node
      boolean       pathClosed = isClosedCheckBox.isSelected();
      int           indexOfFirstNode = 0;
      boolean       firstNodeFlag = false;
      // indexOf returns the first occurrence, so the clicked node counts as the start only when
      // its first appearance is at index 0. On an open path, [5,8,9] becomes [5,8,9,5] when 5 is
      // clicked, and [5,9] when 8 is clicked. On a closed path, clicking 5 removes it.
      indexOfFirstNode = nodesList.getContents().indexOf(candidateNodeIDStr);
      if (indexOfFirstNode == 0)
         firstNodeFlag = true;
      if (!pathClosed && firstNodeFlag )
      {
        nodesList.getContents().addElement(candidateNodeIDStr);
        rootFrame.canvasPanel.analysisStartNodes.add(candidateNode);
      }
      else
      {
        // removeElement removes only the first occurrence of the string, together with the
        // matching node in analysisStartNodes.
        nodesList.getContents().removeElement(candidateNodeIDStr);
        rootFrame.canvasPanel.analysisStartNodes.remove(candidateNode);
      }
    }
    else
    {
      nodesList.getContents().addElement(candidateNodeIDStr);
      rootFrame.canvasPanel.analysisStartNodes.add(candidateNode);
    }

    rootFrame.canvasPanel.rerender();
  }
}
