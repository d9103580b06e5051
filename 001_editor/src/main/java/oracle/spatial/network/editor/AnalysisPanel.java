package oracle.spatial.network.editor;

import oracle.spatial.network.Link;
import oracle.spatial.network.Node;

/**
 * The panel of a network analysis. While it is shown the canvas is in analysis mode and hands
 * every node or link clicked on to inputNode or inputLink.
 */
abstract class AnalysisPanel extends InformationPanel
{
  public AnalysisPanel(String title, NetworkEditor rootFrame)
  {
    super(title, rootFrame);
  }

  /**
   * A node was clicked on the canvas.
   */
  public abstract void inputNode(Node node);

  /**
   * A link was clicked on the canvas.
   */
  public abstract void inputLink(Link link);

} // end class AnalysisPanel
