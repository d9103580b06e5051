/*
 * Shows the outcome of a TSP computation in an information panel: the elapsed time, the nodes that
 * were requested, the order in which the returned Path visits them, whether the tour is closed,
 * and a button that shows the whole path. Choosing an entry in either node combo box finds the
 * Node by its position in the matching array. The editor then displays that node's details and
 * highlights it on the canvas.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

class TSPResultPanel extends InformationPanel
{
  Path                 path;
  Node[]               nodeArray;
  Node[]               visitOrderArray;

  JLabel               computationTimeLabel;
  JTextField           computationTimeTextField;

  JLabel               nodesLabel;
  JComboBox            nodesComboBox;
  JLabel               visitOrderLabel;
  JComboBox            visitOrderComboBox;
  JLabel               isClosedLabel;
  JTextField           isClosedTextField;
  JLabel               tspPathLabel;
  JButton              showTSPPathButton;


  public TSPResultPanel( Path  path,
                         long  computationTime,
                         Node[] nodes,
                         boolean isClosed,
                         NetworkEditor parent
                       )
  {
    super("Travelling Salesman Problem Result", parent);

    this.path          =  path;
    this.nodeArray     =  nodes;

    final NetworkEditor  networkEditor = parent;
    final Node[]         nodeRef = nodes;
    // These are final copies so the anonymous listeners below can capture them.
    final Path            tspPath = this.path;

    computationTimeLabel = new JLabel("Compute time: ");
    computationTimeTextField = new JTextField(String.valueOf(computationTime) +
                                                            " ms");
    computationTimeTextField.setEditable(false);
    addLabelAndTextField( computationTimeLabel,
                          computationTimeTextField
                        );

    nodesLabel = new JLabel("TSP Nodes: ");
    nodesComboBox = new JComboBox();

    if (nodes != null)
    {
      // The placeholder at index 0 shifts every node down one place, so item i+1 shows nodeRef[i].
      // The listener maps back with nIndex - 1; for example, item 3 displays nodeRef[2].
      nodesComboBox.addItem("SELECT NODE ID");
      for (int i = 0; i < nodeRef.length; i++)
      {
        nodesComboBox.addItem(String.valueOf(
                                           nodeRef[i].getID()
                                            )
                              );
      }
    }
    else
    {
      nodesComboBox.addItem("NO NODES");
      nodesComboBox.setEnabled(false);
    }

    nodesComboBox.addActionListener( new ActionListener()
    { public void actionPerformed(ActionEvent ae)
        { if ("comboBoxChanged".equals(ae.getActionCommand()))
             { int nIndex = nodesComboBox.getSelectedIndex();
               // Only comboBoxChanged events reach here, and choosing the placeholder does
               // nothing.
               if ( nIndex == 0)
                  return;
               Node node = nodeRef[nIndex - 1];
               networkEditor.displayNodeInformation(node);
               networkEditor.canvasPanel.identifyNode(node);
             }
        }
      }
    );
    addLabelAndComboBox(nodesLabel, nodesComboBox);

    visitOrderLabel = new JLabel("TSP Visit Order: ");
    visitOrderComboBox = new JComboBox();
    // The visit order comes from the returned path, so it can differ from the requested order held
    // in nodeArray.
    visitOrderArray = path.getTspNodeOrder();
    if (visitOrderArray != null)
    {
      visitOrderComboBox.addItem("SELECT NODE ID");
      for (int i = 0; i < visitOrderArray.length; i++)
      {
        visitOrderComboBox.addItem(String.valueOf(
                                                   visitOrderArray[i].getID()
                                                 )
                                  );
      }
    }
    else
    {
      visitOrderComboBox.addItem("NO NODES");
      visitOrderComboBox.setEnabled(false);
    }

    visitOrderComboBox.addActionListener( new ActionListener()
    { public void actionPerformed(ActionEvent ae)
        { if ("comboBoxChanged".equals(ae.getActionCommand()))
             { int nIndex = visitOrderComboBox.getSelectedIndex();
               if ( nIndex == 0)
                  return;
               // This reads the visitOrderArray field when the event fires, using the same nIndex
               // - 1 offset for the placeholder.
               Node node = visitOrderArray[nIndex - 1];
               networkEditor.displayNodeInformation(node);
               networkEditor.canvasPanel.identifyNode(node);
             }
        }
      }
    );
    addLabelAndComboBox(visitOrderLabel, visitOrderComboBox);
      
    isClosedLabel = new JLabel("TSP Path closed?");
    isClosedTextField = new JTextField( isClosed ?
                                        "YES" :
                                        "NO"
                                      );
    isClosedTextField.setEditable(false);
    addLabelAndTextField( isClosedLabel,
                          isClosedTextField
                        );

    tspPathLabel = new JLabel("TSP Path: ");
    showTSPPathButton = new JButton("CLICK TO SHOW PATH");
    showTSPPathButton.addActionListener( new ActionListener()
    { public void actionPerformed(ActionEvent ae)
        { networkEditor.displayPathInformation(tspPath);
          networkEditor.canvasPanel.identifyPath(tspPath);
        }
      }
    );
    addLabelAndButton(tspPathLabel, showTSPPathButton);
  }

  public Path getTSPPath()
  {
    return path;
  }

  /**
   * Only the nodes combo returns to its placeholder; the visit-order combo keeps its selection.
   * Any event this fires lands on index 0, which the listener ignores.
   */
  public  void reset()
  {
    nodesComboBox.setSelectedIndex(0);
  }
}
