package oracle.spatial.network.editor;

/**
 * A two-dimensional minimum bounding hyper-rectangle (box) in world coordinates.
 * Its array form is the box layout of oracle.spatial.util.RTree:
 * box[0] = {minX, maxX} and box[1] = {minY, maxY}.
 */
class MBH2D
{
  double minX;
  double minY;
  double maxX;
  double maxY;

  MBH2D(double minX, double minY, double maxX, double maxY)
  {
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
  }

  /**
   * Construct a box from its array form.
   */
  MBH2D(double[][] box)
  {
    this(box[0][0], box[1][0], box[0][1], box[1][1]);
  }

  double[][] getArrayForm()
  {
    return new double[][] { {minX, maxX}, {minY, maxY} };
  }

  /**
   * The area; 0 for a single point.
   */
  double getArea()
  {
    return (maxX - minX) * (maxY - minY);
  }

  boolean contains(MBH2D box)
  {
    return minX <= box.minX && box.maxX <= maxX && minY <= box.minY && box.maxY <= maxY;
  }

  /**
   * The smallest box that holds both this box and the given one.
   */
  MBH2D union(MBH2D box)
  {
    return new MBH2D(Math.min(minX, box.minX), Math.min(minY, box.minY),
                     Math.max(maxX, box.maxX), Math.max(maxY, box.maxY));
  }
}
