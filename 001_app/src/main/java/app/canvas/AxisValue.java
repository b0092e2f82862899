package app.canvas;

/**
 * One coordinate of an AxisPair: where it started and the value it has now; setting it is ignored
 * once the pair is no longer active.
 */
final class AxisValue {
  private final AxisPair owner;
  private final double start;
  private double value;

  AxisValue(AxisPair owner, double start, double value) {
    this.owner = owner;
    this.start = start;
    this.value = value;
  }

  double getStart() {
    return start;
  }

  double getValue() {
    return value;
  }

  void setValue(double value) {
    if (owner.isActive()) this.value = value;
  }
}
