package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Path;
import oracle.spatial.network.SubPath;

/**
 * Shows the result of a within-cost run (Path[]) or a trace-out run (SubPath[]). Each constructor
 * sets only its own array, and withTraceout records which one was used.
 */
class WithinCostResultPanel extends InformationPanel
{
  // Operation and operator information:
  Path[] pathArray;
  SubPath[] subPathArray;

  // Label components:
  JLabel computationTimeLabel;    // computation time label
  JLabel startNodeIDLabel;        // start node id label
  JLabel costLabel;               // cost label
  JLabel numberOfNodesLabel;      // number of nodes label 
  JLabel nodesLabel;              // nodes label

  // Text components:
  JTextField computationTimeTextField; // computation time
  JTextField startNodeIDTextField;  // start node id
  JTextField costTextField;         // cost
  JTextField numberOfNodesTextField; // number of nodes
  JComboBox nodesComboBox;          // nodes are contained in a combo box
  boolean withTraceout = false;
  // Constructor:
  public WithinCostResultPanel(Path[] pathArray, long computationTime, double cost,
                               NetworkEditor frame)
  {
    // Call base constructor:
    super("Within Cost Result", frame);

    this.withTraceout = false;

    // Set members:
    this.pathArray = pathArray;

    // Get startNodeID: from first path get startNode and its id:
    int startNodeID = pathArray[0].getStartNode().getID();

    // Get number of nodes: which are reachable within cost
    int numberOfNodes = pathArray.length;

    //
    // COMPOSE DISPLAY
    //

    // Computation time:
    computationTimeLabel = new JLabel("Compute time: ");
    computationTimeTextField = new JTextField(String.valueOf(computationTime) + " ms");
    computationTimeTextField.setEditable(false); // read only
    addLabelAndTextField(computationTimeLabel, computationTimeTextField);

    // Start node id:
    startNodeIDLabel = new JLabel("Start Node ID: ");
    startNodeIDTextField = new JTextField(String.valueOf(startNodeID));
    startNodeIDTextField.setEditable(false); // read only
    addLabelAndTextField(startNodeIDLabel, startNodeIDTextField);

    // Cost:
    costLabel = new JLabel("Cost: ");
    costTextField = new JTextField(String.valueOf(cost));
    costTextField.setEditable(false); // read only
    addLabelAndTextField(costLabel, costTextField);

    // Number of nodes:
    numberOfNodesLabel = new JLabel("# of nodes: ");
    numberOfNodesTextField = new JTextField(String.valueOf(numberOfNodes));
    numberOfNodesTextField.setEditable(false); // read only
    addLabelAndTextField(numberOfNodesLabel, numberOfNodesTextField);

    // Path:
    nodesLabel = new JLabel("Nodes within cost: ");
    addSingleWideLabel(nodesLabel);

    nodesComboBox = new JComboBox();
    // Item i + 1 shows pathArray[i] because index 0 is a placeholder. The listener below relies on
    // this offset.
    if (pathArray != null)
    {
      nodesComboBox.addItem("SELECT NODE");           // first item
      for (int i = 0; i < pathArray.length; i++)
      {
        nodesComboBox.addItem("Node ID: " + pathArray[i].getEndNode().getID() +
            "        Cost: " + pathArray[i].getCost());
      }
    }
    else
    { // Not within cost:
      nodesComboBox.addItem("NO NODES WITHIN COST");
      nodesComboBox.setEnabled(false); // result null when not reachable
    }
    // The array is captured in a local so the listener reads the paths this panel was built with.
    Path[] resultPaths = this.pathArray;
    final NetworkEditor rootFrame = this.rootFrame;
    nodesComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent event)
      {
        // setSelectedIndex, including the call in reset(), also fires "comboBoxChanged". Index 0
        // is ignored for that reason.
        if ("comboBoxChanged".equals(event.getActionCommand()))
        {
          // Get currently selected node index, etc:
          final int selOptIndex = nodesComboBox.getSelectedIndex();
          if (selOptIndex == 0)
          { // SELECT NODE has been choosen - do nothing
          }
          else
          { // One of the shown nodes has been selected:
            // Subtract one to skip the "SELECT NODE" placeholder.
            Path path = resultPaths[selOptIndex - 1];

            // Display path information:
            rootFrame.displayPathInformation(path);

            // Identify path on the canvas:
            rootFrame.canvasPanel.identifyPath(path);
          }
        }
      }
    });
    addSingleWideComboBox(nodesComboBox);
  }

  // Constructor:
  public WithinCostResultPanel(final SubPath[] subPathArray, long computationTime,
                               double cost, NetworkEditor frame)
  {
    // Call base constructor:
    super("Trace Out Result", frame);
    // "#.##" gives at most two decimals and drops trailing zeros, so 33.333 becomes "33.33" and
    // 40.0 becomes "40".
    DecimalFormat df = new DecimalFormat("#.##");
    this.withTraceout = true;

    this.subPathArray = subPathArray;

    // The start node shown is taken from the first subpath's reference path.
    Path rp =
      subPathArray[0].getReferencePath(); // reference path of the first subpath

    // Get startNodeID: from first subpath get the reference path and its start
    // node
    int startNodeID = rp.getStartNode().getID();
    // Get number of nodes: which are reachable within cost
    int numberOfNodes = subPathArray.length;

    //
    // COMPOSE DISPLAY
    //

    // Computation time:
    computationTimeLabel = new JLabel("Compute time: ");
    computationTimeTextField = new JTextField(String.valueOf(computationTime) + " ms");
    computationTimeTextField.setEditable(false); // read only
    addLabelAndTextField(computationTimeLabel, computationTimeTextField);

    // Start node id:
    SubPath sp = subPathArray[0];
    double startPercentage = sp.getStartPercentage();
    if (startPercentage != 0.0 && startPercentage != 100.0) {
        int linkID = rp.getLinkAt(sp.getStartLinkIndex()).getID();
        double percentage = sp.getStartPercentage();
        startNodeIDLabel = new JLabel("Start Link ID @ Percent: ");
        startNodeIDTextField = new JTextField("L:"+linkID + "@" + df.format(percentage) + "%");
    }
    else {
        startNodeIDLabel = new JLabel("Start Node ID: ");
        startNodeIDTextField = new JTextField(String.valueOf(startNodeID));
    }
    startNodeIDTextField.setEditable(false); // read only
    addLabelAndTextField(startNodeIDLabel, startNodeIDTextField);

    // Cost:
    costLabel = new JLabel("Cost: ");
    costTextField = new JTextField(String.valueOf(cost));
    costTextField.setEditable(false); // read only
    addLabelAndTextField(costLabel, costTextField);

    // Number of nodes:
    numberOfNodesLabel = new JLabel("# of nodes: ");
    numberOfNodesTextField = new JTextField(String.valueOf(numberOfNodes));
    numberOfNodesTextField.setEditable(false); // read only
    addLabelAndTextField(numberOfNodesLabel, numberOfNodesTextField);

    // Traceout nodes:
    nodesLabel = new JLabel("Traceout nodes : ");
    addSingleWideLabel(nodesLabel);

    nodesComboBox = new JComboBox();
    if (subPathArray != null)
    {
        nodesComboBox.addItem("SELECT NODE"); // first item
        for (int i = 0; i < subPathArray.length; i++) {
            double endPercentage =
                subPathArray[i].getEndPercentage(); // get percentage
            // An end percentage of 0 or 100 is listed as the reference path's end node. Any other
            // value is listed as a position on the end link.
            if (endPercentage == 0.0 ||
                endPercentage == 100.0) { // this is node based
                nodesComboBox.addItem("(Node ID: " + subPathArray[i].getReferencePath().getEndNode().getID() +
                                      ") Cost: " + df.format(subPathArray[i].getCost()));
            }
            else { // one of the subnodes on link
                int linkID = subPathArray[i].getReferencePath().getLinkAt(subPathArray[i].getEndLinkIndex()).getID();
                String reverseText = "";
                // Nodes are compared by reference here. The "(rev.)" tag marks entries whose end
                // link does not end at the reference path's end node.
                if (subPathArray[i].getReferencePath().getLinkAt(subPathArray[i].getEndLinkIndex()).getEndNode() !=
                    subPathArray[i].getReferencePath().getEndNode())
                    reverseText = " (rev.)";
                nodesComboBox.addItem("(Link ID: " + linkID + reverseText +
                                      " @ " + df.format(endPercentage) +
                                      "%) Cost: " +
                                      df.format(subPathArray[i].getCost()));
            }
        }
    }
    else
    { // No trace out nodes:
      nodesComboBox.addItem("NO TRACE OUT NODES ");
      nodesComboBox.setEnabled(false); // result null when not reachable
    }

    final NetworkEditor rootFrame = this.rootFrame;

    nodesComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent event)
      {
        if ("comboBoxChanged".equals(event.getActionCommand()))
        {
          // Get currently selected node index, etc:
          final int selOptIndex = nodesComboBox.getSelectedIndex();
          if (selOptIndex == 0)
          { // SELECT NODE has been choosen - do nothing
          }
          else
          { // One of the shown nodes has been selected:
            // Subtract one to skip the "SELECT NODE" placeholder, the same way as in the path
            // constructor.
            SubPath subPath = subPathArray[selOptIndex - 1];

            // Display path information:
            rootFrame.displaySubPathInformation(subPath);

            // Identify path on the canvas:
            rootFrame.canvasPanel.identifySubPath(subPath);
          }
        }
      }
    });
    addSingleWideComboBox(nodesComboBox);
  }

  // Get pathArray:
  public Path[] getPathArray()
  {
    return (pathArray);
  }

  // Get subPathArray:
  public SubPath[] getSubPathArray()
  {
    return (subPathArray);
  }

  // Reset: Set index to first choice:
  public void reset()
  {
    // This selects the placeholder. The resulting change event is ignored, so the canvas is not
    // touched.
    nodesComboBox.setSelectedIndex(0);
  }
  public boolean withTraceout()
  {
      // True only when the panel was built from a SubPath[] trace-out result.
      return this.withTraceout;  
  }
}
