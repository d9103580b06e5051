/*
 * Collects a source and sink node ID, runs NetworkManager.getMaxFlow on the canvas's network, and
 * hands the result to a MaxFlowResultPanel and to the canvas for drawing. IDs arrive by typing or
 * by inputNode when a node is picked. Picking fills a field and replaces the canvas's start or end
 * node list. When a field loses focus, its text is resolved to a node and the matching list is
 * rebuilt. Compute parses both fields again, records them as previous IDs, times the call and
 * swaps in the result panel. Any failure, or Cancel, brings back the network information view.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkManager;
import oracle.spatial.network.Node;

/**
 * Analysis panel whose fields feed the canvas's analysisStartNodes and analysisEndNodes lists,
 * which hold at most one node each.
 */
class MaxFlowAnalysisPanel extends AnalysisPanel
{



  JLabel
    startNodeIDLabel;
  /**
   * Written by the user or by inputNode; read again on focus loss and on compute.
   */
  JTextField
    startNodeIDTextField;

  JLabel
    endNodeIDLabel;
  JTextField
    endNodeIDTextField;



  JButton
    computeButton;
  JButton
    cancelButton;



  public void processCancelRequest()
  {
    // The same clear-then-show-network sequence is used after a failed computation, so cancel and
    // failure leave the frame in the same state.
    rootFrame.clearAnalysisPanel();
    rootFrame.displayNetworkInformation
    (
      rootFrame.canvasPanel.getNetwork()
    );
  }



  public void processMaxFlowComputationRequest()
  {
    int
      startNodeID;
    int
      endNodeID;

    double
      maxFlow;

    Vector
      linkFlowVec;

    long
      startTime;
    long
      endTime;

    MaxFlowResultPanel
      maxFlowResultPanel;

    Network
      network;

    try
    {
      linkFlowVec = null;

      // The network is read from the canvas at click time, so the computation runs on whatever
      // network is currently shown.
      network = rootFrame.canvasPanel.getNetwork();

      ///////////////////////////////////////////
      // HANDLE START NODE ID
      ///////////////////////////////////////////

      try
      {
        String
          s;

        s = startNodeIDTextField.getText().trim();
        // Text that rootFrame recognises as a previous-ID reference is replaced by the stored ID.
        // The field is rewritten with that number so the user sees the ID actually used. Otherwise
        // the trimmed text must parse as an int, so an empty field ends in the catch below.
        if (rootFrame.isPreviousIDString(s))
        {
          startNodeID = rootFrame.getPreviousID(s);

          startNodeIDTextField.setText
          (
            String.valueOf(startNodeID)
          );
        }
        else
        {
          startNodeID = Integer.parseInt
                        (
                          startNodeIDTextField.getText().trim()
                        );
        }
      }
      catch (NumberFormatException e)
      {
        // Rethrown as a plain Exception so the outer catch shows this message in the error dialog
        // instead of the raw parse error.
        throw new Exception("Invalid format for start node id!");
      }

      ///////////////////////////////////////////
      // HANDLE END NODE ID
      ///////////////////////////////////////////

      try
      {
        String
          s;

        s = endNodeIDTextField.getText().trim();
        // Same resolution as the start field: a previous-ID reference is replaced by its number,
        // otherwise the text is parsed.
        if (rootFrame.isPreviousIDString(s))
        {
          endNodeID = rootFrame.getPreviousID(s);

          endNodeIDTextField.setText
          (
            String.valueOf(endNodeID)
          );
        }
        else
        {
          endNodeID = Integer.parseInt
                      (
                        endNodeIDTextField.getText().trim()
                      );
        }
      }
      catch (NumberFormatException e)
      {
        // Processing stops here before any previous ID is stored, so a bad sink ID leaves both
        // stored IDs unchanged.
        throw new Exception("Invalid format for end node id!");
      }

      ///////////////////////////////////////////
      // adjust previous id fields
      ///////////////////////////////////////////

      rootFrame.setPreviousID
      (
        "&msn",
        startNodeID
      );
      ///////////////////////////////////////////
      rootFrame.setPreviousID
      (
        "&men",
        endNodeID
      );

      ///////////////////////////////////////////
      // compute max. flow
      ///////////////////////////////////////////

      rootFrame.displayImmediateStatusMessage
      (
        "Computing max. flow..."
      );

      // Only getMaxFlow runs between the two timestamps, so the reported time excludes parsing,
      // status messages and panel building.
      startTime = System.currentTimeMillis();

      // A fresh vector is passed to getMaxFlow and then shared, as the same instance, with the
      // result panel and with the canvas display.
      linkFlowVec = new Vector();

      maxFlow = NetworkManager.getMaxFlow(network,
                                                  startNodeID,
                                                  endNodeID,
                                                  linkFlowVec);
      endTime = System.currentTimeMillis();

      rootFrame.displayNonImmediateStatusMessage("Max. flow analysis...done.");

      ///////////////////////////////////////////
      // create max. flow result panel
      ///////////////////////////////////////////

      rootFrame.clearAnalysisPanel();

      // The elapsed time is plain millisecond subtraction: start 1200 and end 1250 give 50, shown
      // as "50 ms".
      maxFlowResultPanel = new MaxFlowResultPanel
      (
        startNodeID,
        endNodeID,
        maxFlow,
        linkFlowVec,
        endTime - startTime,
        rootFrame
      );

      rootFrame.displayInformationPanel(
        maxFlowResultPanel);

      // Kept as the frame's most recent result after being displayed.
      rootFrame.setMostRecentAnalysisResultPanel
      (
        maxFlowResultPanel
      );

      ///////////////////////////////////////////
      // show the max. flow result on the 2D view
      ///////////////////////////////////////////

      rootFrame.canvasPanel.displayMaxFlowResult(
        startNodeID,
        endNodeID,
        linkFlowVec
      );
    }
    catch (Throwable t)
    {
      // Throwable is caught so that parse errors, network errors and runtime failures all end with
      // a dialog, the network view restored and a failure status.
      JOptionPane.showMessageDialog(rootFrame,
                                    t.toString() + " :\n " + t.getMessage(),
                                    "Max. flow analysis failure",
                                    JOptionPane.ERROR_MESSAGE);
      rootFrame.clearAnalysisPanel();
      rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
      rootFrame.displayNonImmediateStatusMessage("Max. flow analysis failed.");
    }
  }



  public MaxFlowAnalysisPanel(NetworkEditor rootFrame)
  {
    super("Max. Flow", rootFrame);

    // Absolute layout: rows are h tall and y0 apart, labels are wl wide and fields wtf wide, with
    // x0 before the label and between label and field.
    int
      w = 20,
      h = 20,
      x = 10,
      y = 10,
      // x0 - horizontal spacing 0
      // y0 - vertical spacing 0
      x0 = 20,
      y0 = 10,
      wl = 100,  // label width
      wtf = 150; // text field width

    Insets
      insets = getInsets();

    // Each row starts x0 in from the left inset; x is then advanced past the label to place the
    // field.
    x = insets.left + x0;
    ////////////////////////////////////////////////////////////////////////////
    // start node id
    ////////////////////////////////////////////////////////////////////////////

    startNodeIDLabel = new JLabel("Source node id: ");
    startNodeIDLabel.setForeground(rootFrame.oracleBlue);
    this.add(startNodeIDLabel);
    // Row 0 sits at insets.top; row 1 below sits at insets.top + 20 + 10 = insets.top + 30.
    startNodeIDLabel.setBounds(x,
                                    insets.top + 0 * h + 0 * y0,
                                    wl,
                                    h);

    x += wl;
    x += x0;

    startNodeIDTextField = new JTextField();
    startNodeIDTextField.setEditable(true);
    this.add(startNodeIDTextField);
    // Losing focus validates the typed ID and updates the canvas highlight, without needing a
    // Compute click.
    startNodeIDTextField.addFocusListener
    (
      new FocusAdapter()
      {
        public void focusLost(FocusEvent e)
        {
          processStartNodeIDTextFieldLostFocus();
        }
      }
    );
    startNodeIDTextField.setBounds(x,
                                    insets.top + 0 * h + 0 * y0,
                                    wtf,
                                    h);

    // Reset so the sink row lines up under the source row.
    x = insets.left + x0;

    ////////////////////////////////////////////////////////////////////////////
    // end node id
    ////////////////////////////////////////////////////////////////////////////

    endNodeIDLabel = new JLabel("Sink node id: ");
    endNodeIDLabel.setForeground(rootFrame.oracleBlue);
    this.add(endNodeIDLabel);
    endNodeIDLabel.setBounds(x,
                                    insets.top + 1 * h + 1 * y0,
                                    wl,
                                    h);

    x += wl;
    x += x0;

    endNodeIDTextField = new JTextField();
    endNodeIDTextField.setEditable(true);
    this.add(endNodeIDTextField);
    endNodeIDTextField.addFocusListener
    (
      new FocusAdapter()
      {
        public void focusLost(FocusEvent e)
        {
          processEndNodeIDTextFieldLostFocus();
        }
      }
    );
    endNodeIDTextField.setBounds(x,
                                    insets.top + 1 * h + 1 * y0,
                                    wtf,
                                    h);

    // button row position is based on the text field height
    y = insets.top + 7 * h + 7 * y0;

    // The button row y is insets.top + 7*20 + 7*10 = insets.top + 210, placed with the 20-pixel h
    // before h becomes 25 for the buttons.
    h = 25;
    // x is still at the sink field (insets.left + 20 + 100 + 20 = insets.left + 140), so Compute
    // starts at insets.left + 100.
    x -= 40;
    ////////////////////////////////////////////////////////////////////////////
    // compute button
    ////////////////////////////////////////////////////////////////////////////

    w = 95;

    computeButton = new JButton("Compute");
    computeButton.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          processMaxFlowComputationRequest();
        }
      }
    );
    this.add(computeButton);
    computeButton.setBounds(x,
                            y,
                            w,
                            h);

    w = 95;

    ////////////////////////////////////////////////////////////////////////////
    // cancel button
    ////////////////////////////////////////////////////////////////////////////

    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          processCancelRequest();
        }
      }
    );
    this.add(cancelButton);
    // Cancel sits 10 pixels right of Compute: x + 95 + 10.
    cancelButton.setBounds(x + w + 10,
                            y,
                            w,
                            h);
  }



  /**
   * Input a node.
   * @param n A node.
   */
  public void inputNode(Node n)
  {
    String
      startNodeIDStr,
      endNodeIDStr;

    startNodeIDStr = startNodeIDTextField.getText();
    endNodeIDStr = endNodeIDTextField.getText();

    // A focused field takes the picked node. With neither field focused, the first empty field
    // gets it. When both are filled, the sink is overwritten.
    if (startNodeIDTextField.hasFocus())
    {
      startNodeIDTextField.setText(String.valueOf(n.getID()));
      // Clearing before adding keeps exactly one node in the list, matching the single ID in the
      // field.
      rootFrame.canvasPanel.analysisStartNodes.clear();
      rootFrame.canvasPanel.analysisStartNodes.add(n);
    }
    else if (endNodeIDTextField.hasFocus())
    {
      endNodeIDTextField.setText(String.valueOf(n.getID()));
      rootFrame.canvasPanel.analysisEndNodes.clear();
      rootFrame.canvasPanel.analysisEndNodes.add(n);
    }
    else
    if
    (
      startNodeIDStr == null ||
      startNodeIDStr.length() == 0
    )
    {
      startNodeIDTextField.setText(String.valueOf(n.getID()));
      rootFrame.canvasPanel.analysisStartNodes.clear();
      rootFrame.canvasPanel.analysisStartNodes.add(n);
    }
    else if
    (
      endNodeIDStr == null ||
      endNodeIDStr.length() == 0
    )
    {
      endNodeIDTextField.setText(String.valueOf(n.getID()));
      rootFrame.canvasPanel.analysisEndNodes.clear();
      rootFrame.canvasPanel.analysisEndNodes.add(n);
    }
    else
    {
      endNodeIDTextField.setText(String.valueOf(n.getID()));
      rootFrame.canvasPanel.analysisEndNodes.clear();
      rootFrame.canvasPanel.analysisEndNodes.add(n);
    }

    // Redrawn so the new source or sink mark appears immediately.
    rootFrame.canvasPanel.rerender();
  }



  /**
   * Input a link. Links are ignored by this panel.
   * @param l A link.
   */
  public void inputLink(Link l)
  {
  }



  /**
   * Rebuilds the canvas's start-node list from the field. The list is cleared first, so text that
   * fails to parse, or an ID for which getNode throws NetworkDataException, leaves no source
   * marked. Only a resolved node is added, and every exit path rerenders.
   */
  private void processStartNodeIDTextFieldLostFocus()
  {
    Network
      network;
    int
      id;
    Node
      n;

    network = rootFrame.canvasPanel.getNetwork();

    rootFrame.canvasPanel.analysisStartNodes.clear();

    try
    {
      String
        s;

      s = startNodeIDTextField.getText().trim();
      // A previous-ID reference is expanded in the field here too, so the field shows a number
      // after focus leaves.
      if (rootFrame.isPreviousIDString(s))
      {
        id = rootFrame.getPreviousID(s);

        startNodeIDTextField.setText
        (
          String.valueOf(id)
        );
      }
      else
      {
        id = Integer.parseInt
             (
               startNodeIDTextField.getText().trim()
             );
      }
    }
    catch (NumberFormatException e)
    {
      // Rerender still runs so the mark removed by the clear above disappears from the canvas.
      rootFrame.canvasPanel.rerender();
      return;
    }

    n = null;
    try
    {
      n = network.getNode(id);
    }
    catch (NetworkDataException e)
    {
      rootFrame.canvasPanel.rerender();
      return;
    }

    rootFrame.canvasPanel.analysisStartNodes.add(n);

    rootFrame.canvasPanel.rerender();
  }



  /**
   * Mirrors the start-field handler, using the sink field and the canvas's analysisEndNodes list.
   */
  private void processEndNodeIDTextFieldLostFocus()
  {
    Network
      network;
    int
      id;
    Node
      n;

    network = rootFrame.canvasPanel.getNetwork();

    rootFrame.canvasPanel.analysisEndNodes.clear();

    try
    {
      String
        s;

      s = endNodeIDTextField.getText().trim();
      if (rootFrame.isPreviousIDString(s))
      {
        id = rootFrame.getPreviousID(s);

        endNodeIDTextField.setText
        (
          String.valueOf(id)
        );
      }
      else
      {
        id = Integer.parseInt
             (
               endNodeIDTextField.getText().trim()
             );
      }
    }
    catch (NumberFormatException e)
    {
      // The end list was already cleared, so this rerender drops any previous sink mark.
      rootFrame.canvasPanel.rerender();
      return;
    }

    n = null;
    try
    {
      n = network.getNode(id);
    }
    catch (NetworkDataException e)
    {
      rootFrame.canvasPanel.rerender();
      return;
    }

    rootFrame.canvasPanel.analysisEndNodes.add(n);

    rootFrame.canvasPanel.rerender();
  }



} // oracle.spatial.network.editor.MaxFlowAnalysisPanel
