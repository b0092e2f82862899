package app.canvas;

/**
 * The timing of an item's animation, from whether the item was shown when it was made: a shown item fades away
 * slowly at first (ease-in), a hidden one appears quickly at first (ease-out).
 */
final class ItemTiming implements AnimationTiming {
  private final boolean shown;

  ItemTiming(VisualItem item, boolean shown) {
    this.shown = shown;
  }

  @Override
  public double ease(double t) {
    return shown ? t * t : 1 - (1 - t) * (1 - t);
  }
}
