/*
 * Builds a network path interactively: the panel collects a path ID, name, type, start and end
 * node IDs and an ordered list of links, then checks them and adds the resulting Path to the
 * editor's network. Links come either from the link ID field and the Add Link button or from
 * canvas clicks through inputLink. Each link is stored twice: as its ID string in the visible list
 * model, and as the Link object in linkObjectList at the same index. After each change to the link
 * list, the canvas panel's selectedLinks is rebuilt from linkObjectList and the canvas rerendered,
 * so the highlighted links follow the list. The node ID fields likewise drive analysisStartNodes
 * and analysisEndNodes, and Create runs its checks in order, stopping at the first failure with an
 * error dialog.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

/**
 * Editing panel with no layout manager in use here: every control is placed with setBounds. Rows
 * are stacked by multiplying a row index by the line height plus the vertical spacing.
 */
class CreatePathPanel extends EditingPanel
{
    JLabel    idLabel;
    JTextField         idTextField;

    JLabel   nameLabel;
    JTextField        nameTextField;

    JLabel   typeLabel;
    JTextField        typeTextField;

    JLabel   startNodeIDLabel;
    JTextField         startNodeIDTextField;

    JLabel   endNodeIDLabel;
    JTextField         endNodeIDTextField;

    JLabel   candidateLinkIDLabel;
    JTextField         candidateLinkIDTextField;


    JButton addButton;

    JLabel linksLabel;
    /**
     * Shows the IDs of the chosen links as strings, in the order the path will traverse them;
     * entry i always describes the Link at index i of linkObjectList.
     */
    MutableList     linksList;

    /**
     * A JList that is always constructed on a DefaultListModel, which is what lets getContents
     * cast the model and lets callers add or remove entries directly.
     */
    static class     MutableList extends JList
    {
        MutableList()
        { super(new DefaultListModel()); }

        DefaultListModel getContents()
        { return((DefaultListModel) getModel()); }
    }

    JScrollPane     linksScrollPane;

    JButton         removeSelectedButton;
    JButton         clearAllButton;

    /**
     * Link objects of the path in traversal order, kept at the same length and order as
     * linksList's model; removal by index and the later path creation both depend on that match.
     */
    LinkedList linkObjectList;

    JButton         createButton;
    JButton         cancelButton;


    /**
     * Builds and places every control and wires each button and node field to its handler; nothing
     * is validated until Create is pressed.
     */
    public CreatePathPanel(final NetworkEditor rootFrame)
    {
        super("Create Path", rootFrame);
        Insets insets = getInsets();

        // Worked layout: a row's top is insets.top + n*(16 + 8), so row 3 sits 72 pixels below the
        // top inset. Text fields start at labelX + 100 + 20, which is insets.left + 140.
        int horizontalInterspacing = 20,
            verticalInterspacing = 8,
            labelWidth = 100,
            textFieldWidth = 150,
            preTextFieldHeight = 16,
            lineHeight = preTextFieldHeight,
            textFieldHeight = lineHeight,
            labelX = insets.left + horizontalInterspacing,
            textFieldX = labelX + labelWidth + horizontalInterspacing;

        // The network is read here only to propose a default path ID; each handler fetches it
        // again from the canvas panel when it runs.
        final Network network = rootFrame.canvasPanel.getNetwork();

        linkObjectList = new LinkedList();


        // Path ID

        idLabel = new JLabel("Path ID:");
        idLabel.setForeground(rootFrame.oracleBlue);
        add(idLabel);
        idLabel.setBounds(labelX,
                     insets.top + 0*lineHeight + 0*verticalInterspacing,
                     labelWidth, preTextFieldHeight);

        // The proposed ID is one above the largest existing path ID; it is not reserved, and
        // getUniquePathIDFromUser checks it again when Create is pressed.
        idTextField = new JTextField(String.valueOf(network.getMaxPathID() + 1));
        idTextField.setEditable(true);
        add(idTextField);
        idTextField.setBounds(textFieldX,
                     insets.top + 0*textFieldHeight + 0*verticalInterspacing,
                     textFieldWidth, textFieldHeight);



        // Path name

        nameLabel = new JLabel("Path name:");
        nameLabel.setForeground(rootFrame.oracleBlue);
        add(nameLabel);
        nameLabel.setBounds(labelX,
                     insets.top + 1*lineHeight + 1*verticalInterspacing,
                     labelWidth, preTextFieldHeight);

        nameTextField = new JTextField();
        nameTextField.setEditable(true);
        add(nameTextField);
        nameTextField.setBounds(textFieldX,
                     insets.top + 1*textFieldHeight + 1*verticalInterspacing,
                     textFieldWidth, textFieldHeight);


        // Path type

        typeLabel = new JLabel("Path type:");
        typeLabel.setForeground(rootFrame.oracleBlue);
        add(typeLabel);
        typeLabel.setBounds(labelX,
                     insets.top + 2*lineHeight + 2*verticalInterspacing,
                     labelWidth, preTextFieldHeight);

        typeTextField = new JTextField();
        typeTextField.setEditable(true);
        add(typeTextField);
        typeTextField.setBounds(textFieldX,
                     insets.top + 2*textFieldHeight + 2*verticalInterspacing,
                     textFieldWidth, textFieldHeight);

        // Start node ID

        startNodeIDLabel = new JLabel("Start Node ID: ");
        startNodeIDLabel.setForeground(rootFrame.oracleBlue);
        add(startNodeIDLabel);
        startNodeIDLabel.setBounds(labelX,
                     insets.top + 3*lineHeight + 3*verticalInterspacing,
                     labelWidth, preTextFieldHeight);

        startNodeIDTextField = new JTextField();
        startNodeIDTextField.setEditable(true);
        add(startNodeIDTextField);

        // Leaving the start field checks the typed ID against the network and highlights that node
        // on the canvas.
        startNodeIDTextField.addFocusListener(new FocusAdapter()
        { public void focusLost(FocusEvent e)
          { processStartNodeIDTextFieldLostFocus(); }
        });

        startNodeIDTextField.setBounds(textFieldX,
                     insets.top + 3*textFieldHeight + 3*verticalInterspacing,
                     textFieldWidth, textFieldHeight);

        // End node ID

        endNodeIDLabel = new JLabel("End Node ID: ");
        endNodeIDLabel.setForeground(rootFrame.oracleBlue);
        add(endNodeIDLabel);
        endNodeIDLabel.setBounds(labelX,
                     insets.top + 4*lineHeight + 4*verticalInterspacing,
                     labelWidth, preTextFieldHeight);

        endNodeIDTextField = new JTextField();
        endNodeIDTextField.setEditable(true);
        add(endNodeIDTextField);

        endNodeIDTextField.addFocusListener( new FocusAdapter()
        { public void focusLost(FocusEvent e)
          { processEndNodeIDTextFieldLostFocus(); }
        });

        endNodeIDTextField.setBounds(textFieldX,
                     insets.top + 4*textFieldHeight + 4*verticalInterspacing,
                     textFieldWidth, textFieldHeight);

        // Introduce extra room between fields intended for input and those
        // for output. Candidate link ID input falls under the first category,
        // whereas the list of links consisting the path under is the second.

        // Candidate link ID

        candidateLinkIDLabel = new JLabel("Enter Link ID: ");
        candidateLinkIDLabel.setForeground(rootFrame.oracleBlue);
        add(candidateLinkIDLabel);
        candidateLinkIDLabel.setBounds(labelX,
                     insets.top + 6*lineHeight + 6*verticalInterspacing,
                     labelWidth, preTextFieldHeight);

        candidateLinkIDTextField = new JTextField();
        candidateLinkIDTextField.setEditable(true);
        add(candidateLinkIDTextField);
        candidateLinkIDTextField.setBounds(textFieldX,
                     insets.top + 6*textFieldHeight + 6*verticalInterspacing,
                     textFieldWidth, textFieldHeight);


        // Add button

        addButton = new JButton("Add Link");
        addButton.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent e)
          { processAddLinkButtonClick(); }
        });
        add(addButton);
        addButton.setBounds(textFieldX,
                     insets.top + 7*textFieldHeight + 7*verticalInterspacing,
                     textFieldWidth, textFieldHeight);


        // Links list and linksScrollPane

        linksLabel = new JLabel("Path links: ");
        linksLabel.setForeground(rootFrame.oracleBlue);
        add(linksLabel);
        linksLabel.setBounds(labelX,
                     insets.top + 8*lineHeight + 8*verticalInterspacing,
                     labelWidth, preTextFieldHeight);

        linksList = new MutableList();
        linksList.setSelectionForeground(rootFrame.oracleCream);
        linksList.setSelectionBackground(rootFrame.oracleBlue);
        linksScrollPane = new JScrollPane(linksList);
        add(linksScrollPane);
        // The list is six field heights tall (96 pixels) starting at row 8, so it ends at 8*24 +
        // 96 = 288, exactly the top of row 12 where Remove Selected sits; rows 9 to 11 lie under
        // it.
        linksScrollPane.setBounds(textFieldX,
                     insets.top + 8*textFieldHeight + 8*verticalInterspacing,
                     textFieldWidth, 6*textFieldHeight);


        // Remove Selected button

        removeSelectedButton = new JButton("Remove Selected");
        removeSelectedButton.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent e)
          { processRemoveSelectedButtonClick(); }
        });
        add(removeSelectedButton);
        removeSelectedButton.setBounds(textFieldX,
                     insets.top + 12*textFieldHeight + 12*verticalInterspacing,
                     textFieldWidth, textFieldHeight);


        // Clear All button

        clearAllButton = new JButton("Clear All");
        clearAllButton.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent e)
          { processClearAllButtonClick(); }
        });
        add(clearAllButton);
        clearAllButton.setBounds(textFieldX,
                     insets.top + 13*textFieldHeight + 13*verticalInterspacing,
                     textFieldWidth, textFieldHeight);

        int commandButtonWidth = 90,
            commandButtonHeight = 25;

        final int cancelButtonWidth  = commandButtonWidth,
                  cancelButtonHeight = commandButtonHeight;

        createButton = new JButton("Create");
        createButton.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent e)
          { processCreateRequest(); }
        });
        add(createButton);
        // Create and Cancel share row 14 and start 40 pixels left of the text column; Cancel is
        // placed 10 pixels after Create's 90-pixel width.
        createButton.setBounds(textFieldX - 40,
                     insets.top + 14*textFieldHeight + 14*verticalInterspacing,
                     commandButtonWidth, commandButtonHeight);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent e)
          { processCancelRequest(); }
        });
        add(cancelButton);
        cancelButton.setBounds(textFieldX - 40 + commandButtonWidth + 10,
                     insets.top + 14*textFieldHeight + 14*verticalInterspacing,
                     cancelButtonWidth, cancelButtonHeight);
    }

    /**
     * Parses the typed link ID, looks the link up and appends it to the path. A bad format or an
     * unknown ID shows an error and leaves the lists unchanged.
     */
    private void processAddLinkButtonClick()
    {
        int linkID;

        try
        { linkID = Integer.parseInt(candidateLinkIDTextField.getText().trim()); }
        catch (NumberFormatException nfe)
        {
            JOptionPane.showMessageDialog(rootFrame,
                        "Invalid format for link ID!",
                        "Invalid format",
                        JOptionPane.ERROR_MESSAGE);
            return;
        }

        Network network = rootFrame.canvasPanel.getNetwork();
        Link link = null;
        // An unknown link ID is reported by getLink throwing NetworkDataException, not by a null
        // return.
        try
        { link = network.getLink(linkID); }
        catch (NetworkDataException nde)
        {
            JOptionPane.showMessageDialog(rootFrame,
                        "Link with link ID " + linkID + "  does not exist!",
                        "Unknown Link",
                        JOptionPane.ERROR_MESSAGE);
            return;
        }

        String   linkIDText = String.valueOf(linkID);

        // Both lists are appended together to keep their indices matched. There is no duplicate
        // check, so adding the same link twice puts it in the path twice, and the consistency
        // check later judges the result.
        linksList.getContents().addElement(linkIDText);
        linkObjectList.add(link);

        // The canvas selection is replaced, not extended, so exactly the path's links are
        // highlighted.
        rootFrame.canvasPanel.selectedLinks.clear();
        rootFrame.canvasPanel.selectedLinks.addAll(linkObjectList);

        rootFrame.canvasPanel.rerender();
    }

    /**
     * Removes every selected entry from both lists, then refreshes the highlighted links to match
     * what remains.
     */
    private void processRemoveSelectedButtonClick()
    {
        int[] selectedIndices = linksList.getSelectedIndices();
        int removedElementCount = 0;
        for (int i = 0; i < selectedIndices.length; i++)
        {
            // The indices from getSelectedIndices come in ascending order, and each removal shifts
            // later entries down by one. Subtracting the count already removed corrects for this:
            // with indices 1 and 3 selected, entry 1 is removed, then entry 3 - 1 = 2.
            linksList.getContents().remove(selectedIndices[i] - removedElementCount);
            linkObjectList.remove(selectedIndices[i] - removedElementCount);
            removedElementCount++;
        }

        rootFrame.canvasPanel.selectedLinks.clear();
        rootFrame.canvasPanel.selectedLinks.addAll(linkObjectList);

        rootFrame.canvasPanel.rerender();
    }

    /**
     * Empties both lists and the canvas selection; there is nothing left to copy back into
     * selectedLinks.
     */
    private void processClearAllButtonClick()
    {
        linksList.getContents().removeAllElements();
        linkObjectList.clear();

        rootFrame.canvasPanel.selectedLinks.clear();

        rootFrame.canvasPanel.rerender();
    }

    /**
     * Discards everything typed or picked and returns the frame to showing the network's
     * information.
     */
    private void processCancelRequest()
    {
        rootFrame.clearEditingPanel();
        rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
    }

    /**
     * The array keeps the order in which links were added. An empty list yields a zero-length
     * array, which the create handler rejects.
     */
    private Link[] getPathLinksInProperOrder()
    {
        return( (Link[]) linkObjectList.toArray(new Link[0]));
    }

    /**
     * Checks the inputs in a fixed order: path ID format, at least one link, start node, end node,
     * link chain, then ID uniqueness. It then creates and registers the path and updates the
     * frame's displays. Any exception thrown along the way lands in the outer catch, which shows
     * it and closes the panel.
     */
    private void processCreateRequest()
    {
        try
        {
            Link[] pathLinksInProperOrder = getPathLinksInProperOrder();

            Network network = rootFrame.canvasPanel.getNetwork();

            int pathID;
            Path         path = null;
            Integer      uniquePathID = null;
            try
            {
                pathID = Integer.parseInt(idTextField.getText().trim());
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(rootFrame,
                                              "Path ID must be an integer!",
                                              "Invalid format for Path ID",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            String name = nameTextField.getText().trim();
            String type = typeTextField.getText().trim();

            // This check must come before pathCreationParametersAreConsistent, which reads
            // links[0] without testing the length.
            if ((pathLinksInProperOrder == null) ||
                (pathLinksInProperOrder.length == 0))
            {
                JOptionPane.showMessageDialog(rootFrame,
                                              "Path must be contain at least one link!",
                                              "No links selected!",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }


            int startNodeID, endNodeID;
            Node startNode = null,
                 endNode = null;

            try
            {
                startNodeID = Integer.parseInt(startNodeIDTextField.getText().trim());
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(rootFrame,
                                              "Start node ID must be an integer!",
                                              "Invalid format for start node ID",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // An unknown ID is caught here when getNode returns null; if getNode throws instead,
            // the outer catch handles it and the panel is closed.
            startNode = network.getNode(startNodeID);
            if (startNode == null)
            {
                JOptionPane.showMessageDialog(rootFrame,
                                              "Start node ID not found in network!",
                                              "Unknown start node ID",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            try
            {
                endNodeID = Integer.parseInt(endNodeIDTextField.getText().trim());
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(rootFrame,
                                              "End node ID must be an integer!",
                                              "Invalid format for end node ID",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            endNode = network.getNode(endNodeID);
            if (endNode == null)
            {
                JOptionPane.showMessageDialog(rootFrame,
                                              "End node ID not found in network!",
                                              "Unknown end node ID",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }


            // Rejects links that do not chain from the start node to the end node in list order.
            if (!pathCreationParametersAreConsistent(startNode, endNode, pathLinksInProperOrder))
            {
                JOptionPane.showMessageDialog(rootFrame,
                                              "The links and nodes chosen do not form a path!",
                                              "Path elements are not consistent!",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The ID is settled last, so the user is only asked for a replacement once every other
            // input is valid. A null result means the dialog was dismissed, and nothing is
            // created.
            uniquePathID = getUniquePathIDFromUser(pathID, network);
            if (uniquePathID == null)
            {
                // The user cancelled the ID dialog.
                return;
            }
            else
            { pathID = uniquePathID.intValue(); }

            // The path's links are passed in list order, the same order the consistency check
            // walked.
            path = NetworkFactory.createPath(startNode, endNode, pathLinksInProperOrder);
            path.setID(pathID);
            path.setName(name);
            path.setType(type);
            network.addPath(path);

            rootFrame.displayPathInformation(path);
            rootFrame.canvasPanel.identifyPath(path);
            rootFrame.displayNonImmediateStatusMessage("Path added.");
            rootFrame.updateModifiedStatusLabel(network.isModified());
            rootFrame.setMostRecentAnalysisResultPanel(null);
        }
        catch (Throwable t)
        {
            // The dialog shows the exception's class and message. Afterwards the panel is cleared
            // and the network view restored, so the input is lost.
            JOptionPane.showMessageDialog(rootFrame,
                                          t.toString() + " :\n " + t.getMessage(),
                                          "Create Path failure",
                                          JOptionPane.ERROR_MESSAGE);
            rootFrame.clearEditingPanel();
            rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
            rootFrame.displayNonImmediateStatusMessage("Create Path failed.");
        }
    }

    /**
     * Walks the links in order from the start node, tracking the node reached so far, and returns
     * true only if every link touches that node and the walk ends at endNode. Nodes are compared
     * by ID, not by reference.
     */
    private boolean pathCreationParametersAreConsistent(Node startNode,
                                                        Node endNode,
                                                        Link[] links)
    {
        if ((startNode == null) || (endNode == null) || (links == null))
        { return(false); }

        Node currentNode;

        currentNode = startNode;
        // Direction is taken from the first link's network, so links must hold at least one
        // element here.
        if (links[0].getNetwork().isDirected())
        {
            // In a directed network, each link must start at the current node, and the walk moves
            // to its end node.
            for (int i = 0; i < links.length; i++)
            {
                Link l = links[i];
                if (l.getStartNode().getID() != currentNode.getID())
                { return(false); }

                currentNode = l.getEndNode();
            }
            if (currentNode.getID() != endNode.getID())
            { return(false); }
        }
        else
        {
            // In an undirected network, a link may be crossed either way. Example: start 1, links
            // 1-2 then 3-2, end 3: the first link moves the walk to 2, and the second link's end
            // matches 2, so the walk moves to its start, 3, which equals the end node. A directed
            // network would reject the second link, because its start is 3, not 2.
            for (int i = 0; i < links.length; i++)
            {
                Link l = links[i];
                if (   (l.getStartNode().getID() != currentNode.getID())
                    && (l.getEndNode().getID() != currentNode.getID())
                  )
                { return(false); }

                if (currentNode.getID() == l.getEndNode().getID())
                { currentNode = l.getStartNode(); }
                else
                { currentNode = l.getEndNode(); }
            }
            if (currentNode.getID() != endNode.getID())
            { return(false); }
        }

        return(true);
    }

    /**
     * Returns an unused path ID, starting from the one typed and asking the user again while the
     * ID is taken. Returns null if the user cancels the input dialog.
     */
    private Integer getUniquePathIDFromUser(int suggestedPathID,
                                            Network network)
    {
        int    suggested = suggestedPathID;

        while (true)
        {
            // The ID is free when the network has no path with it.
            boolean pathIDIsAvailable = false;
            // An ID is free exactly when getPath throws NetworkDataException for it; a normal
            // return means a path already holds it.
            try
            { network.getPath(suggested); }
            catch (NetworkDataException nde)
            { pathIDIsAvailable = true; }

            if (pathIDIsAvailable)
            { return(new Integer(suggested)); }

            // The dialog's default answer is one above the current largest path ID, not the
            // rejected value.
            String userInput =
                (String) JOptionPane.showInputDialog(rootFrame,
                    "ID " + suggested +
                        " is already taken by another path.\n" +
                    "A suggested id is shown below\n" +
                    "Please enter the id you want assigned to the path: ",
                    "Choose Path's ID",
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    null,
                    String.valueOf(network.getMaxPathID() + 1));

            // showInputDialog returns null when the user cancels or closes the dialog.
            if (userInput == null)
            { return(null); }

            try
            { suggested = Integer.parseInt(userInput); }
            catch (NumberFormatException nfe)
            {
                // After a non-numeric entry, suggested keeps the rejected ID, so the next pass
                // finds it taken and asks again.
                JOptionPane.showMessageDialog(rootFrame,
                        "Path id must be an integer!",
                        "Invalid format for path id!",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Puts a node clicked on the canvas into a node field and highlights it. A focused field takes
     * the node. Otherwise the node fills the start field when that is empty, and the end field
     * when it is not.
     */
    public void inputNode(Node n, double x, double y)
    {
        String startNodeIDTextFieldText = startNodeIDTextField.getText();
        String endNodeIDTextFieldText = endNodeIDTextField.getText();

        if (startNodeIDTextField.hasFocus())
        {
            startNodeIDTextField.setText(String.valueOf(n.getID()));
            rootFrame.canvasPanel.analysisStartNodes.clear();
            rootFrame.canvasPanel.analysisStartNodes.add(n);
        }
        else if (endNodeIDTextField.hasFocus())
        {
            endNodeIDTextField.setText(String.valueOf(n.getID()));
            rootFrame.canvasPanel.analysisEndNodes.clear();
            rootFrame.canvasPanel.analysisEndNodes.add(n);
        }
        else if ((startNodeIDTextFieldText != null) &&
                 (startNodeIDTextFieldText.length() != 0))
        {
            // Both branches do the same thing: once the start field has text, a click always sets
            // or replaces the end node, whether or not the end field was empty.
            if ((endNodeIDTextFieldText != null) &&
                (endNodeIDTextFieldText.length() != 0))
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
        }
        else
        {
            startNodeIDTextField.setText(String.valueOf(n.getID()));
            rootFrame.canvasPanel.analysisStartNodes.clear();
            rootFrame.canvasPanel.analysisStartNodes.add(n);
        }

        rootFrame.canvasPanel.rerender();
    }

    /**
     * Appends a link clicked on the canvas, like the Add Link button but without a lookup, since
     * the Link object is already at hand.
     */
    public void inputLink(Link l, double x, double y)
    {
        String   id = String.valueOf(l.getID());
        linksList.getContents().addElement(id);
        linkObjectList.add(l);

        rootFrame.canvasPanel.selectedLinks.clear();
        rootFrame.canvasPanel.selectedLinks.addAll(linkObjectList);

        rootFrame.canvasPanel.rerender();
    }

    /**
     * Clicks on empty canvas positions have no meaning for this panel and are ignored.
     */
    public void inputWorldXY(double x, double y)
    { ; }

    /**
     * Highlights the node named in the start field when that field loses focus; if the text is not
     * an integer or no node has that ID, nothing is highlighted.
     */
    private void processStartNodeIDTextFieldLostFocus()
    {
        Network network = rootFrame.canvasPanel.getNetwork();

        // Clearing first means an invalid or unknown ID leaves no stale start highlight; the
        // canvas is rerendered on every exit path.
        rootFrame.canvasPanel.analysisStartNodes.clear();
        int startNodeID;

        try
        { startNodeID =
                Integer.parseInt(startNodeIDTextField.getText().trim()); }
        catch (NumberFormatException nfe)
        {
            rootFrame.canvasPanel.rerender();
            return;
        }

        // Here an unknown node is expected as a thrown NetworkDataException.
        Node n = null;
        try
        { n = network.getNode(startNodeID); }
        catch (NetworkDataException nde)
        {
            rootFrame.canvasPanel.rerender();
            return;
        }

        rootFrame.canvasPanel.analysisStartNodes.add(n);
        rootFrame.canvasPanel.rerender();
    }

    /**
     * Same steps as the start field handler, applied to the end field and analysisEndNodes.
     */
    private void processEndNodeIDTextFieldLostFocus()
    {
        Network network = rootFrame.canvasPanel.getNetwork();

        rootFrame.canvasPanel.analysisEndNodes.clear();
        int endNodeID;

        try
        { endNodeID =
                Integer.parseInt(endNodeIDTextField.getText().trim()); }
        catch (NumberFormatException nfe)
        {
            rootFrame.canvasPanel.rerender();
            return;
        }

        Node n = null;
        try
        { n = network.getNode(endNodeID); }
        catch (NetworkDataException nde)
        {
            rootFrame.canvasPanel.rerender();
            return;
        }

        rootFrame.canvasPanel.analysisEndNodes.add(n);
        rootFrame.canvasPanel.rerender();
    }

}
