package app.canvas;

/**
 * The item shown for an interval: where along the interval it sits (0 to 1), its label, whether the
 * axis runs horizontally, its position, and what it paints.
 */
final class DefaultIntervalItem implements IntervalItem {
  private final Interval interval;
  private final double anchor;
  private final String label;
  private final boolean horizontal;
  private final double position;
  private final Paintable paintable;

  DefaultIntervalItem(Interval interval, double anchor, String label, boolean horizontal, double position, Paintable paintable) {
    this.interval = interval;
    this.anchor = anchor;
    this.label = label;
    this.horizontal = horizontal;
    this.position = position;
    this.paintable = paintable;
  }

  @Override
  public double getPosition() {
    return position;
  }

  Interval getInterval() {
    return interval;
  }

  double getAnchor() {
    return anchor;
  }

  String getLabel() {
    return label;
  }

  boolean isHorizontal() {
    return horizontal;
  }

  Paintable getPaintable() {
    return paintable;
  }
}
