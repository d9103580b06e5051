/*
 * Holds every display setting the network editor uses to draw nodes, links, selections,
 * shortest-path results, the background grid and optional icons. Default values come from the
 * field initializers. Java serialization is handled by a private writeObject/readObject pair that
 * writes and reads each setting as an explicit primitive or object in one fixed sequence. Strokes
 * are stored only as a float line width and rebuilt as plain BasicStroke instances when read back.
 */
package oracle.spatial.network.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;

class Symbology implements Serializable {
	
  /**
   * Shape codes held in the nodeShape and selectedNodeShape fields.
   */
  static final int SHAPE_FILLED_CIRCLE = 1;
  static final int SHAPE_FILLED_SQUARE = 2;

  /**
   * Label type codes held in the *LabelType fields.
   */
  static final int LABEL_ID            = 4;
  static final int LABEL_NAME          = 8;
  
  // node display mode
  int   nodeShape        = SHAPE_FILLED_CIRCLE;
  Color nodeColor        = Color.black;
  int   nodeRadius       = 2;
  boolean nodeShowLabel          = false;
  boolean nodeShowLabelBGColor   = false;
  int   nodeLabelType   = LABEL_ID;
  Font  nodeLabelFont   = new Font("Dialog", Font.PLAIN, 12);
  Color nodeLabelBGColor = Color.cyan;
  
  // node display mode - for selected node
  int   selectedNodeShape         = SHAPE_FILLED_CIRCLE;
  Color selectedNodeColor         = Color.green;
  int   selectedNodeRadius        = 4;
  boolean selectedNodeShowLabel          = false;
  boolean selectedNodeShowLabelBGColor   = false;
  int   selectedNodeLabelType    = LABEL_ID;
  Font  selectedNodeLabelFont    = new Font("Dialog", Font.PLAIN, 12);
  Color selectedNodeLabelBGColor = Color.cyan;

  // link display mode
  boolean linkShowArrowhead = true;
  Color linkArrowheadColor = Color.magenta;
  Color linkColor = Color.gray;
  /**
   * Must be a BasicStroke, because writeObject casts it to read the width; any other Stroke
   * implementation causes a ClassCastException when saved.
   */
  Stroke linkStroke = new BasicStroke(1.0f);
  boolean linkShowLabel          = false;
  boolean linkShowLabelBGColor   = false;
  int   linkLabelType   = LABEL_ID;
  Font  linkLabelFont   = new Font("Dialog", Font.PLAIN, 12);
  Color linkLabelBGColor = Color.yellow;

  // link display mode - for the selected links
  boolean selectedLinkShowArrowhead = true;
  Color selectedLinkArrowheadColor = Color.red;
  Color selectedLinkColor = Color.blue;
  Stroke selectedLinkStroke = new BasicStroke(2.0f);
  boolean selectedLinkShowLabel          = false;
  boolean selectedLinkShowLabelBGColor   = false;
  int   selectedLinkLabelType   = LABEL_ID;
  Font  selectedLinkLabelFont   = new Font("Dialog", Font.PLAIN, 12);
  Color selectedLinkLabelBGColor = Color.yellow;
  
  // display mode for shortest path/subpath
  Color pathStartNodeColor        = Color.green;
  Color pathIntermediateNodeColor = Color.cyan;
  Color pathEndNodeColor          = Color.red;
  Color pathTspNodeColor          = Color.magenta;
  int   pathNodeRadius            = 4;
  
  boolean pathLinkShowArrowhead   = true;
  /**
   * An RGB colour built from components rather than taken from a Color constant.
   */
  Color pathLinkArrowheadColor    = new Color(102,0,153);
  Color pathLinkColor             = Color.orange;
  Stroke pathLinkStroke           = new BasicStroke(4.0f);

  // background color
  Color backgroundColor = Color.white;
  // Grid
  boolean backgroundShowGrid    = false;
  Color backgroundGridColor     = Color.orange;

  // use node icon
  ImageIcon nodeIcon = null;
  int       nodeIconWidth = 20;
  int       nodeIconHeight = 20;
  boolean   useNodeIcon = false;
  
  // use link icon
  ImageIcon linkIcon = null;
  int       linkIconWidth = 20;
  int       linkIconHeight = 20;
  boolean   useLinkIcon = false;
  
  /**
   * Field initializers supply every default here, but deserialization does not run them, so a
   * restored object holds only what readObject assigns.
   */
  Symbology(){

  }  
  
  /**
   * Never calls defaultWriteObject, so the stream holds exactly this sequence of values; any new
   * field must be added here and in readObject at the same position, or existing streams are
   * misread.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeInt(nodeShape);
    out.writeObject(nodeColor);
    out.writeInt(nodeRadius);
    out.writeBoolean(nodeShowLabel);
    out.writeBoolean(nodeShowLabelBGColor);
    out.writeInt(nodeLabelType);
    out.writeObject(nodeLabelFont);
    out.writeObject(nodeLabelBGColor);

    out.writeInt(selectedNodeShape);
    out.writeObject(selectedNodeColor);
    out.writeInt(selectedNodeRadius);
    out.writeBoolean(selectedNodeShowLabel);
    out.writeBoolean(selectedNodeShowLabelBGColor);
    out.writeInt(selectedNodeLabelType);
    out.writeObject(selectedNodeLabelFont);
    out.writeObject(selectedNodeLabelBGColor);
    
    out.writeBoolean(linkShowArrowhead);
    out.writeObject(linkArrowheadColor);
    out.writeObject(linkColor);
    // Only the line width survives; for example, a BasicStroke(2.0f) is written as the float 2.0,
    // and any cap, join or dash settings are lost.
    out.writeFloat(((BasicStroke)linkStroke).getLineWidth());
    out.writeBoolean(linkShowLabel);
    out.writeBoolean(linkShowLabelBGColor);
    out.writeInt(linkLabelType);
    out.writeObject(linkLabelFont);
    out.writeObject(linkLabelBGColor);
    
    out.writeBoolean(selectedLinkShowArrowhead);
    out.writeObject(selectedLinkArrowheadColor);
    out.writeObject(selectedLinkColor);
    out.writeFloat(((BasicStroke)selectedLinkStroke).getLineWidth());
    out.writeBoolean(selectedLinkShowLabel);
    out.writeBoolean(selectedLinkShowLabelBGColor);
    out.writeInt(selectedLinkLabelType);
    out.writeObject(selectedLinkLabelFont);
    out.writeObject(selectedLinkLabelBGColor);
    
    out.writeObject(pathStartNodeColor);
    out.writeObject(pathIntermediateNodeColor);
    out.writeObject(pathEndNodeColor);
    out.writeObject(pathTspNodeColor);
    out.writeInt(pathNodeRadius);
    out.writeBoolean(pathLinkShowArrowhead);
    out.writeObject(pathLinkArrowheadColor);
    out.writeObject(pathLinkColor);
    out.writeFloat(((BasicStroke)pathLinkStroke).getLineWidth());

    
    // The background settings are written before the icon groups; readObject depends on this
    // order.
    out.writeObject(backgroundColor);
    out.writeBoolean(backgroundShowGrid);
    out.writeObject(backgroundGridColor);
    
    // Each flag is written before its icon and that icon's width and height, and readObject reads
    // them back in the same order.
    out.writeBoolean(useNodeIcon);
    out.writeObject(nodeIcon);
    out.writeInt(nodeIconWidth);
    out.writeInt(nodeIconHeight);
    
    out.writeBoolean(useLinkIcon);
    out.writeObject(linkIcon);
    out.writeInt(linkIconWidth);
    out.writeInt(linkIconHeight);
  }

  /**
   * Must read values in exactly the order and types used by writeObject; a mismatch misaligns the
   * stream, so later reads fail with an exception or assign values to the wrong fields.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    nodeShape            = in.readInt();
    nodeColor            = (Color)in.readObject();
    nodeRadius           = in.readInt();
    nodeShowLabel        = in.readBoolean();
    nodeShowLabelBGColor = in.readBoolean();
    nodeLabelType        = in.readInt();
    nodeLabelFont        = (Font)in.readObject();
    nodeLabelBGColor     = (Color)in.readObject();

    selectedNodeShape            = in.readInt();
    selectedNodeColor            = (Color)in.readObject();
    selectedNodeRadius           = in.readInt();
    selectedNodeShowLabel        = in.readBoolean();
    selectedNodeShowLabelBGColor = in.readBoolean();
    selectedNodeLabelType        = in.readInt();
    selectedNodeLabelFont        = (Font)in.readObject();
    selectedNodeLabelBGColor     = (Color)in.readObject();
    
    linkShowArrowhead      = in.readBoolean();
    linkArrowheadColor        = (Color)in.readObject();
    linkColor        = (Color)in.readObject();
    // Rebuilds the stroke from the width alone, so cap, join and dash revert to the BasicStroke
    // defaults.
    linkStroke = new BasicStroke(in.readFloat());
    linkShowLabel          = in.readBoolean();
    linkShowLabelBGColor   = in.readBoolean();
    linkLabelType          = in.readInt();
    linkLabelFont          = (Font)in.readObject();
    linkLabelBGColor       = (Color)in.readObject();
    
    selectedLinkShowArrowhead      = in.readBoolean();  
    selectedLinkArrowheadColor        = (Color)in.readObject();
    selectedLinkColor        = (Color)in.readObject();
    selectedLinkStroke = new BasicStroke(in.readFloat());
    selectedLinkShowLabel          = in.readBoolean();
    selectedLinkShowLabelBGColor   = in.readBoolean();
    selectedLinkLabelType          = in.readInt();
    selectedLinkLabelFont          = (Font)in.readObject();
    selectedLinkLabelBGColor       = (Color)in.readObject();
    
    // The four path node colours are read in the order start, intermediate, end, then the TSP node
    // colour, matching writeObject.
    pathStartNodeColor        = (Color)in.readObject();
    pathIntermediateNodeColor = (Color)in.readObject();
    pathEndNodeColor          = (Color)in.readObject();
    pathTspNodeColor          = (Color)in.readObject();
    pathNodeRadius            = in.readInt();
    pathLinkShowArrowhead     = in.readBoolean();
    pathLinkArrowheadColor    = (Color)in.readObject();
    pathLinkColor             = (Color)in.readObject(); 
    pathLinkStroke            = new BasicStroke(in.readFloat());
    
    backgroundColor = (Color)in.readObject();
    backgroundShowGrid = in.readBoolean();
    backgroundGridColor = (Color)in.readObject(); 
    
    useNodeIcon = in.readBoolean();
    // A null icon written by writeObject reads back as null, and the cast to ImageIcon accepts it.
    nodeIcon = (ImageIcon)in.readObject();
    nodeIconWidth = in.readInt();
    nodeIconHeight = in.readInt();
    // The link icon group is read last, so it must also stay last in writeObject.
    useLinkIcon = in.readBoolean();
    linkIcon = (ImageIcon)in.readObject();
    linkIconWidth = in.readInt();
    linkIconHeight = in.readInt();
  }
}
