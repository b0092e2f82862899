package graphml.serializers.internal;

/**
 * GraphML "string" values as String, kept as written.
 */
final class StringDataHandler extends KeyTypeHandler {
  StringDataHandler() {
    super("string");
  }

  @Override
  protected Class getValueClass(G.K.g.a.DataContext context) {
    return String.class;
  }

  @Override
  Object parseValue(String key, String text) {
    return text;
  }
}
