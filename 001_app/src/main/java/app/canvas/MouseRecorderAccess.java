package app.canvas;

/**
 * The token the owner of a MouseEventRecorder passes to create it; it carries nothing.
 */
final class MouseRecorderAccess {
  private MouseRecorderAccess() {
  }
}
