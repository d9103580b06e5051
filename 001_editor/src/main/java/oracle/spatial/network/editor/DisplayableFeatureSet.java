package oracle.spatial.network.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.Node;
import oracle.spatial.util.RTree;

/**
 * A data structure for organizing the nodes and links of a network to permit
 * efficient searching for features within a view into the the network.
 *
 */
class DisplayableFeatureSet
{
	/**
	 * Create a DisplayableFeatureSet from a network.  This constructor will
	 * add all of the displayable nodes and links of the network to a spatial index.
	 * Nodes and links that are not displayable are excluded from the index.
	 * The nodes and links are packed into an R-Tree.
	 *
	 */
	public DisplayableFeatureSet(Network nt)
	{
		// mbrs and nodesAndLinks are parallel lists: entry i of one is the bounding box of entry i
		// of the other. packTree pairs them by position, so both must be appended together.
		if (nt.isSpatial() == false) throw new IllegalArgumentException("Network must be spatial!");
		Node[] nodes = nt.getNodeArray();
		Link[] links = nt.getLinkArray();
		int numFeatures = (nodes==null ? 0 : nodes.length) + (links==null? 0 : links.length);
		ArrayList mbrs = new ArrayList(numFeatures);
		ArrayList nodesAndLinks = new ArrayList(numFeatures);
		// Allocate the R-Tree
		rtree = new RTree(2, 8, 1);
		// Clear the map of link mbrs
		linkMBRMap.clear();
		MBH2D m;
		Node n;
		Link l;
		if (nodes != null) for (int i = 0; i < nodes.length; i++)
		{
			n = nodes[i];
			if (NodeUtilities.nodeIsDisplayable(n))
			{
				m = NodeUtilities.computeNodeMBH(n);
				mbrs.add(m.getArrayForm());
				nodesAndLinks.add(n);
			}
		}
		if (links != null) for (int i = 0; i < links.length; i++)
		{
			l = links[i];
			if (LinkUtilities.linkIsDisplayable(l))
			{
				m = LinkUtilities.computeLinkMBH(l);
				mbrs.add(m.getArrayForm());
				nodesAndLinks.add(l);
				// Associate each link with its MBR
				linkMBRMap.put(l, m);
			}
		}
		try
		{
			// Any packing failure is rethrown unchecked, carrying only the original message.
			rtree.packTree((double[][][])mbrs.toArray(new double[0][][]), nodesAndLinks.toArray());
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		// This count is the baseline for the repack ratio in timeToRepackRTree.
		feature_count_at_last_packtree = rtree.getEntryCount();
	}
	
	/**
	 * Get the number of displayable nodes and links
	 *
	 */
	public int size()
	{
		return rtree.getEntryCount();
	}
	
	/**
	 * Is this DisplayableFeatureSet empty?
	 *
	 */
	public boolean isEmpty()
	{
		return ( (rtree == null) || (size() == 0) );
	}
	
	
	/**
	 * Get the subset of nodes and links that intersect a viewport
	 * Any code using the results returned by this method should verify that
	 * the nodes and links specified really DO intersect the viewport, since this
	 * method will return some nodes and links that DO NOT intersect the viewport.
	 * These nodes or links will have MBRs that intersect the viewport region,
	 * but the nodes or links themselves will not.
	 *
	 */
        
	public ArrayList getFeaturesInViewport(Viewport v)
	{
		return getMatchesFromRTree(v.toMBH2D());
	}
	
	
	/**
	 * Get the subset of nodes and links that intersect a pickrectangle
	 * specified in world coordinates.  Returns a list of Nodes or Links.
	 *
	 */
	public ArrayList getFeaturesInWorldCoordPickRect(MBH2D pickRectMBH)
	{
		ArrayList matches = getMatchesFromRTree(pickRectMBH);
		if (matches == null) return null;
		// matches may contain duplicates
		HashSet set = new HashSet(matches);
		matches = new ArrayList(set);
		//  The matches set may also contain spurious matches (links whose
		// MBRs intersect the selection rectangle but do not intersect the line geometry itself)
		matches = removeSpuriousLinkMatches(matches, pickRectMBH);
		return matches;
	}
	
	/**
	 * Remove a node and its incident links from the set of features used
	 * for panning, selecting, and analyzing.
	 * This method must be called before a node is permanently removed from
	 * the database!
	 *
	 */
	public void deleteNode(Node node)
	{
		if (NodeUtilities.nodeIsDisplayable(node))
		{
			MBH2D m = NodeUtilities.computeNodeMBH(node);
        		rtree.removeEntry(m.getArrayForm(), node);
			num_deletes_since_last_packtree++;
			if (timeToRepackRTree()) repackRTree();
		}
		// Remove the incident links as well
		Link[] links = node.getIncidentLinks();
		// Incident links are removed even when the node itself was not displayable.
		if (links!=null) for (int i = 0; i != links.length; i++) this.deleteLink(links[i]);
	}
	
	
	/**
	 * Remove a link from the set of features used for panning, selecting,
	 * and analyzing
	 * This method must be called before a link is permanently removed from
	 * the database!
	 *
	 */
	public void deleteLink(Link link)
	{
		if (LinkUtilities.linkIsDisplayable(link))
		{
			MBH2D m = LinkUtilities.computeLinkMBH(link);
        		rtree.removeEntry(m.getArrayForm(), link);
			num_deletes_since_last_packtree++;
			linkMBRMap.remove(link);
			if (timeToRepackRTree()) repackRTree();
		}
	}
	
	/**
	 * Add a node to the set of features used for panning, selecting,
	 * and analyzing
	 * This method must be called after the node has been added to the database.
	 *
	 */
	public void addNode(Node node)
	{
		if (NodeUtilities.nodeIsDisplayable(node))
		{
			MBH2D m = NodeUtilities.computeNodeMBH(node);
			rtree.addEntry(m.getArrayForm(), node);
			num_adds_since_last_packtree++;
			if (timeToRepackRTree()) repackRTree();
		}
	}
	
	/**
	 * Add a link to the set of features used for panning, selecting,
	 * and analyzing
	 * This method must be called after the link has been added to the database.
	 *
	 */
	public void addLink(Link link)
	{
		if (LinkUtilities.linkIsDisplayable(link))
		{
			MBH2D m = LinkUtilities.computeLinkMBH(link);
			rtree.addEntry(m.getArrayForm(), link);
			linkMBRMap.put( link, m);
			num_adds_since_last_packtree++;
			if (timeToRepackRTree()) repackRTree();
		}
	}
	
	/**
	 * If the passed link was previously added to this DisplayableFeatureSet, 
	 * then return its MBR, otherwise null.
	 */
	public MBH2D getLinkMBR(Link link)
	{
		return (MBH2D)linkMBRMap.get(link);
	}
	
	/**
	 * Decide from the number of adds and deletes since the last packing
	 * whether the RTree should be repacked.
	 */
	private boolean timeToRepackRTree()
	{
		// Example: with a baseline of 1000 features, 200 adds plus 101 deletes gives 301 / 1000 =
		// 0.301, which is over 0.3, so this returns true. With a zero baseline, the net of adds
		// minus deletes must exceed 150.
		if (feature_count_at_last_packtree == 0)
			// This condition arises when the Network was initially empty
			// when the RTree index was created
			return ( (num_adds_since_last_packtree - num_deletes_since_last_packtree) > 150 );
		else 
			return ( ((num_adds_since_last_packtree + num_deletes_since_last_packtree) / (double)feature_count_at_last_packtree) > 0.3 );
	}
	
	
	/**
	 * Reset the update statistics
	 */
	private void repackRTree()
	{
		// Zeroing the baseline means later checks use the net-add rule (over 150) instead of the
		// ratio.
		feature_count_at_last_packtree = 0;
		num_adds_since_last_packtree = 0;
		num_deletes_since_last_packtree = 0;
	}
	
	/**
	 * Search the RTree for nodes and links that intersect a given MBR
	 * @return An ArrayList of nodes and links whose MBRs intersect the
	 * spatial query argument, or null if the RTree is empty.
	 */
	private ArrayList getMatchesFromRTree(MBH2D spatialQueryMBR)
	{
		ArrayList matches = null;
		if ((rtree == null) || (rtree.getEntryCount() ==0))
          		return null;
		// Figure out the size of the list of matches.
		// Use a heuristic where the total number of matches is 
		// proportional to the % of the area of the RTree's MBR that intersects
		// the spatialQueryMBR 
		double viewArea = spatialQueryMBR.getArea();
		// Sizes the result list from the share of the tree's area covered by the query. Example: a
		// query of area 25 over a tree of area 100 with 400 entries gives ceil(0.25 * 400 * 1.05)
		// = 105 slots, and never fewer than 10.
		double treeMBRArea = new MBH2D(rtree.getMBH()).getArea();
		double areaRatio;
		// A query larger than the whole tree is expected to match every entry.
		if (viewArea > treeMBRArea) areaRatio = 1.0;
		else
                {
                    // if treeMBRArea is 0 - avoid dividing by 0 - can happen
                    //     when there is only 1 node in the network
                    if (treeMBRArea==0) 
                        areaRatio=0;
                    else
                        areaRatio = viewArea/treeMBRArea;
                }
		int numMatches = (int)Math.ceil(areaRatio*rtree.getEntryCount()*1.05);
		// Construct an ArrayList to hold the matches
		// At least allocate enough room for 10 matching nodes and links
		matches = new ArrayList(Math.max(numMatches, 10));
		rtree.search(spatialQueryMBR.getArrayForm(), matches);
		return matches;
	}
	
	/**
	 * Because the mbr of a link does not necessarily intersect the link itself,
	 * the R-Tree search may return links that do not intersect the query mbr.
	 * This method examines a list of nodes and links intersected by a query mbr
	 * and returns the subset of those elements that actually DO intersect the
	 * mbr.
	 */
	private ArrayList removeSpuriousLinkMatches(ArrayList selectedElements, MBH2D selectionSpatialRegion)
	{
		// A null list passes through. Nodes are kept without a geometry test; only links are
		// checked against the region.
		if (selectedElements == null) return null;
		int numMatches = selectedElements.size();
		ArrayList selectedRenderableElements = new ArrayList(numMatches);
		Object o;
		Link l;
		// Build a new list containing only the real matches
		for (int i = 0; i != numMatches; i++)
		{
			o = selectedElements.get(i);
			// A Node is added without examining its geometry
			if (o instanceof Link)
			{
				l = (Link)o;
				// For a Link, on the other hand, it is possible
				// that the MBR of the Link intersects
				// the query but the Link itself does not.
				if (LinkUtilities.linkIntersectsOrIsContainedWithinMBH(l, selectionSpatialRegion))
					selectedRenderableElements.add(l);
			}
			else
				selectedRenderableElements.add(o);
		}
		return selectedRenderableElements;
	}

	// Data members



	/**
	 * Maps each displayable link to the MBR of its line.
	 */
	private HashMap linkMBRMap = new HashMap();
	

	private RTree rtree = null;

	// We track the number of adds and deletes to an RTree since it was 
	// last packed so that it can be decided when to repack it.
	private int feature_count_at_last_packtree = 0;
	private int num_adds_since_last_packtree = 0;
	private int num_deletes_since_last_packtree = 0;
	
}
