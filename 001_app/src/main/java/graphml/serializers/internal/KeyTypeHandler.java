/*
 * Bridges one GraphML attribute type to the graph library's data handling. The public DataHandler
 * calls forward to package-private hooks that each subclass fills in, and getValueClass decides
 * which value class the handler takes.
 */
package graphml.serializers.internal;

import G.K.g.DataHandler;
import G.K.g.input.GraphMLParseException;

/**
 * A data handler for one GraphML attribute type (its key name, such as "int") and one value class.
 */
abstract class KeyTypeHandler implements DataHandler {
  private final String keyName;

  KeyTypeHandler(String keyName) {
    this.keyName = keyName;
  }

  @Override
  public String getTypeName() {
    return keyName;
  }

  @Override
  public boolean accepts(Class<?> valueClass) {
    // Classes are compared by identity and no context is passed, so a subclass of the value class
    // is not accepted.
    return getValueClass(null) == valueClass;
  }

  @Override
  public String format(Object value) {
    return formatValue(value);
  }

  @Override
  public Object parse(String key, String text) throws GraphMLParseException {
    return parseValue(key, text);
  }

  protected abstract Class getValueClass(G.K.g.a.DataContext context);

  String formatValue(Object value) {
    return value == null ? "" : value.toString();
  }

  abstract Object parseValue(String key, String text) throws GraphMLParseException;
}
