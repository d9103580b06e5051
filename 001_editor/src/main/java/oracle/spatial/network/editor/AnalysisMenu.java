/*
 * Builds the editor's Analysis menu: a fixed list of analysis items, a separator, and one item
 * that shows the last result again. All analysis items share one listener. The clicked item's text
 * comes back as its action command and is matched against ANALYSES to choose which panel to
 * create. The frame shows that panel only if a network is loaded. The re-show item asks the frame
 * for its most recent result panel, puts it back in the information area, and redraws its result
 * through the matching CanvasPanel display method.
 */
package oracle.spatial.network.editor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * This class contains the Analysis menu in the network editor: one item per analysis panel, and
 * one that shows the most recent analysis result again.
 */
public class AnalysisMenu extends JMenu
{
  /**
   * The editor window; every action here reads the canvas or shows panels through it.
   */
  NetworkEditor rootFrame;

  /**
   * The item texts; each analysis item opens the panel that createAnalysisPanel makes for it.
   */
  static final String[] ANALYSES = {
    "Shortest Path...", "All Paths...", "Max. Flow...", "Nearest Neighbor...",
    "Nearest Reaching Neighbor...", "Reachable From...", "Reaching To...",
    "Within Cost / Trace Out...", "Within Reaching Cost / Trace In...",
    "Travelling Salesman Problem..." };

  /**
   * Has its own listener, so its text is never matched against ANALYSES.
   */
  JMenuItem mostRecentResultMenuItem;

  public AnalysisMenu(NetworkEditor rootFrame)
  {
    super("Analysis");
    this.rootFrame = rootFrame;
    this.setBackground(rootFrame.oracleBlue);
    this.setForeground(Color.white);

    // No action command is set on these items, so Swing returns each item's text, which is exactly
    // its ANALYSES entry.
    ActionListener analysisListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        processAnalysisRequest(ae.getActionCommand());
      }
    };
    // The order of ANALYSES fixes both the menu order and the index tests in createAnalysisPanel,
    // so the two must change together.
    for (int i = 0; i < ANALYSES.length; i++)
    {
      JMenuItem item = new JMenuItem(ANALYSES[i]);
      item.addActionListener(analysisListener);
      add(item);
    }
    addSeparator();

    mostRecentResultMenuItem = new JMenuItem("Most Recent Analysis Result...");
    mostRecentResultMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        processMostRecentResultRequest();
      }
    });
    add(mostRecentResultMenuItem);
  } // end constructor

  private void processAnalysisRequest(String analysis)
  {
    // Checked before any panel is constructed, so no analysis panel is ever created while the
    // canvas has no network.
    if (rootFrame.canvasPanel.getNetwork() == null)
    {
      JOptionPane.showMessageDialog(rootFrame, "No network loaded!",
                                    "Attempt to run " + analysis,
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    rootFrame.setAndDisplayAnalysisPanel(createAnalysisPanel(analysis));
  }

  /**
   * Matches the text by position, e.g. "Max. Flow..." equals ANALYSES[2] and yields a
   * MaxFlowAnalysisPanel; any text that matches none of the first nine entries, ANALYSES[9]
   * included, falls through to the TSP panel.
   */
  private AnalysisPanel createAnalysisPanel(String analysis)
  {
    if (analysis.equals(ANALYSES[0])) return new ShortestPathAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[1])) return new AllPathsAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[2])) return new MaxFlowAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[3])) return new NearestNeighborAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[4])) return new NearestReachingNeighborAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[5])) return new ReachableFromAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[6])) return new ReachingToAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[7])) return new WithinCostAnalysisPanel(rootFrame);
    if (analysis.equals(ANALYSES[8])) return new WithinReachingCostAnalysisPanel(rootFrame);
    return new TSPAnalysisPanel(rootFrame);
  }

  /**
   * Shows the most recent result panel again, back at its first entry, and draws its result on
   * the canvas.
   */
  private void processMostRecentResultRequest()
  {
    InformationPanel panel = rootFrame.getMostRecentAnalysisResultPanel();
    if (panel == null)
    {
      JOptionPane.showMessageDialog(rootFrame, "No analysis has been run yet!",
                                    "No analysis result",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The analysis panel is cleared before the stored result panel is put back on display.
    CanvasPanel canvas = rootFrame.canvasPanel;
    rootFrame.clearAnalysisPanel();
    rootFrame.displayInformationPanel(panel);

    // Each branch casts to its result type, calls reset before reading results, and hands them to
    // the CanvasPanel method that clears earlier results and draws these; a panel of any other
    // type is shown without changing the canvas.
    if (panel instanceof ShortestPathResultPanel)
    {
      ShortestPathResultPanel p = (ShortestPathResultPanel) panel;
      // A whole path is drawn link by link; otherwise only the covered part of the reference path,
      // which may start or end partway along a link.
      if (p.isPath())
        canvas.displayShortestPathResult(p.getPath());
      else
        canvas.displayShortestPathResult(p.getSubPath());
    }
    else if (panel instanceof AllPathsResultPanel)
    {
      ((AllPathsResultPanel) panel).reset();
      canvas.displayAllPathsResult(((AllPathsResultPanel) panel).getPathArray());
    }
    else if (panel instanceof MaxFlowResultPanel)
    {
      MaxFlowResultPanel p = (MaxFlowResultPanel) panel;
      p.reset();
      canvas.displayMaxFlowResult(p.getSourceNodeID(), p.getSinkNodeID(), p.getLinkFlowVec());
    }
    else if (panel instanceof NearestNeighborResultPanel)
    {
      ((NearestNeighborResultPanel) panel).reset();
      canvas.displayNearestNeighborResult(((NearestNeighborResultPanel) panel).getPathArray());
    }
    else if (panel instanceof NearestReachingNeighborResultPanel)
    {
      ((NearestReachingNeighborResultPanel) panel).reset();
      canvas.displayNearestReachingNeighborResult(
        ((NearestReachingNeighborResultPanel) panel).getPathArray());
    }
    else if (panel instanceof ReachableFromResultPanel)
    {
      ReachableFromResultPanel p = (ReachableFromResultPanel) panel;
      p.reset();
      canvas.displayReachableFromResult(p.getStartNodeID(), p.getNodeArray());
    }
    else if (panel instanceof ReachingToResultPanel)
    {
      ReachingToResultPanel p = (ReachingToResultPanel) panel;
      p.reset();
      canvas.displayReachingToResult(p.getEndNodeID(), p.getNodeArray());
    }
    else if (panel instanceof WithinCostResultPanel)
    {
      WithinCostResultPanel p = (WithinCostResultPanel) panel;
      p.reset();
      // With trace-out the results are subpaths that may end partway along a link; otherwise they
      // are whole paths.
      if (p.withTraceout())
        canvas.displayWithinCostResult(p.getSubPathArray());
      else
        canvas.displayWithinCostResult(p.getPathArray());
    }
    else if (panel instanceof WithinReachingCostResultPanel)
    {
      WithinReachingCostResultPanel p = (WithinReachingCostResultPanel) panel;
      p.reset();
      // Same choice as the within-cost branch, with trace-in deciding between subpaths and whole
      // paths.
      if (p.withTracein())
        canvas.displayWithinReachingCostResult(p.getSubPathArray());
      else
        canvas.displayWithinReachingCostResult(p.getPathArray());
    }
    else if (panel instanceof TSPResultPanel)
    {
      ((TSPResultPanel) panel).reset();
      canvas.displayTSPResult(((TSPResultPanel) panel).getTSPPath());
    }
  } // end processMostRecentResultRequest()

} // end class AnalysisMenu
