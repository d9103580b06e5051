package oracle.spatial.network.editor;

/**
 * The modes of the canvas. The mode decides where a mouse click on the canvas goes:
 * to the information panels, to the current analysis panel or to the current editing panel.
 */
final class Mode
{
  static final int BROWSING_MODE = 0;
  static final int ANALYSIS_MODE = 1;
  static final int EDITING_MODE  = 2;

  private Mode()
  {
  }
}
