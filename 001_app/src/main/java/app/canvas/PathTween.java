package app.canvas;

import app.util.CoordinatePair;

/**
 * The second point of a shape tween: the target while the tween is visible, else the tween's first point, so a
 * hidden tween's gradient shrinks to that point.
 */
final class PathTween implements CoordinatePair {
  private final AbstractShapeTween tween;
  private final CoordinatePair target;

  PathTween(AbstractShapeTween tween, CoordinatePair target) {
    this.tween = tween;
    this.target = target;
  }

  @Override
  public double getX() {
    return tween.visible ? target.getX() : tween.coordinate1.getX();
  }

  @Override
  public double getY() {
    return tween.visible ? target.getY() : tween.coordinate1.getY();
  }
}
