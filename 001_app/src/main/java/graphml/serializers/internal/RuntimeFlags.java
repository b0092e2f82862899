package graphml.serializers.internal;

/**
 * The graph library's run-time switch as this package reads it (see app.runtime.RuntimeFlags).
 */
final class RuntimeFlags {
  static final boolean enabled = app.runtime.RuntimeFlags.enabled;

  private RuntimeFlags() {
  }
}
