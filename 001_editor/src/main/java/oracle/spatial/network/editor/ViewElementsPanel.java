/*
 * Lists an array of paths, nodes or links in one combo box. When the user chooses an entry, the
 * editor shows its details and highlights it on the canvas. The runtime type of the first element
 * decides the label text, the item format and the handling of a selection. The casts therefore
 * expect every element to be of that same kind.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.spatial.network.Link;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

//*********************************************************
// Panel which lets the user pick one of a set of paths,
// nodes or links and view its information
//*********************************************************
class ViewElementsPanel extends InformationPanel
{
  /**
   * The order of this array matches the combo order, offset by the placeholder at index 0.
   */
  Object[]              objectArray;

  JLabel                objectLabel;
  JComboBox                objectComboBox;

  public ViewElementsPanel( Object[]   objArray,
                          String      title,
                          NetworkEditor  parent
                        )
  {
    super(title, parent);

    this.objectArray     =  objArray;


    final NetworkEditor  networkEditor = parent;
    // This final copy lets the anonymous listener reach the array.
    final Object[]       objects = this.objectArray;

    
    // combo box to allow selection of any path, node or link
    if ( objects[0] instanceof Path)
    	objectLabel = new JLabel("View Paths: ");
    else if ( objects[0] instanceof Node)
    	objectLabel = new JLabel("View Nodes: ");
    else if ( objects[0] instanceof Link)
    	objectLabel = new JLabel("View Links: ");
    objectComboBox = new JComboBox();
    if (objects != null)
    {
    	if ( objects[0] instanceof Path)
    	{
    	  objectComboBox.addItem("SELECT PATH");
		  for (int i = 0; i < objectArray.length; i++)
		  {
			 // Path entries show both ID and cost; node and link entries show only the ID.
			 objectComboBox.addItem("Path ID: "+
			                      ((Path)objects[i]).getID() + 
			                      "        Cost: "+
						  ((Path)objects[i]).getCost()); 
			                      
		  }
    	}
    	else if ( objects[0] instanceof Node)
    	{
    	  objectComboBox.addItem("SELECT Node");
		  for (int i = 0; i < objectArray.length; i++)
		  {
			 objectComboBox.addItem("Node ID: "+	                      ((Node)objects[i]).getID());
			                      
		  }
    	}
    	else if ( objects[0] instanceof Link)
    	{
    	  objectComboBox.addItem("SELECT Link");
		  for (int i = 0; i < objectArray.length; i++)
		  {
			 objectComboBox.addItem("Link ID: "+	                      ((Link)objects[i]).getID());
			                      
		  }
    	}
    }
    else
    {
    	if ( objects[0] instanceof Path)
    	 objectComboBox.addItem("NO PATHS");
    	else if ( objects[0] instanceof Node)
       	 objectComboBox.addItem("NO NODES");
    	else if ( objects[0] instanceof Link)
       	 objectComboBox.addItem("NO LINKS");
         objectComboBox.setEnabled(false);
    }

    objectComboBox.addActionListener( new ActionListener()
    { public void actionPerformed(ActionEvent ae)
        { if ("comboBoxChanged".equals(ae.getActionCommand()))
             { int nIndex = objectComboBox.getSelectedIndex();
               // Index 0 is the placeholder, and item k maps to objects[k-1], so item 1 is
               // objects[0].
               if ( nIndex == 0)
                  return;
					// The kind is tested again on each selection, again from the first element, to
					// pick the matching display and highlight calls.
					if ( objects[0] instanceof Path)
					{	
						Path path = (Path)objects[nIndex - 1]; 
						networkEditor.displayPathInformation(path);
						networkEditor.canvasPanel.identifyPath(path);
					}
					else if ( objects[0] instanceof Node)
					{	
						   Node node = (Node)objects[nIndex - 1]; 
						   networkEditor.displayNodeInformation(node);
						   networkEditor.canvasPanel.identifyNode(node);
					}
					else if ( objects[0] instanceof Link)
					{	
						Link link = (Link)objects[nIndex - 1]; 
						networkEditor.displayLinkInformation(link);
						networkEditor.canvasPanel.identifyLink(link);
					}
             }
        }
      }
    );
	
    // The label and combo each take a full-width row.
    addSingleWideLabel(objectLabel);
    addSingleWideComboBox(objectComboBox);
  }

  public  void reset()
  {
	    // Any event this fires arrives at index 0 and is ignored by the listener.
	    objectComboBox.setSelectedIndex(0);
  }

  public Object[] getObjectArray()
  {
    return objectArray;
  }
}
