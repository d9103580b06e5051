package oracle.spatial.network.editor;

import java.awt.Color;

/**
 * The colours of the editor: a dark blue for the menu and status bars (with white text), a beige
 * for the panels and a cream for the canvas frame and list selections.
 */
final class OracleColors
{
  static final Color BEIGE = new Color(240, 234, 214);
  static final Color BLUE  = new Color(51, 76, 128);
  static final Color CREAM = new Color(255, 252, 232);

  private OracleColors() {}

} // end class OracleColors
