package graphml.serializers.internal;

import G.K.g.input.GraphMLParseException;

/**
 * GraphML "boolean" values as Boolean; only "true" and "false" (any case) are read.
 */
final class BooleanDataHandler extends KeyTypeHandler {
  BooleanDataHandler() {
    super("boolean");
  }

  @Override
  protected Class getValueClass(G.K.g.a.DataContext context) {
    return Boolean.class;
  }

  @Override
  Object parseValue(String key, String text) throws GraphMLParseException {
    String value = text.trim();
    if (value.equalsIgnoreCase("true")) return Boolean.TRUE;
    if (value.equalsIgnoreCase("false")) return Boolean.FALSE;
    throw new GraphMLParseException("Invalid content for " + key + ": " + text);
  }
}
