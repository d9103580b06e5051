/*
 * Gives Swing's Metal look and feel the editor's palette: primary 1 is the dark blue, primary 2 a
 * lighter blue, primary 3 a darker cream and secondary 3 the beige. Every other theme colour is
 * left to DefaultMetalTheme.
 */
package oracle.spatial.network.editor;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme of the editor, built from the OracleColors.
 */
public class VishalRaoMetalTheme extends DefaultMetalTheme
{
  private static final ColorUIResource primary1 = new ColorUIResource(OracleColors.BLUE);
  /**
   * Each colour is wrapped in a ColorUIResource, which marks it as a look-and-feel default that a
   * later theme change can replace.
   */
  private static final ColorUIResource primary2 = new ColorUIResource(OracleColors.BLUE.brighter());
  private static final ColorUIResource primary3 = new ColorUIResource(OracleColors.CREAM.darker());
  private static final ColorUIResource secondary3 = new ColorUIResource(OracleColors.BEIGE);

  public String getName() { return "Vishal Rao"; }

  protected ColorUIResource getPrimary1() { return primary1; }
  protected ColorUIResource getPrimary2() { return primary2; }
  protected ColorUIResource getPrimary3() { return primary3; }
  protected ColorUIResource getSecondary3() { return secondary3; }

} // end class VishalRaoMetalTheme
