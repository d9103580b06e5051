/*
 * Replacement for the network library's point (oracle.spatial.network): not the real one.
 */
package oracle.spatial.network;

public class MDPoint
{
  private final double[] ords;

  MDPoint(double[] ords)
  {
    this.ords = ords;
  }

  public double getOrd(int dim)
  {
    return ords[dim];
  }
}
