/*
 * Modal dialog that edits how the network editor canvas draws nodes, links, selected items, path
 * elements and the background. The constructor copies each value of the given Symbology into a
 * small editor panel, with one setup method per tab, and those panels hold the edited state while
 * the dialog is open. OK runs updateSymbology, which reads every panel back into a new Symbology
 * and hands it to the root frame's canvas panel. Cancel closes without reading anything. The
 * nested panel classes each wrap one kind of value (color, label options, shape, stroke width,
 * radius, flag, icon) behind getters that updateSymbology calls.
 */
package oracle.spatial.network.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Keeps a field for every editor panel so that updateSymbology can read them after the setup
 * methods have built them. All panels are created in the constructor, so every getter can be
 * called for the whole life of the dialog.
 */
class SymbologyDialog extends JDialog {

  /**
   * Frame whose canvas panel receives the new Symbology when OK is pressed.
   */
  NetworkEditor rootFrame;
    
  JButton okButton, cancelButton;
  JTabbedPane tabbedPane;

  /**
   * Each tab has one container JPanel plus the editor panels it holds. The setup method for that
   * tab assigns all of these fields.
   */
  JPanel nodePanel;
  ColorPanel nodeColorPanel;
  LabelPanel nodeLabelPanel;
  ShapePanel nodeShapePanel;
  RadiusPanel nodeRadiusPanel;
  ColorPanel nodeLabelBGColorPanel;
  ImageIconPanel nodeIconPanel;

  JPanel selectedNodePanel;
  ColorPanel selectedNodeColorPanel;
  LabelPanel selectedNodeLabelPanel;
  ShapePanel selectedNodeShapePanel;
  RadiusPanel selectedNodeRadiusPanel;
  ColorPanel selectedNodeLabelBGColorPanel;

  JPanel linkPanel;
  ColorPanel linkColorPanel;
  ColorPanel linkArrowheadColorPanel;
  StrokePanel linkStrokePanel;
  CheckBoxPanel linkShowArrowheadPanel;

  LabelPanel linkLabelPanel;
  ColorPanel linkLabelBGColorPanel;
  ImageIconPanel linkIconPanel;

  JPanel selectedLinkPanel;
  ColorPanel selectedLinkColorPanel;
  ColorPanel selectedLinkArrowheadColorPanel;
  StrokePanel selectedLinkStrokePanel;
  CheckBoxPanel selectedLinkShowArrowheadPanel;

  LabelPanel selectedLinkLabelPanel;
  ColorPanel selectedLinkLabelBGColorPanel;

  JPanel pathNodePanel;
  ColorPanel pathStartNodeColorPanel;
  ColorPanel pathIntermediateNodeColorPanel;
  ColorPanel pathEndNodeColorPanel;
  ColorPanel pathTspNodeColorPanel;
    
  RadiusPanel pathNodeRadiusPanel;

  JPanel pathLinkPanel;
  CheckBoxPanel pathLinkShowArrowheadPanel;
  ColorPanel pathLinkArrowheadColorPanel;
  ColorPanel pathLinkColorPanel;
  StrokePanel pathLinkStrokePanel;

  JPanel backgroundPanel;
  ColorPanel backgroundColorPanel;
	 
  /**
   * The symbology argument is only read here, never written. Because the dialog is modal, showing
   * it blocks the caller until OK or Cancel disposes it.
   */
  public SymbologyDialog(NetworkEditor frame, Symbology symbology) {
    
    super(frame, "Symbology", true);
    rootFrame=frame;
    Container contentPane=getContentPane();
    // With a null layout, every component is placed with setBounds or setLocation and keeps the
    // size set in its own constructor. All positions below are absolute pixels inside the 530 by
    // 600 window.
    contentPane.setLayout(null);
	
    JTabbedPane tabbedPane=new JTabbedPane();
    contentPane.add(tabbedPane);
    tabbedPane.setBounds(5, 0, 515, 510);
	
    // Each setup call must come before its addTab, because the setup method is what assigns the
    // panel field that addTab is given.
    setupNodePanel(symbology);
    tabbedPane.addTab("Node", nodePanel);

    setupSelectedNodePanel(symbology);
    tabbedPane.addTab("Selected Node", selectedNodePanel);
    
    setupLinkPanel(symbology);
    tabbedPane.addTab("Link", linkPanel);
    
    setupSelectedLinkPanel(symbology);
    tabbedPane.addTab("Selected Link", selectedLinkPanel);
	
    setupPathNodePanel(symbology);
    tabbedPane.addTab("Path Node", pathNodePanel);
	
    setupPathLinkPanel(symbology);
    tabbedPane.addTab("Path Link", pathLinkPanel);
	
    setupBackgroundPanel(symbology);
    tabbedPane.addTab("Background", backgroundPanel);
	
    okButton=new JButton("OK");
    // Edits are applied before the dialog closes, so the canvas has the new symbology as soon as
    // the modal dialog returns.
    okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          updateSymbology();
          setVisible(false);
          dispose();
        }
      });
    contentPane.add(okButton);
    okButton.setBounds(330, 520, 70, 35);
	
    cancelButton=new JButton("Cancel");
    // Discards the edits. Nothing is read back, and the Symbology passed in was not changed by
    // this dialog.
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          setVisible(false);
          dispose();
        }
      });
    contentPane.add(cancelButton);
    cancelButton.setBounds(410, 520, 90, 35);
	
    setSize(530, 600);

  }
	
  /**
   * Lays out the Node tab with color at top left, shape to its right and radius below the color.
   * The label controls and their background color sit at y 310. Positions are derived from sibling
   * sizes fixed in their constructors; for example, the shape panel sits at x = 5 + color panel
   * width + 50.
   */
  private void setupNodePanel(Symbology symbology) {

    nodePanel=new JPanel();
    nodePanel.setLayout(null);
	
    nodeColorPanel=new ColorPanel("Color", symbology.nodeColor);
    nodePanel.add(nodeColorPanel);
    nodeColorPanel.setLocation(5, 5);
	
    nodeLabelPanel=new LabelPanel(symbology.nodeShowLabel, symbology.nodeLabelType, symbology.nodeShowLabelBGColor);
    nodePanel.add(nodeLabelPanel);
    nodeLabelPanel.setLocation(5, 310);

    nodeShapePanel=new ShapePanel(symbology.nodeShape);
    nodePanel.add(nodeShapePanel);
    nodeShapePanel.setLocation(5+nodeColorPanel.getWidth()+50, 5);

    nodeRadiusPanel=new RadiusPanel(symbology.nodeRadius);
    nodePanel.add(nodeRadiusPanel);
    nodeRadiusPanel.setLocation(5, 5+nodeColorPanel.getHeight()+50);

    nodeIconPanel = new ImageIconPanel("Node Icon",symbology.nodeIcon,symbology.nodeIconWidth,symbology.nodeIconHeight,symbology.useNodeIcon);
    nodePanel.add(nodeIconPanel);
    // nodePanel has no size yet, since it reaches the tab only after this method returns. Its
    // height is therefore 0 here, and y works out to 5 + 0 + 120 = 125. The x value uses the icon
    // panel's own width plus 55.
    nodeIconPanel.setLocation(5+nodeIconPanel.getWidth()+50, 5+nodePanel.getHeight()+120);

    nodeLabelBGColorPanel=new ColorPanel("Label BG Color", symbology.nodeLabelBGColor);
    nodePanel.add(nodeLabelBGColorPanel);
    // Uses the icon panel's width, so the label background color lines up in the same column as
    // the icon panel.
    nodeLabelBGColorPanel.setLocation(5+nodeIconPanel.getWidth()+50, 310);
  }

    /**
     * Same arrangement as the Node tab but without an icon panel. The label background color is
     * placed from the label panel's width, at 5 + label width + 50.
     */
    private void setupSelectedNodePanel(Symbology symbology){
    selectedNodePanel=new JPanel();
    selectedNodePanel.setLayout(null);
	
    selectedNodeColorPanel=new ColorPanel("Color", symbology.selectedNodeColor);
    selectedNodePanel.add(selectedNodeColorPanel);
    selectedNodeColorPanel.setLocation(5, 5);
	
    selectedNodeLabelPanel=new LabelPanel(symbology.selectedNodeShowLabel, symbology.selectedNodeLabelType, symbology.selectedNodeShowLabelBGColor);
    selectedNodePanel.add(selectedNodeLabelPanel);
    selectedNodeLabelPanel.setLocation(5, 310);
	
    selectedNodeShapePanel=new ShapePanel(symbology.selectedNodeShape);
    selectedNodePanel.add(selectedNodeShapePanel);
    selectedNodeShapePanel.setLocation(5+selectedNodeColorPanel.getWidth()+50, 5);
	
    selectedNodeRadiusPanel=new RadiusPanel(symbology.selectedNodeRadius);
    selectedNodePanel.add(selectedNodeRadiusPanel);
    selectedNodeRadiusPanel.setLocation(5, 5+selectedNodeColorPanel.getHeight()+50);
	
    selectedNodeLabelBGColorPanel=new ColorPanel("Label BG Color", symbology.selectedNodeLabelBGColor);
    selectedNodePanel.add(selectedNodeLabelBGColorPanel);
    selectedNodeLabelBGColorPanel.setLocation(5+selectedNodeLabelPanel.getWidth()+50, 310);
  }
    /**
     * Link tab: colors across the top, then the arrowhead checkbox, then the stroke panel stacked
     * below with small gaps. The label row starts at y 315.
     */
    private void setupLinkPanel(Symbology symbology) {
    
    linkPanel=new JPanel();
    linkPanel.setLayout(null);
	
    linkColorPanel=new ColorPanel("Link Color", symbology.linkColor);
    linkPanel.add(linkColorPanel);
    linkColorPanel.setLocation(5, 5);
	
    linkArrowheadColorPanel=new ColorPanel("Arrowhead Color", symbology.linkArrowheadColor);
    linkPanel.add(linkArrowheadColorPanel);
    linkArrowheadColorPanel.setLocation(5+linkColorPanel.getWidth()+50, 5);
	
    linkShowArrowheadPanel=new CheckBoxPanel("Show Arrowheads?", symbology.linkShowArrowhead);
    linkPanel.add(linkShowArrowheadPanel);
    linkShowArrowheadPanel.setLocation(5, 5+linkColorPanel.getHeight()+25);

    // The link stroke must be a BasicStroke, because only its line width is read. The cast throws
    // ClassCastException for any other Stroke type.
    linkStrokePanel = new StrokePanel("Link Thickness", ((BasicStroke)symbology.linkStroke).getLineWidth());
    linkPanel.add(linkStrokePanel);
    linkStrokePanel.setLocation(5, 5 + linkColorPanel.getHeight() + linkShowArrowheadPanel.getHeight() + 30);

    linkLabelPanel=new LabelPanel(symbology.linkShowLabel, symbology.linkLabelType, symbology.linkShowLabelBGColor);
    linkPanel.add(linkLabelPanel);
    linkLabelPanel.setLocation(5, 315);

    linkIconPanel = new ImageIconPanel("Link Icon",symbology.linkIcon,symbology.linkIconWidth,symbology.linkIconHeight,symbology.useLinkIcon);
    linkPanel.add(linkIconPanel);
    // Takes the right column, placed just below the arrowhead color panel's height.
    linkIconPanel.setLocation(5+linkIconPanel.getWidth()+50, 5+linkArrowheadColorPanel.getHeight());

    linkLabelBGColorPanel=new ColorPanel("Label BG Color", symbology.linkLabelBGColor);
    linkPanel.add(linkLabelBGColorPanel);
    linkLabelBGColorPanel.setLocation(5+linkColorPanel.getWidth()+50, 315);
  }

    /**
     * Selected Link tab. The arrowhead checkbox shares the right column with the arrowhead color,
     * and the stroke panel sits on the left at the same y as that checkbox.
     */
    private void setupSelectedLinkPanel(Symbology symbology) {
    
    selectedLinkPanel=new JPanel();
    selectedLinkPanel.setLayout(null);
	
    selectedLinkColorPanel=new ColorPanel("Selected Link Color", symbology.selectedLinkColor);
    selectedLinkPanel.add(selectedLinkColorPanel);
    selectedLinkColorPanel.setLocation(5, 5);
	
    selectedLinkArrowheadColorPanel=new ColorPanel("Arrowhead Color", symbology.selectedLinkArrowheadColor);
    selectedLinkPanel.add(selectedLinkArrowheadColorPanel);
    selectedLinkArrowheadColorPanel.setLocation(5+selectedLinkColorPanel.getWidth()+50, 5);
	
    selectedLinkShowArrowheadPanel=new CheckBoxPanel("Show Arrowheads?", symbology.selectedLinkShowArrowhead);
    selectedLinkPanel.add(selectedLinkShowArrowheadPanel);
    selectedLinkShowArrowheadPanel.setLocation(5+selectedLinkColorPanel.getWidth()+50, 5+selectedLinkColorPanel.getHeight()+50);

    selectedLinkStrokePanel = new StrokePanel("Selected Link Thickness", ((BasicStroke)symbology.selectedLinkStroke).getLineWidth());
    selectedLinkPanel.add(selectedLinkStrokePanel);
    selectedLinkStrokePanel.setLocation(5, 5+selectedLinkColorPanel.getHeight()+50);

    selectedLinkLabelPanel=new LabelPanel(symbology.selectedLinkShowLabel, symbology.selectedLinkLabelType, symbology.selectedLinkShowLabelBGColor);
    selectedLinkPanel.add(selectedLinkLabelPanel);
    selectedLinkLabelPanel.setLocation(5, 310);

    selectedLinkLabelBGColorPanel=new ColorPanel("Label BG Color", symbology.selectedLinkLabelBGColor);
    selectedLinkPanel.add(selectedLinkLabelBGColorPanel);
    selectedLinkLabelBGColorPanel.setLocation(5+selectedLinkLabelPanel.getWidth()+50, 310);
  }

    /**
     * Four color panels stack down the left column, each 30 pixels below the previous one's bottom
     * edge (getY + getHeight + 30). Reordering these calls therefore changes the stack. With a
     * first panel of height h at y 5, the second lands at 5 + h + 30.
     */
    private void setupPathNodePanel(Symbology symbology) {
    pathNodePanel=new JPanel();
    pathNodePanel.setLayout(null);
	
    pathStartNodeColorPanel=new ColorPanel("Start Node Color", symbology.pathStartNodeColor);
    pathNodePanel.add(pathStartNodeColorPanel);
    pathStartNodeColorPanel.setLocation(5, 5);
		
    pathIntermediateNodeColorPanel=new ColorPanel("Intermediate Node Color", symbology.pathIntermediateNodeColor);
    pathNodePanel.add(pathIntermediateNodeColorPanel);
    pathIntermediateNodeColorPanel.setLocation(5, pathStartNodeColorPanel.getY()+pathStartNodeColorPanel.getHeight()+30);

    pathEndNodeColorPanel=new ColorPanel("End Node Color", symbology.pathEndNodeColor);
    pathNodePanel.add(pathEndNodeColorPanel);
    pathEndNodeColorPanel.setLocation(5, pathIntermediateNodeColorPanel.getY()+pathIntermediateNodeColorPanel.getHeight()+30);

    pathTspNodeColorPanel=new ColorPanel("Tsp Node Color", symbology.pathTspNodeColor);
    pathNodePanel.add(pathTspNodeColorPanel);
    pathTspNodeColorPanel.setLocation(5, pathEndNodeColorPanel.getY()+pathEndNodeColorPanel.getHeight()+30);

		
    pathNodeRadiusPanel=new RadiusPanel(symbology.pathNodeRadius);
    pathNodePanel.add(pathNodeRadiusPanel);
    // Radius sits to the right of the first color panel, using that panel's x plus its width plus
    // 50.
    pathNodeRadiusPanel.setLocation(pathStartNodeColorPanel.getX()+pathStartNodeColorPanel.getWidth()+50, 5);
  }

    
    /**
     * Path Link tab, arranged like the Selected Link tab. Its stroke also has to be a BasicStroke
     * for the cast to succeed.
     */
    private void setupPathLinkPanel(Symbology symbology){
    pathLinkPanel=new JPanel();
    pathLinkPanel.setLayout(null);
	
    pathLinkColorPanel=new ColorPanel("Link Color", symbology.pathLinkColor);
    pathLinkPanel.add(pathLinkColorPanel);
    pathLinkColorPanel.setLocation(5, 5);
	
    pathLinkArrowheadColorPanel=new ColorPanel("Arrowhead Color", symbology.pathLinkArrowheadColor);
    pathLinkPanel.add(pathLinkArrowheadColorPanel);
    pathLinkArrowheadColorPanel.setLocation(5+pathLinkColorPanel.getWidth()+50, 5);
	
    pathLinkShowArrowheadPanel = new CheckBoxPanel("Show Arrowheads?", symbology.pathLinkShowArrowhead);
    pathLinkPanel.add(pathLinkShowArrowheadPanel);
    pathLinkShowArrowheadPanel.setLocation(5+pathLinkColorPanel.getWidth()+50, 5+pathLinkColorPanel.getHeight()+50);

    pathLinkStrokePanel = new StrokePanel("Path Link Thickness",((BasicStroke)symbology.pathLinkStroke).getLineWidth());
    pathLinkPanel.add(pathLinkStrokePanel);
    pathLinkStrokePanel.setLocation(5, 5+pathLinkColorPanel.getHeight()+50);
  }

    /**
     * Background tab with a single color editor.
     */
    private void setupBackgroundPanel(Symbology symbology){
    backgroundPanel=new JPanel();
    backgroundPanel.setLayout(null);
	
    backgroundColorPanel=new ColorPanel("Color", symbology.backgroundColor);
    backgroundPanel.add(backgroundColorPanel);
    backgroundColorPanel.setLocation(5, 5);

  }
	
  /**
   * Holds one editable Color. A swatch previews the color, and the button opens a chooser seeded
   * with the current color and titled with the panel title.
   */
  static class ColorPanel extends JPanel {
	
    private Color selectedColor;
    private JPanel previewPanel;
    private JButton chooserButton;
	
    public ColorPanel(String title, Color selectedColor) {
	  
      this.selectedColor=selectedColor;
      setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(3, 3, 3, 3),
                 BorderFactory.createTitledBorder(title)));
      setLayout(null);
	  
      previewPanel=new JPanel();
      previewPanel.setBackground(this.selectedColor);
      add(previewPanel);
      // Insets are read after setBorder, so they include both the empty and the titled border.
      // Child bounds are offset by them so nothing is drawn over the title.
      Insets insets=getInsets();
      previewPanel.setBounds(insets.left+60, insets.top, 90, 65);
	  
      chooserButton=new JButton("Choose color...");
      chooserButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            Color newColor=JColorChooser.showDialog(ColorPanel.this, title, ColorPanel.this.selectedColor);
            // showDialog returns null when the chooser is cancelled, so the previous color and
            // swatch are kept.
            if (newColor != null) {
              ColorPanel.this.selectedColor=newColor;
              ColorPanel.this.previewPanel.setBackground(ColorPanel.this.selectedColor);
              ColorPanel.this.previewPanel.repaint();
            }
          }
        });
      add(chooserButton);
      chooserButton.setBounds(insets.left+25, insets.top+50+25, 160, 20);
	  
      // The size is fixed here so that the parent setup methods can position neighbours from
      // getWidth and getHeight right after construction.
      setSize(insets.left+210+insets.right, insets.top+100+insets.bottom);
    }

    /**
     * Returns the color passed in until the user picks another one.
     */
    Color getSelectedColor() { return selectedColor;}
  }
	
  /**
   * Edits three label options: whether labels are shown, whether they use ID or name, and whether
   * a label background is drawn. The type and background controls are disabled while labels are
   * hidden. Their selections are kept, though, and the getters still return them.
   */
  static class LabelPanel extends JPanel {
	
    ButtonGroup labelShownOrNotGroup;
    JRadioButton show, dontShow;
    ButtonGroup labelTypeGroup;
    JRadioButton id, name;	
    JCheckBox showLabelBG;
	
    public LabelPanel(boolean showLabel, int labelType, boolean showLabelBGColor) {
	  
      super();
      setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(3, 3, 3, 3),
                 BorderFactory.createTitledBorder("Label")));
      setLayout(null);
      Insets insets=getInsets();
	  
      labelShownOrNotGroup=new ButtonGroup();
      show=new JRadioButton("Show");
      show.setSelected(false);
      labelShownOrNotGroup.add(show);
      add(show);
      show.setBounds(insets.left+5, insets.top, 100, 20);
	  
      dontShow=new JRadioButton("Don't Show");
      dontShow.setSelected(true);
      labelShownOrNotGroup.add(dontShow);
      add(dontShow);
      dontShow.setBounds(insets.left+5, insets.top+20+5, 100, 20);
	  
      labelTypeGroup=new ButtonGroup();
      id=new JRadioButton("ID");
      id.setSelected(true);
      labelTypeGroup.add(id);
      add(id);
      id.setBounds(insets.left+100+40, insets.top, 80, 20);

      name=new JRadioButton("Name");
      name.setSelected(false);
      labelTypeGroup.add(name);
      add(name);
      name.setBounds(insets.left+100+40, insets.top+20+5, 80, 20);


      showLabelBG = new JCheckBox("Label BG");
      showLabelBG.setSelected(false);
      add(showLabelBG);
      showLabelBG.setBounds(insets.left+100+40, insets.top+50+5, 80, 20);
	  
      // The argument values override the defaults set above. The enabled state of the dependent
      // controls follows the show flag.
      if (showLabel) {
        show.setSelected(true);
        dontShow.setSelected(false);
        id.setEnabled(true);
        name.setEnabled(true);
        showLabelBG.setEnabled(true);
      } else {
        show.setSelected(false);
        dontShow.setSelected(true);
        id.setEnabled(false);
        name.setEnabled(false);
        showLabelBG.setEnabled(false);
      }
	  
      // label type 8 labels by name, anything else by ID
      if(labelType == Symbology.LABEL_NAME){
        id.setSelected(false);
        name.setSelected(true);
      } else {
        id.setSelected(true);
        name.setSelected(false);
      }

      if(showLabelBGColor)
        showLabelBG.setSelected(true);
      else
        showLabelBG.setSelected(false);

	  
      // These listeners keep the enabled state in step with the user's show choice. setSelected
      // does not fire action events, so the initial state comes from the code above.
      show.addActionListener(new ActionListener() {
	
          public void actionPerformed(ActionEvent event) {
            id.setEnabled(true);
            name.setEnabled(true);
            showLabelBG.setEnabled(true);
          }
        });
	  
      dontShow.addActionListener(new ActionListener() {
	
          public void actionPerformed(ActionEvent event) {
            id.setEnabled(false);
            name.setEnabled(false);
            showLabelBG.setEnabled(false);
          }
        });
	  
      // Width is insets.left + 220 + insets.right, and height is a fixed 120.
      setSize(insets.left+100+40+80+insets.right, 120);
    }

    boolean isLabelShown() { return show.isSelected();}
    // 4 = label by ID, 8 = label by name
    int getLabelType() { return id.isSelected() ? Symbology.LABEL_ID : Symbology.LABEL_NAME;}
    boolean isLabelBGColorShown() { return showLabelBG.isSelected();}
  }
	
  /**
   * Two mutually exclusive radio buttons choose the node shape.
   */
  static class ShapePanel extends JPanel {
	
    ButtonGroup shapeGroup;
    JRadioButton filledSquare, filledCircle;	
	
    public ShapePanel(int shapeType) {
      super();
      setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(3, 3, 3, 3),
                 BorderFactory.createTitledBorder("Shape")));
      setLayout(null);
      Insets insets=getInsets();
	  
      shapeGroup=new ButtonGroup();
      filledCircle=new JRadioButton("Filled Circle");
      shapeGroup.add(filledCircle);
      add(filledCircle);
      filledCircle.setBounds(insets.left+5, insets.top, 100, 20);
	  
      filledSquare=new JRadioButton("Filled Square");
      shapeGroup.add(filledSquare);
      add(filledSquare);
      filledSquare.setBounds(insets.left+5, insets.top+20+5, 100, 20);
	  
      // shape type 2 is a filled square, anything else a filled circle
      if (shapeType == Symbology.SHAPE_FILLED_SQUARE) {
        filledCircle.setSelected(false);
        filledSquare.setSelected(true);
      } else {
        filledCircle.setSelected(true);
        filledSquare.setSelected(false);
      }
	  
      setSize(insets.left+100+20+insets.right, 80);
    }
	
    /**
     * Any selection other than filled square reads back as filled circle, so an unrecognised
     * starting shape is saved as a circle once OK is pressed.
     */
    public int getShapeType() {
      if(filledSquare.isSelected())
        return Symbology.SHAPE_FILLED_SQUARE;
      else
        return Symbology.SHAPE_FILLED_CIRCLE;
    }
  }
	
  /**
   * Offers line widths from 0.5 to 7.0 in steps of 0.5, held as strings in the combo box.
   */
  static class StrokePanel extends JPanel {
	
    JComboBox strokeWidthComboBox;

	
    public StrokePanel(String title, float strokeWidth)
    {
      super();   


      setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(3, 3, 3, 3),
                 BorderFactory.createTitledBorder(title)));
      setLayout(null);
      Insets insets=getInsets();

      strokeWidthComboBox = new JComboBox();
      // sw runs from 1 to 14, and each item is the float text of sw/2, giving 14 items: "0.5",
      // "1.0", "1.5" and so on up to "7.0".
      float sw = 1;
      while(sw <= 14){
      strokeWidthComboBox.addItem(String.valueOf(sw/2));
      sw += 1;
      }
      add(strokeWidthComboBox);
      strokeWidthComboBox.setBounds(insets.left+35, insets.top, 50, 20);


      int i = 0, c = 0;
      int selectedIndex = 0;
      // The current width is matched by its float text. For example, 2.0f gives "2.0", which
      // selects index 3. A width off the 0.5 grid or above 7.0, such as 2.25, finds no match and
      // falls back to index 0 (0.5).
      String currsw = String.valueOf(strokeWidth);
      c = strokeWidthComboBox.getItemCount();
      for(i=0;i<c;i++){
        String sw1 = (String)strokeWidthComboBox.getItemAt(i);
        if(sw1.equals(currsw)) {
          selectedIndex = i;
          break;
        }
      }
      strokeWidthComboBox.setSelectedIndex(selectedIndex);
      setSize(insets.left+120+20+insets.right, insets.top+30+insets.bottom);
    }

    float getStrokeWidth()
    {
      // Parses the chosen item back to a float. Every item is plain float text, so the parse
      // succeeds for whichever item is selected.
      return Float.parseFloat((String)strokeWidthComboBox.getSelectedItem());
    }

  }


  /**
   * Picks an integer radius from 1 to 8. The list index is the radius minus one.
   */
  static class RadiusPanel extends JPanel {
	
    JComboBox radiusComboBox;

	
    public RadiusPanel(int radius) {
      super();   


      setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(3, 3, 3, 3),
                 BorderFactory.createTitledBorder("Radius")));
      setLayout(null);
      Insets insets=getInsets();

      radiusComboBox = new JComboBox();
      for(int i=1;i <= 8;i++)
        radiusComboBox.addItem(String.valueOf(i));
      add(radiusComboBox);
      radiusComboBox.setBounds(insets.left+5, insets.top, 40, 20);
      // Radius is expected to be 1 to 8. A radius of 0 maps to index -1, which clears the
      // selection, so getRadius then gives 0. Values below 0 or above 8 make setSelectedIndex
      // throw IllegalArgumentException.
      radiusComboBox.setSelectedIndex(radius-1);

      setSize(insets.left+40+20+insets.right, insets.top+30+insets.bottom);
    }

    /**
     * Derived from the index rather than the item text: index 2 gives radius 3.
     */
    int getRadius(){return (radiusComboBox.getSelectedIndex()+1);}

  }

  /**
   * Titled wrapper around a single checkbox, used for the show-arrowhead flags.
   */
  static class CheckBoxPanel extends JPanel {

    JCheckBox checkBox;
    
    public CheckBoxPanel(String title,boolean value){
      super();
      setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(3, 3, 3, 3),
                 BorderFactory.createTitledBorder(title)));
      setLayout(null);
      Insets insets=getInsets();

      checkBox = new JCheckBox();
      add(checkBox);
      checkBox.setBounds(insets.left+50, insets.top, 20, 20);
      checkBox.setSelected(value);
      setSize(insets.left+100+20+insets.right, insets.top+30+insets.bottom);
    }
    
    /**
     * Reports the inner checkbox state; this is how updateSymbology reads each flag.
     */
    boolean isSelected(){return checkBox.isSelected();}
  
}

  /**
   * Edits an icon choice: the image, a width and height typed by the user, and a use-icon flag.
   * selectedIcon keeps the image as loaded and is what the getter returns. icon is a separate 20
   * by 20 scaled copy used only for the preview label.
   */
  static class ImageIconPanel extends JPanel {
	
    private ImageIcon selectedIcon;
    private int width = 20, height = 20;
    private int FIXED_WIDTH = 20;
    private int FIXED_HEIGHT = 20;
	
    private JPanel previewPanel;
    private JLabel iconLabel;
    private JButton chooserButton;
    private ImageIcon icon = null;
    
    private JLabel widthLabel;
    private JTextField widthTextField;
    private JLabel heightLabel;
    private JTextField heightTextField;
    private JLabel useIconLabel;
    private JCheckBox useIconCheckBox;
    private boolean useIcon;
	
    public ImageIconPanel(String title, ImageIcon selectedIcon, int width, int height,boolean useIcon) {
	  
      this.selectedIcon=selectedIcon;
      this.useIcon = useIcon;

      setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(3, 3, 3, 3),
                 BorderFactory.createTitledBorder(title)));
      setLayout(null);
	  
      previewPanel=new JPanel();
        
      // Without a starting image, the preview is a blank, fully transparent 20 by 20 ARGB image.
      // The label therefore always has an icon that a later load can update.
      if(selectedIcon != null){
        Image newImg = this.selectedIcon.getImage().getScaledInstance(FIXED_WIDTH, FIXED_HEIGHT,0);
        icon = new ImageIcon(newImg);
      }
      else
        icon = new ImageIcon(new BufferedImage(FIXED_WIDTH,FIXED_HEIGHT,BufferedImage.TYPE_INT_ARGB));
      this.width = width;
      this.height = height;
        
      iconLabel = new JLabel(icon);
      previewPanel.add(iconLabel);

      Insets insets=getInsets();
      iconLabel.setBounds(insets.left+60, insets.top, 90, 50);

      add(previewPanel);
      previewPanel.setBounds(insets.left+60, insets.top, 90, 50);


      // The width, height and use-icon rows share these offsets. Row i sits at y = 80 + 16*i +
      // 5*i, which gives 80, 101 and 122. Labels go at x 15 and the fields at x 15 + 80 + 20 =
      // 115.
      final int widthHeightLabelX = 5;
      final int widthHeightTextFieldX = 20;
      final int widthHeightLabelY = 80;
      final int YSHIFT = 5;
      final int widthHeightLabelWidth = 80;
      final int widthHeightTextFieldWidth = 80;
      final int widthHeightLabelHeight = 16;
      final int widthHeightTextFieldHeight = 16;

      int i = 0;


      widthLabel = new JLabel("Icon width:");
      add(widthLabel);
      widthTextField = new JTextField(String.valueOf(width));
      widthLabel.setBounds((widthHeightLabelX+10), (widthHeightLabelY + widthHeightLabelHeight*i + i*YSHIFT), 
                           widthHeightLabelWidth, widthHeightLabelHeight);

      add(widthTextField);
      widthTextField.setBounds((widthHeightLabelX+10+widthHeightLabelWidth+widthHeightTextFieldX), 
                               widthHeightLabelY + widthHeightTextFieldHeight*i + i*YSHIFT,
                               widthHeightTextFieldWidth, widthHeightTextFieldHeight);

      i++;
      heightLabel = new JLabel("Icon height:");
      heightTextField = new JTextField(String.valueOf(height));
      add(heightLabel);
      heightLabel.setBounds((widthHeightLabelX+10), widthHeightLabelY + widthHeightLabelHeight*i + i*YSHIFT, 
                            widthHeightLabelWidth, widthHeightLabelHeight);
      add(heightTextField);
      heightTextField.setBounds((widthHeightLabelX+10+widthHeightLabelWidth+widthHeightTextFieldX),
                                widthHeightLabelY + widthHeightTextFieldHeight*i + i*YSHIFT,
                                widthHeightTextFieldWidth, widthHeightTextFieldHeight);

      i++;
      useIconLabel = new JLabel("Use Icon?");
      useIconLabel.setBounds((widthHeightLabelX+10), widthHeightLabelY + widthHeightLabelHeight*i + i*YSHIFT,
                             widthHeightLabelWidth, widthHeightLabelHeight);

      add(useIconLabel);
      useIconCheckBox = new JCheckBox();
      useIconCheckBox.setSelected(useIcon);
      useIconCheckBox.setBounds((widthHeightLabelX+10+widthHeightLabelWidth+widthHeightTextFieldX), 
                                widthHeightLabelY + widthHeightTextFieldHeight*i + i*YSHIFT,
                                widthHeightTextFieldWidth, widthHeightTextFieldHeight);

      add(useIconCheckBox);



        
      chooserButton=new JButton("Choose Image...");
      chooserButton.addActionListener(new ActionListener() {
          // Loads the chosen file into selectedIcon at full size. It then reuses the preview
          // ImageIcon, swapping in a 20 by 20 scaled copy and repainting the label. Cancelling the
          // chooser leaves both unchanged.
          public void actionPerformed(ActionEvent event) {
            try{
              //choose file
              JFileChooser fileChooser = new JFileChooser();
              int option = fileChooser.showDialog(null,"Load Image");
              if (option == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                ImageIconPanel.this.selectedIcon = new ImageIcon(file.getAbsolutePath());
                if(ImageIconPanel.this.selectedIcon != null){
                  Image newImg = ImageIconPanel.this.selectedIcon.getImage();
                  if(newImg !=null){
                    newImg = newImg.getScaledInstance(FIXED_WIDTH, FIXED_HEIGHT,0);
                    ImageIconPanel.this.icon.setImage(newImg);
                    ImageIconPanel.this.iconLabel.setIcon(ImageIconPanel.this.icon);
                    ImageIconPanel.this.iconLabel.repaint();
                  }
                }
              }
            }
            catch(Throwable t){
              // Any Throwable during the load is shown in an error dialog with its message.
              // Whatever the handler had already changed, such as selectedIcon, stays changed.
              JOptionPane.showMessageDialog(null, "Problem encountered while trying to load image: \n" +t.getMessage(),
                                            "Unable to load image from file", JOptionPane.ERROR_MESSAGE);
            }
          }
        });
      add(chooserButton);
      // The button sits at insets.top + 125. The panel height of insets.top + 150 + insets.bottom
      // leaves room for it under the three rows.
      chooserButton.setBounds(insets.left+25, insets.top+50+50+25, 160, 20);
	  
      setSize(insets.left+210+insets.right, insets.top+120+insets.bottom+30);
    }

    /**
     * Returns the full-size image: either the one passed in, or the last file loaded.
     */
    ImageIcon getSelectedImageIcon() { return selectedIcon;}
    /**
     * Parses the width field. Empty or non-numeric text such as "abc" makes parseInt throw; the
     * exception is swallowed and the width reads as 0, while "32" gives 32. The height text is
     * fetched too, but only the width is parsed.
     */
    int getIconWidth(){
      int intWidth = 0;
      try{
        String strWidth = widthTextField.getText();
        String strHeight = heightTextField.getText();
        if(strWidth != null && strHeight != null){
          intWidth = Integer.parseInt(strWidth);
        } 
      }
      catch(Exception e){}
      return intWidth;
    }

    /**
     * Mirror of getIconWidth for the height field, also falling back to 0 on text that is not an
     * integer.
     */
    int getIconHeight(){
      int intHeight = 0;
      try{
        String strWidth = widthTextField.getText();
        String strHeight = heightTextField.getText();
        if(strWidth != null && strHeight != null)
          intHeight = Integer.parseInt(strHeight);
      }
      catch(Exception e){}
      return intHeight;
    }
    /**
     * Reads the checkbox's current state. The useIcon field holds only the value passed to the
     * constructor.
     */
    boolean useIcon(){return useIconCheckBox.isSelected();}
  }
	
  /**
   * Builds a new Symbology from the current state of every panel, instead of editing the object
   * the dialog opened with. Label types and shapes come back as the Symbology constants chosen by
   * each panel. Icon sizes read as 0 when their text fields do not hold integers.
   */
  private void updateSymbology() {
    Symbology symbology = new Symbology();
    symbology.nodeColor = nodeColorPanel.getSelectedColor();
    symbology.nodeShowLabel = nodeLabelPanel.isLabelShown();
    symbology.nodeShowLabelBGColor = nodeLabelPanel.isLabelBGColorShown();
    symbology.nodeLabelType = nodeLabelPanel.getLabelType();
    symbology.nodeShape = nodeShapePanel.getShapeType();
    symbology.nodeRadius = nodeRadiusPanel.getRadius();
    symbology.nodeLabelBGColor = nodeLabelBGColorPanel.getSelectedColor();
    symbology.useNodeIcon = nodeIconPanel.useIcon();
    symbology.nodeIcon = nodeIconPanel.getSelectedImageIcon();
    symbology.nodeIconWidth = nodeIconPanel.getIconWidth();
    symbology.nodeIconHeight = nodeIconPanel.getIconHeight();

    symbology.selectedNodeColor=selectedNodeColorPanel.getSelectedColor();
    symbology.selectedNodeShowLabel=selectedNodeLabelPanel.isLabelShown();
    symbology.selectedNodeShowLabelBGColor = selectedNodeLabelPanel.isLabelBGColorShown();
    symbology.selectedNodeLabelType = selectedNodeLabelPanel.getLabelType();
    symbology.selectedNodeShape = selectedNodeShapePanel.getShapeType();
    symbology.selectedNodeRadius = selectedNodeRadiusPanel.getRadius();
    symbology.selectedNodeLabelBGColor=selectedNodeLabelBGColorPanel.getSelectedColor();

    symbology.linkColor=linkColorPanel.getSelectedColor();
    symbology.linkArrowheadColor=linkArrowheadColorPanel.getSelectedColor();
    // Only the width is carried over. BasicStroke(float) applies that class's default cap, join
    // and miter settings, not those of the stroke the dialog opened with.
    symbology.linkStroke=new BasicStroke(linkStrokePanel.getStrokeWidth());
    symbology.linkShowArrowhead=linkShowArrowheadPanel.isSelected();
    symbology.linkShowLabel=linkLabelPanel.isLabelShown();
    symbology.linkShowLabelBGColor = linkLabelPanel.isLabelBGColorShown();
    symbology.linkLabelType=linkLabelPanel.getLabelType();
    symbology.linkLabelBGColor=linkLabelBGColorPanel.getSelectedColor();
    symbology.useLinkIcon = linkIconPanel.useIcon();
    symbology.linkIcon = linkIconPanel.getSelectedImageIcon();
    symbology.linkIconWidth = linkIconPanel.getIconWidth();
    symbology.linkIconHeight = linkIconPanel.getIconHeight();

    symbology.selectedLinkColor=selectedLinkColorPanel.getSelectedColor();
    symbology.selectedLinkArrowheadColor=selectedLinkArrowheadColorPanel.getSelectedColor();
    // Same rebuild as for the link stroke: the chosen width with default BasicStroke attributes.
    symbology.selectedLinkStroke=new BasicStroke(selectedLinkStrokePanel.getStrokeWidth());
    symbology.selectedLinkShowArrowhead=selectedLinkShowArrowheadPanel.isSelected();
    symbology.selectedLinkShowLabel=selectedLinkLabelPanel.isLabelShown();
    symbology.selectedLinkShowLabelBGColor = selectedLinkLabelPanel.isLabelBGColorShown();
    symbology.selectedLinkLabelType=selectedLinkLabelPanel.getLabelType();
    symbology.selectedLinkLabelBGColor=selectedLinkLabelBGColorPanel.getSelectedColor();

    symbology.pathStartNodeColor=pathStartNodeColorPanel.getSelectedColor();
    symbology.pathIntermediateNodeColor=pathIntermediateNodeColorPanel.getSelectedColor();
    symbology.pathEndNodeColor=pathEndNodeColorPanel.getSelectedColor();
    symbology.pathTspNodeColor=pathTspNodeColorPanel.getSelectedColor();

    symbology.pathNodeRadius=pathNodeRadiusPanel.getRadius();

    symbology.pathLinkShowArrowhead=pathLinkShowArrowheadPanel.isSelected();
    symbology.pathLinkArrowheadColor=pathLinkArrowheadColorPanel.getSelectedColor();
    symbology.pathLinkColor=pathLinkColorPanel.getSelectedColor();
    symbology.pathLinkStroke=new BasicStroke(pathLinkStrokePanel.getStrokeWidth());

    symbology.backgroundColor=backgroundColorPanel.getSelectedColor();
    
    // This is the only point where edits leave the dialog; the canvas panel receives the whole new
    // object at once.
    rootFrame.canvasPanel.setSymbology(symbology);
  }


}
