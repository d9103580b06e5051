/*
 * Builds a Swing form that collects the settings for a new spatial network, checks them, and
 * creates the network through NetworkFactory.createSDONetwork. The settings are the name,
 * hierarchy levels, directedness, SRID, and table and column names for nodes, links and paths. The
 * constructor places every label and field with absolute bounds, one row at a time. When focus
 * leaves the name field, empty table-name fields are filled with defaults derived from that name.
 * Create checks the fields in form order and stops at the first bad one with an error dialog; on
 * success it installs the network on rootFrame's canvas and refreshes rootFrame's displays.
 * Cancel, or any throwable during creation, clears the panel and redisplays whatever network the
 * canvas already holds.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.Node;

/**
 * Gets its title and editor from the EditingPanel constructor, and works through rootFrame, a
 * field it uses but does not declare, to reach the canvas and the status displays.
 */
class CreateSDONetworkPanel extends EditingPanel {
  /**
   * Fields come in label and input pairs, one pair per form row; processCreateRequest reads only
   * the inputs, and the focus handler writes to the four table-name inputs.
   */
  JLabel      networkNameLabel;
  JTextField  networkNameTextField;

  JLabel      noOfHierarchyLevelsLabel;
  JTextField  noOfHierarchyLevelsTextField;

  JLabel      isDirectedLabel;
  JCheckBox   isDirectedCheckBox;

  JLabel      sridLabel;
  JTextField  sridTextField;

  JLabel      noOfDimsLabel;
  JTextField  noOfDimsTextField;

  JLabel      nodeTableNameLabel;
  JTextField  nodeTableNameTextField;

  JLabel      nodeGeomColumnLabel;
  JTextField  nodeGeomColumnTextField;

  JLabel      nodeCostColumnLabel;
  JTextField  nodeCostColumnTextField;

  JLabel      linkTableNameLabel;
  JTextField  linkTableNameTextField;

  JLabel      linkGeomColumnLabel;
  JTextField  linkGeomColumnTextField;

  JLabel      linkCostColumnLabel;
  JTextField  linkCostColumnTextField;

  JLabel      pathTableNameLabel;
  JTextField  pathTableNameTextField;

  JLabel      pathGeomColumnLabel;
  JTextField  pathGeomColumnTextField;

  JLabel      pathLinkTableNameLabel;
  JTextField  pathLinkTableNameTextField;

  JButton     createButton;
  JButton     cancelButton;

  public CreateSDONetworkPanel(NetworkEditor editor) {
    super("Create SDO Network", editor);

    // The panel's border insets shift every component, so rows and columns start inside the border
    // instead of at the panel's raw origin.
    Insets insets = getInsets();
    int gapX = 20;
    int gapY = 8;
    int labelWidth = 100;
    int textFieldWidth = 150;
    int labelHeight = 16;
    int textFieldHeight = labelHeight;


    // x1 is the label column and x2 the input column, a label width plus one gap further right;
    // with a left inset of 0, x1 is 20 and x2 is 140. y counts rows, not pixels.
    int x1 = insets.left + gapX;
    int x2 = x1 + labelWidth + gapX;
    int y = 0;

    // Network name fields.
    networkNameLabel = new JLabel("Network Name:");
    networkNameLabel.setForeground(editor.oracleBlue);
    add(networkNameLabel);
    // A row's top is insets.top + y*(16 + 8), so each row takes 24 pixels; the SRID row (y = 3)
    // starts at insets.top + 72.
    networkNameLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                               labelWidth, labelHeight);
    networkNameTextField = new JTextField();
    networkNameTextField.setEditable(true);
    add(networkNameTextField);
    // Filling in defaults on focus loss means the user usually only types the network name and
    // tabs on; the handler never overwrites table names that already hold text.
    networkNameTextField.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        processNetworkNameTextFieldLostFocus();
      }
    });
    networkNameTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                   textFieldWidth, textFieldHeight);

    y++;

   // Number of hierarchy levels
    noOfHierarchyLevelsLabel = new JLabel("# of hierarchy levels:");
    noOfHierarchyLevelsLabel.setForeground(editor.oracleBlue);
    add(noOfHierarchyLevelsLabel);
    noOfHierarchyLevelsLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                                       labelWidth, labelHeight);
    // The default "1" already meets the at-least-one check done in processCreateRequest.
    noOfHierarchyLevelsTextField = new JTextField("1");
    add(noOfHierarchyLevelsTextField);
    noOfHierarchyLevelsTextField.setEditable(true);
    noOfHierarchyLevelsTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                           textFieldWidth, textFieldHeight);

    y++;

    // IsDirected
    isDirectedLabel = new JLabel("Directed?");
    isDirectedLabel.setForeground(editor.oracleBlue);
    add(isDirectedLabel);
    isDirectedLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    isDirectedCheckBox = new JCheckBox();
    // Networks are directed unless the user clears this box, and processCreateRequest reads the
    // box state as it stands when Create is pressed.
    isDirectedCheckBox.setSelected(true);
    // The check box takes the panel's own colours so it does not show as a differently coloured
    // square on the form.
    isDirectedCheckBox.setBackground(getBackground());
    isDirectedCheckBox.setForeground(getForeground());
    add(isDirectedCheckBox);
    // The check box is given a fixed 20 by 20 size instead of the 150 by 16 input size, so it
    // overhangs its 16-pixel row by 4 pixels.
    isDirectedCheckBox.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                               20, 20);

    y++;

    // SRID
    sridLabel = new JLabel("SRID:");
    sridLabel.setForeground(editor.oracleBlue);
    sridLabel.setToolTipText("Spatial Reference Identifier");
    add(sridLabel);
    sridLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    // "0" is the default; processCreateRequest only requires the text to parse as an int, so any
    // integer, negative ones included, is passed on.
    sridTextField = new JTextField("0");
    sridTextField.setEnabled(true);
    add(sridTextField);
    sridTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                            textFieldWidth, textFieldHeight);

    y++;

    /*** Node table name ***/
    nodeTableNameLabel = new JLabel("Node Table Name:");
    nodeTableNameLabel.setForeground(editor.oracleBlue);
    add(nodeTableNameLabel);
    nodeTableNameLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    // Starts empty; it is either typed in or filled as NAME_NODE$ when the network name field
    // loses focus.
    nodeTableNameTextField = new JTextField();
    nodeTableNameTextField.setEnabled(true);
    nodeTableNameTextField.setEditable(true);
    add(nodeTableNameTextField);
    nodeTableNameTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Node geometry column name ***/
    nodeGeomColumnLabel = new JLabel("Node Geom Column:");
    nodeGeomColumnLabel.setForeground(editor.oracleBlue);
    add(nodeGeomColumnLabel);
    nodeGeomColumnLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    // Geometry and cost columns start with fixed defaults and are never touched by the focus
    // handler, so they stay as set here unless edited.
    nodeGeomColumnTextField = new JTextField("GEOMETRY");
    nodeGeomColumnTextField.setEnabled(true);
    nodeGeomColumnTextField.setEditable(true);
    add(nodeGeomColumnTextField);
    nodeGeomColumnTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Node cost column name ***/
    nodeCostColumnLabel = new JLabel("Node Cost Column:");
    nodeCostColumnLabel.setForeground(editor.oracleBlue);
    add(nodeCostColumnLabel);
    nodeCostColumnLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    nodeCostColumnTextField = new JTextField("COST");
    nodeCostColumnTextField.setEnabled(true);
    nodeCostColumnTextField.setEditable(true);
    add(nodeCostColumnTextField);
    nodeCostColumnTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Link table name ***/
    linkTableNameLabel = new JLabel("Link Table Name:");
    linkTableNameLabel.setForeground(editor.oracleBlue);
    add(linkTableNameLabel);
    linkTableNameLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    // Starts empty and is filled as NAME_LINK$ by the focus handler when still blank.
    linkTableNameTextField = new JTextField();
    linkTableNameTextField.setEnabled(true);
    linkTableNameTextField.setEditable(true);
    add(linkTableNameTextField);
    linkTableNameTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Link geometry column name ***/
    linkGeomColumnLabel = new JLabel("Link Geom Column:");
    linkGeomColumnLabel.setForeground(editor.oracleBlue);
    add(linkGeomColumnLabel);
    linkGeomColumnLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    linkGeomColumnTextField = new JTextField("GEOMETRY");
    linkGeomColumnTextField.setEnabled(true);
    linkGeomColumnTextField.setEditable(true);
    add(linkGeomColumnTextField);
    linkGeomColumnTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Link cost column name ***/
    linkCostColumnLabel = new JLabel("Link Cost Column:");
    linkCostColumnLabel.setForeground(editor.oracleBlue);
    add(linkCostColumnLabel);
    linkCostColumnLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    linkCostColumnTextField = new JTextField("COST");
    linkCostColumnTextField.setEnabled(true);
    linkCostColumnTextField.setEditable(true);
    add(linkCostColumnTextField);
    linkCostColumnTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Path table name ***/
    pathTableNameLabel = new JLabel("Path Table Name:");
    pathTableNameLabel.setForeground(editor.oracleBlue);
    add(pathTableNameLabel);
    pathTableNameLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    // Starts empty and is filled as NAME_PATH$ by the focus handler when still blank.
    pathTableNameTextField = new JTextField();
    pathTableNameTextField.setEnabled(true);
    pathTableNameTextField.setEditable(true);
    add(pathTableNameTextField);
    pathTableNameTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Path geometry column name ***/
    pathGeomColumnLabel = new JLabel("Path Geom Column:");
    pathGeomColumnLabel.setForeground(editor.oracleBlue);
    add(pathGeomColumnLabel);
    pathGeomColumnLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    pathGeomColumnTextField = new JTextField("GEOMETRY");
    pathGeomColumnTextField.setEnabled(true);
    pathGeomColumnTextField.setEditable(true);
    add(pathGeomColumnTextField);
    pathGeomColumnTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    y++;

    /*** Path Link table name ***/
    pathLinkTableNameLabel = new JLabel("Path Link Table:");
    pathLinkTableNameLabel.setForeground(editor.oracleBlue);
    add(pathLinkTableNameLabel);
    pathLinkTableNameLabel.setBounds(x1, insets.top + y*labelHeight + y*gapY,
                              labelWidth, labelHeight);
    // Starts empty and is filled as NAME_PLINK$ by the focus handler when still blank.
    pathLinkTableNameTextField = new JTextField();
    pathLinkTableNameTextField.setEnabled(true);
    pathLinkTableNameTextField.setEditable(true);
    add(pathLinkTableNameTextField);
    pathLinkTableNameTextField.setBounds(x2, insets.top + y*textFieldHeight + y*gapY,
                                     textFieldWidth, textFieldHeight);

    // Leave one empty row above the buttons.
    y += 2;

    // Buttons are 25 pixels tall, taller than the 16-pixel rows, which the blank row above them
    // accommodates.
    int buttonWidth = 90;
    int buttonHeight = 25;


    /*** Create button ***/
    createButton = new JButton("Create");
    createButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processCreateRequest();
      }
    });
    add(createButton);
    // After the last input row (y = 12) plus two, y is 14, so both buttons sit at insets.top +
    // 336; with a left inset of 0, Create starts at x 100 and Cancel at 200, leaving a 10-pixel
    // gap.
    createButton.setBounds(x2 - 40, insets.top + y*textFieldHeight + y*gapY,
                                 buttonWidth, buttonHeight);

    /*** Cancel button ***/
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processCancelRequest();
      }
    });
    add(cancelButton);
    cancelButton.setBounds(x2 - 40 + buttonWidth + 10, insets.top + y*textFieldHeight + y*gapY,
                                 buttonWidth, buttonHeight);
  }

  /**
   * Leaves the canvas network untouched; it only removes this panel and redisplays the information
   * of the network already on the canvas.
   */
  public void processCancelRequest() {
     rootFrame.clearEditingPanel();
     rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
  }

  /**
   * Reads and checks every field in form order, returning at the first failure after showing a
   * dialog, so at most one error is reported per click and no network is built until all fields
   * pass.
   */
  public void processCreateRequest() {
    try {
      /*** Get the network name ***/
      String networkName = networkNameTextField.getText().trim();
      // The text is trimmed first, so only inner spaces are rejected: " ROADS " becomes "ROADS"
      // and passes, while "MY NET" is refused. Only the space character is tested, and the space
      // test runs before the empty test.
      if(networkName.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Network name not allowed to contain spaces!",
                                      "Invalid Value For Network Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(networkName.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Network name cannot be the empty string!",
                                      "Invalid Value For Network Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get the number of hiearchy levels ***/
      int noOfHiearchyLevels;
      try {
        // parseInt rejects decimals and words, so "2.5" or "two" gives the integer dialog; "0"
        // parses and is caught by the following range check instead.
        noOfHiearchyLevels = Integer.parseInt(noOfHierarchyLevelsTextField.getText().trim());
      } catch(NumberFormatException e2) {
        JOptionPane.showMessageDialog(rootFrame, "# of hierarchy levels must be an integer!",
                                      "Invalid Value For Number Of Hiearchy Levels", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The lower bound is 1; no upper bound is enforced here.
      if(noOfHiearchyLevels < 1) {
        JOptionPane.showMessageDialog(rootFrame, "# of hiearchy levels must be at least 1!",
                                      "Invalid Value For # of hierarchy levels", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get IsDirected value ***/
      boolean isDirected = isDirectedCheckBox.isSelected();

      /*** Get SRID ***/
      int srid;
      try {
        // Any value that parses as an int is accepted; no range or known-SRID check is made before
        // the factory call.
        srid = Integer.parseInt(sridTextField.getText().trim());
      } catch(NumberFormatException e2) {
        JOptionPane.showMessageDialog(rootFrame, "SRID must be an integer!",
                "Invalid Value For SRID", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** The number of dimensions ***/
      int noOfDims = 2;

      /*** Get node table name ***/
      String nodeTableName = nodeTableNameTextField.getText().trim();
      // Each name field below follows the same two rules as the network name: after trimming it
      // must contain no space and must not be empty.
      if(nodeTableName.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Node table name not allowed to contain spaces!",
                                      "Invalid Value For Node Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(nodeTableName.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Node table name cannot be the empty string!",
                                      "Invalid Value For Node Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get node geometry column name ***/
      String nodeGeomColumn = nodeGeomColumnTextField.getText().trim();
      if(nodeGeomColumn.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Node geometry column name not allowed to contain spaces!",
                                      "Invalid Value For Node Geometry Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(nodeGeomColumn.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Node geometry column name cannot be the empty string!",
                                      "Invalid Value for Node Geometry Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get node cost column name ***/
      String nodeCostColumn = nodeCostColumnTextField.getText().trim();
      if(nodeCostColumn.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Node cost column name not allowed to contain spaces!",
                                      "Invalid Value For Node Cost Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(nodeCostColumn.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Node cost column name cannot be the empty string!",
                                      "Invalid Value for Node Cost Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get link table name ***/
      String linkTableName = linkTableNameTextField.getText().trim();
      if(linkTableName.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Link table name not allowed to contain spaces!",
                                      "Invalid Value For Link Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(linkTableName.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Link table name cannot be the empty string!",
                                      "Invalid Value For Link Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get link geometry column name ***/
      String linkGeomColumn = linkGeomColumnTextField.getText().trim();
      if(linkGeomColumn.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Link geometry column name not allowed to contain spaces!",
                                      "Invalid Value For Link Geometry Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(linkGeomColumn.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Link geometry column name cannot be the empty string!",
                                      "Invalid Value for Link Geometry Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get link cost column name ***/
      String linkCostColumn = linkCostColumnTextField.getText().trim();
      if(linkCostColumn.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Link cost column name not allowed to contain spaces!",
                                      "Invalid Value For Link Cost Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(linkCostColumn.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Link cost column name cannot be the empty string!",
                                      "Invalid Value for Link Cost Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get path table name ***/
      String pathTableName = pathTableNameTextField.getText().trim();
      // The path table and path link table have to be supplied too, even if the network will have
      // no paths; empty values are refused just like the node and link tables.
      if(pathTableName.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Path table name not allowed to contain spaces!",
                                      "Invalid Value For Path Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(pathTableName.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Path table name cannot be the empty string!",
                                      "Invalid Value For Path Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get path geometry column name ***/
      String pathGeomColumn = pathGeomColumnTextField.getText().trim();
      if(pathGeomColumn.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Path geometry column name not allowed to contain spaces!",
                                      "Invalid Value For Path Geometry Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(pathGeomColumn.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Path geometry column name cannot be the empty string!",
                                      "Invalid Value for Path Geometry Column Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      /*** Get path link table name ***/
      String pathLinkTableName = pathLinkTableNameTextField.getText().trim();
      if(pathLinkTableName.indexOf(' ') != -1) {
        JOptionPane.showMessageDialog(rootFrame, "Path link table name not allowed to contain spaces!",
                                      "Invalid Value For Path Link Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(pathLinkTableName.length() == 0) {
        JOptionPane.showMessageDialog(rootFrame, "Path link table name cannot be the empty string!",
                                      "Invalid Value For Path Link Table Name", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Reached only when every check has passed; the dimension count passed here is the fixed
      // value 2, not read from the form. A throwable from the factory skips all the display
      // updates below and goes to the catch block.
      Network network = NetworkFactory.createSDONetwork(networkName, noOfHiearchyLevels, isDirected, srid,
              noOfDims, nodeTableName, nodeGeomColumn, nodeCostColumn,
              linkTableName, linkGeomColumn, linkCostColumn,
              pathTableName, pathGeomColumn, pathLinkTableName);
      // The new network is set on the canvas first, because the cancel and failure paths redisplay
      // whatever the canvas holds; clearing the panel before displaying swaps this form for the
      // network information.
      rootFrame.canvasPanel.setNetwork(network);
      rootFrame.clearEditingPanel();
      rootFrame.displayNetworkInformation(network);
      rootFrame.displayNonImmediateNetworkName(network.getName());
      // Name and status text go through the non-immediate display calls, with the status reporting
      // the name returned by the network, not the raw field text.
      rootFrame.displayNonImmediateStatusMessage("Network " + network.getName() + " created.");
      // The modified label is taken from the new network itself rather than being forced to a
      // fixed value.
      rootFrame.updateModifiedStatusLabel(network.isModified());
      // Sets the most recent analysis result panel to null once a new network is in place.
      rootFrame.setMostRecentAnalysisResultPanel(null);
    } catch(Throwable e2) {
      // Catches every Throwable, errors included, from the factory or the display calls; the
      // dialog shows the throwable's toString followed by its message, and the canvas keeps its
      // previous network because setNetwork either was never reached or was the step that failed.
      JOptionPane.showMessageDialog(rootFrame, e2.toString() + " :\n " + e2.getMessage(),
                                    "Create SDO Network failure", JOptionPane.ERROR_MESSAGE);
      rootFrame.clearEditingPanel();
      rootFrame.displayNetworkInformation(rootFrame.canvasPanel.getNetwork());
      rootFrame.displayNonImmediateStatusMessage("Create SDO Network failed.");
    }
  }

  /**
   * The three input callbacks are empty, so nodes, links or world coordinates picked while this
   * form is open have no effect on it.
   */
  @Override
  public void inputNode(Node node, double x, double y) {}

  @Override
  public void inputLink(Link link, double x, double y) {}

  @Override
  public void inputWorldXY(double x, double y) {}

  /**
   * Example: with the name "ROADS", blank node, link, path and path link fields become
   * ROADS_NODE$, ROADS_LINK$, ROADS_PATH$ and ROADS_PLINK$. Fields that already hold non-blank
   * text keep it. The name is not checked for spaces here, so "MY NET" yields "MY NET_NODE$",
   * which Create later refuses.
   */
  private void processNetworkNameTextFieldLostFocus() {
    // Fill empty table name fields with defaults derived from the network name.
    String networkName = networkNameTextField.getText();
    if(networkName == null) return;
    networkName = networkName.trim();
    // A blank or all-whitespace name leaves every table field as it is, so moving focus through an
    // empty name field changes nothing.
    if(networkName.length() == 0) return;

    /*** Set node table name if empty ***/
    String nodeTableName = nodeTableNameTextField.getText();
    // A field holding only whitespace counts as empty and is overwritten, matching the
    // trim-then-length test that Create applies.
    if(nodeTableName == null || nodeTableName.trim().length() == 0)
      nodeTableNameTextField.setText(networkName + "_NODE$");

    /*** Set link table name if empty ***/
    String linkTableName = linkTableNameTextField.getText();
    if(linkTableName == null || linkTableName.trim().length() == 0)
      linkTableNameTextField.setText(networkName + "_LINK$");

    /*** Set path table name if empty ***/
    String pathTableName = pathTableNameTextField.getText();
    if(pathTableName == null || pathTableName.trim().length() == 0)
      pathTableNameTextField.setText(networkName + "_PATH$");

    /*** Set path link table name if empty ***/
    String pathLinkTableName = pathLinkTableNameTextField.getText();
    if(pathLinkTableName == null || pathLinkTableName.trim().length() == 0)
      pathLinkTableNameTextField.setText(networkName + "_PLINK$");
  }
}
