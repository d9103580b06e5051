/*
 * Shows the read-only results of one max-flow run: compute time, source and sink IDs, flow value
 * and a combo box of the links in linkFlowVec. The box's first entry is a prompt, so entry i maps
 * to vector element i - 1. Choosing a link shows its information in the frame and identifies it on
 * the canvas. A null vector gives a disabled box with one placeholder entry. The getters return
 * the stored IDs and the vector reference.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Link;

class MaxFlowResultPanel extends InformationPanel
{



  int
    startNodeID,
    endNodeID;
  double
    maxFlow;
  Vector
    linkFlowVec;

  JLabel
    startNodeIDLabel;
  JTextField
    startNodeIDTextField;
  JLabel
    endNodeIDLabel;
  JTextField 
    endNodeIDTextField;

  JLabel
    computationTimeLabel;
  JTextField
    computationTimeTextField;
  JLabel
    maxFlowLabel;
  JTextField 
    maxFlowTextField;

  JLabel
    linksLabel;
  JComboBox
    linksComboBox;

  int
    linkSizeLimit = 1000;



  public void reset()
  {
  }



  public Vector getLinkFlowVec()
  {
    return(linkFlowVec);
  }



  public int getSourceNodeID()
  {
    return(startNodeID);
  }



  public int getSinkNodeID()
  {
    return(endNodeID);
  }



  public MaxFlowResultPanel
  (
    final int       startNodeID,
    final int       endNodeID,
          double    maxFlow,
          Vector    linkFlowVec,
    final long      computeTime,
    final NetworkEditor rootFrame
  )
  {
    super("Max. Flow Result", rootFrame);

    this.startNodeID = startNodeID;
    this.endNodeID   = endNodeID;
    this.maxFlow     = maxFlow;

    // The reference is stored as given, so this panel, its getter and the caller share one vector.
    this.linkFlowVec = linkFlowVec;

    computationTimeLabel = new JLabel("Compute time: ");
    // Elapsed milliseconds shown with a unit suffix, e.g. 50 becomes "50 ms".
    computationTimeTextField = new JTextField(String.valueOf(computeTime) + " ms");
    computationTimeTextField.setEditable(false);
    addLabelAndTextField
    (
      computationTimeLabel,
      computationTimeTextField
    );

    startNodeIDLabel = new JLabel("Source ID: ");
    startNodeIDTextField = new JTextField(String.valueOf(startNodeID));
    startNodeIDTextField.setEditable(false);
    addLabelAndTextField
    (
      startNodeIDLabel,
      startNodeIDTextField
    );

    endNodeIDLabel = new JLabel("Sink ID: ");
    endNodeIDTextField = new JTextField(String.valueOf(endNodeID));
    endNodeIDTextField.setEditable(false);
    addLabelAndTextField
    (
      endNodeIDLabel,
      endNodeIDTextField
    );

    maxFlowLabel = new JLabel("Max. flow: ");
    maxFlowTextField = new JTextField(String.valueOf(maxFlow));
    maxFlowTextField.setEditable(false);
    addLabelAndTextField
    (
      maxFlowLabel,
      maxFlowTextField
    );

    /*
     * BEGIN: LINK FLOW COMBO BOX
     */

    final NetworkEditor
      f;
    final Vector
      f_linkFlowVec;

    // The linkFlowVec parameter is not final, so this final copy is what the anonymous listener
    // captures.
    f     = rootFrame;
    f_linkFlowVec = linkFlowVec;

    linksLabel = new JLabel("Max. Flow Links: ");

    linksComboBox = new JComboBox();

    if (linkFlowVec != null)
    {
      // The prompt occupies index 0, which shifts every link entry by one relative to the vector.
      linksComboBox.addItem("SELECT LINK ID");

      for (int i = 0; i < linkFlowVec.size(); i++)
      {
        Link l;
        Object obj;
        obj = linkFlowVec.get(i);
        // Each element is cast to Link, so a non-Link element throws ClassCastException while the
        // panel is being built.
        l = (Link)obj;
        linksComboBox.addItem(String.valueOf(l.getID()));
      }
    }
    else
    {
      linksComboBox.addItem("NO LINKS");
      linksComboBox.setEnabled(false);
    }

    linksComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent  e)
      {
        // "comboBoxChanged" is the action command JComboBox sends for a selection change.
        if ("comboBoxChanged".equals(e.getActionCommand()))
        {
          int i = linksComboBox.getSelectedIndex();
          // Index 0 is the prompt and is ignored. Selecting index 3, for example, reads vector
          // element 2. In the null-vector case the box is disabled and only index 0 exists.
          if (i != 0)
          {
            Object
              obj;
            Link
              l;
            Vector
              linkFlowVec;

            linkFlowVec = f_linkFlowVec;
            obj = linkFlowVec.get(i - 1);
            l = (Link)obj;
            f.displayLinkInformation(l);
            f.canvasPanel.identifyLink(l);
          }
        }
      }
    });

    addSingleWideLabel(linksLabel);
    addSingleWideComboBox(linksComboBox);

    /*
     * END:   LINK FLOW COMBO BOX
     */
  }



}
/* oracle.spatial.network.editor.MaxFlowResultPanel */
