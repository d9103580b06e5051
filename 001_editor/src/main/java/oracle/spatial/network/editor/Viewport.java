package oracle.spatial.network.editor;

import java.awt.geom.Point2D;

/**
 * The window into the world that the canvas shows: a centre and a scale in world units
 * per pixel, over a canvas of the given size in pixels. Screen y grows downward, world y upward.
 */
class Viewport
{
  double centerX = 0.0;
  double centerY = 0.0;
  double scale = 1.0;
  int    width = 1;
  int    height = 1;

  /**
   * Follow a resize of the canvas; the centre and scale stay.
   */
  void setSize(int width, int height)
  {
    this.width = Math.max(width, 1);
    this.height = Math.max(height, 1);
  }

  MBH2D toMBH2D()
  {
    double halfWidth = width * scale / 2;
    double halfHeight = height * scale / 2;
    return new MBH2D(centerX - halfWidth, centerY - halfHeight,
                     centerX + halfWidth, centerY + halfHeight);
  }

  Point2D.Double worldToScreen(double x, double y)
  {
    return new Point2D.Double(width / 2.0 + (x - centerX) / scale,
                              height / 2.0 - (y - centerY) / scale);
  }

  Point2D.Double screenToWorld(double x, double y)
  {
    return new Point2D.Double(centerX + (x - width / 2.0) * scale,
                              centerY - (y - height / 2.0) * scale);
  }

  /**
   * Multiply the world extent by factor about the centre: 0.5 zooms in, 2 zooms out.
   */
  void zoom(double factor)
  {
    scale *= factor;
  }

  /**
   * Move the centre by the given fractions of the world extent; positive dy moves up.
   */
  void pan(double dx, double dy)
  {
    centerX += dx * width * scale;
    centerY += dy * height * scale;
  }

  /**
   * Centre the box and, when it has an extent, scale it to fit with a margin.
   */
  void fit(MBH2D box)
  {
    centerX = (box.minX + box.maxX) / 2;
    centerY = (box.minY + box.maxY) / 2;
    double fitScale = 1.1 * Math.max((box.maxX - box.minX) / width, (box.maxY - box.minY) / height);
    if (fitScale > 0)
      scale = fitScale;
  }
}
