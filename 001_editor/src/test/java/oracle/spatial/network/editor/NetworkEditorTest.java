/*
 * Drives the whole editor through Swing. One frame, started by NetworkEditor.main, is shared by
 * every test and by FileMenuTest, and each test first rebuilds the sample network by pressing the
 * editing panels. The helpers at the end carry this out: click queues a button press and answers
 * each modal dialog it opens, fill and texts set and read components in the order they were added,
 * and onEdt runs work on the event thread and waits for it. The test bodies then check the network
 * model, the information panel shown and the viewport.
 */
package oracle.spatial.network.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the editor that NetworkEditor.main builds, as a user does: menu items, the fields and
 * buttons of its panels, and the dialogs they open. Every test first builds, through the editing
 * panels, a directed network of five nodes:
 * 1 -> 2 -> 3 -> 1 (costs 1), 1 -> 4 -> 3 (costs 2), 2 -> 5 (cost 5), and path 1 = links 1, 2.
 */
class NetworkEditorTest
{
  /**
   * Static so that FileMenuTest, which imports these members statically, works on the same frame.
   */
  static NetworkEditor editor;

  @BeforeAll
  static void startEditor() throws Exception
  {
    NetworkEditor.main(new String[0]);
    // main does not return the frame, so it is looked up among all open frames.
    for (Frame frame : Frame.getFrames())
      if (frame instanceof NetworkEditor)
        editor = (NetworkEditor) frame;
    assertNotNull(editor);
  }

  @BeforeEach
  void buildNetwork() throws Exception
  {
    Network old = editor.canvasPanel.getNetwork();
    // When the network has been modified, New first asks whether changes may be lost, which needs
    // the extra reply. The last reply picks the network kind.
    if (old != null && old.isModified())
      click(editor.editMenu.createNewNetworkMenuItem, "Yes - it's ok to lose changes.",
            "SDO Network - Spatial network with SDO_GEOMETRY");
    else
      click(editor.editMenu.createNewNetworkMenuItem,
            "SDO Network - Spatial network with SDO_GEOMETRY");
    CreateSDONetworkPanel net = (CreateSDONetworkPanel) editor.currentEditingPanel;
    // The values go to the panel's text fields in the order they were added, so a change to that
    // order would put them into the wrong fields.
    fill(net, "TEST", "1", "0", "TEST_NODE$", "GEOMETRY", "COST", "TEST_LINK$", "GEOMETRY",
         "COST", "TEST_PATH$", "GEOMETRY", "TEST_PLINK$");
    click(net.createButton);

    // The links below call these nodes 1 to 5 in the order they are created. The test relies on
    // new nodes getting consecutive IDs from 1, and the zoom test relies on their extent of 0..20
    // by 0..10.
    double[][] nodes = {{0, 0}, {10, 0}, {10, 10}, {0, 10}, {20, 0}};
    for (double[] xy : nodes)
    {
      click(editor.editMenu.addNewNodeMenuItem);
      CreateSDONodePanel node = (CreateSDONodePanel) editor.currentEditingPanel;
      onEdt(() -> {
        node.xTextField.setText(String.valueOf(xy[0]));
        node.yTextField.setText(String.valueOf(xy[1]));
      });
      click(node.createButton);
    }
    // Each row is start node, end node and cost; the links get IDs 1 to 6 in this order.
    int[][] links = {{1, 2, 1}, {2, 3, 1}, {1, 4, 2}, {4, 3, 2}, {3, 1, 1}, {2, 5, 5}};
    for (int[] link : links)
    {
      click(editor.editMenu.addNewLinkMenuItem);
      CreateSDOLinkPanel panel = (CreateSDOLinkPanel) editor.currentEditingPanel;
      onEdt(() -> {
        panel.costTextField.setText(String.valueOf(link[2]));
        panel.startNodeIDTextField.setText(String.valueOf(link[0]));
        panel.endNodeIDTextField.setText(String.valueOf(link[1]));
      });
      click(panel.createButton);
    }
    click(editor.editMenu.addNewPathMenuItem);
    CreatePathPanel path = (CreatePathPanel) editor.currentEditingPanel;
    onEdt(() -> {
      path.startNodeIDTextField.setText("1");
      path.endNodeIDTextField.setText("3");
    });
    for (String linkID : new String[] {"1", "2"})
    {
      // Each candidate link is typed in and added in turn, so path 1 runs 1 -> 2 -> 3.
      onEdt(() -> path.candidateLinkIDTextField.setText(linkID));
      click(path.addButton);
    }
    click(path.createButton);
  }

  @Test
  void editingPanelsBuildTheNetwork() throws Exception
  {
    Network network = editor.canvasPanel.getNetwork();
    assertEquals("TEST", network.getName());
    assertEquals(5, network.getNoOfNodes());
    assertEquals(6, network.getNoOfLinks());
    // Node 1 has incident links 1 (1->2), 3 (1->4) and 5 (3->1).
    assertEquals(3, network.getNode(1).getIncidentLinks().length);
    assertEquals(3, network.getLink(4).getEndNode().getID());
    PathPanel shown = (PathPanel) editor.currentInformationPanel;
    assertEquals(network.getPath(1), shown.getPath());
    // The path cost is the sum of its link costs, 1 + 1.
    assertEquals(2.0, network.getPath(1).getCost());

    // A link with a shape point keeps its geometry through Modify.
    click(editor.editMenu.addNewLinkMenuItem);
    CreateSDOLinkPanel panel = (CreateSDOLinkPanel) editor.currentEditingPanel;
    onEdt(() -> {
      panel.startNodeIDTextField.setText("4");
      panel.endNodeIDTextField.setText("5");
      panel.shapePointXTextField.setText("20");
      panel.shapePointYTextField.setText("10");
    });
    click(panel.addButton);
    click(panel.createButton);
    // Link 7 runs from node 4 at (0,10) through the shape point (20,10) to node 5 at (20,0). Three
    // points of two ordinates give six.
    Link curved = network.getLink(7);
    assertEquals(6, curved.getGeometry().getOrdinatesArray().length);
    click(editor.editMenu.modifySelectedLinkMenuItem);
    ModifySDOLinkPanel modify = (ModifySDOLinkPanel) editor.currentEditingPanel;
    onEdt(() -> modify.nameTextField.setText("curved"));
    click(modify.modifyButton);
    assertEquals("curved", curved.getName());
    assertEquals(6, curved.getGeometry().getOrdinatesArray().length);

    // A later link with no shape points listed has no geometry of its own.
    click(editor.editMenu.addNewLinkMenuItem);
    CreateSDOLinkPanel straight = (CreateSDOLinkPanel) editor.currentEditingPanel;
    onEdt(() -> {
      straight.startNodeIDTextField.setText("5");
      straight.endNodeIDTextField.setText("3");
    });
    click(straight.createButton);
    assertNull(network.getLink(8).getGeometry());
  }

  @Test
  void eachAnalysisShowsItsResult() throws Exception
  {
    // 1 -> 2 -> 3 costs 2, which beats 1 -> 4 -> 3 at 4, and these are the two paths counted next.
    assertTrue(analyse("Shortest Path...", "1", "3").contains("Path Cost: |2.0"));
    assertTrue(analyse("All Paths...", "1", "3", "", "", "10").contains("# of paths: |2"));
    // 3.0 is the sum of the smallest cost on each route: 1 on 1->2->3 and 2 on 1->4->3.
    assertTrue(analyse("Max. Flow...", "1", "3").contains("|3.0"));
    assertTrue(analyse("Nearest Neighbor...", "1", "1").contains("Node ID: 2"));
    // Node 2 reaches node 3 at cost 1, cheaper than node 4 at 2.
    assertTrue(analyse("Nearest Reaching Neighbor...", "3", "1").contains("Node ID: 2"));
    String reachable = analyse("Reachable From...", "4");
    assertTrue(reachable.contains("|5|"), reachable);
    String reaching = analyse("Reaching To...", "4");
    // Only 1 -> 4 enters node 4. Node 1 is reached from 3, and 3 from 2 and 4, so node 5 never
    // appears.
    assertTrue(reaching.contains("|2|") && !reaching.contains("|5|"), reaching);
    String within = analyse("Within Cost / Trace Out...", "1", "1.5");
    // Node 2 lies at cost 1 from node 1, within 1.5; node 3 lies at 2, outside it.
    assertTrue(within.contains("Node ID: 2") && !within.contains("Node ID: 3"), within);
    String reachingCost = analyse("Within Reaching Cost / Trace In...", "3", "1.5");
    assertTrue(reachingCost.contains("Node ID: 2") && !reachingCost.contains("Node ID: 4"));

    computeTSP();
    // The tour 1 -> 2 -> 3 -> 1 uses three links of cost 1.
    assertEquals(3.0, ((TSPResultPanel) editor.currentInformationPanel).getTSPPath().getCost());

    // The most recent result is shown again.
    onEdt(() -> editor.displayNetworkInformation(editor.canvasPanel.getNetwork()));
    // The network panel is shown first, so the TSP panel can only come back through this menu
    // item.
    click(menuItem(editor.analysisMenu, "Most Recent Analysis Result..."));
    assertTrue(editor.currentInformationPanel instanceof TSPResultPanel);
  }

  @Test
  void nonNumericNodeIDIsRefused() throws Exception
  {
    openAnalysis("Shortest Path...");
    fill(editor.currentAnalysisPanel, "one", "3");
    String dialogs = click(button(editor.currentAnalysisPanel, "Compute"), "OK");
    assertTrue(dialogs.contains("Invalid format for start node id!"), dialogs);
    // The refused input leaves the network panel shown; no result panel replaces it.
    assertTrue(editor.currentInformationPanel instanceof NetworkPanel);
  }

  @Test
  void viewElementsByIDs() throws Exception
  {
    click(editor.viewMenu.viewNodeMenuItem, "2");
    assertEquals(2, ((NodePanel) editor.currentInformationPanel).getNode().getID());
    // The panel is laid out: the incident-links combo box shows its face.
    assertTrue(find(editor.currentInformationPanel, JComboBox.class).getComponent(0).getWidth() > 0);
    // The reply names links 1 to 3 and 6 as a range and a list, so link 4 must stay out.
    click(editor.viewMenu.viewLinkMenuItem, "1-3, 6");
    String links = texts(editor.currentInformationPanel);
    assertTrue(links.contains("Link ID: 3") && links.contains("Link ID: 6")
               && !links.contains("Link ID: 4"), links);
    click(editor.viewMenu.viewPathMenuItem, "1");
    assertEquals(1, ((PathPanel) editor.currentInformationPanel).getPath().getID());
    // The TSP runs before the view; the view is then expected to list nodes 1 and 3, both on that
    // tour.
    computeTSP();
    click(editor.viewMenu.viewNodeMenuItem, "&tan");
    String nodes = texts(editor.currentInformationPanel);
    assertTrue(nodes.contains("Node ID: 1") && nodes.contains("Node ID: 3"), nodes);
  }

  @Test
  void zoomAndPanMoveTheViewport() throws Exception
  {
    Viewport viewport = editor.canvasPanel.viewport;
    click(editor.zoomFitButton);
    MBH2D fit = viewport.toMBH2D();
    // Fit adds a 10% margin, so the fitted window holds the whole node extent.
    assertTrue(fit.contains(new MBH2D(0, 0, 20, 10)));
    click(editor.zoomInButton);
    MBH2D zoomed = viewport.toMBH2D();
    // Zoom in halves the world width that the window shows.
    assertEquals((fit.maxX - fit.minX) / 2, zoomed.maxX - zoomed.minX, 1e-9);
    click(editor.panUpRightButton);
    MBH2D panned = viewport.toMBH2D();
    assertTrue(panned.minX > zoomed.minX && panned.minY > zoomed.minY);
    click(editor.zoomFitButton);
    // Fit depends only on the node extent and the canvas size, so it returns to the same window
    // after the zoom and the pan.
    assertEquals(fit.minX, viewport.toMBH2D().minX, 1e-9);
    assertEquals(fit.minY, viewport.toMBH2D().minY, 1e-9);
  }

  @Test
  void canvasClickShowsTheNode() throws Exception
  {
    CanvasPanel canvas = editor.canvasPanel;
    // World (10,10) is node 3. Casting to int truncates the screen point to a whole pixel.
    java.awt.geom.Point2D.Double at = canvas.viewport.worldToScreen(10, 10);
    onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0,
                                                    (int) at.x, (int) at.y, 1, false)));
    assertEquals(3, ((NodePanel) editor.currentInformationPanel).getNode().getID());
  }

  // ---------------------------------------------------------------------------------------

  /**
   * Opens the analysis from the Analysis menu, fills its text fields in order, presses Compute
   * and returns the texts of the result panel.
   */
  static String analyse(String item, String... fields) throws Exception
  {
    // Panels are read right after Compute, so the analyses shown here run to completion within the
    // click.
    openAnalysis(item);
    fill(editor.currentAnalysisPanel, fields);
    click(button(editor.currentAnalysisPanel, "Compute"));
    return texts(editor.currentInformationPanel);
  }

  /**
   * A closed tour over nodes 1, 2 and 3, typed in by their IDs.
   */
  static void computeTSP() throws Exception
  {
    // Each ID is typed and added in turn before Compute.
    openAnalysis("Travelling Salesman Problem...");
    TSPAnalysisPanel tsp = (TSPAnalysisPanel) editor.currentAnalysisPanel;
    for (String id : new String[] {"1", "2", "3"})
    {
      onEdt(() -> tsp.candidateNodeIDTextField.setText(id));
      click(tsp.addButton);
    }
    click(tsp.computeButton);
  }

  static void openAnalysis(String item) throws Exception
  {
    // Pressed without replies, so a dialog left open fails the test.
    click(menuItem(editor.analysisMenu, item));
  }

  static AbstractButton menuItem(JMenu menu, String text)
  {
    // getMenuComponents reaches items that live in the menu's popup.
    for (Component c : menu.getMenuComponents())
      if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
        return (AbstractButton) c;
    throw new AssertionError("no menu item " + text);
  }

  static AbstractButton button(Container panel, String text)
  {
    // Only direct children are searched, unlike all, which descends.
    for (Component c : panel.getComponents())
      if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
        return (AbstractButton) c;
    throw new AssertionError("no button " + text);
  }

  /**
   * Sets the panel's text fields, in the order they were added, to the given values.
   */
  static void fill(Container panel, String... values) throws Exception
  {
    // Only direct children count. Fields beyond the values stay as they are, and extra values are
    // ignored.
    onEdt(() -> {
      int i = 0;
      for (Component c : panel.getComponents())
        if (c instanceof JTextField && i < values.length)
          ((JTextField) c).setText(values[i++]);
    });
  }

  /**
   * All texts of labels, fields, buttons and combo items in the container, each ended by "|".
   */
  static String texts(Container container)
  {
    // Each text ends with "|", so a search such as "|5|" matches a whole value and not a digit
    // inside a longer one.
    StringBuilder text = new StringBuilder();
    for (Component c : container.getComponents())
    {
      if (c instanceof JLabel) text.append(((JLabel) c).getText()).append('|');
      if (c instanceof JTextField) text.append(((JTextField) c).getText()).append('|');
      if (c instanceof AbstractButton) text.append(((AbstractButton) c).getText()).append('|');
      if (c instanceof JComboBox)
        for (int i = 0; i < ((JComboBox) c).getItemCount(); i++)
          text.append(((JComboBox) c).getItemAt(i)).append('|');
      // Every Swing component is a Container, so this also enters fields, buttons and combo boxes
      // and can add texts of their inner parts.
      if (c instanceof Container) text.append(texts((Container) c));
    }
    return text.toString();
  }

  /**
   * Clicks the button as a user does and answers the dialogs that it opens in turn: a dialog
   * with a text field gets the reply typed and OK pressed, any other the button named by the
   * reply. Fails if a dialog is left open. Returns the texts of the dialogs answered.
   */
  static String click(AbstractButton button, String... replies) throws Exception
  {
    // A modal dialog would block a direct doClick, so the press is queued and this thread answers
    // the dialogs.
    SwingUtilities.invokeLater(button::doClick);
    StringBuilder seen = new StringBuilder();
    for (String reply : replies)
    {
      JDialog dialog = null;
      // Each reply waits up to ten seconds for its dialog.
      for (int wait = 0; dialog == null && wait < 200; wait++)
      {
        Thread.sleep(50);
        dialog = openDialog();
      }
      if (dialog == null)
        fail("no dialog for reply " + reply + " after " + seen);
      JDialog shown = dialog;
      seen.append(texts(shown.getContentPane()));
      onEdt(() -> {
        // A dialog with a text field takes the reply as input and is closed with OK; any other
        // dialog is closed with the button named by the reply.
        JTextField input = find(shown.getContentPane(), JTextField.class);
        if (input != null)
          input.setText(reply);
        for (AbstractButton b : all(shown.getContentPane()))
          if (b.getText().equals(input != null ? "OK" : reply))
          {
            b.doClick();
            return;
          }
        fail("no button " + reply + " in " + texts(shown.getContentPane()));
      });
    }
    // Flushes the queued events before looking for a dialog that no reply answered.
    onEdt(() -> {});
    JDialog left = openDialog();
    if (left != null)
    {
      String text = texts(left.getContentPane());
      // The unexpected dialog is disposed before failing, so it does not block later tests.
      onEdt(left::dispose);
      fail("unexpected dialog: " + text);
    }
    return seen.toString();
  }

  static JDialog openDialog()
  {
    // Returns the first showing dialog in Window.getWindows order; null when none is showing.
    for (Window window : Window.getWindows())
      if (window instanceof JDialog && window.isShowing())
        return (JDialog) window;
    return null;
  }

  static <T> T find(Container container, Class<T> type)
  {
    for (Component c : container.getComponents())
    {
      // Depth-first in add order; the first match wins, and the result is null when nothing
      // matches.
      if (type.isInstance(c)) return type.cast(c);
      if (c instanceof Container)
      {
        T inner = find((Container) c, type);
        if (inner != null) return inner;
      }
    }
    return null;
  }

  static java.util.List<AbstractButton> all(Container container)
  {
    java.util.List<AbstractButton> buttons = new java.util.ArrayList<>();
    for (Component c : container.getComponents())
    {
      // Collects nested buttons too, such as those in an option pane's button row.
      if (c instanceof AbstractButton) buttons.add((AbstractButton) c);
      if (c instanceof Container) buttons.addAll(all((Container) c));
    }
    return buttons;
  }

  static void onEdt(Runnable action) throws Exception
  {
    // invokeAndWait rethrows a failure inside the action as an InvocationTargetException, so an
    // assertion failing on the event thread still fails the test.
    SwingUtilities.invokeAndWait(action);
  }
}
