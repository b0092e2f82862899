package app.util;

/**
 * Something that follows the progress of an animation, from 0 (start) to 1 (end).
 */
public interface Fadable {
  void setFraction(double fraction);
}
