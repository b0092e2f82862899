package app.canvas;

/**
 * What zoom controls change of a canvas: its scale, and a refresh after changing it.
 */
public interface ZoomCanvas {
  double getScale();

  void setScale(double scale);

  void refresh();
}
