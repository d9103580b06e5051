package oracle.spatial.network.editor;

import oracle.spatial.network.Link;
import oracle.spatial.network.Node;

/**
 * The panel of an editing job. While it is shown the canvas is in editing mode and hands every
 * click on to it, with the world coordinates of the click.
 */
abstract class EditingPanel extends InformationPanel
{
  public EditingPanel(String title, NetworkEditor rootFrame)
  {
    super(title, rootFrame);
  }

  /**
   * A node was clicked on the canvas at world coordinates x, y.
   */
  public abstract void inputNode(Node node, double x, double y);

  /**
   * A link was clicked on the canvas at world coordinates x, y.
   */
  public abstract void inputLink(Link link, double x, double y);

  /**
   * A point on no node or link was clicked on the canvas at world coordinates x, y.
   */
  public abstract void inputWorldXY(double x, double y);

} // end class EditingPanel
