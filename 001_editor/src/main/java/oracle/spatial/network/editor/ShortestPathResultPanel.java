/*
 * Builds a read-only result panel for either a full shortest path or a subpath, so one instance
 * holds a Path or a SubPath and never both. Each constructor fills labelled, non-editable fields
 * through the inherited add helpers, in the order the rows are added. Each constructor also ends
 * with a button that passes its stored result to the editor's information display and then to the
 * canvas for highlighting. The isResultPath flag records which constructor ran, so callers can
 * call isPath() before choosing getPath() or getSubPath().
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;
import oracle.spatial.network.SubPath;

class ShortestPathResultPanel extends InformationPanel {
  /**
   * Set only by the Path constructor; in a subpath panel it stays null.
   */
  Path path;
  /**
   * Set only by the SubPath constructor; in a path panel it stays null.
   */
  SubPath subPath;
  JLabel  computationTimeLabel;
  JTextField computationTimeTextField;
  JLabel  startNodeIDLabel;
  JTextField  startNodeIDTextField;
  JLabel  endNodeIDLabel;
  JTextField  endNodeIDTextField;
  JLabel  algorithmNameLabel;
  JTextField  algorithmNameTextField;
  JLabel  costLabel;
  JTextField  costTextField;
  JLabel  showPathLabel;
  JButton showPathButton;
  JLabel  constraintLabel;
  JTextField  constraintTextField;
  JLabel  startLinkLabel;
  JLabel  endLinkLabel;
  JLabel  startPercentageLabel;
  JLabel  endPercentageLabel;
  JButton startLinkButton;
  JButton endLinkButton;
  JTextField  startPercentageTextField;
  JTextField  endPercentageTextField;
  /**
   * Overwritten by each constructor, true for a path and false for a subpath; it is the only
   * reliable way to know which getter returns a non-null result.
   */
  boolean isResultPath = true;

  public ShortestPathResultPanel(final Path path, long computationTime,
                                 String algorithm, NetworkEditor editor) {
    super("Shortest Path Result", editor);

    this.path = path;
    int startNodeID = path.getStartNode().getID();
    int endNodeID   = path.getEndNode().getID();

    computationTimeLabel = new JLabel("Compute time: ");    
    // The elapsed time is shown exactly as passed in, with a " ms" suffix appended.
    computationTimeTextField = new JTextField(String.valueOf(computationTime) + " ms");
    computationTimeTextField.setEditable(false);
    addLabelAndTextField(computationTimeLabel, computationTimeTextField);
    
    startNodeIDLabel = new JLabel("Start Node ID: ");
    startNodeIDTextField = new JTextField(String.valueOf(startNodeID));
    startNodeIDTextField.setEditable(false);
    addLabelAndTextField(startNodeIDLabel, startNodeIDTextField);
    
    endNodeIDLabel = new JLabel("End Node ID: ");
    endNodeIDTextField = new JTextField(String.valueOf(endNodeID));
    endNodeIDTextField.setEditable(false);
    addLabelAndTextField(endNodeIDLabel, endNodeIDTextField);
    
    algorithmNameLabel = new JLabel("Algorithm:");
    algorithmNameTextField = new JTextField(algorithm);
    algorithmNameTextField.setEditable(false);
    addLabelAndTextField(algorithmNameLabel, algorithmNameTextField);
    
    costLabel = new JLabel("Path Cost: ");
    costTextField = new JTextField(String.valueOf(path.getCost()));
    costTextField.setEditable(false);
    addLabelAndTextField(costLabel, costTextField);
    
    showPathLabel = new JLabel("Shortest Path: ");
    showPathButton = new JButton("CLICK TO SHOW PATH");
    // The result is copied into a final local so the anonymous listener can read it; a click first
    // updates the editor's information display, then highlights the same path on the canvas.
    final Path shownPath = this.path;
    showPathButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          editor.displayPathInformation(shownPath);
          editor.canvasPanel.identifyPath(shownPath);
        }
      } );        
    
    addLabelAndButton(showPathLabel, showPathButton);

    isResultPath = true;
  }
  
  /**
   * For a subpath, each end is shown either as a node or as a link plus a percentage, depending on
   * where along its link that end falls.
   */
  public ShortestPathResultPanel(final SubPath subPath, long computationTime,
  		  String algorithm, NetworkEditor editor) {
  	super("Shortest Path Result", editor);
  	// With "#.##", at most two decimals are printed and trailing zeros are dropped, so 25.0 prints
  	// as "25" and 37.5 as "37.5".
  	NumberFormat percentageFormat = new DecimalFormat("#.##");
  	
  	this.subPath = subPath;
  	// This local shadows the field, so the field path stays null for a subpath panel; the
  	// reference path is only used here to look up links by index.
  	Path path = subPath.getReferencePath();
  	int startNodeID = path.getStartNode().getID(); 
  	int endNodeID     = path.getEndNode().getID();
  	double startP = subPath.getStartPercentage();
  	double endP = subPath.getEndPercentage();
    
  	computationTimeLabel = new JLabel("Compute time: ");    
    computationTimeTextField = new JTextField(String.valueOf(computationTime) + " ms");
    computationTimeTextField.setEditable(false);
    addLabelAndTextField(computationTimeLabel, computationTimeTextField);
    
  	// at 0% or 100% of a link the subpath ends on one of the link's nodes
  	if (startP == 0.0 || startP == 100.0)
  	{
  		startLinkLabel = new JLabel("Start Node ID: ");
  		Node tempNode = null;
  		// The start link index selects the link inside the reference path; at exactly 0% the
  		// subpath begins at that link's start node, and at exactly 100% at its end node.
  		Link tempLink = path.getLinkAt(subPath.getStartLinkIndex());
  		if (startP == 0.0)
  		{
  			tempNode = tempLink.getStartNode();
  		}
  		else
  		{
  			tempNode = tempLink.getEndNode();
  		}
  		// The button text is the node ID, not the link ID, because the position coincides with a
  		// node.
  		startLinkButton = new JButton(String.valueOf(tempNode.getID()));
  	}
  	else
  	{  		
  		// Any other start percentage lies strictly inside the link, so the link ID is shown and
  		// the percentage gets its own row below.
  		startLinkLabel = new JLabel("Start link ID: ");
  		Link tempLink = path.getLinkAt(subPath.getStartLinkIndex());
  		startLinkButton = new JButton(String.valueOf(tempLink.getID()));
  	}    
  	addLabelAndButton(startLinkLabel, startLinkButton);
  	
  	// The tests use exact equality, so a value such as 99.999 counts as interior and gets a row;
  	// for example, 37.5 shows the link ID and "37.5%".
  	if (startP != 0.0 && startP != 100.0)
  	{  		
  		startPercentageLabel = new JLabel("Start percent.: ");
  		startPercentageTextField = new JTextField(percentageFormat.format(subPath.getStartPercentage()) + "%");
  		startPercentageTextField.setEditable(false);
  		addLabelAndTextField(startPercentageLabel, startPercentageTextField);
  	}
  	
  	if (endP == 0.0 || endP == 100.0)
  	{
  		endLinkLabel = new JLabel("End Node ID: ");
  		Node tempNode = null;
  		// The same rules apply to the end: 0% maps to the link's start node, 100% to its end node,
  		// and anything else to the link ID plus a percentage row.
  		Link tempLink = path.getLinkAt(subPath.getEndLinkIndex());
  		if (endP == 0.0)
  		{
  			tempNode = tempLink.getStartNode();
  		}
  		else
  		{
  			tempNode = tempLink.getEndNode();
  		}
  		endLinkButton = new JButton(String.valueOf(tempNode.getID()));
  	}
  	else
  	{  		
  		endLinkLabel = new JLabel("End link ID: ");
  		Link tempLink = path.getLinkAt(subPath.getEndLinkIndex());
  		endLinkButton = new JButton(String.valueOf(tempLink.getID()));
    	
  	}    
  	addLabelAndButton(endLinkLabel, endLinkButton);
  	 
  	if (endP != 0.0 && endP != 100.0)
  	{  		
  		endPercentageLabel = new JLabel("End percent.: ");
  		endPercentageTextField = new JTextField(percentageFormat.format(subPath.getEndPercentage()) + "%");
  		endPercentageTextField.setEditable(false);
  		addLabelAndTextField(endPercentageLabel, endPercentageTextField);  
  	}
  	
  	algorithmNameLabel = new JLabel("Algorithm:");
  	algorithmNameTextField = new JTextField(algorithm);
  	algorithmNameTextField.setEditable(false);
  	addLabelAndTextField(algorithmNameLabel, algorithmNameTextField);
  	
  	costLabel = new JLabel("SubPath Cost: ");
  	// The cost shown is the subpath's own cost, not that of its reference path.
  	costTextField = new JTextField(String.valueOf(subPath.getCost()));
  	costTextField.setEditable(false);
  	addLabelAndTextField(costLabel, costTextField);
  	
  	showPathLabel = new JLabel("Shortest Path: ");
  	showPathButton = new JButton("CLICK TO SHOW SUBPATH");
  	final SubPath shownSubPath = this.subPath;
  	// Passes the subpath itself, not its reference path, to both the information display and the
  	// canvas.
  	showPathButton.addActionListener(new ActionListener() {
  		public void actionPerformed(ActionEvent e) {
        editor.displaySubPathInformation(shownSubPath);
        editor.canvasPanel.identifySubPath(shownSubPath);
  		}
  	} );    
  	
  	addLabelAndButton(showPathLabel, showPathButton);

  	isResultPath = false;
  }
  
  /**
   * Returns null when the panel was built from a SubPath; check isPath() first.
   */
  public Path getPath() {
    return path;
  }
  
  public SubPath getSubPath() {
  	return subPath;
  }
  
  /**
   * True only for panels built by the Path constructor.
   */
  public boolean isPath() {
  	return isResultPath;
  }
}
