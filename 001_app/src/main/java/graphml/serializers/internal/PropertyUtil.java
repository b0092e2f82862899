package graphml.serializers.internal;

/**
 * Reads the properties set on a GraphML read or write.
 */
final class PropertyUtil {
  private PropertyUtil() {
  }

  /** Whether the property is set to Boolean.TRUE. */
  static boolean isTrue(G.K.g.a.DataContext context, String name) {
    return Boolean.TRUE.equals(context.getProperty(name));
  }
}
