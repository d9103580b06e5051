/*
 * Builds the base panel for showing one network element, laid out as a column of rows that are
 * placed by hand at computed positions. The constructor sets the colors, the titled border and the
 * spacing and column metrics. Subclasses then call the add* helpers in the order the rows should
 * appear, and each helper places its components at the current row and advances row_index. The
 * navigation helpers attach listeners that call back into the NetworkEditor to show another
 * element's panel and highlight it on the canvas. put and get give subclasses a simple key/value
 * store.
 */
package oracle.spatial.network.editor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.Node;
import oracle.spatial.network.UserDataMetadata;

/**
 * The panel that contains the information about a node or a link,
 * offering a custom interface for each.
 */
public abstract class InformationPanel extends JPanel
{

  /**
   * Supplies the label and border colors, and receives the display and identify calls made by the
   * navigation buttons and combo boxes.
   */
  protected NetworkEditor    rootFrame;

  /**
   * Layout metrics are fixed in the constructor, and every row shares them, so all rows have the
   * same height and column positions.
   */
  protected int    x_spacing;
  protected int    y_spacing;
  protected int    label_width;
  protected int    label_height;
  protected int    text_field_width;
  protected int    text_field_height;
  protected int    label_start_x;
  protected int    text_field_start_x;
  protected int    insets_top;

  /**
   * Untyped store behind put/get; a key that was never put reads back as null, and putting an
   * existing key replaces its value.
   */
  protected HashMap dataMap = new HashMap();

  /**
   * Index of the next free row; every add* helper uses it for the y position and then increments
   * it, so call order is top-to-bottom order, and it is never reset.
   */
  protected int row_index = 0;

  /**
   * Construct an InformationPanel with the given title.
   */
  public InformationPanel( String title
                         , NetworkEditor rootFrame
                         )
  {
    this.rootFrame = rootFrame;
    setBackground(rootFrame.oracleBeige);
    setForeground(rootFrame.oracleBlue);
    // With no layout manager, components appear only where setBounds puts them, so every add*
    // helper must set bounds after adding.
    setLayout( null );

    // Set the title for the InformationPanel
    TitledBorder tb = BorderFactory.createTitledBorder(title);
    tb.setTitleColor(rootFrame.oracleBlue);
    setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createCompoundBorder(
                  BorderFactory.createEmptyBorder(6, 3, 3, 3)
                , tb) 
              , BorderFactory.createEmptyBorder(7, 0, 0, 0)));

    // Read after setBorder so the insets include the whole compound border (empty, titled and
    // empty layers); reading them earlier would place rows under the title.
    Insets insets = getInsets();

    x_spacing = 20;
    y_spacing = 8;

    label_width  = 100;
    text_field_width = 150;

    label_height = 16;
    text_field_height = label_height;

    // Label column starts 20 px inside the left inset; the value column starts after the 100 px
    // label and another 20 px gap, at insets.left + 140.
    label_start_x      = insets.left + x_spacing;
    text_field_start_x = label_start_x + label_width + x_spacing;

    insets_top = insets.top;
  } // end constructor

  protected void addLabelAndTextField(JLabel     label
                                   , JTextField textField
                                   ) 
  {
    label.setForeground(rootFrame.oracleBlue);
    this.add(label);
    // Row y is insets_top + row_index * (16 + 8); for example, row 3 sits at insets_top + 72.
    label.setBounds(label_start_x
      , insets_top 
        + row_index * label_height  + (row_index) * y_spacing
      , label_width
      , label_height);

    this.add(textField);
    textField.setBounds(text_field_start_x
      , insets_top 
        + row_index * text_field_height + (row_index) * y_spacing
      , text_field_width
      , text_field_height);
    row_index++;
  } // end addLabelAndTextField()
  
  protected void addLabelAndButton(JLabel label, JButton button)
  {
    // A throwaway default text field supplies the font and margin, so button rows look like the
    // text field rows around them.
    JTextField forFontSettingOnly = new JTextField();
    label.setForeground(rootFrame.oracleBlue);
    this.add(label);
    label.setBounds(label_start_x
      , insets_top 
        + row_index * label_height  + (row_index) * y_spacing
      , label_width
      , label_height);

    button.setHorizontalAlignment(SwingConstants.LEFT);
    button.setFont(forFontSettingOnly.getFont());
    button.setMargin(forFontSettingOnly.getMargin());
    this.add(button);
    button.setBounds(text_field_start_x
      , insets_top 
        + row_index * text_field_height + (row_index) * y_spacing
      , text_field_width
      , text_field_height);
    row_index++;
  } // end addLabelAndButton()
  
  protected void addLabelAndComboBox(JLabel label, JComboBox comboBox)
  {
    JTextField forFontSettingOnly = new JTextField();
    label.setForeground(rootFrame.oracleBlue);
    this.add(label);
    label.setBounds(label_start_x
      , insets_top 
        + row_index * label_height  + (row_index) * y_spacing
      , label_width
      , label_height);

    // Selecting index 0 requires at least one item; JComboBox throws IllegalArgumentException for
    // an empty list.
    comboBox.setSelectedIndex(0);
    comboBox.setFont(forFontSettingOnly.getFont());
    this.add(comboBox);
    comboBox.setBounds(text_field_start_x
      , insets_top 
        + row_index * text_field_height + (row_index) * y_spacing
      , text_field_width
      , text_field_height);
    row_index++;
  } // end addLabelAndComboBox()
  
  protected void addSingleLabel(JLabel label) 
  {
    label.setForeground(rootFrame.oracleBlue);
    this.add(label);
    label.setBounds(label_start_x
      , insets_top 
        + row_index * label_height  + (row_index) * y_spacing
      , label_width
      , label_height);
    row_index++;
  } // end addSingleLabel()

  protected void addSingleWideLabel(JLabel label) 
  {
    label.setForeground(rootFrame.oracleBlue);
    this.add(label);
    // Wide label spans 100 + 120 = 220 px and has no value column beside it.
    label.setBounds(label_start_x
      , insets_top 
        + row_index * label_height  + (row_index) * y_spacing
      , (label_width + 120)
      , label_height);
    row_index++;
  } // end addSingleWideLabel()

  protected void addSingleWideComboBox(JComboBox comboBox) 
  {
    JTextField forFontSettingOnly = new JTextField();
    comboBox.setSelectedIndex(0);
    comboBox.setFont(forFontSettingOnly.getFont());
    this.add(comboBox);
    // The combo box has no label; it is indented 20 px past the label column and is 150 + 80 = 230
    // px wide.
    comboBox.setBounds(
        (label_start_x + 20)
      , insets_top 
        + row_index * text_field_height + (row_index) * y_spacing
      , (text_field_width + 80)
      , text_field_height);
    row_index++;
  } // end addSingleWideComboBox()

  /**
   * Adds a row with a read-only text field holding the value.
   */
  protected void addReadOnlyRow(String label, String value)
  {
    JTextField textField = new JTextField(value);
    textField.setEditable(false);
    addLabelAndTextField(new JLabel(label), textField);
  } // end addReadOnlyRow()

  /**
   * Adds a combo box of link IDs under a placeholder item; choosing a link shows its panel and
   * highlights it. A null or empty array gives one disabled item, noneText.
   */
  protected void addLabelAndLinkComboBox(JLabel label, final Link[] links,
                                         String noneText, String selectText)
  {
    final JComboBox comboBox = new JComboBox();
    // With no links there is nothing to choose, so the single item is disabled and the listener
    // has no array entry to reach.
    if (links == null || links.length <= 0)
    {
      comboBox.addItem(noneText);
      comboBox.setEnabled(false);
    }
    else
    {
      comboBox.addItem(selectText);
      for (int i = 0; i < links.length; i++)
        comboBox.addItem(String.valueOf(links[i].getID()));
    }
    final NetworkEditor frame = rootFrame;
    comboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        int selected = comboBox.getSelectedIndex();
        // Item 0 is the placeholder and does nothing; item i maps to links[i - 1], so with items
        // "select", "5", "9", choosing "9" (index 2) shows links[1].
        if ("comboBoxChanged".equals(e.getActionCommand()) && selected != 0)
        {
          frame.displayLinkInformation(links[selected - 1]);
          frame.canvasPanel.identifyLink(links[selected - 1]);
        }
      } // actionPerformed()
    });
    addLabelAndComboBox(label, comboBox);
  } // end addLabelAndLinkComboBox()

  /**
   * Adds a button with the node's ID that shows the node's panel and highlights it; a null node
   * gives a disabled button, noneText.
   */
  protected void addLabelAndNodeButton(JLabel label, final Node node, String noneText)
  {
    // A null node disables the button; a disabled JButton fires no action events, so the listener
    // never receives the null node.
    JButton button = new JButton(node != null ? String.valueOf(node.getID()) : noneText);
    button.setEnabled(node != null);
    final NetworkEditor frame = rootFrame;
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        frame.displayNodeInformation(node);
        frame.canvasPanel.identifyNode(node);
      } // actionPerformed()
    });
    addLabelAndButton(label, button);
  } // end addLabelAndNodeButton()

  /**
   * Adds a button with the network's name that shows the network's panel and the whole network.
   */
  protected void addNetworkRow(final Network network)
  {
    // As with the node button, a null network yields a disabled button, so its listener does not
    // run.
    JButton button = new JButton(network != null ? network.getName() : "NOT PART OF A NETWORK");
    button.setEnabled(network != null);
    final NetworkEditor frame = rootFrame;
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        frame.displayNetworkInformation(network);
        frame.canvasPanel.identifyNetwork();
      } // actionPerformed()
    });
    addLabelAndButton(new JLabel("Network name: "), button);
  } // end addNetworkRow()

  /**
   * Adds the user-data row of a node, link, path or subpath, when its network has user data.
   */
  protected void addUserDataRow(final Object element, Network network)
  {
    // Returns without adding a row, so row_index stays put and any later rows move up by one.
    if (network == null || !network.getMetadata().containsUserData())
      return;
    final UserDataMetadata udMetadata = network.getMetadata().getUserDataMetadata();
    // The row appears whenever the network has user data, but it can be used only if there is
    // metadata to build the table from.
    JButton userDataButton = new JButton(udMetadata != null ? "Show Table" : "None");
    userDataButton.setEnabled(udMetadata != null);
    final NetworkEditor frame = rootFrame;
    userDataButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        frame.displayUserDataInformation(element, udMetadata);
      } // actionPerformed()
    });
    addLabelAndButton(new JLabel("User Data"), userDataButton);
  } // end addUserDataRow()

  protected void put(String key, Object value)
  {
    dataMap.put(key, value);
  } // end put()
  
  protected Object get(String key)
  {
    return dataMap.get(key);
  } // end get()

} // end class InformationPanel
