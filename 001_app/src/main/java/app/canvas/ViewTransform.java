package app.canvas;


/**
 * Turns view (screen) coordinates into world coordinates.
 */
public interface ViewTransform {
  double toWorldX(int viewX);

  double toWorldY(int viewY);
}
