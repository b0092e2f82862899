package app.canvas;

/**
 * The token a ZoomController passes to create its slider listener; it carries nothing.
 */
final class Mediator {
  private Mediator() {
  }
}
