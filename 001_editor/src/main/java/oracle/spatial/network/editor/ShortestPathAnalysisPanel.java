/*
 * A Swing analysis panel collects a start point, an end point, an algorithm choice and an optional
 * constraint, then runs a shortest-path search and shows the result. Each end point is typed as a
 * plain node id, as a string the root frame recognizes as a saved id, or as "linkID@cost" for a
 * position on a link. The constructor places every component with explicit bounds. When an id
 * field loses focus, its text is parsed and the canvas start or end marker list is refreshed, and
 * canvas clicks reach inputNode. Compute parses both fields again, calls NetworkManager, and then
 * either shows a result panel and highlights the path, or reports failure and returns to the
 * network information view.
 */
package oracle.spatial.network.editor;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkConstraint;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkManager;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;
import oracle.spatial.network.SubPath;

/**
 *
 * A specific panel to used for shortest path analysis
 */

class ShortestPathAnalysisPanel extends AnalysisPanel
{
	JLabel startNodeIDLabel;

	/**
	 * Accepts a node id, a saved-id string resolved through rootFrame, or "linkID@cost"; the same
	 * three forms are parsed on focus loss and on compute.
	 */
	JTextField startNodeIDTextField;

	JLabel endNodeIDLabel;

	JTextField endNodeIDTextField;

	AlgorithmChoicePanel algorithmPanel;

	JButton computeButton;

	JButton cancelButton;

	JLabel constraintLabel;

	/**
	 * Stays null when the file menu has no constraints, so every use first checks it for null.
	 */
	JComboBox constraintComboBox;

	public ShortestPathAnalysisPanel(NetworkEditor rootFrame)
	{
		super("Shortest Path", rootFrame);

		// place the components in this frame
		Insets myInsets = getInsets();

		// Pixel sizes for the layout; row n sits at top + n*20 + n*10, so the end-node row is at
		// top+30.
		int LABEL_RIGHT_INSET = 20;
		int VERTICAL_VOID = 10;
		int LABEL_WIDTH = 100;
		int FIELD_WIDTH = 150;
		int LABEL_HEIGHT = 20;
		int FIELD_HEIGHT = LABEL_HEIGHT;

		int labelX = myInsets.left + LABEL_RIGHT_INSET;
		// Fields start at left + 20 + 100 + 20, i.e. 140 pixels right of the left inset.
		int fieldX = labelX + LABEL_WIDTH + LABEL_RIGHT_INSET;

		// start node id
		startNodeIDLabel = new JLabel("Start node id: ");
		startNodeIDLabel.setForeground(rootFrame.oracleBlue);
		add(startNodeIDLabel);
		startNodeIDLabel.setBounds(labelX, myInsets.top + 0 * LABEL_HEIGHT
				+ 0 * VERTICAL_VOID, LABEL_WIDTH, LABEL_HEIGHT);
		startNodeIDTextField = new JTextField();
		startNodeIDTextField.setEditable(true);
		add(startNodeIDTextField);
		// Leaving the field reparses its text and moves the start marker on the canvas without
		// waiting for Compute.
		startNodeIDTextField.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				processStartNodeIDTextFieldLostFocus();
			}
		});
		startNodeIDTextField.setBounds(fieldX, myInsets.top + 0 * FIELD_HEIGHT
				+ 0 * VERTICAL_VOID, FIELD_WIDTH, FIELD_HEIGHT);

		// end node id
		endNodeIDLabel = new JLabel("End node id: ");
		endNodeIDLabel.setForeground(rootFrame.oracleBlue);
		add(endNodeIDLabel);
		endNodeIDLabel.setBounds(labelX, myInsets.top + 1 * LABEL_HEIGHT
				+ 1 * VERTICAL_VOID, LABEL_WIDTH, LABEL_HEIGHT);
		endNodeIDTextField = new JTextField();
		endNodeIDTextField.setEditable(true);
		add(endNodeIDTextField);
		endNodeIDTextField.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				processEndNodeIDTextFieldLostFocus();
			}
		});
		endNodeIDTextField.setBounds(fieldX, myInsets.top + 1 * FIELD_HEIGHT
				+ 1 * VERTICAL_VOID, FIELD_WIDTH, FIELD_HEIGHT);

		// algorithm choice
		algorithmPanel = new AlgorithmChoicePanel(getBackground(),
				getForeground(), getForeground());
		add(algorithmPanel);
		// Row 2 gives y = top + 40 + 20 = top+60; the algorithm panel sets its own size, so only
		// its location is set here.
		algorithmPanel.setLocation(labelX, myInsets.top + 2 * FIELD_HEIGHT + 2
				* VERTICAL_VOID);

		// constraint selection
		HashMap constraintMap = rootFrame.fileMenu.constraintMap;
		// The constraint row is built only for a non-null, non-empty map; otherwise
		// constraintComboBox stays null.
		if (constraintMap != null && constraintMap.size() > 0)
		{
			constraintLabel = new JLabel("Constraint: ");
			constraintLabel.setForeground(rootFrame.oracleBlue);
			add(constraintLabel);
			// Label at top + 30 + 120 = top+150 and combo at top + 30 + 140 = top+170; the combo
			// spans label plus field width, 250 pixels.
			constraintLabel.setBounds(labelX, myInsets.top + 3 * VERTICAL_VOID
					+ 6 * LABEL_HEIGHT, LABEL_WIDTH, LABEL_HEIGHT);
			constraintComboBox = new JComboBox();
			add(constraintComboBox);
			constraintComboBox.setBounds(labelX, myInsets.top + 3
					* VERTICAL_VOID + 7 * FIELD_HEIGHT, FIELD_WIDTH
					+ LABEL_WIDTH, FIELD_HEIGHT);
			// Index 0 is a placeholder that the compute step reads as "no constraint"; names
			// follow HashMap key order, which is unspecified.
			constraintComboBox.addItem("Select constraint");
			for (String cName : (Set<String>) constraintMap.keySet())
			{
				constraintComboBox.addItem(cName);
			}
			constraintComboBox.setSelectedIndex(0);
		}

		// buttons
		int BUTTON_WIDTH = 95;
		int BUTTON_HEIGHT = 25;
		int CANCEL_BUTTON_WIDTH = BUTTON_WIDTH;
		int CANCEL_BUTTON_HEIGHT = BUTTON_HEIGHT;
		computeButton = new JButton("Compute");
		computeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				processRouteComputationRequest();
			}
		});
		add(computeButton);
		// Buttons share row 7, y = top + 140 + 70 = top+210; Cancel starts 10 pixels after
		// Compute's 95-pixel width.
		computeButton.setBounds(fieldX - 40, myInsets.top + 7 * FIELD_HEIGHT
				+ 7 * VERTICAL_VOID, BUTTON_WIDTH, BUTTON_HEIGHT);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				processCancelRequest();
			}
		});
		add(cancelButton);
		cancelButton.setBounds(fieldX - 40 + BUTTON_WIDTH + 10, myInsets.top
				+ 7 * FIELD_HEIGHT + 7 * VERTICAL_VOID, CANCEL_BUTTON_WIDTH,
				CANCEL_BUTTON_HEIGHT);

	}

	/**
	 * Process the cancel request when the cancel button is pushed.
	 */
	public void processCancelRequest()
	{
		// Drops this panel and puts the current network's information back in its place.
		rootFrame.clearAnalysisPanel();
		rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
	}

	/**
	 * Compute shortest path.
	 */
	public void processRouteComputationRequest()
	{
		// The outer try reports any failure, including the format errors rethrown below, in one
		// error dialog and then returns to the network view.
		try
		{
			int startNodeID = 0;
			int endNodeID = 0;
			long startTime = 0;
			long endTime = 0;
			Path result = null;
			SubPath subResult = null;
			int startLinkID = 0;
			// NaN means "no link position given"; a cost becomes a number only when the text
			// contains "@" or a node end is converted later.
			double startLinkCost = Double.NaN;
			int endLinkID = 0;
			double endLinkCost = Double.NaN;

			Network network = rootFrame.canvasPanel.getNetwork();
			NetworkConstraint constraint = null;

			// get user input
			String previousIDString = null;
			String startIDString = null;
			int previousID = 0;
			int indexOfAt = -1;
			// get start node id
			try
			{
				previousIDString = startNodeIDTextField.getText().trim();
				// The start text is kept because previousIDString is reused for the end text and
				// both appear in the no-path message.
				startIDString = previousIDString;
				if (rootFrame.isPreviousIDString(previousIDString))
				{
					previousID = rootFrame.getPreviousID(previousIDString);
					startNodeID = previousID;
				}
				else
				{
					indexOfAt = previousIDString.indexOf("@");
					if (indexOfAt != -1)
					{
						startLinkID = Integer.parseInt(previousIDString
								.substring(0, indexOfAt).trim());
						startLinkCost = Double.parseDouble(previousIDString
								.substring(indexOfAt + 1).trim());
					}
					else
					{
						startNodeID = Integer.parseInt(startNodeIDTextField
								.getText().trim());
					}
				}
			}
			catch (NumberFormatException error)
			{
				// Turns the parse failure into a readable message for the outer catch, which shows
				// it in a dialog.
				throw new Exception("Invalid format for start node id!");
			}
			// get end node id
			try
			{
				previousIDString = endNodeIDTextField.getText().trim();
				if (rootFrame.isPreviousIDString(previousIDString))
				{
					previousID = rootFrame.getPreviousID(previousIDString);
					endNodeID = previousID;
				}
				else
				{
					indexOfAt = previousIDString.indexOf("@");
					if (indexOfAt != -1)
					{
						endLinkID = Integer.parseInt(previousIDString
								.substring(0, indexOfAt).trim());
						endLinkCost = Double.parseDouble(previousIDString
								.substring(indexOfAt + 1).trim());
					}
					else
					{
						endNodeID = Integer.parseInt(endNodeIDTextField
								.getText().trim());
					}
				}
			}
			catch (NumberFormatException error)
			{
				throw new Exception("Invalid format for end node id!");
			}

			String constraintName = null;
			// Selecting the placeholder at index 0 leaves constraint null, so the search runs
			// unconstrained.
			if (constraintComboBox != null
					&& constraintComboBox.getSelectedIndex() != 0)
			{
				constraintName = (String) constraintComboBox
						.getSelectedItem();
				constraint = (NetworkConstraint) rootFrame.fileMenu
						.constraintMap.get(constraintName);
			}

			// Stores the node ids under "&ssn" and "&sen" so they can be reused as saved-id
			// strings; with link input the stored value is whatever startNodeID or endNodeID
			// holds, 0 unless a node was entered.
			rootFrame.setPreviousID("&ssn", startNodeID);
			rootFrame.setPreviousID("&sen", endNodeID);

			// update the status bar message
			rootFrame.displayImmediateStatusMessage("Computing shortest path...");

			// Only when both ends lack a link cost is the node search used; if either end is
			// "linkID@cost", both ends go through the link-based search.
			boolean isNodeBased = Double.isNaN(startLinkCost)
					&& Double.isNaN(endLinkCost);

			// compute shortest path
			try
			{
				if (algorithmPanel.aStarSearchSelected())
				{
					startTime = System.currentTimeMillis();
					if (isNodeBased)
					{
						result = NetworkManager.shortestPathAStar(network,
								startNodeID, endNodeID, constraint);
					}
					else
					{
						// A node end is mapped to its first incident link: cost 0.0 when the node
						// is that link's start node, else 100.0. For example, node 5 whose first
						// link 7 runs from 3 to 5 gives link 7 with cost 100.0.
						if (Double.isNaN(startLinkCost))
						{
							Link[] startNodeLinks = network
									.getNode(startNodeID).getIncidentLinks();
							startLinkID = startNodeLinks[0].getID();
							startLinkCost = 0.0;
							if (startNodeLinks[0].getStartNode().getID() != startNodeID)
							{
								startLinkCost = 100.0;
							}
						}
						if (Double.isNaN(endLinkCost))
						{
							// For the end the default is 100.0, and it becomes 0.0 when the node
							// is not the link's end node, the reverse of the start rule.
							Link[] endNodeLinks = network.getNode(endNodeID)
									.getIncidentLinks();
							endLinkID = endNodeLinks[0].getID();
							endLinkCost = 100.0;
							if (endNodeLinks[0].getEndNode().getID() != endNodeID)
							{
								endLinkCost = 0.0;
							}
						}
						subResult = NetworkManager.shortestPathAStar(network,
								startLinkID, startLinkCost, endLinkID,
								endLinkCost, constraint);
					}
					// The measured time covers the search call plus any incident-link lookups done
					// just before it.
					endTime = System.currentTimeMillis();
				}
				else
				{
					startTime = System.currentTimeMillis();
					if (isNodeBased)
					{
						result = NetworkManager.shortestPathDijkstra(network,
								startNodeID, endNodeID, constraint);
					}
					else
					{
						// Same conversion as in the A* branch; a node with no incident links
						// throws on [0] and is reported by the catch below.
						if (Double.isNaN(startLinkCost))
						{
							Link[] startNodeLinks = network
									.getNode(startNodeID).getIncidentLinks();
							startLinkID = startNodeLinks[0].getID();
							startLinkCost = 0.0;
							if (startNodeLinks[0].getStartNode().getID() != startNodeID)
							{
								startLinkCost = 100.0;
							}
						}
						if (Double.isNaN(endLinkCost))
						{
							Link[] endNodeLinks = network.getNode(endNodeID)
									.getIncidentLinks();
							endLinkID = endNodeLinks[0].getID();
							endLinkCost = 100.0;
							if (endNodeLinks[0].getEndNode().getID() != endNodeID)
							{
								endLinkCost = 0.0;
							}
						}
						subResult = NetworkManager.shortestPathDijkstra(
								network, startLinkID, startLinkCost, endLinkID,
								endLinkCost, constraint);
					}
					endTime = System.currentTimeMillis();
				}
			}
			catch (Throwable error)
			{
				// clear the information panel and return to the original
				// analysis tree panel
				javax.swing.JOptionPane.showMessageDialog(rootFrame, error
						.toString()
						+ " :" + "\n " + error.getMessage(),
						"Shortest path analysis failure",
						javax.swing.JOptionPane.ERROR_MESSAGE);
				// After the error dialog the panel is replaced and the method returns, so none of
				// the result handling below runs.
				rootFrame.clearAnalysisPanel();
				rootFrame.displayNetworkInformation(rootFrame.canvasPanel
						.getNetwork());

				// update the status bar message
				rootFrame
						.displayNonImmediateStatusMessage("Shortest path analysis failed.");
				return;
			}

			if (isNodeBased && (result == null))
			{
				javax.swing.JOptionPane.showMessageDialog(rootFrame,
						"No path found from node " + startIDString
								+ " to node " + previousIDString
								+ ".", "Shortest path analysis",
						javax.swing.JOptionPane.INFORMATION_MESSAGE);

				// update the status bar message
				rootFrame.displayNonImmediateStatusMessage("No path found.");

				// clear the information panel and return to the original
				// analysis tree panel
				rootFrame.clearAnalysisPanel();
				rootFrame.displayNetworkInformation(rootFrame.canvasPanel
						.getNetwork());
			}
			else if (!isNodeBased && (subResult == null))
			{
				// Link-based searches report an empty outcome through a null SubPath, handled the
				// same way as the node case.
				javax.swing.JOptionPane.showMessageDialog(rootFrame,
						"No path found from node " + startIDString
								+ " to node " + previousIDString
								+ ".", "Shortest path analysis",
						javax.swing.JOptionPane.INFORMATION_MESSAGE);

				// update the status bar message
				rootFrame.displayNonImmediateStatusMessage("No path found.");

				// clear the information panel and return to the original
				// analysis tree panel
				rootFrame.clearAnalysisPanel();
				rootFrame.displayNetworkInformation(rootFrame.canvasPanel
						.getNetwork());
			}
			else
			{
				// update the status bar message
				rootFrame
						.displayNonImmediateStatusMessage("Computing shortest path...done.");

				// else display the result
				// clear the previous analysis panel (such as the tree panel),
				// show the new result panel
				rootFrame.clearAnalysisPanel();
				// Both branches build the same result panel type from either a Path or a SubPath,
				// with elapsed milliseconds and the algorithm label read again from the radio
				// buttons.
				InformationPanel resultsPanel = null;
				if (isNodeBased)
				{
					resultsPanel = new ShortestPathResultPanel(result,
							(endTime - startTime),
							(algorithmPanel.aStarSearchSelected()) ? "A* Search"
									: "Dijkstra's Algorithm", rootFrame);
				}
				else
				{
					resultsPanel = new ShortestPathResultPanel(subResult,
							(endTime - startTime),
							(algorithmPanel.aStarSearchSelected()) ? "A* Search"
									: "Dijkstra's Algorithm", rootFrame);
				}
				// The constraint name is stored in the result panel only when one was chosen.
				if (constraintName != null)
				{
					resultsPanel.put(NetworkEditor.NDM_CONSTRAINT_NAME,
							constraintName);
				}
				rootFrame.displayInformationPanel(resultsPanel);
				// Recording the panel as the most recent result happens after it is displayed.
				rootFrame.setMostRecentAnalysisResultPanel(resultsPanel);

				// now highlight the corresponding links on the main canvas
				if (isNodeBased)
				{
					// Highlights the links of the found path on the main canvas.
					rootFrame.canvasPanel.displayShortestPathResult(result);
				}
				else
				{
					rootFrame.canvasPanel.displayShortestPathResult(subResult);
				}
			}

		}
		catch (Throwable error)
		{
			// clear the information panel and return to the original
			// analysis tree panel
			javax.swing.JOptionPane.showMessageDialog(rootFrame, error
					.toString()
					+ " :" + "\n " + error.getMessage(),
					"Shortest path analysis failure",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			rootFrame.clearAnalysisPanel();
			rootFrame.displayNetworkInformation(rootFrame.canvasPanel
					.getNetwork());

			// update the status bar message
			rootFrame
					.displayNonImmediateStatusMessage("Shortest path analysis failed.");
		}
	}

	/**
	 * Two radio buttons in one ButtonGroup with A* selected at start; aStarSearchSelected is the
	 * only query, and false means Dijkstra.
	 */
	static class AlgorithmChoicePanel extends JPanel
	{
		ButtonGroup algorithmTypeGroup;

		JRadioButton aStarRadioButton;

		JRadioButton dijkstraRadioButton;

		public AlgorithmChoicePanel(Color bgColor, Color fgColor,
				Color titleBorderColor)
		{

			// border
			javax.swing.border.TitledBorder myBorder = javax.swing.BorderFactory
					.createTitledBorder("Choose Algorithm");
			myBorder.setTitleColor(titleBorderColor);
			// A 3-pixel empty margin is placed outside the titled border.
			this.setBorder(javax.swing.BorderFactory.createCompoundBorder(
					javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3),
					myBorder));

			// colors and layout
			this.setBackground(bgColor);
			this.setForeground(fgColor);
			// With no layout manager the buttons use explicit bounds; the insets are read after
			// the border is set, so they include it.
			this.setLayout(null);
			Insets myInsets = this.getInsets();

			// create algorithm radio buttons
			algorithmTypeGroup = new ButtonGroup();

			aStarRadioButton = new JRadioButton("A* Search");
			aStarRadioButton.setBackground(bgColor);
			aStarRadioButton.setForeground(fgColor);
			algorithmTypeGroup.add(aStarRadioButton);
			this.add(aStarRadioButton);
			aStarRadioButton.setBounds(myInsets.left + 5, myInsets.top, 180, 20);
			aStarRadioButton.setSelected(true);

			dijkstraRadioButton = new JRadioButton("Dijkstra's Algorithm");
			dijkstraRadioButton.setBackground(bgColor);
			dijkstraRadioButton.setForeground(fgColor);
			algorithmTypeGroup.add(dijkstraRadioButton);
			this.add(dijkstraRadioButton);
			dijkstraRadioButton.setBounds(myInsets.left + 5, myInsets.top + 20
					+ 5, 180, 20);
			dijkstraRadioButton.setSelected(false);

			// Width is the insets plus 200 and height a fixed 80; the parent only sets this
			// panel's location, so this is the size it shows with.
			this.setSize(myInsets.left + 180 + 20 + myInsets.right, 80);
		}

		public boolean aStarSearchSelected()
		{
			return (aStarRadioButton.isSelected());
		}
	}

	/**
	 * Input a node into this panel. A node may be input by the mouse if the
	 * mouse is in "input" mode.
	 */
	public void inputNode(Node node)
	{
		// Texts are read before any change, so the empty-field test below sees the state before
		// this click.
		String startText = startNodeIDTextField.getText();
		String endText = endNodeIDTextField.getText();
		// A focused field always receives the clicked node, and its canvas marker list is cleared
		// so it holds only that node.
		if (startNodeIDTextField.hasFocus())
		{
			startNodeIDTextField.setText(String.valueOf(node.getID()));
			rootFrame.canvasPanel.analysisStartNodes.clear();
			rootFrame.canvasPanel.analysisStartNodes.add(node);
		}
		else if (endNodeIDTextField.hasFocus())
		{
			endNodeIDTextField.setText(String.valueOf(node.getID()));
			rootFrame.canvasPanel.analysisEndNodes.clear();
			rootFrame.canvasPanel.analysisEndNodes.add(node);
		}
		else
		{
			// With no field focused, an empty start field is filled first; otherwise the end field
			// is overwritten whether it was empty or not.
			if (startText == null || startText.length() == 0)
			{
				startNodeIDTextField.setText(String.valueOf(node.getID()));
				rootFrame.canvasPanel.analysisStartNodes.clear();
				rootFrame.canvasPanel.analysisStartNodes.add(node);
			}
			else if (endText != null && endText.length() != 0)
			{
				// both the start id and end id have values already
				endNodeIDTextField.setText(String.valueOf(node.getID()));
				rootFrame.canvasPanel.analysisEndNodes.clear();
				rootFrame.canvasPanel.analysisEndNodes.add(node);
			}
			else
			{
				// here the start id is set but the end id is not
				endNodeIDTextField.setText(String.valueOf(node.getID()));
				rootFrame.canvasPanel.analysisEndNodes.clear();
				rootFrame.canvasPanel.analysisEndNodes.add(node);
			}
		}
		// Redraws the canvas so the new start or end marker appears at once.
		rootFrame.canvasPanel.rerender();
	}

	/**
	 * Input a link into this panel. A link may be input by the mouse if the
	 * mouse is in "input" mode.
	 */
	public void inputLink(Link link)
	{
	}

	/**
	 * Update the analysis start node after the start node text field loses
	 * focus.
	 */
	private void processStartNodeIDTextFieldLostFocus()
	{
		// Runs on focus loss and only updates markers; errors are not reported to the user.
		Network network = rootFrame.canvasPanel.getNetwork();

		// Cleared first, so text that fails to parse leaves no start marker on the canvas.
		rootFrame.canvasPanel.analysisStartNodes.clear();

		// get user input and validate
		Node startNode = null;
		String previousIDString = null;
		int previousID;
		int indexOfAt = 0;
		double startLinkCost = Double.NaN;
		Link startLink = null;
		try
		{
			previousIDString = startNodeIDTextField.getText().trim();
			if (rootFrame.isPreviousIDString(previousIDString))
			{
				previousID = rootFrame.getPreviousID(previousIDString);
				// Replaces the saved-id string in the field with the numeric id it resolved to.
				startNodeIDTextField.setText(String.valueOf(previousID));
				startNode = network.getNode(previousID);
			}
			else
			{
				indexOfAt = previousIDString.indexOf("@");
				if (indexOfAt != -1)
				{
					int startLinkID = Integer.parseInt(previousIDString
							.substring(0, indexOfAt).trim());
					startLinkCost = Double.parseDouble(previousIDString
							.substring(indexOfAt + 1).trim());
					// Only the link is looked up here; a marker node is created on it at the given
					// cost further down.
					startLink = network.getLink(startLinkID);
				}
				else
				{
					startNode = network.getNode(Integer.parseInt(previousIDString));
				}
			}
			if (Double.isNaN(startLinkCost))
			{
				rootFrame.canvasPanel.analysisStartNodes.add(startNode);
			}
			else
			{
				// For "linkID@cost" the marker is a node created on the link at that cost rather
				// than an existing network node.
				rootFrame.canvasPanel.analysisStartNodes.add(rootFrame.canvasPanel.createNodeOnLink(startLink, startLinkCost));
			}
			rootFrame.canvasPanel.rerender();
		}
		catch (NumberFormatException error)
		{
			// A parse or network data error still redraws, so the cleared marker disappears from
			// the canvas.
			rootFrame.canvasPanel.rerender();
			return;
		}
		catch (NetworkDataException error)
		{
			rootFrame.canvasPanel.rerender();
			return;
		}
	}

	/**
	 * Update the analysis end node after the end node text field loses
	 * focus.
	 */
	private void processEndNodeIDTextFieldLostFocus()
	{
		// Mirrors the start-field handler but updates analysisEndNodes.
		Network network = rootFrame.canvasPanel.getNetwork();

		// Cleared first, so invalid end text removes the end marker.
		rootFrame.canvasPanel.analysisEndNodes.clear();

		// get user input and validate
		String previousIDString = null;
		int previousID;
		int indexOfAt = 0;
		double endLinkCost = Double.NaN;
		Link endLink = null;
		Node endNode = null;
		try
		{
			previousIDString = endNodeIDTextField.getText().trim();
			if (rootFrame.isPreviousIDString(previousIDString))
			{
				previousID = rootFrame.getPreviousID(previousIDString);
				// Shows the resolved numeric id in place of the saved-id string.
				endNodeIDTextField.setText(String.valueOf(previousID));
				endNode = network.getNode(previousID);
			}
			else
			{
				indexOfAt = previousIDString.indexOf("@");
				if (indexOfAt != -1)
				{
					int endLinkID = Integer.parseInt(previousIDString
							.substring(0, indexOfAt).trim());
					endLinkCost = Double.parseDouble(previousIDString
							.substring(indexOfAt + 1).trim());
					endLink = network.getLink(endLinkID);
				}
				else
				{
					endNode = network.getNode(Integer.parseInt(previousIDString));
				}
			}
			if (Double.isNaN(endLinkCost))
			{
				rootFrame.canvasPanel.analysisEndNodes.add(endNode);
			}
			else
			{
				// A link position becomes a node created on the link at the given cost.
				rootFrame.canvasPanel.analysisEndNodes.add(rootFrame.canvasPanel.createNodeOnLink(endLink, endLinkCost));
			}
			rootFrame.canvasPanel.rerender();
		}
		catch (NumberFormatException error)
		{
			// Errors end the handler silently after a redraw that removes the old end marker.
			rootFrame.canvasPanel.rerender();
			return;
		}
		catch (NetworkDataException error)
		{
			rootFrame.canvasPanel.rerender();
			return;
		}
	}
}
