/*
 * Replacement for the network library's bounding rectangle (oracle.spatial.network): not the real
 * one. Dimension 0 is x, 1 is y.
 */
package oracle.spatial.network;

public class MBR
{
  private final double[] low, high;

  MBR(double[] low, double[] high)
  {
    this.low = low;
    this.high = high;
  }

  public double getLow(int dim)
  {
    return low[dim];
  }

  public double getHigh(int dim)
  {
    return high[dim];
  }

  boolean contains(Node node)
  {
    for (int d = 0; d < low.length; d++)
      if (node.getOrd(d) < low[d] || node.getOrd(d) > high[d])
        return false;
    return true;
  }
}
