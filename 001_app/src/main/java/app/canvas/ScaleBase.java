package app.canvas;

import app.util.CoordinatePair;

/**
 * An animation that scales an entity: the entity's size when it starts, and the scale factors to
 * reach (the target's x and y).
 */
abstract class ScaleBase extends TimedAnimation {
  final Entity entity;
  final CoordinatePair scale;
  final AnimationListener listener;
  double width;
  double height;

  ScaleBase(Entity entity, CoordinatePair scale, AnimationTiming timing, long duration, AnimationListener listener) {
    super(timing, duration);
    this.entity = entity;
    this.scale = scale;
    this.listener = listener;
  }

  @Override
  public void start() {
    width = entity.getWidth();
    height = entity.getHeight();
    if (listener != null) listener.onStart(entity);
    super.start();
  }

  @Override
  public void stop() {
    if (listener != null) listener.onFinish(entity);
    super.stop();
  }
}
