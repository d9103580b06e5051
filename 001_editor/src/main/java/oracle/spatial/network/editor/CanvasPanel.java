/*
 * Draws a network through a world-to-screen viewport and turns mouse clicks into picked nodes or
 * links. Public methods fill vectors of state: the selection, analysis markers and result lines,
 * and the editing panels' input points. rerender then asks Swing to repaint, and paintComponent
 * draws everything from that state in layers: background and grid, links, nodes, results,
 * selection, markers, editing input. Both picking and drawing of the network go through
 * displayableFeatures, which exists only for spatial networks, and both skip features below
 * lowestLevelShown. The mode decides whether a click goes to information display, the current
 * analysis panel or the current editing panel.
 */
package oracle.spatial.network.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

import oracle.spatial.network.Link;
import oracle.spatial.network.MDPoint;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;
import oracle.spatial.network.SubPath;

/**
 * The <code>CanvasPanel</code> class draws the network through a world viewport, with the
 * selection, the analysis inputs and results and the input of the editing panels on top.
 * A mouse click picks a node (before a link) and hands it on according to the mode.
 */
class CanvasPanel extends JPanel
{
  NetworkEditor rootFrame;

  /**
   * Null until setNetwork is given one; painting, picking and mouse tracking all check it first.
   */
  Network network = null;

  // The drawable nodes and links of a spatial network, null for any other network
  DisplayableFeatureSet displayableFeatures = null;

  Symbology symbology = new Symbology();

  Viewport viewport = new Viewport();

  /**
   * Only the browsing, analysis and editing values are acted on in processMouseClick; with any
   * other value a click has no effect.
   */
  int mode = Mode.BROWSING_MODE;

  // Nodes and links below this hierarchy level are not drawn
  int lowestLevelShown = Integer.MIN_VALUE;

  // The selection, drawn in the selected styles
  Vector selectedNodes = new Vector();
  /**
   * Holds Link objects; the identify and showcase methods empty it before adding.
   */
  Vector selectedLinks = new Vector();

  // The analysis inputs and results, drawn in the path styles
  Vector analysisStartNodes = new Vector();
  Vector analysisEndNodes = new Vector();
  /**
   * addPath adds both end nodes of every link, so a node shared by two links appears twice and is
   * simply drawn twice in the same place.
   */
  Vector pathNodes = new Vector();
  /**
   * Filled only by displayTSPResult and drawn in the TSP node colour over the result nodes and
   * selection.
   */
  Vector tspNodes = new Vector();
  // Lines (x,y ordinates) of the links, or parts of links, of the results
  Vector pathLines = new Vector();

  // The input of the editing panels
  Vector shapePoints = new Vector();
  /**
   * When non-null, its ordinates 0 and 1 are drawn as a small cross in the selected node colour.
   */
  MDPoint newPoint = null;

  /**
   * In screen pixels; processMouseClick multiplies it by viewport.scale to get a world distance,
   * so at scale 2.5 the pick box reaches 7.5 world units on each side of the click.
   */
  private static final int PICK_DISTANCE = 3;
  /**
   * Length in pixels of the two sides of the arrowhead triangle.
   */
  private static final int ARROWHEAD_SIZE = 9;
  /**
   * Pixels between grid lines; the grid is laid out in screen space and does not move with panning
   * or zooming.
   */
  private static final int GRID_SPACING = 50;

  CanvasPanel(NetworkEditor rootFrame)
  {
    this.rootFrame = rootFrame;
    // One adapter serves as both the click listener and the motion listener: clicks pick features,
    // and moves update the mouse position readout.
    MouseInputAdapter mouseInput = new MouseInputAdapter() {
      public void mouseClicked(MouseEvent e)
      {
        processMouseClick(e);
      }

      public void mouseMoved(MouseEvent e)
      {
        processMouseMove(e);
      }
    };
    addMouseListener(mouseInput);
    addMouseMotionListener(mouseInput);
  }

  /**
   * The viewport follows the canvas size; every resize comes through here.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    // The viewport needs the canvas size in pixels to map world to screen, so it is updated on
    // every bounds change, after the component itself.
    viewport.setSize(width, height);
  }

  Network getNetwork()
  {
    return network;
  }

  /**
   * Show a network (or none), with nothing selected and the whole network in view.
   */
  void setNetwork(Network network)
  {
    this.network = network;
    // Only a spatial network gets a feature set; otherwise nothing of the network is drawn or
    // pickable, though result lines and markers still are.
    displayableFeatures = (network != null && network.isSpatial())
      ? new DisplayableFeatureSet(network) : null;
    // A new network starts with every hierarchy level shown.
    lowestLevelShown = Integer.MIN_VALUE;
    clearSelectedFeatures();
    clearAnalysisInputFeatures();
    shapePoints.clear();
    newPoint = null;
    // Fitting happens before the repaint so the first paint already uses the fitted view.
    zoomFit();
    rerender();
  }

  void setMode(int mode)
  {
    this.mode = mode;
  }

  void clearSelectedFeatures()
  {
    selectedNodes.clear();
    selectedLinks.clear();
  }

  void clearAnalysisInputFeatures()
  {
    analysisStartNodes.clear();
    analysisEndNodes.clear();
    pathNodes.clear();
    tspNodes.clear();
    pathLines.clear();
  }

  void clearNewPoint()
  {
    newPoint = null;
  }

  Symbology getSymbology()
  {
    return symbology;
  }

  void setSymbology(Symbology symbology)
  {
    this.symbology = symbology;
    // Takes effect at the next paint, which this triggers.
    rerender();
  }

  /**
   * Everything is drawn from the current state in paintComponent.
   */
  void rerender()
  {
    repaint();
  }

  void zoom(double factor)
  {
    // Does not repaint by itself; the caller must call rerender afterwards, as with the pan
    // methods.
    viewport.zoom(factor);
  }

  /**
   * Fit the whole network into the window.
   */
  void zoomFit()
  {
    // The box is the union of the boxes of every drawable node and link; undrawable ones give null
    // and union skips them. If nothing is drawable, the viewport is left unchanged.
    MBH2D box = null;
    if (network != null)
    {
      Node[] nodes = network.getNodeArray();
      Link[] links = network.getLinkArray();
      if (nodes != null) for (int i = 0; i < nodes.length; i++)
        box = union(box, nodeMBH(nodes[i]));
      if (links != null) for (int i = 0; i < links.length; i++)
        box = union(box, linkMBH(links[i]));
    }
    if (box != null)
      viewport.fit(box);
  }

  void panUp()
  {
    // Each pan passes plus or minus 0.5 per axis to the viewport, with up as positive y and right
    // as positive x; diagonals combine both. None of them repaints.
    viewport.pan(0, 0.5);
  }

  void panDown()
  {
    viewport.pan(0, -0.5);
  }

  void panLeft()
  {
    viewport.pan(-0.5, 0);
  }

  void panRight()
  {
    viewport.pan(0.5, 0);
  }

  void panUpLeft()
  {
    viewport.pan(-0.5, 0.5);
  }

  void panUpRight()
  {
    viewport.pan(0.5, 0.5);
  }

  void panDownLeft()
  {
    viewport.pan(-0.5, -0.5);
  }

  void panDownRight()
  {
    viewport.pan(0.5, -0.5);
  }

  /**
   * Replaces the selection but keeps the analysis markers and results; the view moves only if the
   * node's box is not wholly visible.
   */
  void identifyNode(Node node)
  {
    clearSelectedFeatures();
    selectedNodes.add(node);
    bringIntoView(nodeMBH(node));
    rerender();
  }

  void identifyLink(Link link)
  {
    clearSelectedFeatures();
    selectedLinks.add(link);
    bringIntoView(linkMBH(link));
    rerender();
  }

  /**
   * A path is drawn as a result, not as a selection, so earlier results are cleared too.
   */
  void identifyPath(Path path)
  {
    clearSelectedFeatures();
    clearAnalysisInputFeatures();
    bringIntoView(addPath(path));
    rerender();
  }

  void identifySubPath(SubPath subPath)
  {
    clearSelectedFeatures();
    clearAnalysisInputFeatures();
    bringIntoView(addSubPath(subPath));
    rerender();
  }

  void identifyNetwork()
  {
    clearSelectedFeatures();
    zoomFit();
    rerender();
  }

  /**
   * The set must hold Node objects. An empty set empties the selection and leaves the view where
   * it was, since the box stays null.
   */
  void showcaseNodeSet(Set nodes)
  {
    clearSelectedFeatures();
    MBH2D box = null;
    for (Iterator i = nodes.iterator(); i.hasNext();)
    {
      Node node = (Node)i.next();
      selectedNodes.add(node);
      box = union(box, nodeMBH(node));
    }
    bringIntoView(box);
    rerender();
  }

  void showcaseLinkSet(Set links)
  {
    clearSelectedFeatures();
    MBH2D box = null;
    for (Iterator i = links.iterator(); i.hasNext();)
    {
      Link link = (Link)i.next();
      selectedLinks.add(link);
      box = union(box, linkMBH(link));
    }
    bringIntoView(box);
    rerender();
  }

  /**
   * Each path is added to the results and its box is merged, so the view moves to cover all of
   * them together.
   */
  void showcasePathSet(Set paths)
  {
    clearSelectedFeatures();
    clearAnalysisInputFeatures();
    MBH2D box = null;
    for (Iterator i = paths.iterator(); i.hasNext();)
      box = union(box, addPath((Path)i.next()));
    bringIntoView(box);
    rerender();
  }

  /**
   * Expanding a level shows its child level as well: the nodes and links of level - 1
   * and above, or of all levels for -1.
   */
  void expandHierarchicalLevel(int level)
  {
    // Example: level 3 sets the threshold to 2, so levels 2 and up are drawn; -1 sets
    // Integer.MIN_VALUE, which draws every level.
    lowestLevelShown = (level == -1) ? Integer.MIN_VALUE : level - 1;
    rerender();
  }

  /**
   * Collapsing to a level shows only that level and above, or only the top level for -1.
   */
  void collapseHierarchyLevel(int level)
  {
    lowestLevelShown = level;
    if (level == -1)
    {
      // For -1 the threshold becomes the highest node level present, e.g. levels {1, 2, 3} give 3;
      // with no levels it stays -1. This needs a loaded network.
      int[] levels = network.getNodeHierarchyLevelArray();
      for (int i = 0; levels != null && i < levels.length; i++)
        lowestLevelShown = Math.max(lowestLevelShown, levels[i]);
    }
    rerender();
  }

  /**
   * A marker node, not added to the network, at a percentage (0 to 100) of the link's
   * length from its start node.
   */
  Node createNodeOnLink(Link link, double percentage)
  {
    // With equal from and to percentages, getSubLine returns the same point twice, so the first
    // pair is the location; e.g. 30 on a line from (0,0) to (10,0) gives (3,0).
    double[] xy = LinkUtilities.getSubLine(LinkUtilities.getOrdinates(link), percentage, percentage);
    try
    {
      return NetworkFactory.createSDONode(-1, link.getID() + "@" + percentage, xy[0], xy[1]);
    }
    catch (NetworkDataException e)
    {
      // When the factory rejects the node, null is returned instead.
      return null;
    }
  }

  void displayShortestPathResult(Path path)
  {
    displayPathsResult(new Path[] { path });
  }

  void displayShortestPathResult(SubPath subPath)
  {
    displaySubPathsResult(new SubPath[] { subPath });
  }

  void displayAllPathsResult(Path[] paths)
  {
    displayPathsResult(paths);
  }

  void displayNearestNeighborResult(Path[] paths)
  {
    displayPathsResult(paths);
  }

  void displayNearestReachingNeighborResult(Path[] paths)
  {
    displayPathsResult(paths);
  }

  void displayWithinCostResult(Path[] paths)
  {
    displayPathsResult(paths);
  }

  void displayWithinCostResult(SubPath[] subPaths)
  {
    displaySubPathsResult(subPaths);
  }

  void displayWithinReachingCostResult(Path[] paths)
  {
    displayPathsResult(paths);
  }

  void displayWithinReachingCostResult(SubPath[] subPaths)
  {
    displaySubPathsResult(subPaths);
  }

  /**
   * The tour, with its visited nodes in the TSP node colour.
   */
  void displayTSPResult(Path path)
  {
    // displayPathsResult clears all analysis vectors first, so the tour's visited nodes must be
    // added after it or they would be wiped.
    displayPathsResult(new Path[] { path });
    // A null order leaves only the path drawn, since the loop guards against it.
    Node[] order = path.getTspNodeOrder();
    for (int i = 0; order != null && i < order.length; i++)
      tspNodes.add(order[i]);
  }

  /**
   * The links of the flow between the source and the sink.
   */
  void displayMaxFlowResult(int sourceNodeID, int sinkNodeID, Vector links)
  {
    // Only the flow links' lines are drawn, with no path nodes. The source and sink are looked up
    // by ID, and an ID the network does not know gives no marker, since addNode ignores the lookup
    // failure.
    clearAnalysisInputFeatures();
    for (int i = 0; i < links.size(); i++)
      pathLines.add(LinkUtilities.getOrdinates((Link)links.get(i)));
    addNode(analysisStartNodes, sourceNodeID);
    addNode(analysisEndNodes, sinkNodeID);
    rerender();
  }

  void displayReachableFromResult(int startNodeID, Node[] nodes)
  {
    clearAnalysisInputFeatures();
    for (int i = 0; nodes != null && i < nodes.length; i++)
      pathNodes.add(nodes[i]);
    addNode(analysisStartNodes, startNodeID);
    rerender();
  }

  void displayReachingToResult(int endNodeID, Node[] nodes)
  {
    clearAnalysisInputFeatures();
    for (int i = 0; nodes != null && i < nodes.length; i++)
      pathNodes.add(nodes[i]);
    addNode(analysisEndNodes, endNodeID);
    rerender();
  }

  /**
   * Needs a non-null network; a NetworkDataException from the lookup adds nothing.
   */
  private void addNode(Vector markers, int nodeID)
  {
    try
    {
      markers.add(network.getNode(nodeID));
    }
    catch (NetworkDataException e)
    {
    }
  }

  /**
   * Replaces earlier results but keeps the selection, and unlike identifyPath it does not move the
   * view. A null array just clears.
   */
  private void displayPathsResult(Path[] paths)
  {
    clearAnalysisInputFeatures();
    for (int i = 0; paths != null && i < paths.length; i++)
      addPath(paths[i]);
    rerender();
  }

  private void displaySubPathsResult(SubPath[] subPaths)
  {
    clearAnalysisInputFeatures();
    for (int i = 0; subPaths != null && i < subPaths.length; i++)
      addSubPath(subPaths[i]);
    rerender();
  }

  /**
   * Add a path to the result drawing; returns its box.
   */
  private MBH2D addPath(Path path)
  {
    // Adds each link's line and both its end nodes, plus the path's start and end nodes as
    // markers. The returned box covers only the drawable links, and is null if none are drawable.
    MBH2D box = null;
    Link[] links = path.getLinkArray();
    for (int i = 0; i < links.length; i++)
    {
      Link link = links[i];
      pathLines.add(LinkUtilities.getOrdinates(link));
      pathNodes.add(link.getStartNode());
      pathNodes.add(link.getEndNode());
      box = union(box, linkMBH(link));
    }
    analysisStartNodes.add(path.getStartNode());
    analysisEndNodes.add(path.getEndNode());
    return box;
  }

  /**
   * Add the part of the reference path that a subpath covers; returns its box. The links are
   * walked from the reference path's start node, so each one is known to be travelled forward
   * (from 0 to 100 percent) or backward.
   */
  private MBH2D addSubPath(SubPath subPath)
  {
    // Start at the reference path's start node and walk every link up to the end index. A link is
    // forward when its start node is the node reached so far, and the walk then moves on to its
    // far end. Links before the start index are walked only to keep this direction right.
    // getSubLine keeps the span between the two percentages, so direction picks the side of a cut
    // that is kept. Example: start at index 1 at 40 percent with link 1 backward gives the span
    // from 0 to 40; an inner backward link gives 100 to 0, which is the whole line.
    Path path = subPath.getReferencePath();
    Node node = path.getStartNode();
    MBH2D box = null;
    for (int i = 0; i <= subPath.getEndLinkIndex(); i++)
    {
      Link link = path.getLinkAt(i);
      boolean forward = (link.getStartNode() == node);
      node = forward ? link.getEndNode() : link.getStartNode();
      if (i < subPath.getStartLinkIndex())
        continue;
      double from = (i == subPath.getStartLinkIndex()) ? subPath.getStartPercentage() : (forward ? 0 : 100);
      double to = (i == subPath.getEndLinkIndex()) ? subPath.getEndPercentage() : (forward ? 100 : 0);
      pathLines.add(LinkUtilities.getSubLine(LinkUtilities.getOrdinates(link), from, to));
      box = union(box, linkMBH(link));
    }
    analysisStartNodes.add(createNodeOnLink(path.getLinkAt(subPath.getStartLinkIndex()),
                                            subPath.getStartPercentage()));
    analysisEndNodes.add(createNodeOnLink(path.getLinkAt(subPath.getEndLinkIndex()),
                                          subPath.getEndPercentage()));
    return box;
  }

  /**
   * Null stands for no box, so either argument may be null and the other is returned unchanged;
   * two nulls give null.
   */
  private static MBH2D union(MBH2D box, MBH2D other)
  {
    if (box == null)
      return other;
    return (other == null) ? box : box.union(other);
  }

  /**
   * Undrawable nodes give null so callers can merge the result without checking.
   */
  private static MBH2D nodeMBH(Node node)
  {
    return NodeUtilities.nodeIsDisplayable(node) ? NodeUtilities.computeNodeMBH(node) : null;
  }

  private static MBH2D linkMBH(Link link)
  {
    return LinkUtilities.linkIsDisplayable(link) ? LinkUtilities.computeLinkMBH(link) : null;
  }

  /**
   * Move the view onto a box that is not wholly in view.
   */
  private void bringIntoView(MBH2D box)
  {
    // A null box, or one already wholly visible, leaves the zoom and position alone; otherwise the
    // view is refitted to the box.
    if (box != null && !viewport.toMBH2D().contains(box))
      viewport.fit(box);
  }

  private void processMouseMove(MouseEvent e)
  {
    // With no network there is no mapping to world coordinates, so the readout shows screen pixels
    // instead.
    if (network == null)
    {
      rootFrame.mousePanel.setMouseScreenX(e.getX());
      rootFrame.mousePanel.setMouseScreenY(e.getY());
      return;
    }
    Point2D.Double world = viewport.screenToWorld(e.getX(), e.getY());
    rootFrame.mousePanel.setMouseX(world.x);
    rootFrame.mousePanel.setMouseY(world.y);
  }

  /**
   * Pick the node, else the link, under the mouse and hand it on by mode: to its information
   * panel when browsing, to the current analysis panel, or with the world location of the
   * click to the current editing panel.
   */
  private void processMouseClick(MouseEvent e)
  {
    // Clicks do nothing until a network is loaded.
    if (network == null)
      return;
    Point2D.Double world = viewport.screenToWorld(e.getX(), e.getY());
    double distance = PICK_DISTANCE * viewport.scale;
    // The pick box is a square around the click that reaches PICK_DISTANCE pixels on each side,
    // converted to world units. Non-spatial networks have no feature set, so nothing can be
    // picked.
    ArrayList picked = (displayableFeatures == null) ? null
      : displayableFeatures.getFeaturesInWorldCoordPickRect(new MBH2D(world.x - distance, world.y - distance,
                                                                     world.x + distance, world.y + distance));
    Node node = null;
    Link link = null;
    // Nodes win over links. Among shown nodes, the last one in the picked list is kept; among
    // shown links, the first one is kept because of the null check.
    for (int i = 0; picked != null && i < picked.size(); i++)
    {
      Object feature = picked.get(i);
      if (feature instanceof Node && isShown((Node)feature))
        node = (Node)feature;
      else if (feature instanceof Link && isShown((Link)feature) && link == null)
        link = (Link)feature;
    }
    if (mode == Mode.BROWSING_MODE)
    {
      if (node != null)
      {
        rootFrame.displayNodeInformation(node);
        identifyNode(node);
      }
      else if (link != null)
      {
        rootFrame.displayLinkInformation(link);
        identifyLink(link);
      }
    }
    else if (mode == Mode.ANALYSIS_MODE && rootFrame.currentAnalysisPanel != null)
    {
      if (node != null)
        rootFrame.currentAnalysisPanel.inputNode(node);
      else if (link != null)
        rootFrame.currentAnalysisPanel.inputLink(link);
    }
    else if (mode == Mode.EDITING_MODE && rootFrame.currentEditingPanel != null)
    {
      if (node != null)
        rootFrame.currentEditingPanel.inputNode(node, world.x, world.y);
      else if (link != null)
        rootFrame.currentEditingPanel.inputLink(link, world.x, world.y);
      else
        rootFrame.currentEditingPanel.inputWorldXY(world.x, world.y);
    }
  }

  private boolean isShown(Node node)
  {
    // A level equal to the threshold is shown; at Integer.MIN_VALUE every level passes.
    return node.getHierarchyLevel() >= lowestLevelShown;
  }

  private boolean isShown(Link link)
  {
    return link.getLinkLevel() >= lowestLevelShown;
  }

  /**
   * Later layers are painted over earlier ones: background and grid, network links, network nodes,
   * result lines, selected links, result nodes, selected nodes, TSP nodes, start markers, end
   * markers, then editing input.
   */
  protected void paintComponent(Graphics graphics)
  {
    Graphics2D g = (Graphics2D)graphics;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(symbology.backgroundColor);
    g.fillRect(0, 0, getWidth(), getHeight());
    // The first grid line is at 50 pixels, not 0, and lines repeat every GRID_SPACING pixels up to
    // the panel edge.
    if (symbology.backgroundShowGrid)
    {
      g.setColor(symbology.backgroundGridColor);
      for (int x = GRID_SPACING; x < getWidth(); x += GRID_SPACING)
        g.drawLine(x, 0, x, getHeight());
      for (int y = GRID_SPACING; y < getHeight(); y += GRID_SPACING)
        g.drawLine(0, y, getWidth(), y);
    }
    if (network == null)
      return;
    Symbology s = symbology;
    // Arrowheads are drawn only when the network is directed, whatever the symbology asks for.
    boolean directed = network.isDirected();

    // the network
    ArrayList features = (displayableFeatures == null) ? null
      : displayableFeatures.getFeaturesInViewport(viewport);
    // The same feature list is walked twice, links first and nodes second, so nodes always sit on
    // top of links.
    for (int i = 0; features != null && i < features.size(); i++)
    {
      if (features.get(i) instanceof Link && isShown((Link)features.get(i)))
      {
        Link link = (Link)features.get(i);
        double[] xy = LinkUtilities.getOrdinates(link);
        drawLine(g, xy, s.linkColor, s.linkStroke, directed && s.linkShowArrowhead, s.linkArrowheadColor);
        // The icon and label sit at the point halfway along the line's length, not at its middle
        // vertex.
        if (s.useLinkIcon && s.linkIcon != null)
          drawIcon(g, s.linkIcon, middle(xy), s.linkIconWidth, s.linkIconHeight);
        if (s.linkShowLabel)
          drawLabel(g, labelOf(link, s.linkLabelType), middle(xy), s.linkLabelFont,
                    s.linkShowLabelBGColor, s.linkLabelBGColor);
      }
    }
    for (int i = 0; features != null && i < features.size(); i++)
    {
      if (features.get(i) instanceof Node && isShown((Node)features.get(i)))
      {
        Node node = (Node)features.get(i);
        // A node icon, when set, replaces the node shape.
        if (s.useNodeIcon && s.nodeIcon != null)
          drawIcon(g, s.nodeIcon, toScreen(node), s.nodeIconWidth, s.nodeIconHeight);
        else
          drawNode(g, node, s.nodeShape, s.nodeColor, s.nodeRadius);
        if (s.nodeShowLabel)
          drawLabel(g, labelOf(node, s.nodeLabelType), toScreen(node), s.nodeLabelFont,
                    s.nodeShowLabelBGColor, s.nodeLabelBGColor);
      }
    }

    // the analysis results and the selection
    for (int i = 0; i < pathLines.size(); i++)
      drawLine(g, (double[])pathLines.get(i), s.pathLinkColor, s.pathLinkStroke,
               directed && s.pathLinkShowArrowhead, s.pathLinkArrowheadColor);
    // Selected links are drawn from their own vector, not from the viewport's feature list, so
    // they also show when they are below the hierarchy threshold.
    for (int i = 0; i < selectedLinks.size(); i++)
    {
      Link link = (Link)selectedLinks.get(i);
      if (!LinkUtilities.linkIsDisplayable(link))
        continue;
      double[] xy = LinkUtilities.getOrdinates(link);
      drawLine(g, xy, s.selectedLinkColor, s.selectedLinkStroke,
               directed && s.selectedLinkShowArrowhead, s.selectedLinkArrowheadColor);
      if (s.selectedLinkShowLabel)
        drawLabel(g, labelOf(link, s.selectedLinkLabelType), middle(xy), s.selectedLinkLabelFont,
                  s.selectedLinkShowLabelBGColor, s.selectedLinkLabelBGColor);
    }
    // Result nodes come after the selected links but before the selected nodes, so a selected node
    // covers a result node at the same spot.
    drawNodes(g, pathNodes, s.pathIntermediateNodeColor, s.pathNodeRadius);
    for (int i = 0; i < selectedNodes.size(); i++)
    {
      Node node = (Node)selectedNodes.get(i);
      if (!NodeUtilities.nodeIsDisplayable(node))
        continue;
      drawNode(g, node, s.selectedNodeShape, s.selectedNodeColor, s.selectedNodeRadius);
      if (s.selectedNodeShowLabel)
        drawLabel(g, labelOf(node, s.selectedNodeLabelType), toScreen(node), s.selectedNodeLabelFont,
                  s.selectedNodeShowLabelBGColor, s.selectedNodeLabelBGColor);
    }
    drawNodes(g, tspNodes, s.pathTspNodeColor, s.pathNodeRadius);
    drawNodes(g, analysisStartNodes, s.pathStartNodeColor, s.pathNodeRadius);
    drawNodes(g, analysisEndNodes, s.pathEndNodeColor, s.pathNodeRadius);

    // the input of the editing panels
    g.setColor(s.selectedLinkColor);
    // Editing input points are world Point2D.Double values, drawn as 7-by-7 pixel squares centred
    // on the point in the selected link colour set just above.
    for (int i = 0; i < shapePoints.size(); i++)
    {
      Point2D.Double point = (Point2D.Double)shapePoints.get(i);
      Point2D.Double p = viewport.worldToScreen(point.x, point.y);
      g.fillRect((int)p.x - 3, (int)p.y - 3, 7, 7);
    }
    if (newPoint != null)
    {
      // The cross has 11-pixel arms crossing at the point.
      Point2D.Double p = viewport.worldToScreen(newPoint.getOrd(0), newPoint.getOrd(1));
      g.setColor(s.selectedNodeColor);
      g.drawLine((int)p.x - 5, (int)p.y, (int)p.x + 5, (int)p.y);
      g.drawLine((int)p.x, (int)p.y - 5, (int)p.x, (int)p.y + 5);
    }
  }

  /**
   * Draw the drawable ones among the nodes (nulls are skipped) in the node shape.
   */
  private void drawNodes(Graphics2D g, Vector nodes, Color color, int radius)
  {
    for (int i = 0; i < nodes.size(); i++)
    {
      // Always uses the general node shape; only the colour and radius change between the result,
      // TSP and marker layers.
      if (NodeUtilities.nodeIsDisplayable((Node)nodes.get(i)))
        drawNode(g, (Node)nodes.get(i), symbology.nodeShape, color, radius);
    }
  }

  /**
   * Draws a square or circle 2*radius+1 pixels across, centred on the node's pixel; e.g. radius 3
   * covers x-3 through x+3.
   */
  private void drawNode(Graphics2D g, Node node, int shape, Color color, int radius)
  {
    Point2D.Double p = toScreen(node);
    g.setColor(color);
    if (shape == Symbology.SHAPE_FILLED_SQUARE)
      g.fillRect((int)p.x - radius, (int)p.y - radius, 2 * radius + 1, 2 * radius + 1);
    else
      g.fillOval((int)p.x - radius, (int)p.y - radius, 2 * radius + 1, 2 * radius + 1);
  }

  /**
   * Draw a line through world ordinates, with an arrowhead at its last point if asked.
   */
  private void drawLine(Graphics2D g, double[] xy, Color color, Stroke stroke,
                        boolean arrowhead, Color arrowheadColor)
  {
    // The ordinates are taken as x,y pairs, and a trailing odd value is ignored. After the loop,
    // previous holds the second-to-last point, so the arrowhead follows the last segment; a line
    // with fewer than two points gets none.
    GeneralPath line = new GeneralPath();
    Point2D.Double previous = null;
    Point2D.Double p = null;
    for (int i = 0; i + 1 < xy.length; i += 2)
    {
      previous = p;
      p = viewport.worldToScreen(xy[i], xy[i + 1]);
      if (previous == null)
        line.moveTo((float)p.x, (float)p.y);
      else
        line.lineTo((float)p.x, (float)p.y);
    }
    // The old stroke is restored so that arrowheads, labels and later layers are not drawn with
    // this one.
    Stroke oldStroke = g.getStroke();
    g.setColor(color);
    g.setStroke(stroke);
    g.draw(line);
    g.setStroke(oldStroke);
    if (arrowhead && previous != null)
    {
      // The two back corners of the arrowhead lie ARROWHEAD_SIZE pixels back from the tip, at 0.4
      // radians on either side of the last segment's direction.
      double angle = Math.atan2(p.y - previous.y, p.x - previous.x);
      GeneralPath head = new GeneralPath();
      head.moveTo((float)p.x, (float)p.y);
      head.lineTo((float)(p.x - ARROWHEAD_SIZE * Math.cos(angle - 0.4)),
                  (float)(p.y - ARROWHEAD_SIZE * Math.sin(angle - 0.4)));
      head.lineTo((float)(p.x - ARROWHEAD_SIZE * Math.cos(angle + 0.4)),
                  (float)(p.y - ARROWHEAD_SIZE * Math.sin(angle + 0.4)));
      head.closePath();
      g.setColor(arrowheadColor);
      g.fill(head);
    }
  }

  private void drawIcon(Graphics2D g, ImageIcon icon, Point2D.Double p, int width, int height)
  {
    // The icon is scaled to the given size and centred on the point; the panel is passed as image
    // observer so it repaints once the image has loaded.
    g.drawImage(icon.getImage(), (int)p.x - width / 2, (int)p.y - height / 2, width, height, this);
  }

  private void drawLabel(Graphics2D g, String text, Point2D.Double p, Font font,
                         boolean showBGColor, Color bgColor)
  {
    g.setFont(font);
    // The text baseline is 4 pixels right of and above the anchor. The background box starts one
    // ascent above the baseline and spans the text width and font height. The text is always
    // black.
    int x = (int)p.x + 4;
    int y = (int)p.y - 4;
    if (showBGColor)
    {
      g.setColor(bgColor);
      g.fillRect(x, y - g.getFontMetrics().getAscent(), g.getFontMetrics().stringWidth(text),
                 g.getFontMetrics().getHeight());
    }
    g.setColor(Color.black);
    g.drawString(text, x, y);
  }

  private static String labelOf(Node node, int labelType)
  {
    // Any type other than LABEL_NAME shows the ID; String.valueOf turns a null name into "null".
    return (labelType == Symbology.LABEL_NAME) ? String.valueOf(node.getName()) : String.valueOf(node.getID());
  }

  private static String labelOf(Link link, int labelType)
  {
    return (labelType == Symbology.LABEL_NAME) ? String.valueOf(link.getName()) : String.valueOf(link.getID());
  }

  private Point2D.Double toScreen(Node node)
  {
    // Uses ordinates 0 and 1 of the node's point as world x and y.
    return viewport.worldToScreen(node.getMDPoint().getOrd(0), node.getMDPoint().getOrd(1));
  }

  private Point2D.Double middle(double[] xy)
  {
    // getSubLine at 50 and 50 gives the point halfway along the line's length as its first pair.
    double[] m = LinkUtilities.getSubLine(xy, 50, 50);
    return viewport.worldToScreen(m[0], m[1]);
  }
}
