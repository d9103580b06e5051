package oracle.spatial.network.editor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;

/**
 * This class contains the Edit menu in the network editor.
 * It provides several selections in it for editing
 * functions that can be performed in the network editor.
 */
public class EditMenu extends JMenu
{
  /**
   * This is the owning frame. Every handler reaches the network through rootFrame.canvasPanel and
   * reports back through its status and panel methods.
   */
  NetworkEditor        rootFrame;
  JMenuItem            createNewNetworkMenuItem;

  JMenuItem            addNewNodeMenuItem;
  JMenuItem            addNewLinkMenuItem;
  JMenuItem            addNewPathMenuItem;
  JMenuItem            addSelectedPathMenuItem;
    
  JMenuItem            deleteSelectedNodeMenuItem;
  JMenuItem            deleteSelectedLinkMenuItem;
  JMenuItem            deleteSelectedPathMenuItem;

  JMenuItem            modifySelectedNodeMenuItem;
  JMenuItem            modifySelectedLinkMenuItem;
   
  JMenuItem            deleteTempElementsMenuItem;
  JMenuItem            clearNetworkMenuItem;

  /**
   * Constructor
   */
  public EditMenu(NetworkEditor rootFrame)
  {
    super("Edit");
    this.rootFrame = rootFrame;
    // The menu uses the frame's colour with white text.
    this.setBackground(rootFrame.oracleBlue);
    this.setForeground(Color.white);

    // Every item is enabled unconditionally and never disabled here. Each handler therefore checks
    // for itself that a network is loaded and that the right kind of element is selected.
    createNewNetworkMenuItem = new JMenuItem("Create new network...");
    createNewNetworkMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processCreateNewNetworkRequest();
      }
    });
    add(createNewNetworkMenuItem);
    createNewNetworkMenuItem.setEnabled(true);
    // The separators group the items as: create, add, delete, modify, then temporary-element
    // removal and clear.
    this.addSeparator();  
    
    addNewNodeMenuItem = new JMenuItem("Add new node to network...");
    addNewNodeMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processAddNewNodeRequest();
      }
    });
    add(addNewNodeMenuItem);
    addNewNodeMenuItem.setEnabled(true);
        
    addNewLinkMenuItem = new JMenuItem("Add new link to network...");
    addNewLinkMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processAddNewLinkRequest();
      }
    });
    add(addNewLinkMenuItem);
    addNewLinkMenuItem.setEnabled(true);
        
    addNewPathMenuItem = new JMenuItem("Add new path to network...");
    addNewPathMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processAddNewPathRequest();
      }
    });
    add(addNewPathMenuItem);
    addNewPathMenuItem.setEnabled(true);

    addSelectedPathMenuItem = new JMenuItem("Add selected path to network...");
    addSelectedPathMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processAddSelectedPathRequest();
      }
    });
    add(addSelectedPathMenuItem);
    addSelectedPathMenuItem.setEnabled(true);
    this.addSeparator();  
    
    deleteSelectedNodeMenuItem = new JMenuItem("Delete selected node from network");
    deleteSelectedNodeMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processDeleteSelectedNodeRequest();
      }
    });
    add(deleteSelectedNodeMenuItem);
    deleteSelectedNodeMenuItem.setEnabled(true);
        
    deleteSelectedLinkMenuItem = new JMenuItem("Delete selected link from network");
    deleteSelectedLinkMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processDeleteSelectedLinkRequest();
      }
    });
    add(deleteSelectedLinkMenuItem);
    deleteSelectedLinkMenuItem.setEnabled(true);

    deleteSelectedPathMenuItem = new JMenuItem("Delete selected path from network");
    deleteSelectedPathMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processDeleteSelectedPathRequest();
      }
    });
    add(deleteSelectedPathMenuItem);
    deleteSelectedPathMenuItem.setEnabled(true);

    this.addSeparator();

    modifySelectedNodeMenuItem = new JMenuItem("Modify selected node from network");
    modifySelectedNodeMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processModifySelectedNodeRequest();
      }
    });
    add(modifySelectedNodeMenuItem);
    modifySelectedNodeMenuItem.setEnabled(true);
        
    modifySelectedLinkMenuItem = new JMenuItem("Modify selected link from network");
    modifySelectedLinkMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processModifySelectedLinkRequest();
      }
    });
    add(modifySelectedLinkMenuItem);
    modifySelectedLinkMenuItem.setEnabled(true);
        
    this.addSeparator();
    deleteTempElementsMenuItem = new JMenuItem("Delete all temporary elements");
    deleteTempElementsMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processDeleteTempElementsRequest();
      }
    });
    add(deleteTempElementsMenuItem);
    deleteTempElementsMenuItem.setEnabled(true);
        
    clearNetworkMenuItem = new JMenuItem("Clear network");
    clearNetworkMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processClearNetworkRequest();
      }
    });
    add(clearNetworkMenuItem);
    clearNetworkMenuItem.setEnabled(true);        
  }
  
  /*
   * Process a request to create a new network.  This is the first
   * step in that process. In this method, what we will do is
   * check and make sure the user's ok with potentially losing some
   * changes. We will then prompt the user about what kind of
   * network he wants to create. If the answer is that they want
   * a regular SDO network, we will display a panel to request the
   * data for it. LRS networks are not supported and only produce
   * a message.
   */
  private void processCreateNewNetworkRequest()
  {        
    // Get the current network to check something
    Network currentNetwork = rootFrame.canvasPanel.getNetwork();
    
    // With no network loaded, or an unmodified one, there is nothing to lose, so no warning is
    // shown.
    if (currentNetwork != null && currentNetwork.isModified())
    {
      // If the current network is modified, warn the
      // user that any modifications not saved back to the
      // database will be lost
      int answer = JOptionPane.showOptionDialog(
        rootFrame,
        "Network " + currentNetwork.getName() +
        " has changes that have not been saved to the database.\n" +
        "Are you sure you want to create a new network and lose " +
        "any changes?",
        "Possible Loss of Changes",
        JOptionPane.YES_NO_CANCEL_OPTION,
        JOptionPane.WARNING_MESSAGE,
        null,
        new String[]{"Yes - it's ok to lose changes.",
        "No - let me go back to save changes."},
        "No - let me go back to save changes.");
            
      // showOptionDialog returns the index of the chosen entry in the options array, or -1 when
      // the dialog is closed. Only index 0, the "Yes" entry, continues, so reordering the options
      // array changes what each button does.
      if (answer != 0)
      {
        // Either the user pressed the red x or said he wants to go back
        // to the application so he can save changes 
        rootFrame.displayNonImmediateStatusMessage("Create new network operation cancelled.");
        return;
      }
    }

    // Now prompt user as to what kind of network he wants to create.
    int answer = JOptionPane.showOptionDialog(
      rootFrame,
      "Select the type of network you want to create:",
      "Select network type",
      JOptionPane.YES_NO_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      null,
      new String[]{"SDO Network - Spatial network with SDO_GEOMETRY",
      "LRS Network - Spatial network with LRS Geometries"},
      "SDO Network - Spatial network with SDO_GEOMETRY");

    // 0 is the SDO entry and 1 is the LRS entry of the options array below. Closing the dialog
    // returns -1 and falls through to the cancel message.
    if (answer == 0)
    {
      // Create an information panel of the appropriate type,
      // that will prompt for necessary information for creating
      // an SDO network, and use it in the editing panel
      CreateSDONetworkPanel panel =
         new CreateSDONetworkPanel(rootFrame);
      // The creation itself is done by the panel; this method only shows it and returns. The
      // current network is left in place at this point.
      rootFrame.setAndDisplayEditingPanel(panel);
    }
    else if (answer == 1)
    {
      // LRS is only reported here. No status message is shown and nothing in the editor changes.
      JOptionPane.showMessageDialog(rootFrame,
        "Creation of LRS Networks is not supported in this current release.",
        "Creation of LRS Networks Not Supported",
        JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      rootFrame.displayNonImmediateStatusMessage("Create new network operation cancelled.");
    }
  }
  
  /*
   * Process a request to delete all temporary node and link elements
   * from the network.
   */
  private void processDeleteTempElementsRequest()
  {
    try
    {
      // With no network loaded, nothing is deleted, the count stays 0, and the user gets no
      // message at all.
      Network network = rootFrame.canvasPanel.getNetwork();
      int numTempElements = 0;

      if (network != null)
      {
        // Clear the selected nodes and link
        rootFrame.canvasPanel.clearSelectedFeatures();

        // Get the array of temporary nodes and the array of temporary
        // links in the network
        Node[] tempNodeArray = network.getTemporaryNodeArray();
        // Both arrays are fetched before any deletion starts. A null array is treated as having no
        // elements of that kind.
        Link[] tempLinkArray = network.getTemporaryLinkArray();
                    
        if (tempNodeArray != null)
        {
          // Delete each of the nodes in the array, both from
          // the network and from the canvas (displayableFeatures)
          Node node;
          // All temporary nodes are deleted before any temporary links.
          for (int c=0; c<tempNodeArray.length; c++)
          {
            node = tempNodeArray[c];
                            
            // The canvas may have no displayableFeatures. The element is still removed from the
            // network in that case.
            if (rootFrame.canvasPanel.displayableFeatures != null)
              rootFrame.canvasPanel.displayableFeatures.deleteNode(node);
                            
            network.deleteNode(node);
          }
                            
          // The count is the sum of the array lengths. For example, 3 temporary nodes and 2
          // temporary links give "5 temporary elements deleted."
          numTempElements += tempNodeArray.length;
        }
                    
        if (tempLinkArray != null)
        {
          // Delete each of the links in the array, both from
          // the network and from the canvas (displayableFeatures)
          Link link;
          for (int c=0; c<tempLinkArray.length; c++)
          {
            link = tempLinkArray[c];
                            
            if (rootFrame.canvasPanel.displayableFeatures != null)
              rootFrame.canvasPanel.displayableFeatures.deleteLink(link);
                            
            network.deleteLink(link);
          }
                            
          numTempElements += tempLinkArray.length;
        }
      }

      // When nothing was deleted, the view is not redisplayed and the most recent analysis result
      // is kept.
      if (numTempElements > 0)
      {
        // Display the network information
        rootFrame.displayNetworkInformation(network);

        // Rerender so that we don't have to read the network
        // from the database again.
        rootFrame.canvasPanel.rerender();

        rootFrame.displayNonImmediateStatusMessage(numTempElements + " temporary elements deleted.");

        // Set that there's is no most recent analysis result.  This
        // may invalidate the most recent analysis result, if it was
        // rendered from the network and the network has changed.
        rootFrame.setMostRecentAnalysisResultPanel(null);
      }
    }
    catch (Throwable e)
    {
      // Any Throwable is caught, including one thrown partway through the loops. Elements deleted
      // before the failure stay deleted, and the view is not redisplayed or rerendered.
      JOptionPane.showMessageDialog(
        rootFrame,
        e.toString() + " :\n " + e.getMessage(),
        "Delete Temporary Elements operation failure",
        JOptionPane.ERROR_MESSAGE);

      rootFrame.displayNonImmediateStatusMessage("Delete Temporary Elements operation failure!");
    }
  }

  /*
   * Process a request to clear the network that's being worked with.
   */
  private void processClearNetworkRequest()
  {
    // Get the current network to check something
    Network currentNetwork = rootFrame.canvasPanel.getNetwork();
    // The warning appears only for a modified network. An unmodified or absent network is cleared
    // without asking.
    if (currentNetwork != null && currentNetwork.isModified())
    {
      // If the current network is modified, warn the
      // user that any modifications not saved back to the
      // database will be lost
      int answer = JOptionPane.showOptionDialog(
        rootFrame,
        "Network " + currentNetwork.getName() +
        " has changes that have not been saved to the database.\n" +
        "Are you sure you want to clear the  network and lose " +
        "any changes?",
        "Possible Loss of Changes",
        JOptionPane.YES_NO_CANCEL_OPTION,
        JOptionPane.WARNING_MESSAGE,
        null,
        new String[]{"Yes", "No"},
        "No");

      // Index 0 is "Yes". "No" and closing the dialog (-1) both cancel, and the network stays
      // loaded.
      if (answer != 0)
      {
        // Either the user pressed the red x or said he wants to go back
        // to the application so he can save changes 
        rootFrame.displayNonImmediateStatusMessage("Clear network operation cancelled.");
        // After this point the order is fixed: the network is set to null before the editing panel
        // is cleared and the empty network information is shown.
        return;
      }
    }

    // Set the current network to null
    rootFrame.canvasPanel.setNetwork(null);

    // Clear the editing panel
    rootFrame.clearEditingPanel();

    // Reset the most recent analysis result panel to null
    // since we have just cleaned up the network.
    rootFrame.setMostRecentAnalysisResultPanel(null);

    // Now display the null network, which should reset information
    // and also update the current information panel
    rootFrame.displayNetworkInformation(null);
  }
    
  /*
   * Process a request to add a new node to a network.  This is the first
   * step in that process. What we will do in this method is to
   * create and display a panel to prompt the user about information
   * that we need from him for creating this new node.
   */
  private void processAddNewNodeRequest()
  {
    // Do the add new node operation only if
    // the modeled network has been initialized.
    if (rootFrame.canvasPanel.getNetwork() == null)
    {
      // With no network loaded, no editing panel is created.
      JOptionPane.showMessageDialog(
        rootFrame,
        "No network loaded!",
        "Attempt to add new node",
        JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      // The try block covers panel construction and display. Any Throwable from either is shown as
      // an error dialog, with no status message.
      try
      {
        // Get the network in which the node will be created
        Network network = rootFrame.canvasPanel.getNetwork();

        // Issue an unsupported message if we're dealing
        // with a logical network
        if (network.isLogical())
        {
          // The logical check comes before the LRS check, so a network that is both gets only the
          // logical message.
          JOptionPane.showMessageDialog(
            rootFrame,
            "Adding a node to a Logical Network is not supported in this current release.",
            "Adding Nodes To Logical Networks Not Supported",
             JOptionPane.INFORMATION_MESSAGE);
          // Returning here leaves whatever editing panel is already showing.
          return;
        }

        // Issue an unsupported message if we're dealing
        // with an LRS network
        if (network.isLRSGeometry())
        {
          // LRS networks are refused for node creation. Only SDO node panels are built by this
          // method.
          JOptionPane.showMessageDialog(
            rootFrame,
            "Adding a node to an LRS Network is not supported in this current release.",
            "Adding Nodes To LRS Networks Not Supported",
             JOptionPane.INFORMATION_MESSAGE);
          return;
        } 

        // Create an information panel of the appropriate type,
        // that will prompt for necessary information for adding
        // a node to a SDO Network
        CreateSDONodePanel panel = new CreateSDONodePanel(rootFrame);
                
        // Display the panel
        rootFrame.setAndDisplayEditingPanel(panel);
      }
      catch (Throwable e)
      {
        JOptionPane.showMessageDialog(
          rootFrame,
          e.toString() + ":\n" + e.getMessage(),
          "Error attempting to create and display editing panel!",
           JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /*
   * Process a request to add a new link to a network.  This is the first
   * step in that process. What we will do in this method is to
   * create and display a panel to prompt the user about information
   * that we need from him for creating this new link.
   */  
  private void processAddNewLinkRequest()
  {
    // Do the add new link operation only if
    // the modeled network has been initialized.
    if (rootFrame.canvasPanel.getNetwork() == null)
    {
      // With no network loaded, no link panel is created.
      JOptionPane.showMessageDialog(
        rootFrame,
        "No network loaded!",
        "Attempt to add new link",
        JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      try
      {
        // Get the network in which the link will be created
        Network network = rootFrame.canvasPanel.getNetwork();

        // Issue an unsupported message if we're dealing
        // with a logical network
        if (network.isLogical())
        {
          // Logical networks are refused before the LRS check, as in node creation.
          JOptionPane.showMessageDialog(
            rootFrame,
            "Adding a link to a Logical Network is not supported in this current release.",
            "Adding Links To Logical Networks Not Supported",
             JOptionPane.INFORMATION_MESSAGE);
          return;
        }

        // Issue an unsupported message if we're dealing
        // with an LRS network
        if (network.isLRSGeometry())
        {
          // LRS networks are refused for link creation.
          JOptionPane.showMessageDialog(
            rootFrame,
            "Adding a link to an LRS Network is not supported in this current release.",
            "Adding Links To LRS Networks Not Supported",
             JOptionPane.INFORMATION_MESSAGE);

          return;
        } 

        // Create an information panel of the appropriate type,
        // that will prompt for necessary information for adding
        // a link to a SDO Network
        CreateSDOLinkPanel panel = new CreateSDOLinkPanel(rootFrame);
                
        // Display the panel
        rootFrame.setAndDisplayEditingPanel(panel);
      }
      catch (Throwable e)
      {
        JOptionPane.showMessageDialog(
          rootFrame,
          e.toString() + ":\n" + e.getMessage(),
          "Error attempting to create and display editing panel!",
           JOptionPane.ERROR_MESSAGE);
      }
    }
  }  
    
  /*
   * Process a request to add a new path to a network.  This is the first
   * step in that process. What we will do in this method is to
   * create and display a panel to prompt the user about information
   * that we need from him for creating this new path.
   */  
  private void processAddNewPathRequest()
  {
    // Do the add new path operation only if
    // the modeled network has been initialized.
    if (rootFrame.canvasPanel.getNetwork() == null)
    {
      JOptionPane.showMessageDialog(
        rootFrame,
        "No network loaded!",
        "Attempt to add new path",
        JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      try
      {
        // Issue an unsupported message if we're dealing
        // with a logical network
        if (rootFrame.canvasPanel.getNetwork().isLogical())
        {
          // Only logical networks are refused here. Unlike adding a node or a link, LRS networks
          // reach the path panel.
          JOptionPane.showMessageDialog(
            rootFrame,
            "Adding a path to a Logical Network is not supported in this current release.",
            "Adding Paths To Logical Networks Not Supported",
             JOptionPane.INFORMATION_MESSAGE);

          return;
        } 

        // Create an information panel of the appropriate type,
        // that will prompt for necessary information for adding
        // a path to a Network
        CreatePathPanel panel = new CreatePathPanel(rootFrame);
                
        // Display the panel
        rootFrame.setAndDisplayEditingPanel(panel);
      }
      catch (Throwable e)
      {
        JOptionPane.showMessageDialog(
          rootFrame,
          e.toString() + ":\n" + e.getMessage(),
          "Error attempting to create and display editing panel!",
           JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /*
   * Process a request to add a path that's not part of the current
   * network to the current network. What we will do in this method is to
   * check and make sure the user has selected a path that does not
   * belong to the current network and ask for the id of the path to be
   * added to the current network. 
   */  
  private void processAddSelectedPathRequest()
  {
    try
    {
      // Make sure a path is currently selected
      InformationPanel informationPanel = rootFrame.getCurrentInformationPanel();
      Path path = null;
      Network pathNetwork, network;

      // The selection is taken from the panel that is showing, not from the canvas. Any other
      // panel type, or none, ends in the "not selected" message.
      if (informationPanel != null && (informationPanel instanceof PathPanel))
      {
        // Get the path that's part of the current information panel
        path = ((PathPanel)informationPanel).getPath();
            
        // Get the network of the path and the network that we're dealing
        // with and make sure they're not equal. We shouldn't be adding
        // a path that's already part of the current network!
        network = rootFrame.canvasPanel.getNetwork();
        pathNetwork = path.getNetwork();
            
        // A path that has no network, or that belongs to a different network, is accepted. Only a
        // path already in the current network is refused.
        if (pathNetwork != null && network.equals(pathNetwork))
        {
          JOptionPane.showMessageDialog(
            rootFrame,
            "You cannot add a path that is \n" + "already part of the network!",
            "Selected path is already part of network!",
            JOptionPane.ERROR_MESSAGE);
          return;
        }

        // We now have a valid path to add to the network that we're on.
        // So find the next valid id for the path, ie, one that's not already
        // taken by another path.
        int pathID = path.getID();
            
        // If the path ID of the path we're currently on, is already a
        // part of this network, suggest the next maximum path id.
        if (network.containsPath(pathID))
          pathID = network.getMaxPathID() + 1;

        // This loop runs again only when the first entry is not an integer. Every other pass ends
        // in a return: either cancel, or the path is added.
        while (true)
        {
          // Prompt the user for the id of the path, offering the
          // suggested path id.  If he decides to cancel this operation, do so.
          // Otherwise, continue, making sure you get a properly formatted
          // integer
          String idString = (String) JOptionPane.showInputDialog (
            rootFrame,
            "Please enter the id you want assigned to the path: ",
            "Choose Path's ID",
            JOptionPane.PLAIN_MESSAGE,
            null,
            null,
            String.valueOf(pathID));

          // If id string is null, the user has hit the cancel button
          // so cancel the current operation.
          if (idString == null)
          {
            // A null return means the user pressed Cancel or closed the dialog. Nothing is
            // changed.
            rootFrame.displayNonImmediateStatusMessage("Add Selected Path operation cancelled!");
            return;
          } 
                
          // Try to parse out the id string
          try
          {
            // parseInt accepts a leading sign, so zero and negative ids get through. Text outside
            // the int range throws NumberFormatException and is treated like any other unparsable
            // entry.
            pathID = Integer.parseInt(idString);
          }
          catch (NumberFormatException e)
          {
            // If path id entered by the user couldn't be parsed into an
            // integer, issue an error and continue
            JOptionPane.showMessageDialog(
              rootFrame,
              "Path id must be an integer!",
              "Invalid format for path id!",
              JOptionPane.ERROR_MESSAGE);
                    
            // pathID is unchanged, so the prompt shows the same suggestion again.
            continue;
          }

          // We have a valid pathID.  We have to check and make sure
          // that the id does not conflict with an existing path in the
          // current network.
          while (true)
          {
            // Do we already have a path with this id?
            if (network.containsPath(pathID))
            {
              // Look up the existing path in the network
              network.getPath(pathID);

              // Prompt the user for an id that must be different
              // than the one he just tried, suggesting the next
              // max path id in the network.
              // If he decides to cancel this operation, do so.
              idString = (String) JOptionPane.showInputDialog (
                rootFrame,
                "ID " + pathID + " is already taken by another path.\n" +
                "A suggested id is shown below\n" + 
                "Please enter the id you want assigned to the path: ",
                "Choose Path's ID",
                JOptionPane.PLAIN_MESSAGE,
                null,
                null,
                String.valueOf(network.getMaxPathID() + 1));

              // If id string is null, the user has hit the cancel button
              // so cancel the current operation.
              if (idString == null)
              {
                // Cancelling the retry prompt leaves the path's id unchanged and adds nothing.
                rootFrame.displayNonImmediateStatusMessage("Add Selected Path operation cancelled!");
                return;
              }
                    
              // Try to parse out the id string
              try
              {
                // If this entry cannot be parsed, pathID keeps the id that was already taken. The
                // enclosing loop then finds it in the network again and asks once more. The inner
                // loop ends only when containsPath is false, so the id given to setID below is
                // never one the network already holds.
                pathID = Integer.parseInt(idString);
              }
              catch (NumberFormatException e)
              {
                // If id entered by the user couldn't be parsed into an
                // integer, issue an error and have him enter another one
                JOptionPane.showMessageDialog(
                  rootFrame,
                  "Path id must be an integer!",
                  "Invalid format for path id!",
                  JOptionPane.ERROR_MESSAGE);                                
              }
            }
            else   // This new pathID is ok
              break;  
          }
                
          // Since we broke from there, we're ok overriding whatever's
          // the value of the path's id, with our new one
          path.setID(pathID);

          // Add the path to the network
          network.addPath(path);

          // Display this path's information
          rootFrame.displayPathInformation(path);

          // Inform user that the path was added
          rootFrame.displayNonImmediateStatusMessage("Path added to network.");

          // Update information on the edit status line
          rootFrame.updateModifiedStatusLabel(network.isModified());
                
          // Set that there's is no most recent analysis result.  This
          // may invalidate the most recent analysis result, if it was
          // rendered from the network and the network has changed.
          rootFrame.setMostRecentAnalysisResultPanel(null);
          
          // Success returns here. The "not selected" message after the if block is reached only
          // when the current information panel is not a PathPanel.
          return;
        } 
      }

      // We aren't dealing with a path tab. Issue a message saying we
      // can't proceed
      JOptionPane.showMessageDialog(rootFrame,
        "You have not selected a path to add!",
        "Path not selected!",
        JOptionPane.ERROR_MESSAGE);
    }
    catch (Throwable e)
    {
      // setID runs before addPath. If addPath throws, the path keeps the new id even though it was
      // not added.
      JOptionPane.showMessageDialog(
        rootFrame,
        e.toString() + " :\n " + e.getMessage(),
         "Add Selected Path failure",
         JOptionPane.ERROR_MESSAGE);

      rootFrame.displayNonImmediateStatusMessage("Add Selected Path operation failed!");
    }
  }

  /*
   * Process a request to delete a node that has been clicked on by
   * the user and that appears in the information panel. 
   */  
  private void processDeleteSelectedNodeRequest()
  {
    try
    {
      // Make sure a node is currently selected
      InformationPanel informationPanel = rootFrame.getCurrentInformationPanel();
      Node node = null;

      // A missing panel and a panel of another type get the same message.
      if (informationPanel == null || !(informationPanel instanceof NodePanel))
      {
        JOptionPane.showMessageDialog(
          rootFrame,
          "You have not selected a node to delete!",
          "Node not selected!",
          JOptionPane.ERROR_MESSAGE);
        return;
      }
      else
      {
        // Get the node that's part of the current information panel
        node = ((NodePanel)informationPanel).getNode();
            
        // Make sure the current selected node is part of the current
        // network
        Network network = rootFrame.canvasPanel.getNetwork();
        Network nodeNetwork = node.getNetwork();
            
        // The node must belong to the network on the canvas. A node with no network, or one from
        // another network, is refused and nothing is deleted.
        if (nodeNetwork == null || !nodeNetwork.equals(network))
        {
          JOptionPane.showMessageDialog(
            rootFrame,
            "You cannot delete a node that is \n" + "not part of the network!",
            "Selected node is not part of network!",
            JOptionPane.ERROR_MESSAGE);
          return;
        }

        // We now have a valid node to delete from the network that we're on.
        // Clear the selected nodes and link
        rootFrame.canvasPanel.clearSelectedFeatures();

        // The node is removed from the canvas features before it is removed from the network. The
        // redisplay and rerender that follow happen only after both removals.
        if (rootFrame.canvasPanel.displayableFeatures != null)
          rootFrame.canvasPanel.displayableFeatures.deleteNode(node);

        // The selection was cleared above, before this deletion.
        network.deleteNode(node);

        // Display the network information
        rootFrame.displayNetworkInformation(network);

        // Rerender so that we don't have to read the network
        // from the database again.
        rootFrame.canvasPanel.rerender();

        // Inform user that the node was deleted
        rootFrame.displayNonImmediateStatusMessage("Node deleted.");

        // Update information on the edit status line
        rootFrame.updateModifiedStatusLabel(network.isModified());

        // Set that there's is no most recent analysis result.  This
        // may invalidate the most recent analysis result, if it was
        // rendered from the network and the network has changed.
        rootFrame.setMostRecentAnalysisResultPanel(null);
      }
    }
    catch (Throwable e)
    {
      JOptionPane.showMessageDialog(
        rootFrame,
        e.toString() + " :\n " + e.getMessage(),
        "Delete Selected Node operation failure",
         JOptionPane.ERROR_MESSAGE);

      // The status message repeats the failure shown in the dialog. A failure after deleteNode
      // leaves the node deleted.
      rootFrame.displayNonImmediateStatusMessage("Delete Selected Node operation failed!");
    }
  }

  /*
   * Process a request to delete a link that has been clicked on by
   * the user and that appears in the information panel. 
   */
  private void processDeleteSelectedLinkRequest()
  {
    try
    {
      // Make sure a link is currently selected
      InformationPanel informationPanel = rootFrame.getCurrentInformationPanel();
        Link link = null;

        if (informationPanel == null || 
          !(informationPanel instanceof LinkPanel))
        {
          JOptionPane.showMessageDialog(
            rootFrame,
            "You have not selected a link to delete!",
            "Link not selected!",
            JOptionPane.ERROR_MESSAGE);
          return;
        }
        else
        {
          // Get the link that's part of the current information panel
          link = ((LinkPanel)informationPanel).getLink();
            
          // Make sure the current selected link is part of the current
          // network
          Network network = rootFrame.canvasPanel.getNetwork();
          Network linkNetwork = link.getNetwork();
            
          // The same membership rule applies as for nodes: a link with no network, or from another
          // network, is refused.
          if (linkNetwork == null || !linkNetwork.equals(network))
          {
            JOptionPane.showMessageDialog(
            rootFrame,
            "You cannot delete a link that is \n" + "not part of the network!",
            "Selected link is not part of network!",
            JOptionPane.ERROR_MESSAGE);
            return;
          }

          // We now have a valid link to delete from the network that we're on.
          // Clear the selected nodes and link
          rootFrame.canvasPanel.clearSelectedFeatures();
            
          // The link is removed from the canvas features first, and only when the canvas has them.
          if (rootFrame.canvasPanel.displayableFeatures != null)
            rootFrame.canvasPanel.displayableFeatures.deleteLink(link); 
                
          network.deleteLink(link);
            
          // Display the network information
          rootFrame.displayNetworkInformation(network);
    
          // Rerender so that we don't have to read the network
          // from the database again.
          rootFrame.canvasPanel.rerender();
            
          // Inform user that the link was deleted
          rootFrame.displayNonImmediateStatusMessage("Link deleted.");

          // Update information on the edit status line
          rootFrame.updateModifiedStatusLabel(network.isModified());
    
          // Set that there's is no most recent analysis result.  This
          // may invalidate the most recent analysis result, if it was
          // rendered from the network and the network has changed.
          rootFrame.setMostRecentAnalysisResultPanel(null);
        }
    }
    catch (Throwable e)
    {
      JOptionPane.showMessageDialog(
        rootFrame,
        e.toString() + " :\n " + e.getMessage(),
        "Delete Selected Link operation failure",
         JOptionPane.ERROR_MESSAGE);

      // A failure after deleteLink leaves the link deleted.
      rootFrame.displayNonImmediateStatusMessage("Delete Selected Link operation failed!");
    }
  }

  /*
   * Process a request to delete a path that has been clicked on by
   * the user and that appears in the information panel. 
   */
  private void processDeleteSelectedPathRequest()
  {
    try
    {
      // Make sure a path is currently selected
      InformationPanel informationPanel = rootFrame.getCurrentInformationPanel();
        Path path = null;

        if (informationPanel == null || 
          !(informationPanel instanceof PathPanel))
        {
          JOptionPane.showMessageDialog(
            rootFrame,
            "You have not selected a path to delete!",
            "Path not selected!",
            JOptionPane.ERROR_MESSAGE);
          return;
        }
        else
        {
          // Get the path that's part of the current information panel
          path = ((PathPanel)informationPanel).getPath();
            
          // Make sure the current selected path is part of the current
          // network
          Network network = rootFrame.canvasPanel.getNetwork();
          Network pathNetwork = path.getNetwork();
            
          // A path must already belong to the current network before it can be deleted.
          if (pathNetwork == null || !pathNetwork.equals(network))
          {
            JOptionPane.showMessageDialog(
            rootFrame,
            "You cannot delete a path that is \n" + "not part of the network!",
            "Selected path is not part of network!",
            JOptionPane.ERROR_MESSAGE);
            return;
          }

          // We now have a valid path to delete from the network that we're on.
          // Clear the selected features
          rootFrame.canvasPanel.clearSelectedFeatures();
            
          // Unlike node and link deletion, nothing is removed from displayableFeatures here. Only
          // the network is changed before the view is redisplayed.
          network.deletePath(path);
            
          // Display the network information
          rootFrame.displayNetworkInformation(network);
    
          // Rerender so that we don't have to read the network
          // from the database again.
          rootFrame.canvasPanel.rerender();
            
          // Inform user that the path was deleted
          rootFrame.displayNonImmediateStatusMessage("Path deleted.");

          // Update information on the edit status line
          rootFrame.updateModifiedStatusLabel(network.isModified());
    
          // Set that there's is no most recent analysis result.  This
          // may invalidate the most recent analysis result, if it was
          // rendered from the network and the network has changed.
          rootFrame.setMostRecentAnalysisResultPanel(null);
        }
    }
    catch (Throwable e)
    {
      JOptionPane.showMessageDialog(
        rootFrame,
        e.toString() + " :\n " + e.getMessage(),
        "Delete Selected Path operation failure",
         JOptionPane.ERROR_MESSAGE);

      // A failure after deletePath leaves the path deleted.
      rootFrame.displayNonImmediateStatusMessage("Delete Selected Path operation failed!");
    }
  }

  /*
   * Process a request to modify a node that has been clicked on by
   * the user and that appears in the information panel. 
   */
  private void processModifySelectedNodeRequest()
  {
    try
    {
      // Make sure a node is currently selected
      InformationPanel informationPanel = rootFrame.getCurrentInformationPanel();
        Node node = null;

        // A node must be shown in a NodePanel before it can be modified.
        if (informationPanel == null || !(informationPanel instanceof NodePanel))
        {
          JOptionPane.showMessageDialog(
            rootFrame,
            "You have not selected a node to modify!",
            "Node not selected!",
            JOptionPane.ERROR_MESSAGE);
          return;
        }
        else
        {
          // Get the node that's part of the current information panel
          node = ((NodePanel)informationPanel).getNode();
            
          // Make sure the current selected node is part of the current
          // network
          Network network = rootFrame.canvasPanel.getNetwork();
          Network nodeNetwork = node.getNetwork();
            
          if (nodeNetwork == null || !nodeNetwork.equals(network))
          {
            JOptionPane.showMessageDialog(
              rootFrame,
              "You cannot modify a node that is \n" + "not part of the network!",
              "Selected node is not part of network!",
              JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Issue an unsupported message if we're dealing
          // with a logical network
          if (network.isLogical())
          {
            // These checks come after the membership check, so a node from another network gets
            // the membership error rather than this one. The dialog titles here say "Adding" even
            // though the operation is a modify.
            JOptionPane.showMessageDialog(
              rootFrame,
              "Modifying a node to a Logical Network is not supported in this current release.",
              "Adding Nodes To Logical Networks Not Supported",
               JOptionPane.INFORMATION_MESSAGE);
            return;
          }

          // Issue an unsupported message if we're dealing
          // with an LRS network
          if (network.isLRSGeometry())
          {
            JOptionPane.showMessageDialog(
              rootFrame,
              "Modifying a node to an LRS Network is not supported in this current release.",
              "Adding Nodes To LRS Networks Not Supported",
               JOptionPane.INFORMATION_MESSAGE);
            return;
          } 

          // Create a modify panel of the appropriate type,
          // that will prompt for necessary information for moving/
          // modifying the node
          ModifySDONodePanel panel = new ModifySDONodePanel(rootFrame, node);
                
          // Display the panel
          rootFrame.setAndDisplayEditingPanel(panel);
            
          // Now select the node so that the modified value will show up
          rootFrame.canvasPanel.identifyNode(node);
          // The node is identified only after the panel is shown, so an exception while building
          // the panel leaves the canvas selection as it was.
          rootFrame.canvasPanel.setMode(Mode.EDITING_MODE);
        }
    }
    catch (Throwable e)
    {
      JOptionPane.showMessageDialog(
        rootFrame,
        e.toString() + " :\n " + e.getMessage(),
        "Modify Selected Node operation failure",
         JOptionPane.ERROR_MESSAGE);

      // A failure here can leave the editing panel shown without the node identified on the
      // canvas.
      rootFrame.displayNonImmediateStatusMessage("Modify Selected Node operation failed!");
    }
  }
    
  /*
   * Process a request to modify a link that has been clicked on by
   * the user and that appears in the information panel. 
   */
  private void processModifySelectedLinkRequest()
  {
    // First make sure that a link is currently selected
    InformationPanel informationPanel = rootFrame.getCurrentInformationPanel();
    Link link = null;

    // These checks run outside the try block. An exception thrown while reading the selection is
    // not caught here.
    if (informationPanel == null || !(informationPanel instanceof LinkPanel))
    {
      JOptionPane.showMessageDialog(
       rootFrame,
       "You have not selected a link to modify!",
       "Node not selected!",
       JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Get the link that's part of the current information panel
    link = ((LinkPanel)informationPanel).getLink();
        
    // Do the modify link operation only if
    // the modeled network has been initialized.
    if (rootFrame.canvasPanel.getNetwork() == null)
    {
      // The link has already been read from the panel, but nothing is changed when no network is
      // loaded.
      JOptionPane.showMessageDialog(
        rootFrame,
        "No network loaded!",
        "Attempt to modify new link",
        JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      try
      {
        // Get the network in which the link will be modified
        Network network = rootFrame.canvasPanel.getNetwork();

        // Issue an unsupported message if we're dealing
        // with a logical network
        if (network.isLogical())
        {
          // Logical networks are refused before the LRS check, matching the node modify order.
          JOptionPane.showMessageDialog(
            rootFrame,
            "Modifying a link to a Logical Network is not supported in this current release.",
            "Modifying Links To Logical Networks Not Supported",
             JOptionPane.INFORMATION_MESSAGE);
          return;
        }

        // Issue an unsupported message if we're dealing
        // with an LRS network
        if (network.isLRSGeometry())
        {
          // LRS networks are refused. Only SDO link panels are built here.
          JOptionPane.showMessageDialog(
            rootFrame,
            "Modifying a link to an LRS Network is not supported in this current release.",
            "Modifying Links To LRS Networks Not Supported",
             JOptionPane.INFORMATION_MESSAGE);
          return;
        } 

        // Create an information panel of the appropriate type,
        // that will prompt for necessary information for modifying
        // a link in a SDO Network
        ModifySDOLinkPanel panel = new ModifySDOLinkPanel(rootFrame,link);
                
        // Display the panel
        rootFrame.setAndDisplayEditingPanel(panel);
            
        // Highlight we are dealing with this link and also set the start
        // and end nodes of the link as analysis start and end nodes
        rootFrame.canvasPanel.identifyLink(link);
        // Identification and editing mode are set after the panel is displayed. If the panel
        // cannot be created, the canvas mode is left unchanged.
        rootFrame.canvasPanel.setMode(Mode.EDITING_MODE);
        // Each list is cleared first, so afterward it holds exactly one node: the link's start
        // node in the start list and its end node in the end list.
        rootFrame.canvasPanel.analysisStartNodes.clear();
        rootFrame.canvasPanel.analysisStartNodes.add(link.getStartNode());
        rootFrame.canvasPanel.analysisEndNodes.clear();
        rootFrame.canvasPanel.analysisEndNodes.add(link.getEndNode());
      }
      catch (Throwable e)
      {
        JOptionPane.showMessageDialog(
          rootFrame,
          e.toString() + ":\n" + e.getMessage(),
          "Error attempting to create and display editing panel!",
           JOptionPane.ERROR_MESSAGE);
      }
    }  
    
  }
    
  /*
   * Batch delete of selected nodes or links; currently does nothing.
   */
  private void processSelectiveBatchDeleteRequest()
  {
    
  }

  /*
   * Batch delete of nodes or links in an MBR; currently does nothing.
   */
  private void processMBRBatchDeleteRequest()
  {
    
  }  
}
