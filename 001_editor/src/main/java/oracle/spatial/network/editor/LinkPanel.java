/*
 * Shows the read-only details of one link as a column of rows, built in the constructor in a fixed
 * top-to-bottom order through the base class's add* helpers. Rows for the start and end nodes,
 * network, parent link, and combo boxes of co-, multi-, child and sibling links and containing
 * paths let the user move to that element. Each such move calls the NetworkEditor's display method
 * and the matching canvasPanel identify method. The duration and user-data rows appear only when
 * the link's network metadata supports them. getContainingPaths finds the paths of the link's
 * network that contain this link.
 */
package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.Path;
import oracle.spatial.network.UserDataMetadata;

/**
 * 
 * The <code>LinkPanel</code> class is the class that contains all the information
 * (except the UserDataTable available from the Show Table button) about a selected link.
 */
public class LinkPanel extends InformationPanel
{
  /**
   * The link being shown; set once in the constructor and returned by getLink.
   */
  Link   link;

  JLabel          idLabel;
  JTextField      idTextField;

  JLabel          nameLabel;
  JTextField      nameTextField;

  JLabel          typeLabel;
  JTextField      typeTextField;

  JLabel          costLabel;
  JTextField      costTextField;

  JLabel          activeLabel;
  JTextField      activeTextField;
  
  JLabel          directionLabel;
  JTextField      directionTextField;

  JLabel          startNodeIDLabel;
  JButton         showStartNodeButton;

  JLabel          endNodeIDLabel;
  JButton         showEndNodeButton;

  JLabel          partitionIDLabel;
  JTextField      partitionIDTextField;

  JLabel            coLinksLabel;
  JComboBox         coLinksComboBox;

  JLabel            multiLinksLabel;
  JComboBox         multiLinksComboBox;

  JLabel          networkNameLabel;
  JButton         showNetworkButton;

  JLabel            containingPathsLabel;
  JComboBox         containingPathsComboBox;

  JLabel            parentLinkIDLabel;
  JButton           showParentLinkButton;
  
  JLabel            childLinksLabel;
  JComboBox         childLinksComboBox;

  JLabel            siblingLinksLabel;
  JComboBox         siblingLinksComboBox;

  JLabel          flowLabel;
  JTextField      flowTextField;
  
  JLabel          durationLabel;
  JTextField      durationTextField;

  JLabel          tempLabel;
  JTextField      tempTextField;
  
  JLabel          userDataLabel;
  JButton         userDataButton;

  JLabel          levelLabel;
  JTextField      levelTextField;

  public LinkPanel(Link link, NetworkEditor rootFrame)
  {
    // The base constructor must run first because it computes the insets and column metrics that
    // every following row uses.
    super("Link", rootFrame);
    this.link = link;
    
    idLabel = new JLabel("Link ID: ");
    // The link must be non-null; its fields are read straight away with no check.
    idTextField = new JTextField(String.valueOf(link.getID()));
    idTextField.setEditable(false);
    addLabelAndTextField(idLabel, idTextField);

    nameLabel = new JLabel("Link name: ");
    nameTextField = new JTextField(String.valueOf(link.getName()));
    nameTextField.setEditable(false);
    addLabelAndTextField(nameLabel, nameTextField);

    typeLabel = new JLabel("Link type: ");
    typeTextField = new JTextField(String.valueOf(link.getType()));
    typeTextField.setEditable(false);
    addLabelAndTextField(typeLabel, typeTextField);

    costLabel = new JLabel("Link cost: ");
    costTextField = new JTextField(String.valueOf(link.getCost()));
    costTextField.setEditable(false);
    addLabelAndTextField(costLabel, costTextField);

    activeLabel = new JLabel("Link active? ");
    // getState is shown as the active flag: true reads "Yes", false "No".
    activeTextField = new JTextField(link.getState() ? "Yes" : "No");
    activeTextField.setEditable(false);
    addLabelAndTextField(activeLabel, activeTextField);
    
    directionLabel = new JLabel("Link direction: ");
    directionTextField = new JTextField(link.isBidirected() ? "Bi-Directed" : "Uni-Directed");
    directionTextField.setEditable(false);
    addLabelAndTextField(directionLabel, directionTextField);
    
    levelLabel = new JLabel("Link Level: ");
    levelTextField = new JTextField(String.valueOf(link.getLinkLevel()));
    levelTextField.setEditable(false);
    addLabelAndTextField(levelLabel, levelTextField);
    // The anonymous listeners below can only capture final locals, and the link parameter is not
    // final, so these final copies are what the listeners capture.
    final NetworkEditor frame = rootFrame;
    final Link targetLink = link;
    
    startNodeIDLabel = new JLabel("Start Node ID: ");
    // The start and end nodes are dereferenced during construction, so a link without either one
    // cannot be shown.
    showStartNodeButton = new JButton(String.valueOf(link.getStartNode().getID()));
    showStartNodeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        frame.displayNodeInformation(
            targetLink.getStartNode());
        frame.canvasPanel.identifyNode(targetLink.getStartNode());
      } // actionPerformed()
    });
    addLabelAndButton(startNodeIDLabel, showStartNodeButton);

    endNodeIDLabel = new JLabel("End Node ID: ");
    showEndNodeButton = new JButton(String.valueOf(link.getEndNode().getID()));
    showEndNodeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        frame.displayNodeInformation(
            targetLink.getEndNode());
        frame.canvasPanel.identifyNode(targetLink.getEndNode());
      } // actionPerformed()
    });
    addLabelAndButton(endNodeIDLabel, showEndNodeButton);

    // only show link duration if link duration column is present
    if (link.getNetwork() != null)
    {
      String durationColumnName 
          = link.getNetwork().getMetadata().getLinkDurationColumn();
      // A null, empty or blank column name leaves the duration row out; rows after it then sit one
      // row higher.
      if (durationColumnName != null 
          && !durationColumnName.trim().isEmpty())
      {
        durationLabel = new JLabel("Link duration:");
        durationTextField = new JTextField(String.valueOf(link.getDuration()));
        durationTextField.setEditable(false);
        addLabelAndTextField(durationLabel, durationTextField);
      }
    } // end if (link.getNetwork() != null))

    coLinksLabel = new JLabel("Co-Links: ");
    coLinksLabel.setToolTipText(
      "Links in the network whose start node is this link's " +
      "end node and whose end node is this link's start node");
    
    coLinksComboBox = new JComboBox();
    // A null or empty result gives a single disabled "NO CO-LINKS" item; otherwise item i (from 1)
    // holds coLinks[i - 1].
    final Link[] coLinks = link.getCoLinks(); 
    if (coLinks == null
      || coLinks.length <= 0)
    {
      coLinksComboBox.addItem("NO CO-LINKS");
      coLinksComboBox.setEnabled(false);
    }
    else
    {
      coLinksComboBox.addItem("SELECT CO-LINK ID");
      for (int i = 0; i < coLinks.length; i++)
      {
        coLinksComboBox.addItem(String.valueOf(coLinks[i].getID()));
      } // for i
    }
    coLinksComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        // Only "comboBoxChanged" events are handled; index 0 is the placeholder, so with items
        // "SELECT", "17", "42", choosing "42" (index 2) opens coLinks[1].
        if ("comboBoxChanged".equals(e.getActionCommand())) {
            int selected = coLinksComboBox.getSelectedIndex();

            if (selected != 0)
            {
              Link selectedCoLink = coLinks[selected - 1];
              frame.displayLinkInformation(selectedCoLink);
              frame.canvasPanel.identifyLink(selectedCoLink);
            }
        }
      } // actionPerformed()
    });

    addLabelAndComboBox(coLinksLabel, coLinksComboBox);

    multiLinksLabel = new JLabel("Multi-Links: ");
    multiLinksLabel.setToolTipText(
      "Other links in the network that have the same start node and end node as this link");
    multiLinksComboBox = new JComboBox();
    // Same placeholder-plus-IDs scheme as the co-links combo box, filled from
    // LinkUtilities.getMultiLinks.
    final Link[] multiLinks = LinkUtilities.getMultiLinks(link); 
    if (multiLinks == null
      || multiLinks.length <= 0)
    {
      multiLinksComboBox.addItem("NO MULTI-LINKS");
      multiLinksComboBox.setEnabled(false);
    }
    else
    {
      multiLinksComboBox.addItem("SELECT MULTI-LINK ID");
      for (int i = 0; i < multiLinks.length; i++)
      {
        multiLinksComboBox.addItem(String.valueOf(multiLinks[i].getID()));
      } // for i
    }
    multiLinksComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        if ("comboBoxChanged".equals(e.getActionCommand())) {
            int selected = multiLinksComboBox.getSelectedIndex();

            if (selected != 0)
            {
              Link selectedMultiLink = multiLinks[selected - 1];
              frame.displayLinkInformation(selectedMultiLink);
              frame.canvasPanel.identifyLink(selectedMultiLink);
            }
        }
      } // actionPerformed()
    });

    addLabelAndComboBox(multiLinksLabel, multiLinksComboBox);

    networkNameLabel = new JLabel("Network name: ");
    
    final Network network;
    // network is assigned once here and is reused by the network button's listener and by the
    // user-data row at the end.
    if ((network = link.getNetwork()) != null)
    {
      showNetworkButton = new JButton(
        network.getName());
    }
    else
    {
      showNetworkButton = new JButton("NOT PART OF A NETWORK");
      showNetworkButton.setEnabled(false);
    }
    // When there is no network the button is disabled, so this listener never sees a null network.
    showNetworkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        frame.displayNetworkInformation(network);
          frame.canvasPanel.identifyNetwork();
      } // actionPerformed()
    });
    addLabelAndButton(networkNameLabel, showNetworkButton);

    containingPathsLabel = new JLabel("Containing Paths:");
    containingPathsLabel.setToolTipText(
        "Paths in the network that this link is a part of");
    containingPathsComboBox = new JComboBox();
    // A null result (no network or no path array) and an empty result both give the disabled "NO
    // CONTAINING PATHS" item.
    final Path[] containingPaths = getContainingPaths(link); 
    if (containingPaths == null 
      || containingPaths.length <= 0)
    {
      containingPathsComboBox.addItem("NO CONTAINING PATHS");
      containingPathsComboBox.setEnabled(false);
    }
    else
    {
      containingPathsComboBox.addItem("SELECT PATH ID");
      for (int i = 0; i < containingPaths.length; i++)
      {
        containingPathsComboBox.addItem(String.valueOf(containingPaths[i].getID()));
      } // for i
    }
    containingPathsComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        if ("comboBoxChanged".equals(e.getActionCommand())) {
            int selected = containingPathsComboBox.getSelectedIndex();

            if (selected != 0)
            {
              Path selectedPath = containingPaths[selected - 1];
              frame.displayPathInformation(selectedPath);
              // Selecting a path opens the path panel and highlights the path, not a link.
              frame.canvasPanel.identifyPath(selectedPath);
            }
        }
      } // actionPerformed()
    });
    addLabelAndComboBox(containingPathsLabel, containingPathsComboBox);

    // The listener is attached only when there is a parent link; otherwise the button is disabled
    // with a fixed caption.
    final Link parentLink = link.getParentLink();
    parentLinkIDLabel = new JLabel("Parent Link ID:");
    if (parentLink != null)
    {
      showParentLinkButton = new JButton(String.valueOf(parentLink.getID()));
      showParentLinkButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) 
        {
          frame.displayLinkInformation(parentLink);
          frame.canvasPanel.identifyLink(parentLink);
        } // actionPerformed()
      });
    }
    else
    {
      showParentLinkButton = new JButton("NO PARENT LINK");
      showParentLinkButton.setEnabled(false);
    }
    addLabelAndButton(parentLinkIDLabel, showParentLinkButton);

    childLinksLabel = new JLabel("Child Links:");
    childLinksComboBox = new JComboBox();
    // Child links use the same placeholder-plus-IDs scheme, so index i maps to childLinks[i - 1].
    final Link[] childLinks = link.getChildLinkArray();
    if (childLinks == null 
      || childLinks.length <= 0)
    {
      childLinksComboBox.addItem("NO CHILD LINKS");
      childLinksComboBox.setEnabled(false);
    }
    else
    {
      childLinksComboBox.addItem("SELECT CHILD LINK ID");
      for (int i = 0; i < childLinks.length; i++)
      {
        childLinksComboBox.addItem(String.valueOf(childLinks[i].getID()));
      } // for i
    }
    childLinksComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        if ("comboBoxChanged".equals(e.getActionCommand())) {
            int selected = childLinksComboBox.getSelectedIndex();

            if (selected != 0)
            {
              Link selectedChildLink = childLinks[selected - 1];
              frame.displayLinkInformation(selectedChildLink);
              frame.canvasPanel.identifyLink(selectedChildLink);
            }
        }
      } // actionPerformed()
    });
    addLabelAndComboBox(childLinksLabel, childLinksComboBox);

      siblingLinksLabel = new JLabel("Sibling Links:");
      siblingLinksComboBox = new JComboBox();
      // Sibling links follow the same scheme; an empty or null array disables the combo box.
      final Link[] siblingLinks = link.getSiblingLinkArray(); 
      if (siblingLinks == null 
          || siblingLinks.length <= 0)
      {
          siblingLinksComboBox.addItem("NO SIBLING LINK");
          siblingLinksComboBox.setEnabled(false);
      }
      else
      {
          siblingLinksComboBox.addItem("SELECT SIBLING LINK ID");
          for (int i = 0; i < siblingLinks.length; i++)
              siblingLinksComboBox.addItem(String.valueOf(siblingLinks[i].getID()));
      }
      siblingLinksComboBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) 
          {
              if ("comboBoxChanged".equals(e.getActionCommand())) {
                  int selected = siblingLinksComboBox.getSelectedIndex();

                  if (selected != 0)
                  {
                      Link selectedSiblingLink = siblingLinks[selected - 1];
                      frame.displayLinkInformation(selectedSiblingLink);
                      frame.canvasPanel.identifyLink(selectedSiblingLink);
                  }
              }
          } // actionPerformed()
      });
      addLabelAndComboBox(siblingLinksLabel, siblingLinksComboBox);


    flowLabel = new JLabel("Link flow: ");
    // getFlow is shown as its string value; the field is read-only, as are all text fields here.
    flowTextField = new JTextField(String.valueOf(link.getFlow()));
    flowTextField.setEditable(false);
    addLabelAndTextField(flowLabel, flowTextField);

    tempLabel = new JLabel("Temporary?");
    tempTextField = new JTextField(link.isTemporary() ? "Yes" : "No");
    tempTextField.setEditable(false);
    addLabelAndTextField(tempLabel, tempTextField);
    
    final Link myLink = link;
    // The user-data row is added only when the link has a network that reports user data; it is
    // the last row, so skipping it leaves no gap.
    if (network != null && network.getMetadata().containsUserData()) {
      final UserDataMetadata udMetadata = network.getMetadata().getUserDataMetadata();
      userDataLabel = new JLabel("User Data");
      // Without user-data metadata the table cannot be shown, so the button becomes a disabled
      // "None".
      if (udMetadata != null)
      {
        userDataButton = new JButton("Show Table");
        userDataButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) 
          {
              frame.displayUserDataInformation(myLink, udMetadata);
          } // actionPerformed()
        });
      }
      else
      {
        userDataButton = new JButton("None");
        userDataButton.setEnabled(false);
      }
      addLabelAndButton(userDataLabel, userDataButton);
    }

  } // end constructor
  
  public Link getLink() { return link; }

  /**
   * Scans every path of the link's network and keeps the paths that contain this link. It returns
   * null when the link has no network or the network has no path array, and an empty array when no
   * path contains the link.
   */
  private static Path[] getContainingPaths(Link link)
  {
    Network network = link.getNetwork();
    if (network == null)
    {
      return null;
    } // network == null
    else
    {
      Path[] pathArray = network.getPathArray();
      if (pathArray == null)
      {
        return null;
      } // pathArray == null
      else
      {
        // The HashSet drops duplicate path entries, but its iteration order is not the order of
        // the network's path array, so the combo box order may differ from it.
        Set pathSet = new HashSet();
        for (int i = 0; i < pathArray.length; i++)
        {
          if (pathArray[i].contains(link))
          {
            pathSet.add(pathArray[i]);
          } // pathArray[i].contains(link)
        } // for i
        // With paths P1, P2 and P3 where only P1 and P3 contain the link, this returns a
        // two-element array holding P1 and P3 in set order.
        return (Path[])pathSet.toArray(new Path[0]);
      } // pathArray != null 
    } // network != null
  } // end getContainingPaths()

} // end class LinkPanel
