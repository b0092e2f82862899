package app.canvas;

/**
 * Per-thread state of painting, read through RenderQuality.getThreadLocal().
 */
final class RenderState {
  static final ThreadLocal threadLocal = new ThreadLocal();

  private RenderState() {
  }
}
