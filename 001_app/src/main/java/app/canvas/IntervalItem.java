package app.canvas;


/**
 * An item shown for an interval on an axis.
 */
public interface IntervalItem {
  double getPosition();
}
