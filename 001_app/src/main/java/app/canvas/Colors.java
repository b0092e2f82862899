package app.canvas;

import app.util.OpacityFunction;

/**
 * Fixed opacities of the canvas animations.
 */
final class Colors {
  static final OpacityFunction OPAQUE = () -> 1.0;

  private Colors() {
  }
}
