package app.canvas;

/**
 * The token the owner of a TextElementRef passes to create it; it carries nothing.
 */
final class TextRefAccess {
  private TextRefAccess() {
  }
}
