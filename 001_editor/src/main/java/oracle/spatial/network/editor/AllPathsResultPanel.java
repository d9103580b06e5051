/*
 * Shows the outcome of an all-paths run as read-only rows: compute time, start and end node IDs,
 * the limits that were applied, the path count and a list of paths. The constructor fills every
 * row from its arguments and takes the node IDs from the first path. Picking a path in the list
 * shows its details and highlights it on the canvas through the editor. reset returns the list to
 * its placeholder, and getPathArray hands back the stored array.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Path;

class AllPathsResultPanel extends InformationPanel {
    Path[] pathArray;

    JLabel computationTimeLabel;
    JTextField computationTimeTextField;

    JLabel startNodeIDLabel;
    JTextField startNodeIDTextField;

    JLabel endNodeIDLabel;
    JTextField endNodeIDTextField;

    JLabel depthLimitLabel;
    JTextField depthLimitTextField;

    JLabel costLimitLabel;
    JTextField costLimitTextField;

    JLabel solutionsLimitLabel;
    JTextField solutionsLimitTextField;
    
    JLabel numberOfPathsLabel;
    JTextField numberOfPathsTextField;

    JLabel pathsLabel;
    JComboBox pathsComboBox;

    public AllPathsResultPanel(Path[] allPaths, 
                               long computeTime,
                               boolean useDepthLimit,
                               int depthLimit,
                               boolean useCostLimit,
                               double costLimit,
                               int solutionsLimit,
                               NetworkEditor editor) {

        super("All Paths Result", editor);

        this.pathArray = allPaths;

        // Only the first path is read for the IDs, so allPaths must hold at least one path; the
        // rows show that path's start and end nodes.
        int startNodeID = pathArray[0].getStartNode().getID();
        int endNodeID = pathArray[0].getEndNode().getID();

        computationTimeLabel = new JLabel("Compute time: ");
        computationTimeTextField = new JTextField(String.valueOf(computeTime)+" ms");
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

        // The depth and cost rows are added only for limits that were used, so their fields stay
        // null otherwise. The solutions limit row is always shown.
        if (useDepthLimit) {
            depthLimitLabel = new JLabel("Depth Limit: ");
            depthLimitTextField = new JTextField(String.valueOf(depthLimit));
            depthLimitTextField.setEditable(false);
            addLabelAndTextField(depthLimitLabel, depthLimitTextField);
        }

        if (useCostLimit) {
            costLimitLabel = new JLabel("Cost Limit: ");
            costLimitTextField = new JTextField(String.valueOf(costLimit));
            costLimitTextField.setEditable(false);
            addLabelAndTextField(costLimitLabel, costLimitTextField);
        }

        solutionsLimitLabel = new JLabel("Solutions Limit: ");
	solutionsLimitTextField = new JTextField(String.valueOf(solutionsLimit));
        solutionsLimitTextField.setEditable(false);
        addLabelAndTextField(solutionsLimitLabel, solutionsLimitTextField);

        numberOfPathsLabel = new JLabel("# of paths: ");
        numberOfPathsTextField = new JTextField(String.valueOf(allPaths.length));
        numberOfPathsTextField.setEditable(false);
        addLabelAndTextField(numberOfPathsLabel, numberOfPathsTextField);

	// Final copies let the anonymous listener reach the editor and the array after the constructor
	// returns.
	final NetworkEditor rf = editor;
        final Path[] paths = pathArray;

        pathsLabel      = new JLabel("All Paths: ");
        pathsComboBox   = new JComboBox();

        if (paths!=null) {
            // Index 0 is the placeholder, so combo index i+1 stands for paths[i].
            pathsComboBox.addItem("SELECT PATH");

            for (int i=0; i<paths.length; i++) {
                pathsComboBox.addItem("Path ID: "+paths[i].getID()+"        Cost: "+paths[i].getCost());
            }
        } else {
            pathsComboBox.addItem("NO PATHS");
            pathsComboBox.setEnabled(false);
        }

        pathsComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // Only comboBoxChanged actions are handled, and index 0 is skipped. For
                    // example, choosing index 3 shows and identifies paths[2].
                    if ("comboBoxChanged".equals(ev.getActionCommand())) {
                        int index = pathsComboBox.getSelectedIndex();
                        if (index!=0) {
                            // if user selects path from combo box, show its information
                            // and identify it on the canvas panel

			    Path path=paths[index-1];
                            rf.displayPathInformation(path);
			    rf.canvasPanel.identifyPath(path);
                        }
                    }
                }
            });

        addSingleWideLabel(pathsLabel);
        addSingleWideComboBox(pathsComboBox);
    }


    public void reset() {
        // The listener skips index 0, so going back to the placeholder neither shows nor
        // identifies a path.
        pathsComboBox.setSelectedIndex(0);
    }


    //
    // accessor functions
    //
    public Path[] getPathArray() {
        // Returns the same array that was passed to the constructor, not a copy.
        return pathArray;
    }

}
