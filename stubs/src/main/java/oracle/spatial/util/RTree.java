/*
 * Replacement for the spatial index of the spatial utilities (oracle.spatial.util): not the real
 * one. Keeps its entries in a list and searches them one by one, which gives the same answers as
 * a tree.
 *
 * Box layout: a box is double[dims][2] with box[d] = {min_d, max_d}; in two dimensions
 * {{minX, maxX}, {minY, maxY}}.
 */
package oracle.spatial.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RTree
{
  private final int dims;
  private final List<double[][]> boxes = new ArrayList<>();
  private final List<Object> items = new ArrayList<>();

  /** The node sizes of a real tree do not matter to a list. */
  public RTree(int dims, int maxEntriesPerNode, int minEntriesPerNode)
  {
    this.dims = dims;
  }

  /** Loads all entries at once: boxes[i] is the box of items[i]. */
  public void packTree(double[][][] boxes, Object[] items)
  {
    for (int i = 0; i < items.length; i++)
      addEntry(boxes[i], items[i]);
  }

  public void addEntry(double[][] box, Object item)
  {
    boxes.add(box);
    items.add(item);
  }

  /** Removes the entry of that item whose box equals the given one. */
  public void removeEntry(double[][] box, Object item)
  {
    for (int i = 0; i < items.size(); i++)
      if (items.get(i) == item && Arrays.deepEquals(boxes.get(i), box))
      {
        boxes.remove(i);
        items.remove(i);
        return;
      }
  }

  /** Adds to the list the items whose boxes meet the query box. */
  public void search(double[][] query, List found)
  {
    for (int i = 0; i < items.size(); i++)
    {
      double[][] box = boxes.get(i);
      boolean meets = true;
      for (int d = 0; d < dims; d++)
        meets &= box[d][0] <= query[d][1] && query[d][0] <= box[d][1];
      if (meets)
        found.add(items.get(i));
    }
  }

  public int getEntryCount()
  {
    return items.size();
  }

  /** The box around all entries, or null when there are none. */
  public double[][] getMBH()
  {
    if (boxes.isEmpty())
      return null;
    double[][] all = new double[dims][];
    for (int d = 0; d < dims; d++)
      all[d] = new double[] {Double.MAX_VALUE, -Double.MAX_VALUE};
    for (double[][] box : boxes)
      for (int d = 0; d < dims; d++)
      {
        all[d][0] = Math.min(all[d][0], box[d][0]);
        all[d][1] = Math.max(all[d][1], box[d][1]);
      }
    return all;
  }
}
