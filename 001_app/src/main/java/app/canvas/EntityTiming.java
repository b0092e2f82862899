package app.canvas;

/**
 * The timing of an entity's animation, from whether its value was being adjusted when it was made: an entity being
 * adjusted follows at once, any other eases in and out.
 */
final class EntityTiming implements AnimationTiming {
  private final boolean adjusting;

  EntityTiming(Entity entity, boolean adjusting) {
    this.adjusting = adjusting;
  }

  @Override
  public double ease(double t) {
    if (adjusting) return t > 0 ? 1 : 0;
    return t * t * (3 - 2 * t);
  }
}
