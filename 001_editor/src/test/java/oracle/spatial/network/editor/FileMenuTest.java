/*
 * Runs the File menu's connect, write, read and drop jobs against an H2 TCP server started on a
 * free port in a temporary directory. It reuses the static editor and the helper methods of
 * NetworkEditorTest. Before each test the five-node network is rebuilt through the editing panels,
 * so each test starts from that network in the canvas. Menu items are pressed with invokeLater so
 * the test thread can wait for the modal dialog, fill it on the event thread and press its buttons
 * by text. writeReadAndDropANetwork depends on the order of its own steps: it registers a
 * constraint, writes, reads back twice and finally drops the network.
 */
package oracle.spatial.network.editor;

import static oracle.spatial.network.editor.NetworkEditorTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.jdbc.OracleDriver;
import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkConstraint;
import oracle.spatial.network.Node;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The File menu's database jobs against an H2 server of the database stand-in on a free port,
 * with the network that NetworkEditorTest builds through the editing panels.
 */
class FileMenuTest
{
  /**
   * Shared by both tests; startServer starts it once and stopServer stops it once.
   */
  static Server server;

  /** A constraint registered in the database: no step may reach node 5. */
  public static class AvoidNode5 implements NetworkConstraint
  {
    public boolean isSatisfied(Link link, Node nextNode)
    {
      // Node 5's only incoming link is 2 -> 5, so this check leaves node 5 unreachable while the
      // other nodes stay reachable.
      return nextNode.getID() != 5;
    }
  }

  @BeforeAll
  static void startServer(@TempDir java.nio.file.Path dir) throws Exception
  {
    // Port 0 lets the server pick a free port, which the test later reads through getPort;
    // -ifNotExists lets the first connection create the database under the temporary directory.
    server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", dir.toString()).start();
    // The editor is started here only when NetworkEditorTest has not started it yet; otherwise the
    // frame already open is reused.
    if (editor == null)
      startEditor();
  }

  @AfterAll
  static void stopServer()
  {
    server.stop();
  }

  @BeforeEach
  void buildNetwork() throws Exception
  {
    // Calls the other class's setup directly, because its @BeforeEach methods do not run for this
    // class.
    new NetworkEditorTest().buildNetwork();
  }

  @Test
  void writeReadAndDropANetwork() throws Exception
  {
    DriverManager.registerDriver(new OracleDriver());
    // The constraint is stored under its name with the class name, before the editor connects.
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + server.getPort() + ":NETS",
                                                    "SCOTT", "TIGER");
         PreparedStatement ps = c.prepareStatement("INSERT INTO USER_SDO_NETWORK_CONSTRAINTS VALUES (?, ?)"))
    {
      ps.setString(1, "AVOID_NODE_5");
      ps.setString(2, AvoidNode5.class.getName());
      ps.execute();
    }
    connect(String.valueOf(server.getPort()));
    // A successful connect disables Connect; failedConnectShowsTheError checks that it stays
    // enabled after a failure.
    assertFalse(editor.fileMenu.connectToDatabaseMenuItem.isEnabled());

    // The registered constraint is offered by the analysis panels and honoured.
    openAnalysis("Reachable From...");
    fill(editor.currentAnalysisPanel, "4");
    onEdt(() -> combo(editor.currentAnalysisPanel, "Select constraint").setSelectedItem("AVOID_NODE_5"));
    click(button(editor.currentAnalysisPanel, "Compute"));
    String reachable = texts(editor.currentInformationPanel);
    // From node 4 the walk 4 -> 3 -> 1 -> 2 reaches node 2, and the constraint refuses the last
    // step 2 -> 5. The "|" ends of each text let "|2|" match only a whole value.
    assertTrue(reachable.contains("|2|") && !reachable.contains("|5|"), reachable);
    openAnalysis("All Paths...");
    fill(editor.currentAnalysisPanel, "1", "5", "", "", "10");
    onEdt(() -> combo(editor.currentAnalysisPanel, "Select constraint").setSelectedItem("AVOID_NODE_5"));
    // Every path to node 5 ends with 2 -> 5, so none is left, and the panel reports this in a
    // message dialog that OK closes.
    assertTrue(click(button(editor.currentAnalysisPanel, "Compute"), "OK").contains("No path found from node 1 to node 5."));

    Network built = editor.canvasPanel.getNetwork();
    click(editor.fileMenu.writeToDatabaseMenuItem);
    // Writing clears the modified flag of the network that was in the canvas.
    assertFalse(built.isModified());

    // Read back with a node filter: the links and the path among nodes 1 to 3 come along.
    Network network = read(dialog -> {
      fieldAfter(dialog, "SQL Node Filter: ").setText("NODE_ID <= 3");
      combo(dialog, "SELECT WORKSPACE").setSelectedItem("LIVE");
      combo(dialog, "SELECT SAVEPOINT").setSelectedItem("LATEST");
    });
    // NODE_ID <= 3 keeps nodes 1, 2 and 3. Links 1 (1->2), 2 (2->3) and 5 (3->1) lie among them,
    // which gives three. Path 1, made of links 1 and 2, comes along too.
    assertEquals(3, network.getNoOfNodes());
    assertEquals(3, network.getNoOfLinks());
    assertEquals(1, network.getNoOfPaths());
    // A read with a workspace and savepoint chosen is read-only. The network panel shows them as
    // "( LIVE,LATEST )", and a further write ends in a refusal message.
    assertTrue(network.isReadOnly());
    assertTrue(texts(editor.currentInformationPanel).contains("( LIVE,LATEST )"));
    assertTrue(click(editor.fileMenu.writeToDatabaseMenuItem, "OK").contains("Network TEST is read-only"));

    // A partitioned network: its Partition ID row shows below Savepoint, and reads that partition alone.
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + server.getPort() + ":NETS",
                                                    "SCOTT", "TIGER");
         PreparedStatement table = c.prepareStatement("UPDATE USER_SDO_NETWORK_METADATA SET PARTITION_TABLE_NAME = ?");
         PreparedStatement nodes = c.prepareStatement("UPDATE TEST_NODE$ SET PARTITION_ID = ? WHERE NODE_ID <> ?"))
    {
      table.setString(1, "TEST_PART$");
      table.execute();
      // Every node except node 3 goes to partition 7.
      nodes.setInt(1, 7);
      nodes.setInt(2, 3);
      nodes.execute();
    }
    network = read(dialog -> {
      // A larger y means the Partition ID row is laid out below the savepoint combo box.
      assertTrue(fieldAfter(dialog, "Partition ID: ").getY() > combo(dialog, "SELECT SAVEPOINT").getY());
      fieldAfter(dialog, "Partition ID: ").setText("7");
    });
    // Partition 7 holds nodes 1, 2, 4 and 5. The links wholly among them are 1->2, 1->4 and 2->5,
    // which gives three.
    assertEquals(4, network.getNoOfNodes());
    assertEquals(3, network.getNoOfLinks());

    // invokeLater keeps the test thread free to wait for the modal dialog. OK then drops the
    // chosen network and Yes confirms.
    SwingUtilities.invokeLater(editor.fileMenu.dropFromDatabaseMenuItem::doClick);
    Container drop = waitForDialog().getContentPane();
    onEdt(() -> combo(drop, "SELECT NETWORK NAME").setSelectedItem("TEST"));
    answer("OK");
    answer("Yes");
    // With TEST dropped the schema holds no networks, so Read shows only a message.
    assertTrue(click(editor.fileMenu.readFromDatabaseMenuItem, "OK").contains("No networks in schema SCOTT!"));
    click(editor.fileMenu.disconnectFromDatabaseMenuItem);
  }

  @Test
  void failedConnectShowsTheError() throws Exception
  {
    int closedPort;
    // Binding port 0 and closing the socket again yields a port that nothing listens on at that
    // moment.
    try (ServerSocket socket = new ServerSocket(0))
    {
      closedPort = socket.getLocalPort();
    }
    connect(String.valueOf(closedPort));
    String error = answer("OK");
    // The error dialog names the port it could not reach, and the connection stays null.
    assertTrue(error.contains(String.valueOf(closedPort)), error);
    assertNull(editor.fileMenu.connection);
    assertTrue(editor.fileMenu.connectToDatabaseMenuItem.isEnabled());
  }

  /** Reads network TEST with the Read dialog filled in as given; returns the network once it is shown. */
  static Network read(java.util.function.Consumer<Container> fill) throws Exception
  {
    // The network shown before the read tells the loop when the background load has replaced it.
    Network before = editor.canvasPanel.getNetwork();
    SwingUtilities.invokeLater(editor.fileMenu.readFromDatabaseMenuItem::doClick);
    Container dialog = waitForDialog().getContentPane();
    onEdt(() -> {
      combo(dialog, "SELECT NETWORK NAME").setSelectedItem("TEST");
      fill.accept(dialog);
    });
    answer("OK");
    Network network = before;
    // Polls up to 200 times 50 ms, ten seconds in all; on timeout the old network is returned and
    // the caller's assertions fail.
    for (int wait = 0; wait < 200 && network == before; wait++)
    {
      Thread.sleep(50);
      network = editor.canvasPanel.getNetwork();
    }
    // An empty task on the event thread runs only after the events already queued, so the panels
    // are updated when the caller looks.
    onEdt(() -> {});
    return network;
  }

  /** Opens the Connect dialog, types host, port, SID, user and password and presses OK. */
  static void connect(String port) throws Exception
  {
    // doClick would block the test thread on the modal dialog, so it is queued instead.
    SwingUtilities.invokeLater(editor.fileMenu.connectToDatabaseMenuItem::doClick);
    fill(waitForDialog().getContentPane(), "localhost", port, "NETS", "SCOTT", "TIGER");
    answer("OK");
    onEdt(() -> {});
  }

  /** Presses the button of that text in the dialog shown, waits until it closes and returns its texts. */
  static String answer(String reply) throws Exception
  {
    JDialog dialog = waitForDialog();
    // The texts are read before the button is pressed, while the dialog is still showing.
    String text = texts(dialog.getContentPane());
    SwingUtilities.invokeLater(() -> {
      for (AbstractButton b : all(dialog.getContentPane()))
        if (reply.equals(b.getText()))
          b.doClick();
    });
    // Waits at most ten seconds for the dialog to close; the failure message carries the dialog's
    // text.
    for (int wait = 0; wait < 200 && dialog.isShowing(); wait++)
      Thread.sleep(50);
    assertFalse(dialog.isShowing(), text);
    return text;
  }

  static JDialog waitForDialog() throws Exception
  {
    // Polls every 50 ms for up to ten seconds for a showing dialog.
    for (int wait = 0; wait < 200; wait++)
    {
      JDialog dialog = openDialog();
      if (dialog != null)
        return dialog;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog");
  }

  /** The combo box whose first item is the given placeholder. */
  static JComboBox combo(Container container, String placeholder)
  {
    // Looks only at direct children, and matches on item 0.
    for (Component c : container.getComponents())
      if (c instanceof JComboBox && placeholder.equals(((JComboBox) c).getItemAt(0)))
        return (JComboBox) c;
    throw new AssertionError("no combo box " + placeholder);
  }

  static JTextField fieldAfter(Container container, String label)
  {
    Component[] components = container.getComponents();
    // The component added right after the label is taken as its field. The loop stops one short of
    // the end so i + 1 stays in range.
    for (int i = 0; i < components.length - 1; i++)
      if (components[i] instanceof JLabel && label.equals(((JLabel) components[i]).getText()))
        return (JTextField) components[i + 1];
    throw new AssertionError("no field " + label);
  }
}
