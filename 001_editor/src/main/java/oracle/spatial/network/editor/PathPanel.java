package oracle.spatial.network.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

import oracle.spatial.network.Link;
import oracle.spatial.network.Path;
import oracle.spatial.network.SubPath;

/**
 * The <code>PathPanel</code> class is the class that contains all the information
 * (except the UserDataTable available from the Show Table button) about a selected path, or
 * about a subpath and the reference path it is a part of.
 */
public class PathPanel extends InformationPanel
{
  Path      path;

  public PathPanel(Path path, NetworkEditor rootFrame)
  {
    super("Path", rootFrame);
    this.path = path;

    addReadOnlyRow("Path ID: ", String.valueOf(path.getID()));
    addReadOnlyRow("Path cost: ", String.valueOf(path.getCost()));
    addLabelAndNodeButton(new JLabel("Start Node ID: "), path.getStartNode(), "NO START NODE");
    addLabelAndNodeButton(new JLabel("End Node ID: "), path.getEndNode(), "NO END NODE");
    addLabelAndLinkComboBox(new JLabel("Path Links: "), path.getLinkArray(),
                            "NO LINKS", "SELECT LINK ID");
    addNetworkRow(path.getNetwork());
    addUserDataRow(path, path.getNetwork());
  } // end constructor

  public PathPanel(SubPath subPath, NetworkEditor rootFrame)
  {
    super("SubPath", rootFrame);
    final Path referencePath = subPath.getReferencePath();
    this.path = referencePath;
    final NetworkEditor frame = rootFrame;

    JButton referencePathButton = new JButton("CLICK TO SHOW PATH");
    referencePathButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        frame.displayPathInformation(referencePath);
        frame.canvasPanel.identifyPath(referencePath);
      } // actionPerformed()
    });
    addLabelAndButton(new JLabel("Ref. Path: "), referencePathButton);

    DecimalFormat percentFormat = new DecimalFormat("#.##%");
    int startIndex = subPath.getStartLinkIndex();
    int endIndex = subPath.getEndLinkIndex();
    addReadOnlyRow("Start Link ID: ", String.valueOf(referencePath.getLinkAt(startIndex).getID()));
    addReadOnlyRow("Start percent.: ",
                   percentFormat.format(subPath.getStartPercentage() / 100));
    addReadOnlyRow("End Link ID: ", String.valueOf(referencePath.getLinkAt(endIndex).getID()));
    addReadOnlyRow("End percent.: ",
                   percentFormat.format(subPath.getEndPercentage() / 100));
    addReadOnlyRow("Cost: ", String.valueOf(subPath.getCost()));
    // The links from the start link to the end link of the reference path.
    Link[] links = new Link[Math.max(0, endIndex - startIndex + 1)];
    for (int i = 0; i < links.length; i++)
      links[i] = referencePath.getLinkAt(startIndex + i);
    addLabelAndLinkComboBox(new JLabel("Links: "), links, "NO LINKS", "SELECT LINK ID");
    addUserDataRow(subPath, referencePath.getNetwork());
  } // end constructor

  /**
   * The path shown; for a subpath, its reference path, which Edit can add to the network.
   */
  public Path getPath() { return path; }

} // end class PathPanel
