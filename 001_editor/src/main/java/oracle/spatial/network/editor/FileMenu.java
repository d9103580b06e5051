/*
 * Builds the editor's File menu and runs its database actions: connecting over JDBC, reading a
 * network with optional filters, workspace, savepoint and partition, writing the network shown on
 * the canvas, dropping a stored network, and exiting. The connection and the stored host, port,
 * SID, driver mode, user name and password are shared state. The connect dialog sets them only
 * after a connection succeeds, and the read and drop dialogs show them read-only and query through
 * that same connection. The menu items enforce call order: read, write and drop are enabled only
 * after a successful connect and are disabled again on disconnect. A read ends by handing a
 * DatabaseNetworkLoadingMethod to NetworkLoadingThread, while writes and drops run directly inside
 * the menu's listeners.
 */
package oracle.spatial.network.editor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.jdbc.OracleDriver;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkManager;

/**
 * This class represents the top-level File menu of the Oracle Network Data Model Editor.
 * <br>
 *
 */
public class FileMenu extends JMenu
{
  /**
   * Owning editor window. Every dialog is parented to it and centred on it, status messages go
   * through it, and its canvas panel supplies the network that the unsaved-changes check and the
   * write use.
   */
  NetworkEditor  rootFrame;

  /**
   * Connection settings remembered across dialogs. They start null and may be seeded from
   * rootFrame when the connect dialog opens. They are overwritten with the trimmed entries only
   * after a connection succeeds, so the read and drop dialogs show what was actually used.
   */
  String  dbHost=null, dbPort=null, dbSID=null, jdbcDriver=null, dbUsername=null, dbPassword=null;
  /**
   * Shared JDBC connection. It is null until the connect dialog's OK succeeds and is set back to
   * null by a disconnect whose close returns normally. Every query, workspace switch, load, write
   * and drop in this class goes through it.
   */
  Connection  connection=null;
  String  networkName=null; // name of the network selected for reading

  /**
   * Constraint map read after each run of the connect dialog. It is null when that read fails.
   */
  HashMap         constraintMap = null;

  /**
   * Menu items are kept as fields so each listener can enable or disable the others. Of the items
   * added to the menu, connect and exit start enabled and the database items start disabled.
   */
  JMenuItem       connectToDatabaseMenuItem, disconnectFromDatabaseMenuItem,
                  readFromDatabaseMenuItem, writeToDatabaseMenuItem,
                  dropFromDatabaseMenuItem, readFromFileMenuItem, writeToFileMenuItem,
                  exitMenuItem;

  /**
   * Builds the menu from top to bottom: connect and disconnect, a separator, read, write and drop,
   * a separator, then exit. Each item's listener calls a private method of this class, except
   * disconnect, which does its work inline.
   */
  public FileMenu(final NetworkEditor rootFrame)
  {
    // Create the File menu...
    super("File");

    this.rootFrame = rootFrame;

    setBackground(this.rootFrame.oracleBlue);
    setForeground(Color.white);

    // Connect to Oracle Database...
    connectToDatabaseMenuItem = new JMenuItem("Connect to database...");
    connectToDatabaseMenuItem.addActionListener(
        new ActionListener()
        {
          // The connect dialog is modal, so the constraint read below runs only after it closes.
          // It then sees the new connection after a successful OK, or the unchanged field after
          // Cancel or a failed attempt.
          public void actionPerformed(ActionEvent event)
          {
            // User chose Connect to Oracle Database option, process request...
            createAndShowConnectToDatabaseDialog();

            // Create network constraints map
            constraintMap = getNetworkConstraints(connection);
          }
        }
    );
    add(connectToDatabaseMenuItem);
    connectToDatabaseMenuItem.setEnabled(true);

    // Disconnect from Oracle Database...
    disconnectFromDatabaseMenuItem = new JMenuItem("Disconnect from database");
    disconnectFromDatabaseMenuItem.addActionListener(
        new ActionListener()
        {
          // Closes and clears the connection, then restores the start-up menu state. A failure
          // while closing is ignored and the menu items are reset anyway; the field is cleared
          // only when close returns normally.
          public void actionPerformed(ActionEvent event)
          {
            try
            {
              if (connection!=null)
              {
                connection.close();
                connection = null;
              }
            }
            catch (Exception e){}
            // Back to the disconnected state: only connect is usable, and read, write and drop
            // stay off until the next successful connect.
            connectToDatabaseMenuItem.setEnabled(true);
            disconnectFromDatabaseMenuItem.setEnabled(false);

            readFromDatabaseMenuItem.setEnabled(false);
            writeToDatabaseMenuItem.setEnabled(false);
            dropFromDatabaseMenuItem.setEnabled(false);
          }
        }
    );
    add(disconnectFromDatabaseMenuItem);
    disconnectFromDatabaseMenuItem.setEnabled(false);

    addSeparator();

    // Read Network from Oracle Database...
    readFromDatabaseMenuItem = new JMenuItem("Read network from database...");
    readFromDatabaseMenuItem.addActionListener(
        new ActionListener()
        {
          // Guards against discarding unsaved edits before the read dialog opens. With no network
          // on the canvas, or an unmodified one, the dialog opens straight away.
          public void actionPerformed(ActionEvent event)
          {
            // User chose Read Network from Oracle Database option, check for
            // unsaved changes...
            Network network = rootFrame.canvasPanel.getNetwork();

            if ((network!=null) && network.isModified())
            {
              String[] optionLabels = {"Yes - it's ok to lose changes.",
                                       "No - let me go back to save changes."};
              // The option dialog returns the index of the clicked label, so only the first label
              // (index 0, equal to YES_OPTION) continues. The second label returns 1 and closing
              // the window returns CLOSED_OPTION, and both cancel. The second label is the default
              // choice.
              if (JOptionPane.showOptionDialog(rootFrame,
                    "Network "+network.getName()+" has changes that have not been"+
                    " saved to the database.\n"+
                    "Are you sure you want to load a new network and lose any changes?",
                    "Possible Loss of Changes",
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
                    optionLabels, optionLabels[1])!=JOptionPane.YES_OPTION)
              {
                // Cancelling keeps the current network and its changes on the canvas and only
                // reports the cancellation in the status bar.
                rootFrame.displayNonImmediateStatusMessage("Load network from database cancelled.");
                return;
              }
            }

            createAndShowReadFromDatabaseDialog();
          }
        }
    );
    add(readFromDatabaseMenuItem);
    readFromDatabaseMenuItem.setEnabled(false);

    // Write Current Network to Oracle Database...
    writeToDatabaseMenuItem = new JMenuItem("Write current network to database");
    writeToDatabaseMenuItem.addActionListener(
        new ActionListener()
        {
          // Writes immediately, with no dialog. The checks for a network and a connection happen
          // inside processWriteToDatabaseRequest.
          public void actionPerformed(ActionEvent event)
          {
            // User chose Write Current Network to Oracle Database option, process request...
            processWriteToDatabaseRequest();
          }
        }
    );
    add(writeToDatabaseMenuItem);
    writeToDatabaseMenuItem.setEnabled(false);

    // Drop Network from Oracle Database...
    dropFromDatabaseMenuItem = new JMenuItem("Drop network from database...");
    dropFromDatabaseMenuItem.addActionListener(
        new ActionListener()
        {
          // Opens the drop dialog, which asks for a second confirmation before anything is
          // dropped.
          public void actionPerformed(ActionEvent event)
          {
            // User chose Drop Network from Oracle Database option, process request...
            createAndShowDropFromDatabaseDialog();
          }
        }
    );
    add(dropFromDatabaseMenuItem);
    dropFromDatabaseMenuItem.setEnabled(false);

    addSeparator();

    // Exit Network Data Model Editor...
    exitMenuItem = new JMenuItem("Exit Network Data Model Editor");
    exitMenuItem.addActionListener(
        new ActionListener()
        {
          // Exit asks for confirmation first; a refusal leaves everything as it was.
          public void actionPerformed(ActionEvent event)
          {
            // User chose Exit Network Data Model Editor option, process request...
            confirmUserDesireToExit();
          }
        }
    );
    add(exitMenuItem);
  }

  /**
   * Method to show the JDialog for the "Connect to database" menu about selection.
   * The JDialog depicts the parameters to use for the JDBC connection to the database.
   * If the user clicks OK and the connection succeeds, the "Connect to database" menu
   * item will be disabled (until the current connection is explicitly closed).
   * If the user clicks Cancel, the dialog is closed without connecting.
   */
  private void createAndShowConnectToDatabaseDialog()
  {
    // Modal dialog with absolute positioning. Row n, counting from 1, sits at y = n*10 + (n-1)*20
    // plus the top inset, so the port row is at 2*10+1*20 = 40 and the password row at 6*10+5*20 =
    // 160. Labels start at x = 10 and inputs at 10+140+20 = 170, plus the left inset.
    final JDialog  dialog = new JDialog(this.rootFrame, "Connect to database", true);
    Container      contentPane = dialog.getContentPane();
    Insets         contentPaneInsets = contentPane.getInsets();
    int            labelXOffset=10, labelYOffset=10, labelWidth=140, labelHeight=20,
                   textFieldWidth=180, textFieldHeight=labelHeight, interComponentSpacing=20,
                   buttonWidth=70, buttonHeight=35, cancelButtonWidth=90;
    final JComboBox  jdbcDriverComboBox;
    final JTextField  dbHostTextField, dbPortTextField, dbSIDTextField,
                      dbUsernameTextField;
    final JPasswordField  dbPasswordField;

    // A null layout means every component's position and size come only from the setBounds calls
    // that follow.
    contentPane.setLayout(null);

    // Database Host...
    JLabel label = new JLabel("Database Host: ");
    contentPane.add(label);
    label.setBounds(labelXOffset+contentPaneInsets.left,
                    labelYOffset+contentPaneInsets.top,
                    labelWidth, labelHeight);

    dbHostTextField = new JTextField();
    contentPane.add(dbHostTextField);
    dbHostTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              labelYOffset+contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    // A value from rootFrame is used only while the field is still null, so settings saved by an
    // earlier successful connect take precedence over the frame's. The same rule repeats for port,
    // SID, driver, user name and password.
    if ((rootFrame.getHost()!=null) && (dbHost==null))
    {
        dbHost = rootFrame.getHost();
    }

    if (dbHost!=null) dbHostTextField.setText(dbHost);

    // Database Port...
    JLabel portLabel = new JLabel("Database Port: ");
    contentPane.add(portLabel);
    portLabel.setBounds(labelXOffset+contentPaneInsets.left,
                        (2 * labelYOffset) + (1 * labelHeight) + contentPaneInsets.top,
                        labelWidth, labelHeight);

    dbPortTextField = new JTextField();
    contentPane.add(dbPortTextField);
    dbPortTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              (2 * labelYOffset) + (1*textFieldHeight) + contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    if ((rootFrame.getPort()!=null) && (dbPort==null))
    {
        dbPort = rootFrame.getPort();
    }

    if (dbPort!=null) dbPortTextField.setText(dbPort);

    // Database SID...
    JLabel sidLabel = new JLabel("Database SID: ");
    contentPane.add(sidLabel);
    sidLabel.setBounds(labelXOffset+contentPaneInsets.left,
                       (3 * labelYOffset) + (2 * labelHeight) + contentPaneInsets.top,
                       labelWidth, labelHeight);

    dbSIDTextField = new JTextField();
    contentPane.add(dbSIDTextField);
    dbSIDTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                             (3 * labelYOffset) + (2*textFieldHeight) + contentPaneInsets.top,
                             textFieldWidth, textFieldHeight);
    if ((rootFrame.getSID()!=null) && (dbSID==null))
    {
        dbSID = rootFrame.getSID();
    }

    if (dbSID!=null) dbSIDTextField.setText(dbSID);

    // JDBC Driver...
    JLabel jdbcDriverLabel = new JLabel("JDBC Driver Mode: ");
    contentPane.add(jdbcDriverLabel);
    jdbcDriverLabel.setBounds(labelXOffset+contentPaneInsets.left,
                              (4 * labelYOffset) + (3 * labelHeight) + contentPaneInsets.top,
                              labelWidth, labelHeight);

    jdbcDriverComboBox = new JComboBox();
    contentPane.add(jdbcDriverComboBox);
    jdbcDriverComboBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                 (4 * labelYOffset) + (3*textFieldHeight) + contentPaneInsets.top,
                                 textFieldWidth, textFieldHeight);
    jdbcDriverComboBox.setFont(dbHostTextField.getFont());
    jdbcDriverComboBox.addItem("thin");
    jdbcDriverComboBox.addItem("oci");
    if ((rootFrame.getDriver()!=null) && (jdbcDriver==null))
    {
        jdbcDriver = rootFrame.getDriver();
    }

    // Both driver items are added before one is selected: the stored mode when known, otherwise
    // thin.
    if (jdbcDriver!=null)
        jdbcDriverComboBox.setSelectedItem(jdbcDriver);
    else
        jdbcDriverComboBox.setSelectedItem("thin");

    // Database Username...
    JLabel usernameLabel = new JLabel("Username: ");
    contentPane.add(usernameLabel);
    usernameLabel.setBounds(labelXOffset+contentPaneInsets.left,
                            (5 * labelYOffset) + (4 * labelHeight) + contentPaneInsets.top,
                            labelWidth, labelHeight);

    dbUsernameTextField = new JTextField();
    contentPane.add(dbUsernameTextField);
    dbUsernameTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                  (5 * labelYOffset) + (4*textFieldHeight) + contentPaneInsets.top,
                                  textFieldWidth, textFieldHeight);
    if ((rootFrame.getUser()!=null) && (dbUsername==null))
    {
        dbUsername = rootFrame.getUser();
    }

    if (dbUsername!=null) dbUsernameTextField.setText(dbUsername);

    // Database Password...
    JLabel passwordLabel = new JLabel("Password: ");
    contentPane.add(passwordLabel);
    passwordLabel.setBounds(labelXOffset+contentPaneInsets.left,
                            (6 * labelYOffset) + (5 * labelHeight) + contentPaneInsets.top,
                            labelWidth, labelHeight);

    dbPasswordField = new JPasswordField();
    contentPane.add(dbPasswordField);
    dbPasswordField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              (6 * labelYOffset) + (5*textFieldHeight) + contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    if ((rootFrame.getPassword()!=null) && (dbPassword==null))
    {
        dbPassword = rootFrame.getPassword();
    }

    if (dbPassword!=null) dbPasswordField.setText(dbPassword);

    // Passes the fields to rootFrame as they stand when the dialog opens, before the user edits
    // anything. Values typed into the dialog are kept only in this class's fields, and only once
    // OK succeeds.
    rootFrame.setConnectionInfo(dbHost, dbPort, dbSID, jdbcDriver, dbUsername, dbPassword);
    // OK button...
    JButton okButton = new JButton("OK");
    contentPane.add(okButton);
    okButton.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                       (8 * labelYOffset) + (6*textFieldHeight) + contentPaneInsets.top,
                       buttonWidth, buttonHeight);
    okButton.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            // Attempt to connect to the database, and hide and dispose of the dialog...
            try
            {
              // Builds a URL of the form
              // jdbc:oracle:<mode>:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(HOST=<host>)(PROTOCOL=tcp)(PORT=<port>)))(CONNECT_DATA=(SID=<sid>)))
              // from the trimmed entries. The selected mode, thin or oci, picks the driver type,
              // and blank entries go in as empty text.
              String newURL = "jdbc:oracle:"+
                              jdbcDriverComboBox.getSelectedItem()+
                              ":@"+
                              "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(HOST="+
                              dbHostTextField.getText().trim()+")"+
                              "(PROTOCOL=tcp)(PORT="+
                              dbPortTextField.getText().trim()+")))"+
                              "(CONNECT_DATA=(SID="+
                              dbSIDTextField.getText().trim()+")))";
              // Registers the Oracle driver with DriverManager before asking it for a connection.
              // This happens on every OK press.
              DriverManager.registerDriver(new OracleDriver());
              // If getConnection throws, control jumps to the catch before any field below is
              // assigned, so the previous connection and settings stay as they were.
              connection = DriverManager.getConnection(newURL,
                                                       dbUsernameTextField.getText().trim(),
                                                       new String(dbPasswordField.getPassword()).trim());
              // Remembers exactly what connected, trimmed, for the read and drop dialogs and for
              // the next connect dialog.
              dbHost = dbHostTextField.getText().trim();
              dbPort = dbPortTextField.getText().trim();
              dbSID = dbSIDTextField.getText().trim();
              jdbcDriver = (String)jdbcDriverComboBox.getSelectedItem();
              dbUsername = dbUsernameTextField.getText().trim();
              dbPassword = new String(dbPasswordField.getPassword()).trim();

              dialog.setVisible(false);
              dialog.dispose();

              // Switches the menu to the connected state: connect off, and disconnect, read, write
              // and drop on.
              connectToDatabaseMenuItem.setEnabled(false);
              disconnectFromDatabaseMenuItem.setEnabled(true);

              readFromDatabaseMenuItem.setEnabled(true);
              writeToDatabaseMenuItem.setEnabled(true);
              dropFromDatabaseMenuItem.setEnabled(true);

              rootFrame.displayImmediateStatusMessage("Database connection established.");
            }
            catch (Throwable e)
            {
              // Display error message to user and dispose of dialog...
              dialog.setVisible(false);
              // Any failure, such as a driver or network error, still closes the dialog. The user
              // must choose Connect again to retry with corrected values.
              dialog.dispose();

              JOptionPane.showMessageDialog(rootFrame, e.toString()+": \n"+e.getMessage(),
                  "Error attempting to connect to database",
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        }
    );

    // Cancel button...
    JButton cancelButton = new JButton("Cancel");
    contentPane.add(cancelButton);
    // Cancel sits right of OK on the same row, at x = 170+70+20 = 260. It closes the dialog
    // without touching the connection or the stored settings.
    cancelButton.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing+buttonWidth+interComponentSpacing,
                           (8 * labelYOffset) + (6*textFieldHeight) + contentPaneInsets.top,
                           cancelButtonWidth, buttonHeight);
    cancelButton.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            dialog.setVisible(false);
            dialog.dispose();
          }
        }
    );

    // The size is 10+140+20+180+20 = 370 wide and 9*10+7*20+40+10 = 280 high, plus insets. The
    // buttons on row 8 span y = 200 to 235.
    dialog.setSize(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing+
                   textFieldWidth+interComponentSpacing+
                   contentPaneInsets.right,
                   contentPaneInsets.top + contentPaneInsets.bottom +
                    (9 * labelYOffset) + (7*textFieldHeight)+ 40+10);

    // Center dialog over rootFrame...
    dialog.setLocation(this.rootFrame.getLocation().x + (this.rootFrame.getWidth()/2)
                                      - (dialog.getWidth()/2),
                       this.rootFrame.getLocation().y + (this.rootFrame.getHeight()/2)
                                      - (dialog.getHeight()/2));
    // Centring above uses the frame's position and size. For example, a frame at x = 100 that is
    // 800 wide puts this 370-wide dialog at x = 100+400-185 = 315.
    dialog.setResizable(false);
    // Blocks here until OK or Cancel disposes the dialog, because the dialog is modal.
    dialog.setVisible(true);
  }

  /**
   * Method to show the JDialog for the "Read network from database" menu item selection.
   * The JDialog depicts the parameters to use for the network-reading process.
   * If the user clicks OK, the NetworkLoadingThread will be created and started with
   * the selections made by the user.  Otherwise, the thread won't be started...
   */
  private void createAndShowReadFromDatabaseDialog()
  {
    // Uses the same absolute layout as the connect dialog but with 180-pixel labels, so inputs
    // start at x = 10+180+20 = 210. Rows run as follows: connection details on 1 to 6, network
    // name on 7, node and link filters on 8 and 9, links within node set on 10, read only on 11,
    // workspace on 12, savepoint on 13, partition ID on 14 and the buttons on 15.
    final JDialog  dialog = new JDialog(this.rootFrame, "Read network from database", true);
    Container      contentPane = dialog.getContentPane();
    Insets         contentPaneInsets = contentPane.getInsets();
    int            labelXOffset=10, labelYOffset=10, labelWidth=180, labelHeight=20,
                   textFieldWidth=180, textFieldHeight=labelHeight, interComponentSpacing=20,
                   buttonWidth=70, buttonHeight=35, cancelButtonWidth=90;
    JComboBox      jdbcDriverComboBox;
    JTextField     dbHostTextField, dbPortTextField, dbSIDTextField,
                   dbUsernameTextField;
    JPasswordField  dbPasswordField;
    final JComboBox  networkNameComboBox, workspaceComboBox;
    final JCheckBox  linksWithinNodeSetCheckBox, readOnlyCheckBox;
    final JLabel linksWithinNodeSetLabel, readOnlyLabel, workspaceLabel;
    final JTextField dbPartitionIDTextField;

    contentPane.setLayout(null);

    // Database Host...
    JLabel label = new JLabel("Database Host: ");
    contentPane.add(label);
    label.setBounds(labelXOffset+contentPaneInsets.left,
                    labelYOffset+contentPaneInsets.top,
                    labelWidth, labelHeight);

    dbHostTextField = new JTextField();
    contentPane.add(dbHostTextField);
    dbHostTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              labelYOffset+contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    // The connection fields are filled from the stored settings and then disabled; they only
    // display what the current connection used.
    if (dbHost!=null) dbHostTextField.setText(dbHost);
    dbHostTextField.setEnabled(false);

    // Database Port...
    JLabel portLabel = new JLabel("Database Port: ");
    contentPane.add(portLabel);
    portLabel.setBounds(labelXOffset+contentPaneInsets.left,
                        (2 * labelYOffset) + (1 * labelHeight) + contentPaneInsets.top,
                        labelWidth, labelHeight);

    dbPortTextField = new JTextField();
    contentPane.add(dbPortTextField);
    dbPortTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              (2 * labelYOffset) + (1*textFieldHeight) + contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    if (dbPort!=null) dbPortTextField.setText(dbPort);
    dbPortTextField.setEnabled(false);

    // Database SID...
    JLabel sidLabel = new JLabel("Database SID: ");
    contentPane.add(sidLabel);
    sidLabel.setBounds(labelXOffset+contentPaneInsets.left,
                       (3 * labelYOffset) + (2 * labelHeight) + contentPaneInsets.top,
                       labelWidth, labelHeight);

    dbSIDTextField = new JTextField();
    contentPane.add(dbSIDTextField);
    dbSIDTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                             (3 * labelYOffset) + (2*textFieldHeight) + contentPaneInsets.top,
                             textFieldWidth, textFieldHeight);
    if (dbSID!=null) dbSIDTextField.setText(dbSID);
    dbSIDTextField.setEnabled(false);

    // JDBC Driver...
    JLabel jdbcDriverLabel = new JLabel("JDBC Driver Mode: ");
    contentPane.add(jdbcDriverLabel);
    jdbcDriverLabel.setBounds(labelXOffset+contentPaneInsets.left,
                              (4 * labelYOffset) + (3 * labelHeight) + contentPaneInsets.top,
                              labelWidth, labelHeight);

    jdbcDriverComboBox = new JComboBox();
    contentPane.add(jdbcDriverComboBox);
    jdbcDriverComboBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                 (4 * labelYOffset) + (3*textFieldHeight) + contentPaneInsets.top,
                                 textFieldWidth, textFieldHeight);
    jdbcDriverComboBox.setFont(dbHostTextField.getFont());
    jdbcDriverComboBox.addItem("thin");
    jdbcDriverComboBox.addItem("oci");
    if (jdbcDriver!=null)
      jdbcDriverComboBox.setSelectedItem(jdbcDriver);
    else
      jdbcDriverComboBox.setSelectedItem("thin");
    jdbcDriverComboBox.setEnabled(false);

    // Database Username...
    JLabel usernameLabel = new JLabel("Username: ");
    contentPane.add(usernameLabel);
    usernameLabel.setBounds(labelXOffset+contentPaneInsets.left,
                            (5 * labelYOffset) + (4 * labelHeight) + contentPaneInsets.top,
                            labelWidth, labelHeight);

    dbUsernameTextField = new JTextField();
    contentPane.add(dbUsernameTextField);
    dbUsernameTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                  (5 * labelYOffset) + (4*textFieldHeight) + contentPaneInsets.top,
                                  textFieldWidth, textFieldHeight);
    if (dbUsername!=null) dbUsernameTextField.setText(dbUsername);
    dbUsernameTextField.setEnabled(false);

    // Database Password...
    JLabel passwordLabel = new JLabel("Password: ");
    contentPane.add(passwordLabel);
    passwordLabel.setBounds(labelXOffset+contentPaneInsets.left,
                            (6 * labelYOffset) + (5 * labelHeight) + contentPaneInsets.top,
                            labelWidth, labelHeight);

    dbPasswordField = new JPasswordField();
    contentPane.add(dbPasswordField);
    dbPasswordField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              (6 * labelYOffset) + (5*textFieldHeight) + contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    if (dbPassword!=null) dbPasswordField.setText(dbPassword);
    dbPasswordField.setEnabled(false);

    // Network Name...
    JLabel networkNameLabel = new JLabel("Network Name: ");
    contentPane.add(networkNameLabel);
    networkNameLabel.setBounds(labelXOffset+contentPaneInsets.left,
                               (7 * labelYOffset) + (6 * labelHeight) + contentPaneInsets.top,
                               labelWidth, labelHeight);

    networkNameComboBox = new JComboBox();
    contentPane.add(networkNameComboBox);
    networkNameComboBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                  (7 * labelYOffset) + (6*textFieldHeight) + contentPaneInsets.top,
                                  textFieldWidth, textFieldHeight);
    // Index 0 holds a prompt, so combo index i maps to networkNames[i-1]. Every listener below
    // relies on that offset.
    networkNameComboBox.addItem("SELECT NETWORK NAME");

    // A null result means the metadata query failed. Both that and an empty schema end the dialog
    // before it is ever shown.
    final String[]  networkNames = getNetworkNamesInSchema(connection);

    if (networkNames==null || networkNames.length==0)
    {
      // No networks exist in database schema of connection...
      dialog.setVisible(false);
      dialog.dispose();
      JOptionPane.showMessageDialog(this.rootFrame, "No networks in schema "+dbUsername+"!",
                                    "No networks found!", JOptionPane.ERROR_MESSAGE);
      return;
    }

    for (int i=0; i<networkNames.length; i++)
    {
      networkNameComboBox.addItem(networkNames[i]);
    }
    // The prompt is selected before any listener is registered, so no listener fires during setup.
    networkNameComboBox.setSelectedIndex(0);

    // sql node filter..
    final JTextField sqlNodeFilterTextField = new JTextField();
    final JLabel sqlNodeFilterLabel = new JLabel("SQL Node Filter: ");
    // Several listeners are registered on the network combo box, and Swing calls each of them on
    // every selection. Each one toggles its own group of controls. Here, choosing a real network
    // reveals and enables the node filter, and going back to the prompt hides it.
    networkNameComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          if(networkNameComboBox.getSelectedIndex()!= 0)
          {
            sqlNodeFilterLabel.setVisible(true);
            sqlNodeFilterTextField.setVisible(true);
            sqlNodeFilterTextField.setEnabled(true);
          }
          else
          {
            sqlNodeFilterTextField.setVisible(false);
            sqlNodeFilterLabel.setVisible(false);
          }
        }
      });
    contentPane.add(sqlNodeFilterLabel);
    sqlNodeFilterLabel.setBounds(labelXOffset+contentPaneInsets.left,
                             (8 * labelYOffset) + (7 *labelHeight) + contentPaneInsets.top,
                             labelWidth, labelHeight);
    sqlNodeFilterLabel.setVisible(false);
    sqlNodeFilterTextField.setVisible(false);

    contentPane.add(sqlNodeFilterTextField);
    sqlNodeFilterTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                             (8 * labelYOffset) + (7*textFieldHeight) + contentPaneInsets.top,
                             textFieldWidth, textFieldHeight);
    sqlNodeFilterTextField.setEnabled(false);

    // sql link filter..
    final JTextField sqlLinkFilterTextField = new JTextField();
    final JLabel sqlLinkFilterLabel = new JLabel("SQL Link Filter: ");
    // Mirrors the node-filter listener for the link filter on row 9.
    networkNameComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          if(networkNameComboBox.getSelectedIndex()!= 0)
          {
            sqlLinkFilterLabel.setVisible(true);
            sqlLinkFilterTextField.setVisible(true);
            sqlLinkFilterTextField.setEnabled(true);
          }
          else
          {
            sqlLinkFilterTextField.setVisible(false);
            sqlLinkFilterLabel.setVisible(false);
          }
        }
      });
    contentPane.add(sqlLinkFilterLabel);
    sqlLinkFilterLabel.setBounds(labelXOffset+contentPaneInsets.left,
                             (9 * labelYOffset) + (8 *labelHeight) + contentPaneInsets.top,
                             labelWidth, labelHeight);
    sqlLinkFilterLabel.setVisible(false);
    sqlLinkFilterTextField.setVisible(false);

    contentPane.add(sqlLinkFilterTextField);
    sqlLinkFilterTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                             (9 * labelYOffset) + (8*textFieldHeight) + contentPaneInsets.top,
                             textFieldWidth, textFieldHeight);
    sqlLinkFilterTextField.setEnabled(false);

    // Links within Node Set...
    linksWithinNodeSetCheckBox = new JCheckBox();
    linksWithinNodeSetLabel = new JLabel("Links within Node Set ");
    linksWithinNodeSetLabel.setToolTipText("All links are within the given node set?");
    contentPane.add(linksWithinNodeSetLabel);
    linksWithinNodeSetLabel.setBounds(labelXOffset+contentPaneInsets.left,
                                  (10 * labelYOffset) + (9 * labelHeight) + contentPaneInsets.top,
                                   labelWidth, labelHeight);
    linksWithinNodeSetLabel.setVisible(false);
    linksWithinNodeSetCheckBox.setVisible(false);

    contentPane.add(linksWithinNodeSetCheckBox);
    linksWithinNodeSetCheckBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                    (10 * labelYOffset) + (9*textFieldHeight) + contentPaneInsets.top,
                                     textFieldWidth, textFieldHeight);
    linksWithinNodeSetCheckBox.setEnabled(false);

    // Partition ID... (on row 14, below Savepoint)
    dbPartitionIDTextField = new JTextField();
    final JLabel dbPartitionIDLabel = new JLabel("Partition ID: ");

    contentPane.add(dbPartitionIDLabel);
    dbPartitionIDLabel.setBounds(labelXOffset+contentPaneInsets.left,
                    (14 * labelYOffset) + (13 * labelHeight) + contentPaneInsets.top,
                    labelWidth, labelHeight);
    dbPartitionIDLabel.setVisible(false);
    dbPartitionIDTextField.setVisible(false);

    contentPane.add(dbPartitionIDTextField);
    dbPartitionIDTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              (14 * labelYOffset) + (13*textFieldHeight) + contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    dbPartitionIDTextField.setEnabled(false);

    // Read Only? ...
    readOnlyCheckBox = new JCheckBox();
    readOnlyLabel = new JLabel("Read Only? ");
    readOnlyLabel.setToolTipText("Network is read-only?");
    contentPane.add(readOnlyLabel);
    readOnlyLabel.setBounds(labelXOffset+contentPaneInsets.left,
                            (11 * labelYOffset) + (10 * labelHeight) + contentPaneInsets.top,
                            labelWidth, labelHeight);
    readOnlyLabel.setVisible(false);
    readOnlyCheckBox.setVisible(false);

    contentPane.add(readOnlyCheckBox);
    readOnlyCheckBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                               (11 * labelYOffset) + (10*textFieldHeight) + contentPaneInsets.top,
                               textFieldWidth, textFieldHeight);
    readOnlyCheckBox.setEnabled(false);

    // Workspace...
    workspaceLabel = new JLabel("Workspace: ");
    contentPane.add(workspaceLabel);
    workspaceLabel.setBounds(labelXOffset+contentPaneInsets.left,
                             (12 * labelYOffset) + (11 * labelHeight) + contentPaneInsets.top,
                             labelWidth, labelHeight);

    workspaceComboBox = new JComboBox();
    contentPane.add(workspaceComboBox);
    workspaceComboBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                (12 * labelYOffset) + (11*textFieldHeight) + contentPaneInsets.top,
                                textFieldWidth, textFieldHeight);
    workspaceComboBox.addItem("SELECT WORKSPACE");

    // getWorkspaces puts LIVE first whenever its query succeeds, so only a failed query (null)
    // reaches the error branch. On success the combo holds the prompt at index 0 and LIVE at index
    // 1.
    final String[]  workspaceNames = getWorkspaces(connection);

    if (workspaceNames==null || workspaceNames.length==0)
    {
      // No workspace exists in database schema of connection...
      dialog.dispose();
      JOptionPane.showMessageDialog(this.rootFrame, "No workspace in schema "+dbUsername+"!",
                                    "No workspace found!", JOptionPane.ERROR_MESSAGE);
      return;
    }

    for (int i=0; i<workspaceNames.length; i++)
    {
      workspaceComboBox.addItem(workspaceNames[i]);
    }
    workspaceComboBox.setSelectedIndex(0);

    // The workspace controls stay hidden until a network is chosen; the network listener below
    // reveals the label and the combo box.
    workspaceLabel.setVisible(false);
    workspaceComboBox.setVisible(false);

    // Workspace SavePoint...
    JLabel savepointLabel = new JLabel("Savepoint: ");
    contentPane.add(savepointLabel);
    savepointLabel.setBounds(labelXOffset+contentPaneInsets.left,
                             (13 * labelYOffset) + (12 * labelHeight) + contentPaneInsets.top,
                             labelWidth, labelHeight);

    // Filled only when a workspace is picked; until then it holds just its prompt.
    final JComboBox savepointComboBox = new JComboBox();
    contentPane.add(savepointComboBox);
    savepointComboBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                (13 * labelYOffset) + (12*textFieldHeight) + contentPaneInsets.top,
                                textFieldWidth, textFieldHeight);
    savepointComboBox.addItem("SELECT SAVEPOINT");

    savepointLabel.setVisible(false);
    savepointComboBox.setVisible(false);

    // For a real network, this reveals the filter options, the read-only choice and the workspace
    // picker. It also sets both filter labels' tooltips to that network's node and link table
    // column lists, as in "( A, B )". A failed column lookup returns null, which shows as "( null
    // )".
    networkNameComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if(networkNameComboBox.getSelectedIndex()!= 0)
        {
          String tip = "";
          linksWithinNodeSetCheckBox.setVisible(true);
          linksWithinNodeSetLabel.setVisible(true);
          linksWithinNodeSetCheckBox.setEnabled(true);
          linksWithinNodeSetCheckBox.setSelected(true);

          workspaceLabel.setVisible(true);
          readOnlyCheckBox.setVisible(true);
          readOnlyLabel.setVisible(true);
          readOnlyCheckBox.setEnabled(true);
          readOnlyCheckBox.setSelected(true);
          workspaceComboBox.setVisible(true);
         // Table index 1 asks for the node table's columns and 2 for the link table's, while the
         // -1 undoes the prompt offset.
         tip = getNetworkColumnNames(connection,networkNames[networkNameComboBox.getSelectedIndex()-1],1);
         sqlNodeFilterLabel.setToolTipText("( "+tip+" )");
         tip = getNetworkColumnNames(connection,networkNames[networkNameComboBox.getSelectedIndex()-1],2);
         sqlLinkFilterLabel.setToolTipText("( "+tip+" )");
        }
        else
        {
          linksWithinNodeSetCheckBox.setVisible(false);
          linksWithinNodeSetLabel.setVisible(false);

          readOnlyCheckBox.setVisible(false);
          readOnlyLabel.setVisible(false);
          sqlNodeFilterLabel.setToolTipText("");
          sqlLinkFilterLabel.setToolTipText("");
        }

      }
    });

    // Picking a workspace reloads the savepoint list for it. Choosing the prompt again hides the
    // savepoint controls.
    workspaceComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // user has selected a workspace
        if(workspaceComboBox.getSelectedIndex()!= 0)
        {
          // The -1 undoes the prompt offset, so combo index 1 gives LIVE.
          String  workspaceName = workspaceNames[workspaceComboBox.getSelectedIndex()-1];
          String[]  savepoints = getSavepoints(connection, workspaceName);

          // A null list means the savepoint query failed, since a successful query yields at least
          // LATEST. This branch closes the whole read dialog, not just the savepoint controls.
          if (savepoints==null || savepoints.length==0)
          {
            // No savepoint exists in database schema of connection...
            dialog.dispose();
            JOptionPane.showMessageDialog(rootFrame, "No savepoint in schema "+dbUsername+"!",
                                "No savepoint found!", JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Clears the previous workspace's savepoints and re-adds the prompt, so index 0 still
          // means that no savepoint was chosen.
          savepointComboBox.removeAllItems();
          savepointComboBox.addItem("SELECT SAVEPOINT");
          for (int j=0; j<savepoints.length; j++)
             savepointComboBox.addItem(savepoints[j]);

          savepointComboBox.setSelectedIndex(0);

          savepointLabel.setVisible(true);
          savepointComboBox.setVisible(true);
        }
        // user has not selected a workspace
        else
        {
          savepointLabel.setVisible(false);
          savepointComboBox.setVisible(false);
        }
      }
    });

    // Records the chosen name in networkName and asks NetworkManager whether the network is
    // partitioned, revealing the partition ID field if so. If that check throws, an error is shown
    // and the field's visibility is left as it was.
    networkNameComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {

        if(  networkNameComboBox.getSelectedIndex()!= 0 )
        {
          FileMenu.this.networkName = networkNames[networkNameComboBox.getSelectedIndex()-1];
          try
          {

            if(NetworkManager.isNetworkPartitioned(connection,networkNames[networkNameComboBox.getSelectedIndex()-1]))
            {
               dbPartitionIDLabel.setVisible(true);
               dbPartitionIDTextField.setVisible(true);
               dbPartitionIDTextField.setEnabled(true);
            }
          }
          catch (Exception e)
          {
               JOptionPane.showMessageDialog(rootFrame,"Invalid partition information!",
               "Invalid format for Partition ID",JOptionPane.ERROR_MESSAGE);
           return;
          }
        }
        else
        {
          dbPartitionIDTextField.setVisible(false);
          dbPartitionIDLabel.setVisible(false);
        }

          }
        });

    // OK button...
    JButton okButton = new JButton("OK");
    contentPane.add(okButton);
    okButton.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                       (15 * labelYOffset) + (14*textFieldHeight) + contentPaneInsets.top,
                       buttonWidth, buttonHeight);
    okButton.addActionListener(
        new ActionListener()
        {
          // The dialog closes first, so every error below ends the read, and the user must reopen
          // the dialog to try again.
          public void actionPerformed(ActionEvent event)
          {
            String  workspaceName, savepointName;

            dialog.setVisible(false);
            dialog.dispose();
            // Read before any check. The text is blank when the field was never revealed.
            String       partitionIDStr = dbPartitionIDTextField.getText().trim();

            // sql filters for loading nodes and links
            String       sqlNodeFilter = sqlNodeFilterTextField.getText().trim();
            String       sqlLinkFilter = sqlLinkFilterTextField.getText().trim();

            // No node filter object is built here; the loader receives null in that position.
            String       nodeFilter=null;
            boolean      withinNodeSet = linksWithinNodeSetCheckBox.isSelected();
            boolean      readOnly = readOnlyCheckBox.isSelected();
            int          partitionID=0;
            try
            {
                // An empty Partition ID reads the whole network. Text that is not an int, such as
                // "abc" or "99999999999", shows a message and returns before any workspace switch
                // or load.
                if (!partitionIDStr.equals(""))
                partitionID=Integer.parseInt(partitionIDStr);
            }
            catch (NumberFormatException nfe)
            {
              JOptionPane.showMessageDialog(rootFrame,"Partition ID must be an integer!",
                "Invalid format for Partition ID",JOptionPane.ERROR_MESSAGE);
              return;
            }

            // The prompt at index 0 means no network was chosen. Nothing is loaded and no
            // workspace is switched.
            if(networkNameComboBox.getSelectedIndex()== 0)
            {
              JOptionPane.showMessageDialog(rootFrame,"You did not select a valid network name!",
              "No network name selected!",JOptionPane.ERROR_MESSAGE);
            }
            else
            {
              try
              {

                  // LIVE and LATEST are only defaults for the local names. The session is switched
                  // only when a real entry is selected, so choosing LIVE at index 1 still calls
                  // gotoWorkspace.
                  workspaceName = "LIVE";
                  // user has selected a workspace?
                  if(workspaceComboBox.getSelectedIndex()!= 0)
                  {
                    workspaceName = (String)workspaceComboBox.getSelectedItem();
                    // Changes the workspace of the shared connection's session. The change stays
                    // in effect for later loads, writes and drops on that connection.
                    gotoWorkspace(connection, workspaceName);
                  }

                  savepointName = "LATEST";
                  // user has selected a savepoint?
                  if(savepointComboBox.getSelectedIndex()!= 0)
                  {
                    savepointName = (String)savepointComboBox.getSelectedItem();
                    // Runs after any workspace switch. A failure from either call skips the load
                    // and lands in the catch below.
                    gotoSavepoint(connection, savepointName);
                  }

                  // The loader gets the name chosen in the combo box, the two trimmed filter
                  // strings (possibly empty), a null node filter, the Links within Node Set flag
                  // and the negation of the Read Only box. A checked Read Only box passes false as
                  // the last argument. A Partition ID given reads that partition alone.
                  DatabaseNetworkLoadingMethod loadingMethod = new DatabaseNetworkLoadingMethod(connection, (String)networkNameComboBox.getSelectedItem(),
                                                                                                                  sqlNodeFilter, sqlLinkFilter,   nodeFilter,
                                                                                                                  withinNodeSet, !readOnly  );
                  // setPartitionID is called only for non-empty text. An explicit 0 is passed on,
                  // while a blank field leaves the loader's own setting alone.
                  if (!partitionIDStr.equals(""))
                    loadingMethod.setPartitionID(partitionID);
                  NetworkLoadingThread.createAndStartNetworkLoadingThread(rootFrame, loadingMethod);
              }

              catch (Exception e)
              {
                // Any failure from the workspace or savepoint switch or from building the loader
                // shows this message, with the exception text as the dialog's title.
                JOptionPane.showMessageDialog(rootFrame,"Network Partition Info. Error!",
                e.toString(),JOptionPane.ERROR_MESSAGE);
              }
            }
          }
        }
    );

    // Cancel button...
    JButton cancelButton = new JButton("Cancel");
    contentPane.add(cancelButton);
    cancelButton.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing+buttonWidth+interComponentSpacing,
                           (15 * labelYOffset) + (14*textFieldHeight) + contentPaneInsets.top,
                           cancelButtonWidth, buttonHeight);
    cancelButton.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            dialog.setVisible(false);
            dialog.dispose();
          }
        }
    );

    // The size is 10+180+20+180+20 = 410 wide and 15*10+14*20+40+40 = 510 high, plus insets. The
    // buttons start at 430 and end at 465.
    dialog.setSize(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing+
                   textFieldWidth+interComponentSpacing+
                   contentPaneInsets.right,
                   contentPaneInsets.top + contentPaneInsets.bottom +
                   (15 * labelYOffset) + (14*textFieldHeight) + 40+40);

    // Center dialog over rootFrame...
    dialog.setLocation(this.rootFrame.getLocation().x + (this.rootFrame.getWidth()/2)
                                      - (dialog.getWidth()/2),
                       this.rootFrame.getLocation().y + (this.rootFrame.getHeight()/2)
                                      - (dialog.getHeight()/2));
    dialog.setResizable(false);
    dialog.setVisible(true);
  }

  /**
   * Method to show the JDialog for the "Drop network from Oracle Database" menu item selection.
   * The JDialog depicts the parameters to use for the network-dropping process.
   * If the user clicks OK, the selected network will be dropped.  Otherwise, the dropping
   * of the network won't be done...
   */
  private void createAndShowDropFromDatabaseDialog()
  {
    // Same 140-pixel layout as the connect dialog. Rows 1 to 6 are read-only connection details,
    // the network name is on row 7 and the buttons are on row 9, at y = 9*10+7*20 = 230.
    final JDialog  dialog = new JDialog(this.rootFrame, "Drop network from database", true);
    Container      contentPane = dialog.getContentPane();
    Insets         contentPaneInsets = contentPane.getInsets();
    int            labelXOffset=10, labelYOffset=10, labelWidth=140, labelHeight=20,
                   textFieldWidth=180, textFieldHeight=labelHeight, interComponentSpacing=20,
                   buttonWidth=70, buttonHeight=35, cancelButtonWidth=90;
    JComboBox      jdbcDriverComboBox;
    JTextField     dbHostTextField, dbPortTextField, dbSIDTextField,
                   dbUsernameTextField;
    JPasswordField  dbPasswordField;
    final JComboBox  networkNameComboBox;

    contentPane.setLayout(null);

    // Database Host...
    JLabel label = new JLabel("Database Host: ");
    contentPane.add(label);
    label.setBounds(labelXOffset+contentPaneInsets.left,
                    labelYOffset+contentPaneInsets.top,
                    labelWidth, labelHeight);

    dbHostTextField = new JTextField();
    contentPane.add(dbHostTextField);
    dbHostTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              labelYOffset+contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    if (dbHost!=null) dbHostTextField.setText(dbHost);
    // As in the read dialog, the connection rows only display the stored settings.
    dbHostTextField.setEnabled(false);

    // Database Port...
    JLabel portLabel = new JLabel("Database Port: ");
    contentPane.add(portLabel);
    portLabel.setBounds(labelXOffset+contentPaneInsets.left,
                        (2 * labelYOffset) + (1 * labelHeight) + contentPaneInsets.top,
                        labelWidth, labelHeight);

    dbPortTextField = new JTextField();
    contentPane.add(dbPortTextField);
    dbPortTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              (2 * labelYOffset) + (1*textFieldHeight) + contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    if (dbPort!=null) dbPortTextField.setText(dbPort);
    dbPortTextField.setEnabled(false);

    // Database SID...
    JLabel sidLabel = new JLabel("Database SID: ");
    contentPane.add(sidLabel);
    sidLabel.setBounds(labelXOffset+contentPaneInsets.left,
                       (3 * labelYOffset) + (2 * labelHeight) + contentPaneInsets.top,
                       labelWidth, labelHeight);

    dbSIDTextField = new JTextField();
    contentPane.add(dbSIDTextField);
    dbSIDTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                             (3 * labelYOffset) + (2*textFieldHeight) + contentPaneInsets.top,
                             textFieldWidth, textFieldHeight);
    if (dbSID!=null) dbSIDTextField.setText(dbSID);
    dbSIDTextField.setEnabled(false);

    // JDBC Driver...
    JLabel jdbcDriverLabel = new JLabel("JDBC Driver Mode: ");
    contentPane.add(jdbcDriverLabel);
    jdbcDriverLabel.setBounds(labelXOffset+contentPaneInsets.left,
                              (4 * labelYOffset) + (3 * labelHeight) + contentPaneInsets.top,
                              labelWidth, labelHeight);

    jdbcDriverComboBox = new JComboBox();
    contentPane.add(jdbcDriverComboBox);
    jdbcDriverComboBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                 (4 * labelYOffset) + (3*textFieldHeight) + contentPaneInsets.top,
                                 textFieldWidth, textFieldHeight);
    jdbcDriverComboBox.setFont(dbHostTextField.getFont());
    jdbcDriverComboBox.addItem("thin");
    jdbcDriverComboBox.addItem("oci");
    if (jdbcDriver!=null)
      jdbcDriverComboBox.setSelectedItem(jdbcDriver);
    else
      jdbcDriverComboBox.setSelectedItem("thin");
    jdbcDriverComboBox.setEnabled(false);

    // Database Username...
    JLabel usernameLabel = new JLabel("Username: ");
    contentPane.add(usernameLabel);
    usernameLabel.setBounds(labelXOffset+contentPaneInsets.left,
                            (5 * labelYOffset) + (4 * labelHeight) + contentPaneInsets.top,
                            labelWidth, labelHeight);

    dbUsernameTextField = new JTextField();
    contentPane.add(dbUsernameTextField);
    dbUsernameTextField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                  (5 * labelYOffset) + (4*textFieldHeight) + contentPaneInsets.top,
                                  textFieldWidth, textFieldHeight);
    if (dbUsername!=null) dbUsernameTextField.setText(dbUsername);
    dbUsernameTextField.setEnabled(false);

    // Database Password...
    JLabel passwordLabel = new JLabel("Password: ");
    contentPane.add(passwordLabel);
    passwordLabel.setBounds(labelXOffset+contentPaneInsets.left,
                            (6 * labelYOffset) + (5 * labelHeight) + contentPaneInsets.top,
                            labelWidth, labelHeight);

    dbPasswordField = new JPasswordField();
    contentPane.add(dbPasswordField);
    dbPasswordField.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                              (6 * labelYOffset) + (5*textFieldHeight) + contentPaneInsets.top,
                              textFieldWidth, textFieldHeight);
    if (dbPassword!=null) dbPasswordField.setText(dbPassword);
    dbPasswordField.setEnabled(false);

    // Network Name...
    JLabel networkNameLabel = new JLabel("Network Name: ");
    contentPane.add(networkNameLabel);
    networkNameLabel.setBounds(labelXOffset+contentPaneInsets.left,
                               (7 * labelYOffset) + (6 * labelHeight) + contentPaneInsets.top,
                               labelWidth, labelHeight);

    networkNameComboBox = new JComboBox();
    contentPane.add(networkNameComboBox);
    networkNameComboBox.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                                  (7 * labelYOffset) + (6*textFieldHeight) + contentPaneInsets.top,
                                  textFieldWidth, textFieldHeight);
    networkNameComboBox.addItem("SELECT NETWORK NAME");

    // A failed query (null) or a schema with no networks ends the dialog before it is shown.
    String[]  networkNames = getNetworkNamesInSchema(connection);

    if (networkNames==null || networkNames.length==0)
    {
      // No networks exist in database schema of connection...
      dialog.setVisible(false);
      dialog.dispose();
      JOptionPane.showMessageDialog(this.rootFrame, "No networks in schema "+dbUsername+"!",
                                    "No networks found!", JOptionPane.ERROR_MESSAGE);
      return;
    }

    for (int i=0; i<networkNames.length; i++)
    {
      networkNameComboBox.addItem(networkNames[i]);
    }
    // The prompt is selected first, so OK pressed without a choice is caught by the index 0 check.
    networkNameComboBox.setSelectedIndex(0);

    // OK button...
    JButton okButton = new JButton("OK");
    contentPane.add(okButton);
    okButton.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing,
                       (9 * labelYOffset) + (7*textFieldHeight) + contentPaneInsets.top,
                       buttonWidth, buttonHeight);
    okButton.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            String  networkName;

            // The dialog is closed before validation, so a missing choice ends the drop and the
            // user must reopen the dialog.
            dialog.setVisible(false);
            dialog.dispose();

            if (networkNameComboBox.getSelectedIndex()==0)
            {
              JOptionPane.showMessageDialog(rootFrame, "You did not select a valid network name!",
                  "No network name selected!", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
              networkName = (String)networkNameComboBox.getSelectedItem();
              // Second confirmation: only Yes drops the network, while No or closing the box
              // records a cancelled status.
              if (JOptionPane.showConfirmDialog(rootFrame,
                                                "Are you sure you want to drop network\n"+
                                                networkName+"?",
                                                "Drop Network Confirmation",
                                                JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
              {
                try
                {
                  // Any Throwable from the drop is shown with its message and a failed status, and
                  // the drop is not retried.
                  NetworkManager.dropNetwork(connection, networkName);
                  rootFrame.displayNonImmediateStatusMessage("Dropped network "+networkName+" from database.");
                }
                catch (Throwable e)
                {
                  JOptionPane.showMessageDialog(rootFrame, "Problem encountered while trying to drop network "+
                                                networkName+": \n"+e.getMessage(),
                                                "Unable to drop network", JOptionPane.ERROR_MESSAGE);
                  rootFrame.displayNonImmediateStatusMessage("Drop network "+networkName+" from database failed.");
                }
              }
              else
              {
                rootFrame.displayNonImmediateStatusMessage("Drop network "+networkName+
                                                           " from database cancelled.");
              }
            }
          }
        }
    );

    // Cancel button...
    JButton cancelButton = new JButton("Cancel");
    contentPane.add(cancelButton);
    cancelButton.setBounds(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing+buttonWidth+interComponentSpacing,
                           (9 * labelYOffset) + (7*textFieldHeight) + contentPaneInsets.top,
                           cancelButtonWidth, buttonHeight);
    cancelButton.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            dialog.setVisible(false);
            dialog.dispose();
          }
        }
    );

    // The size is 370 wide and 9*10+7*20+40+30 = 300 high, plus insets. The buttons on row 9 end
    // at 230+35 = 265.
    dialog.setSize(labelXOffset+contentPaneInsets.left+labelWidth+interComponentSpacing+
                   textFieldWidth+interComponentSpacing+
                   contentPaneInsets.right,
                   contentPaneInsets.top + contentPaneInsets.bottom +
                    (9 * labelYOffset) + (7*textFieldHeight) + 40+30);

    // Center dialog over rootFrame...
    dialog.setLocation(this.rootFrame.getLocation().x + (this.rootFrame.getWidth()/2)
                                      - (dialog.getWidth()/2),
                       this.rootFrame.getLocation().y + (this.rootFrame.getHeight()/2)
                                      - (dialog.getHeight()/2));
    dialog.setResizable(false);
    dialog.setVisible(true);
  }

  /**
   * Method to query the USER_SDO_NETWORK_METADATA view for the names of the existing
   * network in the specified schema.
   * @param connection The Connection object to use for the database query.
   */
  private String[] getNetworkNamesInSchema(Connection connection)
  {
    // Returns the network names from the user's network metadata view in query order. On any
    // failure, including a null connection, it returns null, and callers treat null and an empty
    // array alike.
    Statement  statement=null;
    String[]   names=null;

    try
    {
      statement = connection.createStatement();
      ResultSet  queryResult = statement.executeQuery("SELECT network FROM user_sdo_network_metadata");
      ArrayList  networkNames = new ArrayList();

      while (queryResult.next())
      {
        networkNames.add(queryResult.getString(1));
      }
      // toArray with a zero-length String array yields a String[] of exactly the list's size.
      names = (String[])networkNames.toArray(new String[0]);
    }
    catch (Throwable e)
    {
      names = null;
    }

    // Closing the statement also closes its result set. If createStatement failed, statement is
    // null, and the exception that close then raises is swallowed here.
    try
    {
      statement.close();
    }
    catch (Exception e){}

    return names;
  }

 /**
  * Method to get the column names of the node, link, path, path-link, or LRS tables
  *  for the given Network name.
  * @param connection A database connection.
  * @param networkName The name of the network.
  * @param tableColumnIndex Which table to use (1:node,2:link,3:path,4:path-link,5:LRS).
  */

 public static String getNetworkColumnNames(Connection connection,
                                            String     networkName,
                                            int        tableColumnIndex)
 {

  // Returns an upper-cased, comma-separated column list for one table of the named network. It
  // returns an empty string when the network has no metadata row or that table name is null, and
  // null on any failure.
  String tableName;
  Statement  statement = null;
  String names = "";

  try
  {
      statement = connection.createStatement();
      // The network name is upper-cased and each single quote doubled before it goes inside the
      // quoted literal, so a name o'x becomes 'O''X'.
      ResultSet queryResult =
      statement.executeQuery("SELECT node_table_name,link_table_name,"+
                             "  path_table_name,path_link_table_name,"+
                             " lrs_table_name"+
                             "  FROM user_sdo_network_metadata WHERE network = '"+networkName.toUpperCase().replace("'", "''")+"'");
      //Get The names of the column;
      if (queryResult.next())
      {
        // tableColumnIndex picks one of the five selected columns, from 1 for node to 5 for LRS. A
        // value outside 1 to 5 makes getString throw, which yields null.
        tableName = queryResult.getString(tableColumnIndex);
        if (tableName==null)
        {
          try
          {
            statement.close();
          }
          catch (Exception e) {}
          return names;
        }

        // The first result set is closed before the statement is reused for the second query.
        queryResult.close();
        // get the feature table column names
        queryResult = statement.executeQuery("SELECT * from "+ tableName+ " where rownum <= 1 ");
        ResultSetMetaData metaData=queryResult.getMetaData();
        // Places ", " between names and none after the last, so three columns give "A, B, C".
        for (int i=1;i<=metaData.getColumnCount();i++)
        {
            names+=metaData.getColumnName(i).toUpperCase();
            if (i!=metaData.getColumnCount())
              names += ", ";
        }
      }
      // Reached both after the list is built and when no metadata row exists; in the second case
      // names stays empty.
      queryResult.close();
   }
   catch (Throwable e)
   {
      names = null;
   }

   try
   {
     statement.close();
   }
   catch (Exception e) {}

   return names;

 }

  /**
   * Method to query the ALL_WORKSPACES view for the names of the existing
   * workspace in the connected database.
   * @param connection The Connection object to use for the database query.
   */
  private String[] getWorkspaces(Connection connection)
  {
    // Returns LIVE followed by the other workspaces visible to the user, so a successful call
    // yields at least one name. Any failure returns null.
    Statement  statement=null;
    String[]   names=null;

    try
    {
      statement = connection.createStatement();
      // LIVE is excluded from the query and added by hand first, so it appears once and at index
      // 0.
      ResultSet  queryResult = statement.executeQuery("SELECT workspace FROM all_workspaces where workspace != 'LIVE'");
      ArrayList  workspaceNames = new ArrayList();

      workspaceNames.add("LIVE");
      while (queryResult.next())
      {
        workspaceNames.add(queryResult.getString(1));
      }
      names = (String[])workspaceNames.toArray(new String[0]);
    }
    catch (Throwable e)
    {
      names = null;
    }
    try
    {
      statement.close();
    }
    catch (Exception e){}

    return names;
  }

  /**
   * Method to query the ALL_WORKSPACE_SAVEPOINTS view for the names of the existing
   * savepoints for a given workspace in the connected database.
   * @param connection The Connection object to use for the database query.
   * @param workspaceName The workspace name.
   */
  private String[] getSavepoints(Connection connection, String workspaceName)
  {
    // Returns LATEST followed by the workspace's other savepoints, or null on failure. A null
    // workspace name short-circuits to just LATEST without touching the database.
    Statement  statement=null;
    String[]   names=null;

    // workspace name equals to null means that use the Live workspace,
    // so we return "LATEST" as the only savepoint for Live workspace.
    if (workspaceName == null)
    {
        String[] savepoints = new String[1];
        savepoints[0] = "LATEST";
        return savepoints;
    }

    try
    {
      statement = connection.createStatement();
      // Single quotes in the workspace name are doubled so the name stays one quoted literal.
      ResultSet  queryResult = statement.executeQuery("SELECT savepoint FROM all_workspace_savepoints where workspace = '"+workspaceName.replace("'", "''")+"'");
      ArrayList  savepointNames = new ArrayList();

      savepointNames.add("LATEST");
      while (queryResult.next())
      {
        // avoid the savepoint LATEST to appear twice
        if (!queryResult.getString(1).equals("LATEST"))
            savepointNames.add(queryResult.getString(1));
      }
      names = (String[])savepointNames.toArray(new String[0]);
    }
    catch (Throwable e)
    {
      names = null;
    }
    try
    {
      statement.close();
    }
    catch (Exception e){}

    return names;
  }

  /**
   * Method to set session to the workspace.
   * @param connection The Connection object to use for the database query.
   * @param workspaceName The workspace name.
   */
  private void gotoWorkspace(Connection connection, String workspaceName)
    throws SQLException
  {
    // Runs the Workspace Manager call as an anonymous PL/SQL block with the name bound as a
    // parameter. SQL errors propagate to the caller, and the statement is closed in either case.
    CallableStatement cs = null;
    try
    {
      cs = connection.prepareCall(
         "begin DBMS_WM.gotoWorkspace(?); end; ");
      cs.setString(1,workspaceName);
      cs.execute();
    }
    finally
    {
      if (cs != null)
         cs.close();
    }
  }

  /**
   * Method to set session to the savepoint.
   * @param connection The Connection object to use for the database query.
   * @param savepointName The savepoint name.
   */
  private void gotoSavepoint(Connection connection, String savepointName)
    throws SQLException
  {
    // Same pattern as gotoWorkspace, moving the session to the named savepoint. A failure reaches
    // the caller after the statement is closed.
    CallableStatement cs = null;
    try
    {
      cs = connection.prepareCall(
         "begin DBMS_WM.gotoSavepoint(?); end; ");
      cs.setString(1,savepointName);
      cs.execute();
    }
    finally
    {
      if (cs != null)
         cs.close();
    }
  }

  /**
   * Method to show the JFileChooser for "Read Network..." menu item selection.
   * The selected file will be used to create a FileNetworkLoadingMethod, which
   * will then be used by the rootFrame's NetworkLoadingThread.
   */
  private void processReadFromFileRequest()
  {
    // Only an approved choice starts a load; Cancel or closing the chooser does nothing. Any
    // failure, including one while constructing FileNetworkLoadingMethod, is shown as a load
    // error.
    try
    {
      JFileChooser  fileOpenChooser = new JFileChooser();
      int           returnValue;

      // showDialog uses "Load" as the text of the approve button.
      returnValue = fileOpenChooser.showDialog(this.rootFrame, "Load");
      if (returnValue==JFileChooser.APPROVE_OPTION)
      {
        // User selected network file, attempt to parse and read the file...
        File      selectedFile = fileOpenChooser.getSelectedFile();

        NetworkLoadingThread.createAndStartNetworkLoadingThread(this.rootFrame,
                                 new FileNetworkLoadingMethod(selectedFile, this.rootFrame));
      }
    }
    catch (Throwable e)
    {
      JOptionPane.showMessageDialog(this.rootFrame, "Problem encountered while trying to load network: \n"+e.getMessage(),
                                    "Unable to load network from file", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Method to read the network constraints from the database and return them
   * as a HashMap.
   * If an error occurs, null is returned.
   * @param connection The Connection object to use for reading the network constraints.
   * @return HashMap containing the network constraints.
   */
  private HashMap getNetworkConstraints(Connection connection)
  {
    HashMap  map = null;

    try
    {
      // Failures are printed to standard error and turned into null rather than shown to the user.
      map = NetworkManager.readNetworkConstraints(connection);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      map = null;
    }

    return map;
  }

  /**
   * Placeholder for writing the current network to a file; currently does nothing.
   */
  private void processWriteToFileRequest()
  {
  }

  /**
   * Method to display a confirmation dialog for whether or not to exit the NDM Editor.
   * If the user confirms, the system will be exited.
   */
  private void confirmUserDesireToExit()
  {
    // Yes ends the whole JVM at once with status 0. No, or closing the box, returns and leaves the
    // editor running.
    if (JOptionPane.showConfirmDialog(this.rootFrame, "Are you sure you want to exit the \n"+
                                      "Oracle Network Data Model Editor?", "Exit Confirmation",
                                      JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
    {
      System.exit(0);
    }
  }

  /**
   * Method to perform the necessary operations to write the current network to
   * the database identified by the connection info provided by the user.
   */
  private void processWriteToDatabaseRequest()
  {
    // Runs the write on the calling thread, which for the menu is the Swing event thread, and
    // times it with the wall clock. Any Throwable from the write or from the checks before it is
    // shown in one error dialog.
    try
    {
      Network  network = this.rootFrame.canvasPanel.getNetwork();
      long     startTimeMillis, endTimeMillis;

      // Checks run in order: first for no network on the canvas, then for no connection. Each
      // shows its own error and nothing is written.
      if (network==null)
      {
        // There is no current network to write...
        JOptionPane.showMessageDialog(this.rootFrame, "There is no network to write!",
                                      "Unable to write network to database", JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        if (this.connection==null)
        {
          // There is no existing database connection...
          JOptionPane.showMessageDialog(this.rootFrame, "There is no connection to the database!",
                                        "Unable to write network to database", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          // Connection exists, attempt to write current network...
          this.rootFrame.displayImmediateStatusMessage("Writing network "+network.getName()+
                                                       " to database...");

          // perform write operation
          startTimeMillis = System.currentTimeMillis();
          NetworkManager.writeNetwork(connection, network);
          // The elapsed milliseconds are appended to the status text; a write from 1000 to 1250
          // reports (250 ms).
          endTimeMillis = System.currentTimeMillis();

          this.rootFrame.displayNonImmediateStatusMessage("Writing network "+network.getName()+
                                                          " to database...done"+
                                                          " ("+(endTimeMillis - startTimeMillis)+" ms)");
          // Refreshes the modified label from the network's flag as it stands after the write.
          this.rootFrame.updateModifiedStatusLabel(network.isModified());
        }
      }
    }
    catch (Throwable e)
    {
      JOptionPane.showMessageDialog(this.rootFrame, "Problem encountered while trying to write network to database: \n"+e.getMessage(),
                                    "Unable to write network to database", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Returns the shared connection. It is null before a successful connect and after a disconnect
   * whose close succeeded.
   */
  public Connection getConnection()
  {
	  return connection;
  }
}
