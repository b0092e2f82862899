package app.util;

/**
 * A pair of coordinates that may change over time (for example while an animation runs).
 */
public interface CoordinatePair {
  double getX();

  double getY();
}
