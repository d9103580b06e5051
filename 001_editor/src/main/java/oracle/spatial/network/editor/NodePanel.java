package oracle.spatial.network.editor;

import javax.swing.JLabel;

import oracle.spatial.network.Node;

/**
 * The <code>NodePanel</code> class is the class that contains all the information
 * (except the UserDataTable available from the Show Table button) about a selected node.
 */
public class NodePanel extends InformationPanel
{
  Node   node;

  public NodePanel(Node node, NetworkEditor rootFrame)
  {
    // Rows stack in the order the add calls run, as in LinkPanel.
    super("Node", rootFrame);
    this.node = node;

    addReadOnlyRow("Node ID: ", String.valueOf(node.getID()));
    addReadOnlyRow("Node name: ", String.valueOf(node.getName()));
    addReadOnlyRow("Node type: ", String.valueOf(node.getType()));
    addReadOnlyRow("Node cost: ", String.valueOf(node.getCost()));
    addReadOnlyRow("Node active? ", node.isActive() ? "Yes" : "No");
    // Nodes of a logical network have no location.
    if (node.getMDPoint() != null)
    {
      addReadOnlyRow("Node x: ", String.valueOf(node.getMDPoint().getOrd(0)));
      addReadOnlyRow("Node y: ", String.valueOf(node.getMDPoint().getOrd(1)));
    }
    addReadOnlyRow("Node level: ", String.valueOf(node.getHierarchyLevel()));
    addLabelAndNodeButton(new JLabel("Parent Node ID:"), node.getParentNode(), "NO PARENT NODE");
    addLabelAndLinkComboBox(new JLabel("Incident Links: "), node.getIncidentLinks(),
                            "NO INCIDENT LINKS", "SELECT LINK ID");
    addNetworkRow(node.getNetwork());
    addReadOnlyRow("Temporary?", node.isTemporary() ? "Yes" : "No");
    addUserDataRow(node, node.getNetwork());
  } // end constructor

  public Node getNode() { return node; }

} // end class NodePanel
