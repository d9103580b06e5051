/*
 * Builds a read-only summary panel for a loaded network. The constructor reads the network's type
 * flags, metadata table names, element counts and optional settings, turns each into text, and
 * appends label and field pairs to the inherited panel in a fixed top-to-bottom order. When the
 * editor's file menu supplies a database connection, column lists fetched through FileMenu become
 * tooltips on the four table fields. Two optional buttons pass the network's user-data metadata or
 * its general metadata back to the editor to show in a separate table. Rows for duration columns,
 * SQL filters and loading time appear only when their inputs are present.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkMetadata;
import oracle.spatial.network.UserDataMetadata;

public class NetworkPanel extends InformationPanel {
    /**
     * Each component below is created once in the constructor. Components that depend on a
     * condition, such as the duration, filter, user-data, misc-info and loading-time ones, stay
     * null when that condition is not met.
     */
    JLabel nameLabel;
    JTextField nameTextField;
    JLabel categoryLabel;
    JTextField categoryTextField;
    JLabel geometryTypeLabel;
    JTextField geometryTypeTextField;
    JLabel linkTypeLabel;
    JTextField linkTypeTextField;
    JLabel nodeTableLabel;
    JTextField nodeTableTextField;
    JLabel linkTableLabel;
    JTextField linkTableTextField;
    JLabel pathTableLabel;
    JTextField pathTableTextField;
    JLabel pathLinkTableLabel;
    JTextField pathLinkTableTextField;
    JLabel lrsTableLabel;
    JTextField lrsTableTextField;
    JLabel nodeCountLabel;
    JTextField nodeCountTextField;
    JLabel linkCountLabel;
    JTextField linkCountTextField;
    JLabel pathCountLabel;
    JTextField pathCountTextField;
    JLabel hierarchyLevelCountLabel;
    JTextField hierarchyLevelCountTextField;
    JLabel processingTimeLabel;
    JTextField processingTimeTextField;
    JLabel partitionCountLabel;
    JTextField partitionCountTextField;
    JLabel partitionIDLabel;
    JTextField partitionIDTextField;
    JLabel partitionColumnLabel;
    JTextField partitionColumnTextField;
    JLabel nodeDurationLabel;
    JTextField nodeDurationTextField;
    JLabel linkDurationLabel;
    JTextField linkDurationTextField;

    JLabel sqlNodeFilterLabel;
    JTextField sqlNodeFilterTextField;

    JLabel sqlLinkFilterLabel;
    JTextField sqlLinkFilterTextField;

    JLabel sqlPathFilterLabel;
    JTextField sqlPathFilterTextField;

    JLabel userDataLabel;
    JTextField userDataTextField;
    JButton userDataButton;

    JLabel workspaceLabel;
    JTextField workspaceTextField;

    JLabel isVersionedLabel;
    JTextField isVersionedTextField;

    JLabel miscInfoLabel;
    JTextField miscInfoTextField;
    JButton miscInfoButton;

    /**
     * Builds the panel without any SQL filter rows, because all three filter arguments are passed
     * as null.
     */
    public NetworkPanel (Network network, NetworkEditor
     networkEditor, long processingTime) {

     this (network, networkEditor, processingTime, null, null, null);

    }

    /**
     * Each filter string gets its own row only when it is not null, so an empty string still
     * produces an empty row. processingTime is shown in milliseconds only when it is positive.
     */
    public NetworkPanel (Network network, NetworkEditor
     networkEditor, long processingTime, String sqlNodeFilter, String sqlLinkFilter, String sqlPathFilter) {
        // The title and editor reach the superclass before the null check, so a null network
        // yields a titled panel with no rows.
        super ("Network", networkEditor);
        if (network == null)
        {
            return;
        }

        // These final copies let the anonymous button listeners further down capture the network
        // and the editor.
        final Network myNetwork = network;
        final NetworkEditor networkEditor_ = networkEditor;

        nameLabel = new JLabel ("Network name: ");
        final String name = network.getName ();
        nameTextField = new JTextField (name);
        nameTextField.setEditable (false);
        this.addLabelAndTextField (nameLabel, nameTextField);

        // Logical is tested before spatial, so a network reporting both is shown as LOGICAL with
        // geometry N/A. Within the spatial case, the first matching geometry flag wins, in the
        // order SDO, LRS, TOPO, and no match gives UNKNOWN.
        String category;
        String gType = null;
        if (network.isLogical ())
        {
            category = "LOGICAL";
            gType = "N/A";
        }
        else
        if (network.isSpatial ())
        {
            category = "SPATIAL";
            if (network.isSDOGeometry ())
            {
                gType = "SDO_GEOMETRY";
            }
            else
            if (network.isLRSGeometry ())
            {
                gType = "LRS_GEOMETRY";
            }
            else
            if (network.isTopoGeometry ())
            {
                gType = "TOPO_GEOMETRY";
            }
            else
            {
                gType = "UNKNOWN";
            }
        }
        else
        {
            category = "UNKNOWN";
            gType = "UNKNOWN";
        }

        categoryLabel = new JLabel ("Category: ");
        categoryTextField = new JTextField (category);
        categoryTextField.setEditable (false);
        this.addLabelAndTextField (categoryLabel, categoryTextField);

        geometryTypeLabel = new JLabel ("Geometry type: ");
        geometryTypeTextField = new JTextField (gType);
        geometryTypeTextField.setEditable (false);
        this.addLabelAndTextField (geometryTypeLabel,
         geometryTypeTextField);

        // Undirected is checked first, and a network that reports neither direction flag shows
        // UNKNOWN.
        String direction = null;
        if (network.isUndirected ())
            direction = "UNDIRECTED";
        else
        if (network.isDirected ())
            direction = "DIRECTED";
        else
            direction = "UNKNOWN";

        linkTypeLabel = new JLabel ("Link Direction: ");
        linkTypeTextField = new JTextField (direction);
        linkTypeTextField.setEditable (false);
        this.addLabelAndTextField (linkTypeLabel, linkTypeTextField);

        // A null connection is tolerated here; it only suppresses the column-list tooltips on the
        // four table fields.
        Connection  conn = networkEditor.fileMenu.getConnection();

        nodeTableLabel = new JLabel ("Node table: ");
        nodeTableTextField = new JTextField (network.getMetadata ().
         getNodeTableName(true));
        nodeTableTextField.setEditable (false);
        this.addLabelAndTextField (nodeTableLabel, nodeTableTextField);

    // Add tool tip for node table
    if (conn != null)
    {
        // The returned text is trimmed and used only if it is non-blank, then wrapped in brackets
        // and spaces. For example, a result of " A,B " becomes the tooltip " [A,B] ". The link,
        // path and path link tables repeat these steps with their own integer argument.
        String tmp = FileMenu.getNetworkColumnNames(conn,
         network.getName(), 1);
        if (tmp != null)
        {
            tmp = tmp.trim ();
            if (tmp.length () > 0)
            {
                nodeTableTextField.setToolTipText (" [" + tmp + "] ");
            }
        }
    }

        linkTableLabel = new JLabel ("Link table: ");
        linkTableTextField = new JTextField (network.getMetadata ().
         getLinkTableName(true));
        linkTableTextField.setEditable (false);
        this.addLabelAndTextField (linkTableLabel, linkTableTextField);

    // Add tool tip for link table
    if (conn != null)
    {
        String tmp = FileMenu.getNetworkColumnNames(conn,
         network.getName(), 2);
        if (tmp != null)
        {
            tmp = tmp.trim ();
            if (tmp.length () > 0)
            {
                linkTableTextField.setToolTipText (" [" + tmp + "] ");
            }
        }
    }

        pathTableLabel = new JLabel ("Path table: ");
        // A null path table name is shown as N/A instead of leaving the field empty. The metadata
        // lookup runs a second time to get the name when it is non-null.
        pathTableTextField = new JTextField
           (network.getMetadata ().
             getPathTableName(true)==null?"N/A":
             network.getMetadata ().
             getPathTableName(true));
        pathTableTextField.setEditable (false);
        this.addLabelAndTextField (pathTableLabel, pathTableTextField);

    // Add tool tip for path table
    if (conn != null)
    {
        String tmp = FileMenu.getNetworkColumnNames (conn,
         network.getName(), 3);
        if (tmp != null)
        {
            tmp = tmp.trim ();
            if (tmp.length () > 0)
            {
                pathTableTextField.setToolTipText (" [" + tmp + "] ");
            }
        }
    }

        pathLinkTableLabel = new JLabel ("Path link table: ");
        // Same N/A substitution as the path table, applied to the path link table name.
        pathLinkTableTextField = new JTextField
           (network.getMetadata ().
             getPathLinkTableName(true)==null?"N/A":
             network.getMetadata ().
             getPathLinkTableName(true));

        pathLinkTableTextField.setEditable (false);
        this.addLabelAndTextField (pathLinkTableLabel,
         pathLinkTableTextField);

    // Add tool tip for path link table
    if (conn != null)
    {
        String tmp = FileMenu.getNetworkColumnNames (conn,
         network.getName(), 4);
        if (tmp != null)
        {
            tmp = tmp.trim ();
            if (tmp.length () > 0)
            {
                pathLinkTableTextField.setToolTipText (" [" + tmp + "] ");
            }
        }
    }

        // The node, link, path and hierarchy level counts are shown as plain decimal text through
        // String.valueOf.
        nodeCountLabel = new JLabel ("# of nodes: ");
        nodeCountTextField = new JTextField
         (String.valueOf (network.getNoOfNodes ()));
        nodeCountTextField.setEditable (false);
        this.addLabelAndTextField (nodeCountLabel, nodeCountTextField);

        linkCountLabel = new JLabel ("# of links: ");
        linkCountTextField = new JTextField (String.valueOf (
         network.getNoOfLinks ()));
        linkCountTextField.setEditable (false);
        this.addLabelAndTextField (linkCountLabel, linkCountTextField);

        pathCountLabel = new JLabel ("# of paths: ");
        pathCountTextField = new JTextField (String.valueOf (
         network.getNoOfPaths ()));
        pathCountTextField.setEditable (false);
        this.addLabelAndTextField (pathCountLabel, pathCountTextField);

        hierarchyLevelCountLabel = new JLabel ("# of hier. levels: ");
        hierarchyLevelCountTextField = new JTextField
         (String.valueOf (network.getNoOfHierarchyLevels()));
        hierarchyLevelCountTextField.setEditable (false);
        this.addLabelAndTextField (hierarchyLevelCountLabel,
         hierarchyLevelCountTextField);

        JLabel linkLevel_label = new JLabel ("# of link levels: ");
        // This value is the length of the link hierarchy level array. It is shown as its own row,
        // separate from the hierarchy level count above.
        JTextField linkLevel_tf = new JTextField (String.valueOf (
         network.getLinkHierarchyLevelArray().length));
        linkLevel_tf.setEditable (false);
        this.addLabelAndTextField (linkLevel_label,
         linkLevel_tf);

        // Each duration row is added only when the metadata names a duration column, and it shows
        // that column value as text.
        if (network.getMetadata().getNodeDurationColumn()!=null) {
               nodeDurationLabel = new JLabel("node duration: ");
               nodeDurationTextField = new JTextField(String.valueOf(network.getMetadata().getNodeDurationColumn()));
               nodeDurationTextField.setEditable(false);
               this.addLabelAndTextField(nodeDurationLabel, nodeDurationTextField);

           }

           if (network.getMetadata().getLinkDurationColumn()!=null) {
           linkDurationLabel = new JLabel("link duration: ");
           linkDurationTextField = new JTextField(String.valueOf(network.getMetadata().getLinkDurationColumn()));
           linkDurationTextField.setEditable(false);
           this.addLabelAndTextField(linkDurationLabel, linkDurationTextField);

       }



        if (sqlNodeFilter != null)
        {
            sqlNodeFilterLabel = new JLabel ("SQL Node Filter: ");
            sqlNodeFilterTextField = new JTextField (sqlNodeFilter);
            sqlNodeFilterTextField.setEditable (false);
            this.addLabelAndTextField (sqlNodeFilterLabel,
             sqlNodeFilterTextField);
        }

        if (sqlLinkFilter != null)
        {
            sqlLinkFilterLabel = new JLabel ("SQL Link Filter: ");
            sqlLinkFilterTextField = new JTextField (sqlLinkFilter);
            sqlLinkFilterTextField.setEditable (false);
            this.addLabelAndTextField (sqlLinkFilterLabel,
             sqlLinkFilterTextField);
        }

        if (sqlPathFilter != null)
        {
            sqlPathFilterLabel = new JLabel ("SQL Path Filter: ");
            sqlPathFilterTextField = new JTextField (sqlPathFilter);
            sqlPathFilterTextField.setEditable (false);
            this.addLabelAndTextField (sqlPathFilterLabel,
             sqlPathFilterTextField);
        }

        // The user-data row appears only when the metadata reports user data. If the user-data
        // metadata object is still null, a disabled None button keeps the row in place without any
        // action.
        if (myNetwork.getMetadata().containsUserData()) {
            final UserDataMetadata udMetadata = network.getMetadata().getUserDataMetadata();

             userDataLabel = new JLabel("User Data");

            if (udMetadata != null) {
            userDataButton = new JButton("Show Table");
            // A click passes the captured network and user-data metadata to the editor's
            // displayUserDataInformation.
            userDataButton.addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent e) {
                         networkEditor_.displayUserDataInformation(myNetwork, udMetadata);
                     }
                 });
             }
            else
            {
                userDataButton = new JButton("None");
                userDataButton.setEnabled(false);
            }

             this.addLabelAndButton(userDataLabel, userDataButton);
         }

        JLabel ro_label = new JLabel ("Read Only?");
        // The boolean read-only flag is shown as the literal text TRUE or FALSE, the same format
        // the versioned row uses.
        JTextField ro_tf = new JTextField (network.isReadOnly () ?
         "TRUE" : "FALSE");
        ro_tf.setEditable (false);
        this.addLabelAndTextField (ro_label, ro_tf);

        // Workspace and savepoint are read from the network's user-data values under these keys.
        // String concatenation prints an absent value as null, so a network holding only a
        // workspace W1 shows "( W1,null )".
        final String workspace = (String)
         (myNetwork.getUserData ("workspace"));
        final String savepoint = (String)
         (myNetwork.getUserData ("savepoint"));

        workspaceLabel = new JLabel ("Workspace Info: ");
        workspaceTextField = new JTextField
         ("( " + workspace + "," + savepoint + " )");

        workspaceTextField.setEditable (false);
        this.addLabelAndTextField (workspaceLabel, workspaceTextField);

        isVersionedLabel = new JLabel ("Versioned ?");
        isVersionedTextField = new JTextField
         (network.isVersioned() ? "TRUE" : "FALSE");

        isVersionedTextField.setEditable (false);
        this.addLabelAndTextField (isVersionedLabel, isVersionedTextField);

        // The misc-info button hands the whole NetworkMetadata to the editor's
        // displayMiscNetworkInformation. The None branch creates a disabled button instead.
        if (myNetwork.getMetadata() != null)
        {
            final NetworkMetadata meta = network.getMetadata ();

            miscInfoLabel = new JLabel ("Misc. Info.");

            if (meta != null)
            {
                miscInfoButton = new JButton ("Show Table");
                miscInfoButton.addActionListener (new ActionListener() {
                    public void actionPerformed (ActionEvent e) {
                        networkEditor_.displayMiscNetworkInformation
                         (meta);
                    }
                });
            }
            else
            {
                miscInfoButton = new JButton ("None");
                miscInfoButton.setEnabled (false);
            }

            this.addLabelAndButton (miscInfoLabel, miscInfoButton);
        }

        // A zero or negative time adds no row; a time of 250 is shown as "250 ms".
        if (processingTime > 0)
        {
            processingTimeLabel = new JLabel ("Loading time: ");
            processingTimeTextField = new JTextField
             (String.valueOf (processingTime) + " ms");
            processingTimeTextField.setEditable (false);
            this.addLabelAndTextField (processingTimeLabel,
             processingTimeTextField);
        }
    }
}
