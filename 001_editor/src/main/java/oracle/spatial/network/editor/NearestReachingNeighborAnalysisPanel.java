/*
 * Builds the input form for a nearest reaching neighbor analysis, placing each component at an
 * absolute position with setBounds. The form has an end node id field, a neighbor-count field, an
 * optional constraint chooser, and Compute and Cancel buttons. Compute parses and checks the
 * inputs, then calls NetworkManager.nearestReachingNeighbors. On success the analysis panel is
 * replaced by a result panel that the editor records as its latest result and draws on the canvas.
 * Any failure shows a dialog and returns to the network view. Selecting a node, or leaving the end
 * node field, updates the canvas's highlighted end node.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.spatial.network.GoalNode;
import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkConstraint;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkManager;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

/**
 * This class is responsible for generating Nearest Reaching Neighbor Analysis panel of the Editor.
 */
class NearestReachingNeighborAnalysisPanel extends AnalysisPanel
{
	JLabel endNodeIDLabel;
	JTextField endNodeIDTextField;

	JLabel numberOfNeighborsLabel;
	JTextField numberOfNeighborsTextField;

	JButton computeButton, cancelButton;

	JLabel constraintLabel;
	/**
	 * Stays null when the file menu holds no constraints; the compute step checks for that.
	 */
	JComboBox<String> constraintComboBox;

	/**
	 * Creates and render Nearest Reaching Neighbor Analysis Panel in the network editor.
	 * 
	 * @param rootFrame root frame of the editor
	 */
	public NearestReachingNeighborAnalysisPanel(NetworkEditor rootFrame)
	{
		super("Nearest Reaching Neighbor", rootFrame);

		// Every y offset below is added to the panel's top inset. A row sits at top + row * (20 +
		// 10), so row 1 is at top + 30.
		Insets insets = getInsets();
		int row = 0;
		int topBottomMargin = 10;
		int leftRightMargin = 20;
		int labelWidth = 100;
		int textWidth = 150;
		int textHeight = 20;
		int leftLabelX = insets.left + leftRightMargin;
		int rightTextX = leftLabelX + labelWidth + leftRightMargin;

		row = 0;
		endNodeIDLabel = new JLabel("End node id: ");
		endNodeIDLabel.setForeground(rootFrame.oracleBlue);
		add(endNodeIDLabel);
		endNodeIDLabel.setBounds(leftLabelX, insets.top + row * textHeight + row * topBottomMargin,
															labelWidth, textHeight);
		endNodeIDTextField = new JTextField();
		endNodeIDTextField.setEditable(true);
		add(endNodeIDTextField);
		endNodeIDTextField.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent event) { processEndNodeIDTextFieldLostFocus(); }
			});
		endNodeIDTextField.setBounds(rightTextX, insets.top + row * textHeight + row * topBottomMargin,
										 															textWidth, textHeight);

		row = 1;
		numberOfNeighborsLabel = new JLabel("# of reaching neigbors: ");
		numberOfNeighborsLabel.setForeground(rootFrame.oracleBlue);
		add(numberOfNeighborsLabel);
		numberOfNeighborsLabel.setBounds(leftLabelX, insets.top + row * textHeight + row * topBottomMargin,
																	labelWidth, textHeight);
		numberOfNeighborsTextField = new JTextField();
		numberOfNeighborsTextField.setEditable(true);
		add(numberOfNeighborsTextField);
		numberOfNeighborsTextField.setBounds(rightTextX, insets.top + row * textHeight + row * topBottomMargin,
											 																		textWidth, textHeight);

		// The constraint label and chooser are added only when the constraint map is non-empty.
		HashMap constraintMap = rootFrame.fileMenu.constraintMap;
		if (constraintMap != null && constraintMap.size() > 0)
		{
			row = 2;
			constraintLabel = new JLabel("Constraint: ");
			constraintLabel.setForeground(rootFrame.oracleBlue);
			add(constraintLabel);
			// With row 2 this gives top + 20 + 40 = top + 60, the same height the row formula
			// produces for row 2.
			constraintLabel.setBounds(leftLabelX, insets.top + 2 * topBottomMargin + row * textHeight,
												 															labelWidth, textHeight);
			
			constraintComboBox = new JComboBox<String>();
			add(constraintComboBox);
			// The chooser goes one row lower, at top + 30 + 60 = top + 90. It starts at the label
			// column and is 250 wide, spanning both the label and text columns.
			constraintComboBox.setBounds(leftLabelX, insets.top + 3 * topBottomMargin + 3 * textHeight,
																	textWidth + labelWidth, textHeight);

			// Index 0 is a prompt rather than a constraint. Names follow the HashMap key order,
			// which is not sorted.
			constraintComboBox.addItem("Select constraint");
			Set constraintNames = constraintMap.keySet();
			Iterator<String> it = constraintNames.iterator();
			while (it.hasNext())
			{
				String name = it.next();
				constraintComboBox.addItem(name);
			}
			constraintComboBox.setSelectedIndex(0);
		}

		int computeButtonWidth = 95;
		int computeButtonHeight = 25;
		int cancelButtonWidth = computeButtonWidth;
		int cancelButtonHeight = computeButtonHeight;

		computeButton = new JButton("Compute");
		computeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{ processNearestReachingNeighborComputationRequest(); }
			});
		add(computeButton);
		// rightTextX is left + 140, so Compute starts at left + 100 and both buttons sit at top +
		// 210. Cancel sits 10 pixels to the right of Compute's 95-pixel width, at left + 205.
		computeButton.setBounds(rightTextX - 40, insets.top + 7 * textHeight + 7 * topBottomMargin,
			computeButtonWidth, computeButtonHeight);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
					{ processCancelRequest(); }
			});
		add(cancelButton);
		cancelButton.setBounds(rightTextX - 40 + computeButtonWidth + 10,
			insets.top + 7 * textHeight + 7 * topBottomMargin, cancelButtonWidth, cancelButtonHeight);
	}

	/**
	 * Responds to CANCEL button request
	 */
	public void processCancelRequest()
	{
		// Drops this form and shows the current network's information again without running
		// anything.
		rootFrame.clearAnalysisPanel();
		rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
	}

	/**
	 * Responds to COMPUTE button request.
	 */
	public void processNearestReachingNeighborComputationRequest()
	{
		try
		{
			Network network = rootFrame.canvasPanel.getNetwork();

			int endNodeID = 0;
			try
			{
				String endNodeIDString = endNodeIDTextField.getText().trim();
				// If the editor recognizes the text as a previous-ID reference, the resolved
				// number is used and also written back into the field.
				if (rootFrame.isPreviousIDString(endNodeIDString))
				{
					endNodeID = rootFrame.getPreviousID(endNodeIDString);
					endNodeIDTextField.setText(String.valueOf(endNodeID));
				}
				else
					endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
			}
			catch (NumberFormatException nfe) { throw new Exception("Invalid format for end node id!"); };

			int numberOfNeighbours = 0;
			try
			{
				numberOfNeighbours = Integer.parseInt(numberOfNeighborsTextField.getText().trim());
				// This Exception is not a NumberFormatException, so it passes this catch and
				// reaches the outer one. "0" or "-2" produce this message, while "abc" produces
				// the format message.
				if (numberOfNeighbours < 1)
					throw new Exception("Number of neighbors must be at least 1");
			}
			catch (NumberFormatException nfe) { throw new Exception("Invalid format for number of neighbors!"); };

			NetworkConstraint constraint = null;
			String constraintName = null;
			// A constraint is looked up only when the chooser exists and something other than the
			// prompt at index 0 is selected. Otherwise the analysis runs with a null constraint.
			if (constraintComboBox != null && constraintComboBox.getSelectedIndex() != 0)
			{
				constraintName = (String) constraintComboBox.getSelectedItem();
				constraint = (NetworkConstraint) rootFrame.fileMenu.constraintMap.get(constraintName);
			}

			// Records the parsed end node id with the editor under the key "&nen" before the
			// computation starts.
			rootFrame.setPreviousID("&nen", endNodeID);

			rootFrame.displayImmediateStatusMessage("Computing nearest reaching neighbors...");
			// The measured interval covers only the network call, not the input parsing.
			long t1 = System.currentTimeMillis();

			Path[] nearestNeighbors = NetworkManager.nearestReachingNeighbors(network, endNodeID,
											numberOfNeighbours, constraint, (GoalNode) null);

			long t2 = System.currentTimeMillis();

			// A null or empty result never builds a result panel, because that panel reads
			// pathArray[0]. Instead the user is told and returned to the network view.
			if ((nearestNeighbors == null) || (nearestNeighbors.length == 0))
			{
				JOptionPane.showMessageDialog(rootFrame, "No nearest reaching neighbors found for node " + endNodeID,
									"Nearest reaching neighbor analysis", JOptionPane.INFORMATION_MESSAGE);
				rootFrame.displayNonImmediateStatusMessage("No nearest reaching neighbors found.");
				rootFrame.clearAnalysisPanel();
				rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
			}
			else
			{
				rootFrame.displayNonImmediateStatusMessage("Computing nearest reaching neighbors...done.");

				rootFrame.clearAnalysisPanel();

				InformationPanel resultPanel = new NearestReachingNeighborResultPanel(nearestNeighbors, t2 - t1, rootFrame);
				// The constraint name is attached to the result panel under the editor's
				// constraint key only when a constraint was used.
				if (constraintName != null)
					resultPanel.put(NetworkEditor.NDM_CONSTRAINT_NAME, constraintName);
				rootFrame.displayInformationPanel(resultPanel);
				rootFrame.setMostRecentAnalysisResultPanel(resultPanel);

				rootFrame.canvasPanel.displayNearestReachingNeighborResult(nearestNeighbors);
			}

		}
		catch (Throwable e)
		{
			JOptionPane.showMessageDialog(rootFrame, e.toString() + " :\n " + e.getMessage(),
							"Nearest reaching neighbor analysis failure", JOptionPane.ERROR_MESSAGE);
			rootFrame.clearAnalysisPanel();
			rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
			rootFrame.displayNonImmediateStatusMessage("Nearest Reaching Neigh. analysis failed.");
		}
	}

	/**
	 * A node picked elsewhere in the editor fills the end node field and becomes the only
	 * highlighted end node.
	 */
	public void inputNode(Node node)
	{
		endNodeIDTextField.setText(String.valueOf(node.getID()));

		rootFrame.canvasPanel.analysisEndNodes.clear();
		rootFrame.canvasPanel.analysisEndNodes.add(node);
		rootFrame.canvasPanel.rerender();
    }

	/**
	 * This analysis takes only a node, so a picked link is ignored.
	 */
	public void inputLink(Link link) { }

	private void processEndNodeIDTextFieldLostFocus()
	{
		Network network = rootFrame.canvasPanel.getNetwork();

		// Clearing first means that unparsable text or an id the network cannot find leaves no end
		// node highlighted, and the rerender on those early returns removes any stale highlight.
		rootFrame.canvasPanel.analysisEndNodes.clear();

		int endNodeID = 0;
		try
		{
			String endNodeIDString = endNodeIDTextField.getText().trim();
			if (rootFrame.isPreviousIDString(endNodeIDString))
			{
				endNodeID = rootFrame.getPreviousID(endNodeIDString);
				endNodeIDTextField.setText(String.valueOf(endNodeID));
			}
			else
				endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
		}
		catch (NumberFormatException nfe) { rootFrame.canvasPanel.rerender(); return; };

		Node endNode = null;
		try { endNode = network.getNode(endNodeID); } catch (NetworkDataException nde)
			{ rootFrame.canvasPanel.rerender(); return; }

		rootFrame.canvasPanel.analysisEndNodes.add(endNode);
		rootFrame.canvasPanel.rerender();
	}

}
