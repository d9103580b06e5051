/*
 * Builds the editor's View menu and runs each of its items against the network held by the root
 * frame's canvas panel. Each item's listener calls one private handler. A handler reads the
 * current network from rootFrame.canvasPanel and shows an error dialog if none is loaded.
 * Otherwise it prompts with JOptionPane and passes the result either to the canvas panel for
 * highlighting or to the root frame for display. The node, link and path handlers share parseIDs,
 * which turns typed text into a deduplicated int array. The label and symbology items act on the
 * Symbology object the canvas panel holds.
 */
package oracle.spatial.network.editor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

/**
 * Swing menu bound to one NetworkEditor. It keeps no network state of its own and reads the
 * network afresh on every action, so each item works on whichever network is loaded when it is
 * clicked.
 */
public class ViewMenu
    extends JMenu
{
    /**
     * Owning editor window. It is the parent of every dialog and the source of canvasPanel, which
     * holds the network and symbology that these handlers act on.
     */
    NetworkEditor rootFrame;
    JMenuItem viewNodeMenuItem;
    JMenuItem viewLinkMenuItem;
    JMenuItem viewPathMenuItem;
    JMenuItem viewPartitionMenuItem;
    JMenuItem viewSQLMenuItem;
    JMenuItem expandHierarchyMenuItem;
    JMenuItem collapseHierarchyMenuItem;
    /**
     * Kept as fields because the label toggles rewrite their own text after each click, so the
     * text names the next action.
     */
    JMenuItem showNodeLabelMenuItem;
    JMenuItem showLinkLabelMenuItem;
    JMenuItem modifySymbologyMenuItem;
    JMenuItem saveSymbologyMenuItem;
    JMenuItem loadSymbologyMenuItem;
    JMenuItem viewElementIDMenuItem;

    /**
     * The label flags are read before any items are built, so each toggle item starts with text
     * naming the opposite state. With no canvas panel or no symbology, both flags stay false and
     * the items offer to turn labels on.
     */
    public ViewMenu(NetworkEditor rootFrame)
    {
        super("View");
        Symbology symbology = null;
        if(rootFrame!=null && rootFrame.canvasPanel!=null)
        {
          symbology = rootFrame.canvasPanel.symbology;
        }
        boolean nodeShowLabel = false;
        boolean linkShowLabel = false;
        if(symbology!=null)
        {
          nodeShowLabel=symbology.nodeShowLabel;
          linkShowLabel=symbology.linkShowLabel;
        }
        this.rootFrame = rootFrame;
        setBackground(this.rootFrame.oracleBlue);
        setForeground(Color.white);

        // Each item gets an anonymous listener that only calls its handler. The order of the add
        // calls fixes the order in the menu, and the separators split the viewing, label and
        // symbology groups.
        viewElementIDMenuItem = new JMenuItem("View Element ID info...");
        viewElementIDMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processViewElementIDRequest();
            }
        }
                );
        add(viewElementIDMenuItem);

        viewNodeMenuItem = new JMenuItem("View Node...");
        viewNodeMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processViewNodeRequest();
            }
        }
                );
        add(viewNodeMenuItem);

        viewLinkMenuItem = new JMenuItem("View Link...");
        viewLinkMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processViewLinkRequest();
            }
        }
                );
        add(viewLinkMenuItem);

        viewPathMenuItem = new JMenuItem("View Path...");
        viewPathMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processViewPathRequest();
            }
        }
                );
        add(viewPathMenuItem);

        viewPartitionMenuItem = new JMenuItem("View Partition...");
        viewPartitionMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processViewPartitionRequest();
            }
        }
                );
        add(viewPartitionMenuItem);

        expandHierarchyMenuItem = new JMenuItem("Expand HierarchyLevel...");
        expandHierarchyMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processExpandHierarchyRequest();
            }
        }
                );
        add(expandHierarchyMenuItem);

        collapseHierarchyMenuItem = new JMenuItem("Collapse HierarchyLevel...");
        collapseHierarchyMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processCollapseHierarchyRequest();
            }
        }
                );
        add(collapseHierarchyMenuItem);

        addSeparator();

        // The text is the action a click will take: if labels are shown now, the item offers to
        // turn them off.
        if (nodeShowLabel)
            showNodeLabelMenuItem = new JMenuItem("Node Label Off ...");
        else
            showNodeLabelMenuItem = new JMenuItem("Node Label On ...");
        showNodeLabelMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processShowNodeLabelRequest();
            }
        }
                );
        add(showNodeLabelMenuItem);

        if (linkShowLabel)
            showLinkLabelMenuItem = new JMenuItem("Link Label Off ...");
        else
            showLinkLabelMenuItem = new JMenuItem("Link Label On ...");
        showLinkLabelMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processShowLinkLabelRequest();
            }
        }
                );
        add(showLinkLabelMenuItem);

        addSeparator();

        modifySymbologyMenuItem = new JMenuItem("Modify symbology...");
        modifySymbologyMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                showSymbologyDialog();
            }
        }
                );
        add(modifySymbologyMenuItem);

        saveSymbologyMenuItem = new JMenuItem("Save symbology...");
        saveSymbologyMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processSaveSymbologyRequest();
            }
        }
                );
        add(saveSymbologyMenuItem);

        loadSymbologyMenuItem = new JMenuItem("Load symbology...");
        loadSymbologyMenuItem.addActionListener
            (
                new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processLoadSymbologyRequest();
            }
        }
                );
        add(loadSymbologyMenuItem);
    }

    //////////////////////////////////////////////////////////////////
    // view element ID
    private void processViewElementIDRequest()
    {
        // Every handler starts with this guard: without a loaded network there is nothing to look
        // up, so the user gets an error dialog and the handler stops.
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network==null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to View Element ID info",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Element ID display needs only the network, so no prompt is shown.
        rootFrame.displayElementIDInformation(network);
    }

    //////////////////////////////////////////////////////////////////
    // view node

    private void processViewNodeRequest()
    {
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to View Node",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A null result means the user pressed Cancel, which ends quietly. An empty entry is not
        // null: it goes on to parseIDs, which returns an empty array, so nothing is found and no
        // information window opens.
        String nodeIDStr = JOptionPane.showInputDialog(rootFrame, "Please enter the id of the node: ", "View Node", JOptionPane.PLAIN_MESSAGE);
        if (nodeIDStr == null)
        {
            return; // cancel
        }

        // parseIDs shows its own dialog before returning null for a bad token, so the user sees
        // two messages in a row.
        int[] nodeIDs = parseIDs(nodeIDStr);
        if (nodeIDs == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "Invalid format for node id!",
                                          "Attempt to View Node",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // IDs the network does not know raise NetworkDataException and are skipped without a
        // message. For example, entering "5, 999" when there is no node 999 shows only node 5.
        Set nodes = new HashSet();

        for (int i=0; i<nodeIDs.length; i++)
        {
            Node t = null;
            int id = nodeIDs[i];
            try
            {
                t = null;
                t = network.getNode(id);
                nodes.add(t);
            }
            catch (NetworkDataException nwde)
            {}
        }

        // The canvas highlights the found set even when it is empty. The information window opens
        // only if at least one node was found: one node gets its detail view, and several get a
        // list titled View Nodes.
        rootFrame.canvasPanel.showcaseNodeSet(nodes);

        if (nodes.size() > 0)
        {
            Node[] arrNode = (Node[])nodes.toArray(new Node[0]);
            if (arrNode.length == 1)
            {
                rootFrame.displayNodeInformation(arrNode[0]);
            }
            else
            {
                rootFrame.displayElementInformation(arrNode, "View Nodes");
            }
        }
    }            //end of method

    //////////////////////////////////////////////////////////////////
    // view link

    private void processViewLinkRequest()
    {
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to View Link",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        String linkIDStr = JOptionPane.showInputDialog(rootFrame, "Please enter the id of the link: ", "View Link", JOptionPane.PLAIN_MESSAGE);
        if (linkIDStr == null)
        {
            return; // cancel
        }

        int[] linkIDs = parseIDs(linkIDStr);
        if (linkIDs == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "Invalid format for link id!",
                                          "Attempt to View Link",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Same lookup as for nodes: unknown link IDs are dropped silently through the caught
        // NetworkDataException.
        Set links = new HashSet();

        for (int i=0; i<linkIDs.length; i++)
        {
            Link t = null;
            int id = linkIDs[i];
            try
            {
                t = null;
                t = network.getLink(id);
                links.add(t);
            }
            catch (NetworkDataException nwde)
            {}
        }

        // Highlight first, then the info window: one link gives the single-link view, two or more
        // give the list titled View Links, and none gives no window.
        rootFrame.canvasPanel.showcaseLinkSet(links);

        if (links.size() > 0)
        {
            Link[] arrLink = (Link[])links.toArray(new Link[0]);
            if (arrLink.length == 1)
            {
                rootFrame.displayLinkInformation(arrLink[0]);
            }
            else
            {
                rootFrame.displayElementInformation(arrLink, "View Links");
            }
        }
    }            //end of method

    //////////////////////////////////////////////////////////////////
    // view path

    private void processViewPathRequest()
    {
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to View Path",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (network.getNoOfPaths() == 0)
        {
            JOptionPane.showMessageDialog(rootFrame, "No paths in network !",
                                          "Attempt to View Path",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        String pathIDStr = JOptionPane.showInputDialog(rootFrame, "Please enter the id of the path: ", "View Path", JOptionPane.PLAIN_MESSAGE);
        if (pathIDStr == null)
        {
            return; // cancel
        }

        int[] pathIDs = parseIDs(pathIDStr);
        if (pathIDs == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "Invalid format for path id!",
                                          "Attempt to View Path",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Unknown path IDs are skipped the same way as nodes and links.
        Set paths = new HashSet();

        for (int i=0; i<pathIDs.length; i++)
        {
            Path t = null;
            int id = pathIDs[i];
            try
            {
                t = null;
                t = network.getPath(id);
                paths.add(t);
            }
            catch (NetworkDataException nwde)
            {}
        }

        // One found path opens its detail view, several open a list titled View Paths, and an
        // empty result only clears or sets the canvas highlight.
        rootFrame.canvasPanel.showcasePathSet(paths);

        if (paths.size() > 0)
        {
            Path[] arrPath = (Path[])paths.toArray(new Path[0]);
            if (arrPath.length == 1)
            {
                rootFrame.displayPathInformation(arrPath[0]);
            }
            else
            {
                rootFrame.displayElementInformation(arrPath, "View Paths");
            }
        }
    }            //end of method

    //////////////////////////////////////////////////////////////////
    // view partition

    private void processViewPartitionRequest()
    {
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to View Path",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // This takes one whole-number partition ID rather than a parseIDs list, so ranges,
        // separators, spaces and saved names fail as format errors. For example, entering 3
        // highlights every node the network reports for partition 3.
        String partIDStr = JOptionPane.showInputDialog(rootFrame, "Please enter the id of the partition: ", "View Partition", JOptionPane.PLAIN_MESSAGE);
        if (partIDStr == null)
        {
            return; // cancel
        }

        int pid = -1;
        try
        {
            pid = Integer.parseInt(partIDStr);
        }
        catch (NumberFormatException nfe)
        {
            JOptionPane.showMessageDialog(rootFrame, "Invalid format for partition id!",
                                          "Attempt to View Partition",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        Set partitionNodes = network.getNodesByPartitionID(pid);
        // A null or empty node set is reported as the partition not being found.
        if (partitionNodes == null || partitionNodes.size() == 0)
        {
            JOptionPane.showMessageDialog(rootFrame, "Partition " + pid + " not found in network!",
                                          "Attempt to View Partition",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Only the canvas highlight changes; no information window opens for partitions.
        rootFrame.canvasPanel.showcaseNodeSet(partitionNodes);
        return;
    }            //end of method


    //////////////////////////////////////////////////////////////////
    // expand hierarchy request
    private void processExpandHierarchyRequest()
    {
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to Expand Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Expanding needs a hierarchical network with more than one node hierarchy level. A null
        // level array is rejected along with a single-level one.
        if (!network.isHierarchical())
        {
            JOptionPane.showMessageDialog(rootFrame, "Non-Hierarchical Network!",
                                          "Attempt to Expand Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        int[] lev = network.getNodeHierarchyLevelArray();
        if (lev == null || lev.length == 1)
        {
            JOptionPane.showMessageDialog(rootFrame, "Hierarchical Network with one level!",
                                          "Attempt to Expand Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The prompt lists the levels from getLevelsString and tells the user that -1 selects all
        // levels. The entered number goes to the canvas panel without being checked against that
        // list.
        String levelStr = JOptionPane.showInputDialog(rootFrame, "Please enter the hierarchy level: (-1 for all levels), " + getLevelsString(), "Expand Hierarchy", JOptionPane.PLAIN_MESSAGE);
        if (levelStr == null)
        {
            return; // cancel
        }

        int level = -1;
        try
        {
            level = Integer.parseInt(levelStr);
        }
        catch (NumberFormatException nfe)
        {
            JOptionPane.showMessageDialog(rootFrame, "Invalid format for hierarchy leve!",
                                          "Attempt to Expand Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        rootFrame.canvasPanel.expandHierarchicalLevel(level);

    }            //end of method


    //////////////////////////////////////////////////////////////////
    // collapse hierarchy request
    private void processCollapseHierarchyRequest()
    {
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to Collpase Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Collapsing has the same preconditions as expanding: a hierarchical network with more
        // than one level.
        if (!network.isHierarchical())
        {
            JOptionPane.showMessageDialog(rootFrame, "Non-Hierarchical Network!",
                                          "Attempt to Collpase Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        int[] lev = network.getNodeHierarchyLevelArray();
        if (lev == null || lev.length == 1)
        {
            JOptionPane.showMessageDialog(rootFrame, "Hierarchical Network with one level!",
                                          "Attempt to Collpase Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Here the prompt offers -1 for the top level. Any parsed integer is passed on to the
        // canvas panel as it is.
        String levelStr = JOptionPane.showInputDialog(rootFrame, "Please enter the hierarchy level:  (-1 for top level), " + getLevelsString(), "Collapse Hierarchy", JOptionPane.PLAIN_MESSAGE);
        if (levelStr == null)
        {
            return; // cancel
        }

        int level = -1;
        try
        {
            level = Integer.parseInt(levelStr);
        }
        catch (NumberFormatException nfe)
        {
            JOptionPane.showMessageDialog(rootFrame, "Invalid format for hierarchy leve!",
                                          "Attempt to Collpase Hierarchy",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        rootFrame.canvasPanel.collapseHierarchyLevel(level);
    }            //end of method

    //////////////////////////////////////////////////////////////////
    // get levels information
    private String getLevelsString()
    {
        // Builds the suffix shown in both hierarchy prompts: a line break, then the levels in
        // reverse array order with any level equal to 1 left out, each followed by a space, all
        // inside parentheses. For a level array {1, 2, 3} the suffix is a line break then "(3 2
        // )". With no network, a null array or a single level it returns an empty string, so the
        // prompt ends after its comma.
        String lstr = "";
        Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
            return lstr;
        int[] lev = network.getNodeHierarchyLevelArray();
        if (lev == null || lev.length==1)
            return lstr;
        lstr = "\n(";
        for(int i=lev.length-1; i>=0; i--)
        {
           if(lev[i]==1)
           {
              continue;
           }
           lstr += lev[i] + " ";
        }
        lstr +=  ")";
        return lstr;
    }            //end of method


    //////////////////////////////////////////////////////////////////
    // view SQL
    private void processViewSQLRequest()
    {

        final Network network = rootFrame.canvasPanel.getNetwork();
        if (network == null)
        {
            JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                          "Attempt to Query",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        ///////////////////////////////////////
        // dialog
        final JDialog dialogSQL = new JDialog(rootFrame, "SQL Query", true);
        final Container contDialog = dialogSQL.getContentPane();
        final int buttonWidth = 140;
        final int buttonHeight = 20;
        final Insets insets = contDialog.getInsets();
        contDialog.setLayout(null);

        final JTextArea sqlQueryArea = new JTextArea("", 10, 40);
        final JComboBox comboBox = new JComboBox();
        final JComboBox nodeComboBox = new JComboBox();
        final JComboBox linkComboBox = new JComboBox();
        final JComboBox pathComboBox = new JComboBox();

        sqlQueryArea.setBounds(10, 10, 500, 300);
        contDialog.add(sqlQueryArea);

        String[] options = {};
        contDialog.add(comboBox);
        comboBox.setBounds(30 + sqlQueryArea.getWidth(), 50, buttonWidth,
                           buttonHeight);
        comboBox.addItem(" Query Header ");
        if (network.getMetadata().getPathTableName(true) != null)
            options = new String[] {" Query Nodes... ", " Query Links... ",
                      " Query Paths..."};
        else
            options = new String[] {" Query Nodes... ", " Query Links... "};
        for (int i = 0; i < options.length; i++)
            comboBox.addItem(options[i]);
        comboBox.setSelectedIndex(0);
        comboBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {

                int index = comboBox.getSelectedIndex();
                if (index == 0)
                    return; // not a valid selection made

                String newText = getSQLQueryInfo(network, index);
                sqlQueryArea.append(newText);
                sqlQueryArea.grabFocus();
                comboBox.setSelectedIndex(0);

            }

        });

        contDialog.add(nodeComboBox);
        nodeComboBox.setBounds(30 + sqlQueryArea.getWidth(),
                               100 + buttonHeight, buttonWidth, buttonHeight);
        nodeComboBox.addItem("NODE INFO");
        String[] nodeInfo = getNodeTableInfo(network);
        for (int i = 0; i < nodeInfo.length; i++)
            nodeComboBox.addItem(nodeInfo[i]);
        nodeComboBox.setSelectedIndex(0);
        nodeComboBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {

                int index = nodeComboBox.getSelectedIndex();
                if (index == 0)
                    return; // not a valid selection made

                sqlQueryArea.append((String)nodeComboBox.getSelectedItem());
                sqlQueryArea.grabFocus();
                nodeComboBox.setSelectedIndex(0);
            }

        });

        contDialog.add(linkComboBox);
        linkComboBox.setBounds(30 + sqlQueryArea.getWidth(),
                               150 + buttonHeight, buttonWidth, buttonHeight);
        linkComboBox.addItem("LINK INFO");
        String[] linkInfo = getLinkTableInfo(network);
        for (int i = 0; i < linkInfo.length; i++)
            linkComboBox.addItem(linkInfo[i]);
        linkComboBox.setSelectedIndex(0);
        linkComboBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {

                int index = linkComboBox.getSelectedIndex();
                if (index == 0)
                    return; // not a valid selection made

                sqlQueryArea.append((String)linkComboBox.getSelectedItem());
                sqlQueryArea.grabFocus();
                linkComboBox.setSelectedIndex(0);

            }

        });

        if (network.getMetadata().getPathTableName(true) != null)
        {
            contDialog.add(pathComboBox);
            pathComboBox.setBounds(30 + sqlQueryArea.getWidth(),
                                   200 + buttonHeight, buttonWidth,
                                   buttonHeight);
            pathComboBox.addItem("PATH INFO");
            String[] pathInfo = getPathTableInfo(network);
            for (int i = 0; i < pathInfo.length; i++)
                pathComboBox.addItem(pathInfo[i]);
            pathComboBox.setSelectedIndex(0);
            pathComboBox.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {

                    int index = pathComboBox.getSelectedIndex();
                    if (index == 0)
                        return; // not a valid selection made

                    sqlQueryArea.append((String)pathComboBox.getSelectedItem());
                    sqlQueryArea.grabFocus();
                    pathComboBox.setSelectedIndex(0);
                }

            });
        } ///////////////////////////////////////////
        final JButton queryButton = new JButton("Execute Query");
        queryButton.addActionListener(
            new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                String queryText = sqlQueryArea.getText().trim();
                processQueryRequest( queryText );
            }
        }
                                                    );
        contDialog.add(queryButton);
        queryButton.setBounds(10, 10 + sqlQueryArea.getHeight(),
                              buttonWidth, buttonHeight);

        final JButton clearButton = new JButton("Clear");
        clearButton.addActionListener(
            new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                sqlQueryArea.setText("");
            }
        }
                                     );
        contDialog.add(clearButton);
        clearButton.setBounds(10 + buttonWidth + 20,
                              10 + sqlQueryArea.getHeight(), buttonWidth,
                              buttonHeight);

        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(
            new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                processCancelRequest();
                dialogSQL.dispose();
            }
        }
                                      );
        contDialog.add(cancelButton);
        cancelButton.setBounds(10 + 2 * buttonWidth + 40,
                               10 + sqlQueryArea.getHeight(), buttonWidth,
                               buttonHeight);

        dialogSQL.setSize(75 + sqlQueryArea.getWidth() + buttonWidth + 75,
                          30 + insets.top + insets.bottom + sqlQueryArea.getHeight() +
                          buttonHeight + 30);
        dialogSQL.setLocation(
            rootFrame.getLocation().x + rootFrame.getWidth() / 2 -
            dialogSQL.getWidth() / 2,
            rootFrame.getLocation().y + rootFrame.getHeight() / 2 -
            dialogSQL.getHeight() / 2);
        dialogSQL.setVisible(true);

    }


    private String[] getNodeTableInfo(Network network)
    {
        String nodeTable = network.getMetadata().getNodeTableName(true);
        Vector infoV = new Vector();
        infoV.add(" " + nodeTable + " ");
        infoV.add("  NODE_ID ");
        infoV.add("  NODE_NAME ");
        infoV.add("  NODE_TYPE ");
        infoV.add("  ACTIVE ");
        infoV.add("  PARTITION_ID ");
        if (network.isSDOGeometry())
        {
            infoV.add("  " + network.getMetadata().getNodeGeomColumn() + " ");
        }
        if (network.hasNodeCost())
        {
            infoV.add("  " + network.getMetadata().getNodeCostColumn() + " ");
        }
        return (String[])infoV.toArray(new String[0]);

    }

    private String getSQLQueryInfo(Network network, int qType)
    {
        String query = null;
        switch (qType)
        {
        case 1:
            query = "SELECT NODE_ID FROM " +
                    network.getMetadata().getNodeTableName(true) + " WHERE ";
            break;
        case 2:
            query = "SELECT LINK_ID FROM " +
                    network.getMetadata().getLinkTableName(true) + " WHERE ";
            break;
        case 3:
            query = "SELECT PATH_ID FROM " +
                    network.getMetadata().getPathTableName(true) + " WHERE ";
            break;
                default: break;
        }
        return query;

    }

    private String[] getLinkTableInfo(Network network)
    {
        String linkTable = network.getMetadata().getLinkTableName(true);
        Vector infoV = new Vector();
        infoV.add(" " + linkTable + " ");
        infoV.add(" LINK_ID ");
        infoV.add(" LINK_NAME ");
        infoV.add(" LINK_TYPE ");
        infoV.add(" START_NODE_ID ");
        infoV.add(" END_NODE_ID ");
        infoV.add(" ACTIVE ");
        if (network.isSDOGeometry())
        {
            infoV.add(" " + network.getMetadata().getLinkGeomColumn() + " ");
        }
        infoV.add(" " + network.getMetadata().getLinkCostColumn() + " ");
        return (String[])infoV.toArray(new String[0]);

    }

    private String[] getPathTableInfo(Network network)
    {
        String pathTable = network.getMetadata().getPathTableName(true);
        Vector infoV = new Vector();
        infoV.add(" " + pathTable + " ");
        infoV.add(" PATH_ID ");
        infoV.add(" PATH_NAME ");
        infoV.add(" PATH_TYPE ");
        infoV.add(" START_NODE_ID ");
        infoV.add(" END_NODE_ID ");
        infoV.add(" COST ");
        infoV.add(" " + network.getMetadata().getPathGeomColumn() + " ");

        return (String[])infoV.toArray(new String[0]);

    }


    private void processQueryRequest(String queryText) {

        System.out.println(queryText);

    }


    private void processCancelRequest() {

        rootFrame.displayNonImmediateStatusMessage("SQL Query operation cancelled.");
    }



    ////////////////////////////////////////////////////////////////////////////////////
    // Show Node Labels
    //
    private void processShowNodeLabelRequest() {
        // Flips the node label flag on the canvas panel's shared Symbology, then rerenders so the
        // drawing picks up the flag. Finally it relabels the item with the next action: after
        // labels are turned on, the item reads "Node Label Off".
        rootFrame.canvasPanel.getNetwork();

        Symbology symbology = rootFrame.canvasPanel.symbology;
        if (!symbology.nodeShowLabel) {
            symbology.nodeShowLabel = true;
        }
        else
        {
          symbology.nodeShowLabel = false;
        }
        rootFrame.canvasPanel.rerender(); // to re-render and reflect changes
        showNodeLabelMenuItem.setText("Node Label " + (symbology.nodeShowLabel ?
                                                   "Off" : "On"));

    }

    private void processShowLinkLabelRequest() {
        rootFrame.canvasPanel.getNetwork();

        // Same toggle for link labels. Because the flag lives on the shared Symbology, the change
        // persists until it is toggled again or the symbology is replaced.
        Symbology symbology = rootFrame.canvasPanel.symbology;
        if (!symbology.linkShowLabel) {
            symbology.linkShowLabel = true;
        }
        else
        {
          symbology.linkShowLabel = false;
        }
        rootFrame.canvasPanel.rerender(); // to re-render and reflect changes
        showLinkLabelMenuItem.setText("Link Label " + (symbology.linkShowLabel ?
                                                   "Off" : "On"));

    }

    /////////////////////////////////////////////////////////////////////////////////
    private void showSymbologyDialog()
    {
        // The dialog is given the canvas panel's current Symbology object. It is centred on the
        // frame using the dialog's size before it is shown: on each axis the position is the frame
        // centre minus half the dialog size. For example, an 800-wide frame at x 100 with a
        // 400-wide dialog gives x 300.
        SymbologyDialog symbologyDialog = new SymbologyDialog(rootFrame, rootFrame.canvasPanel.getSymbology());
        symbologyDialog.setLocation(rootFrame.getLocation().x + rootFrame.getWidth() / 2 - symbologyDialog.getWidth() / 2, rootFrame.getLocation().y + rootFrame.getHeight() / 2 - symbologyDialog.getHeight() / 2);
        symbologyDialog.setResizable(false);
        symbologyDialog.setVisible(true);
    }


    private void processSaveSymbologyRequest()
    {
        // Writes the canvas panel's Symbology to the chosen file with Java serialization, so
        // Symbology and everything it references must be Serializable. Declining the chooser
        // writes nothing. try-with-resources closes the stream even when writing fails, and the
        // outer catch turns any failure, from file access to a NotSerializableException, into an
        // error dialog carrying the exception message.
        try
        {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showDialog(rootFrame, "Save") == JFileChooser.APPROVE_OPTION)
            {
                File f = chooser.getSelectedFile();
                try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f)))
                {
                    oos.writeObject(rootFrame.canvasPanel.getSymbology());
                    oos.flush();
                }
            }
        }
        catch(Throwable t)
        {
            JOptionPane.showMessageDialog(rootFrame, "Problem encountered while trying to save the current symbology: \n" + t.getMessage(), "Unable to save current symbology", JOptionPane.ERROR_MESSAGE);
        }
    }
        private void processLoadSymbologyRequest()
        {
            // Reads back one object in the form the save handler writes. A file holding anything
            // else fails the cast with ClassCastException, which the outer catch reports. The
            // stream is closed before setSymbology is called, and the symbology is replaced only
            // after a successful read and cast, so a failed load keeps the current one.
            try
            {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showDialog(rootFrame, "Load") == JFileChooser.APPROVE_OPTION)
                {
                    File f = chooser.getSelectedFile();
                    Symbology symbology;
                    try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f)))
                    {
                        symbology = (Symbology)ois.readObject();
                    }
                    rootFrame.canvasPanel.setSymbology(symbology);
                }
            }
            catch(Throwable t)
            {
                JOptionPane.showMessageDialog(rootFrame, "Problem encountered while trying to load symbology: \n" + t.getMessage(), "Unable to load symbology", JOptionPane.ERROR_MESSAGE);
            }
        }



    /**
     * Turns typed ID text into a deduplicated int array, or returns null after an error dialog.
     * One bad token discards the whole entry. A token may be a plain integer, an inclusive range
     * a-b, or a name the root frame recognises as a saved ID or a saved ID list. For example,
     * "3-5, 4 9" yields 3, 4, 5 and 9 once each, in HashSet iteration order rather than typed
     * order.
     */
    private int[] parseIDs(String s)
    {
        Set idSet = new HashSet();

        // parse s to get Ids
        // ids should be separated with space or comma or tab, e.g. "12 2 3,4567    343"
        StringTokenizer st = new StringTokenizer(s, " ,\t\r\n");
        if (st == null)
            return null;
        while(st.hasMoreTokens())
        {
            try
            {
                int id;
                boolean groupingID = false;
                // Each token is tested in a fixed order: dash range first, then saved list name,
                // then saved single name, then plain integer. So a saved name containing a dash is
                // read as a range.
                String t = st.nextToken();
                int pos = -1;
                // Any dash marks a range, and the token is split at its first dash. A negative
                // number such as -7 therefore leaves an empty left part, which fails
                // Integer.parseInt and is reported as a token error.
                pos = t.indexOf("-");
                if(pos==-1)
                {
                    id = -1;
                }
                else
                {
                    groupingID = true;
                }
                if(groupingID)
                {
                    // id of form a-b
                    String t1 = t.substring(0,pos);
                    String t2 = t.substring(pos+1, t.length());
                    if (t1!=null && t2!=null )
                    {
                        int n1 = Integer.parseInt(t1);
                        int n2 = Integer.parseInt(t2);
                        // Both ends are included, so 3-5 adds three IDs. A descending range such
                        // as 9-3 is rejected with its own message and is not swapped.
                        if(n1<=n2)
                        {
                            for(int n=n1; n<=n2; n++)
                            {
                                idSet.add(new Integer(n));
                            }
                            // continue skips the single-ID add at the bottom of the loop, since
                            // the range has already filled the set.
                            continue;
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(rootFrame,
                                                          "Incorrect order",
                                                          "Invalid format for  id!",
                                                          JOptionPane.ERROR_MESSAGE);
                            return null;

                        }
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(rootFrame, "null ID",
                                                      "Invalid format for  id!",
                                                      JOptionPane.ERROR_MESSAGE);
                        return null;
                    }


                }
                else if (rootFrame.isPreviousIDVecString(t))
                {
                    // A saved list name expands to every element, each parsed from its string
                    // form. A non-numeric element throws NumberFormatException and fails the entry
                    // like any other bad token.
                    Vector vec = rootFrame.getPreviousIDVector(t);
                    if (vec != null)
                    {
                        for (int i=0; i<vec.size(); i++)
                        {
                            idSet.add(Integer.valueOf((String)vec.elementAt(i)));
                        }
                    }
                    continue;
                }
                else if (rootFrame.isPreviousIDString(t))
                {
                    // A saved single-ID name is resolved by the root frame. Only tokens that match
                    // neither kind of saved name are parsed as numbers.
                    id = rootFrame.getPreviousID(t);
                }
                else
                {
                    id = Integer.parseInt(t);
                }
                idSet.add(new Integer(id));
            }
            catch(NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(rootFrame, "Token Error",
                                              "Invalid format for  id!",
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        // Copies the set into an array of exact size. Input with no tokens, such as only commas
        // and spaces, gives an empty array rather than null, so callers treat it as a valid entry
        // that matches nothing.
        int[] ids = new int[idSet.size()];
        int i = 0;
        for (Iterator iter = idSet.iterator(); iter.hasNext(); )
        {
            ids[i++] = ( (Integer) iter.next()).intValue();
        }

        return ids;
    }
}
