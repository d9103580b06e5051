/*
 * Shows the outcome of a within-reaching-cost or trace-in analysis as read-only fields, plus a
 * combo box listing each reached entry. The Path[] constructor fills pathArray and the SubPath[]
 * constructor fills subPathArray and sets withTracein, so callers can tell which result they hold.
 * Both constructors read element 0, so they need a non-empty array. In both, combo index 0 is a
 * placeholder and entry i maps to array element i-1; choosing an entry shows that path on the
 * editor and highlights it on the canvas.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Path;
import oracle.spatial.network.SubPath;

class WithinReachingCostResultPanel
  extends InformationPanel
{
  /**
   * Only one of the two arrays is set, depending on which constructor ran. The other stays null.
   */
  Path[] pathArray;
  SubPath[] subPathArray;


  JLabel computationTimeLabel;
  JTextField computationTimeTextField;

  JLabel endNodeIDLabel;
  JTextField endNodeIDTextField;

  JLabel costLabel;
  JTextField costTextField;

  JLabel numberOfNodesLabel;
  JTextField numberOfNodesTextField;
  
  JLabel nodesLabel;
  JComboBox nodesComboBox;
  
  /**
   * True only when the SubPath constructor ran. withTracein() exposes it.
   */
  boolean withTracein=false;

  public WithinReachingCostResultPanel(
    Path[] pathArray, long computationTime, double cost, NetworkEditor rootFrame)
  {
    super("Within Reaching Cost Result",
          rootFrame);

    this.pathArray = pathArray;

    // Takes the end node from the first path, so an empty array fails here.
    int endNodeID =pathArray[0].getEndNode().getID();
    int n = pathArray.length;

    // 1. computation time
    computationTimeLabel = new JLabel("Compute time: ");
    computationTimeTextField = new JTextField(
      String.valueOf(computationTime) + " ms");
      computationTimeTextField.setEditable(false);
    addLabelAndTextField(computationTimeLabel, computationTimeTextField);

    // 2. end node id
    endNodeIDLabel = new JLabel("End Node ID: ");
    endNodeIDTextField = new JTextField(
      String.valueOf(endNodeID));
    endNodeIDTextField.setEditable(false);
    addLabelAndTextField(endNodeIDLabel, endNodeIDTextField);
    

    // 3. cost
    costLabel = new JLabel("Cost: ");
    costTextField = new JTextField(
      String.valueOf(cost));
    costTextField.setEditable(false);
    addLabelAndTextField(costLabel, costTextField);       
    
    // 4. num nodes
    numberOfNodesLabel = new JLabel("# of reaching nodes: ");
      numberOfNodesTextField = new JTextField(
      String.valueOf(n));
    numberOfNodesTextField.setEditable(false);
    addLabelAndTextField(numberOfNodesLabel, numberOfNodesTextField);

    // 5. nodes
    nodesLabel = new JLabel("Nodes within reaching cost: "); 
    addSingleWideLabel(nodesLabel);

    // 6. nodes combo box
    nodesComboBox = new JComboBox();
    if (pathArray != null) {
      nodesComboBox.addItem("SELECT NODE");
      for (int i = 0; i < pathArray.length; i++) {
        // Each entry is labelled with its path's start node and the cost of that path.
        int pathStartNodeID = pathArray[i].getStartNode().getID();
        nodesComboBox.addItem("Node ID: " + pathStartNodeID + "        " +
          "Cost: " + pathArray[i].getCost());
      }
    } else {
      nodesComboBox.addItem("NO NODES WITHIN REACHING COST");
      nodesComboBox.setEnabled(false);
    }
    // The anonymous listener can read only final or effectively final locals, so the array and the
    // frame are captured through these.
    final Path[] pathArrayCopy = pathArray;
    final NetworkEditor frame = rootFrame;
    nodesComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // JComboBox fires "comboBoxChanged" on selection, including the selection that reset()
        // makes. Index 0 is skipped, so the placeholder displays nothing.
        if ("comboBoxChanged".equals(e.getActionCommand())) {
          int selectedIndex = nodesComboBox.getSelectedIndex();
          if (selectedIndex != 0) {
            // The offset skips the placeholder: selecting index 3 shows pathArray[2].
            Path selectedPath = pathArrayCopy[selectedIndex - 1];
            frame.displayPathInformation(selectedPath);
            frame.canvasPanel.identifyPath(selectedPath);
          }
        }
      }
    });
    addSingleWideComboBox(nodesComboBox);
  } // ctor()
  //  Constructor for Tracein results


    public WithinReachingCostResultPanel(
    SubPath[] subPathArray, long computationTime,double cost,NetworkEditor rootFrame)
  { super("Trace In Result",
          rootFrame);
  // "#.##" keeps at most two decimals: 33.3333 becomes "33.33" and 50.0 becomes "50".
  NumberFormat format = new DecimalFormat("#.##");
     withTracein=true;
    this.subPathArray = subPathArray;
    // The first subpath's reference path supplies the end node and the link used for the end
    // label.
    Path referencePath = subPathArray[0].getReferencePath();

    int endNodeID =referencePath.getEndNode().getID();
    int n = subPathArray.length;

    computationTimeLabel = new JLabel("Compute time: ");
    computationTimeTextField = new JTextField(
      String.valueOf(computationTime) + " ms");
      computationTimeTextField.setEditable(false);
    addLabelAndTextField(computationTimeLabel, computationTimeTextField);

    SubPath subPath = subPathArray[0];
    // An end percentage strictly between 0 and 100 lies inside a link. For example, link 7 at 40
    // is shown as "L:7@40%". At 0 or 100 the end node id is shown instead.
    if(subPath.getEndPercentage()!= 0.0 &&subPath.getEndPercentage() != 100.0){
       
        int linkIndex = subPath.getEndLinkIndex();
        int linkID = referencePath.getLinkAt(linkIndex).getID();
        double percent = subPath.getEndPercentage();
            endNodeIDLabel = new JLabel("End Link ID @ Percent: ");
        endNodeIDTextField = new JTextField ("L:"+linkID + "@" + format.format(percent) + "%");
       }
     else{
            endNodeIDLabel = new JLabel("End Node ID: ");
              endNodeIDTextField = new JTextField(
            String.valueOf(endNodeID));
         }
        endNodeIDTextField.setEditable(false);
        addLabelAndTextField(endNodeIDLabel, endNodeIDTextField);

    // 3. cost
    costLabel = new JLabel("Cost: ");
    costTextField = new JTextField(
      String.valueOf(cost));
    costTextField.setEditable(false);
    addLabelAndTextField(costLabel, costTextField);       
    
    // 4. num nodes
    numberOfNodesLabel = new JLabel("# of nodes: ");
    numberOfNodesTextField = new JTextField(
      String.valueOf(n));
    numberOfNodesTextField.setEditable(false);
    addLabelAndTextField(numberOfNodesLabel, numberOfNodesTextField);

    // 5. nodes
    nodesLabel = new JLabel("Tracein nodes : "); 
    addSingleWideLabel(nodesLabel);

    // 6. nodes combo box
    nodesComboBox = new JComboBox();
    if (subPathArray != null) {
      nodesComboBox.addItem("SELECT NODE");
      for (int i = 0; i < subPathArray.length; i++) {
         double percent = subPathArray[i].getStartPercentage(); 
        // A start at 0 or 100 percent counts as a node. The entry then names the start node of
        // that subpath's reference path.
        boolean nodeCase = (percent == 0.0) || (percent == 100.0);   
        if(nodeCase){
           int pathStartNodeID = subPathArray[i].getReferencePath().getStartNode().getID();
           nodesComboBox.addItem("(Node ID: " + pathStartNodeID +")"+" Cost: " + format.format(subPathArray[i].getCost()));
           }
        else{
           // A start inside a link is labelled with the link found at the subpath's start link
           // index on its reference path.
           int index = subPathArray[i].getStartLinkIndex();
            Link currentLink =subPathArray[i].getReferencePath().getLinkAt(index); 
           String reverseText="";
           // This compares node objects by reference, not by ID. When the link's start node is not
           // that object, the entry is marked "(rev.)".
           if(currentLink.getStartNode()!=subPathArray[i].getReferencePath().getStartNode()){
               reverseText=" (rev.)";
             
           }
          
            nodesComboBox.addItem("(Link ID: " + (currentLink.getID())+reverseText + " @ " + format.format(percent) 
             +"%)"+" Cost: " + format.format(subPathArray[i].getCost()));
         
         } 
      }
    } else {
      nodesComboBox.addItem("NO TRACE IN NODES ");
      nodesComboBox.setEnabled(false);
    }
    final SubPath[] subPathArrayCopy = subPathArray;
    final NetworkEditor frame = rootFrame;
    nodesComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if ("comboBoxChanged".equals(e.getActionCommand())) {
          int selectedIndex = nodesComboBox.getSelectedIndex();
          if (selectedIndex != 0) {
            // Same offset as the path list: combo index i selects subPathArrayCopy[i-1].
            SubPath selectedPath = subPathArrayCopy[selectedIndex - 1];
            frame.displaySubPathInformation(selectedPath);
            frame.canvasPanel.identifySubPath(selectedPath);
          }
        }
      }
    });
    addSingleWideComboBox(nodesComboBox);
  } 


  public Path[] getPathArray()
  {
    return pathArray;
  }

  public SubPath[] getSubPathArray()
  {
    return subPathArray;
  }

  public void reset()
  {
    // Selecting the placeholder fires the listener, which ignores index 0, so nothing is
    // redisplayed.
    nodesComboBox.setSelectedIndex(0);
  }
  public boolean withTracein(){
     return withTracein;
  }


} // WithinReachingCostResultPanel
