/*
 * Replacement for the spatial geometry type (oracle.spatial.geometry): not the real one. Holds a
 * point or a line string as flat ordinates x0,y0,x1,y1,...; the SRID is not kept.
 */
package oracle.spatial.geometry;

public class JGeometry
{
  private final double[] ords;
  private final int dims;

  private JGeometry(double[] ords, int dims)
  {
    this.ords = ords;
    this.dims = dims;
  }

  public static JGeometry createPoint(double[] ords, int dims, int srid)
  {
    return new JGeometry(ords, dims);
  }

  public static JGeometry createLinearLineString(double[] ords, int dims, int srid)
  {
    return new JGeometry(ords, dims);
  }

  public int getDimensions()
  {
    return dims;
  }

  public double[] getOrdinatesArray()
  {
    return ords;
  }
}
