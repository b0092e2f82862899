/*
 * Base for numeric key types: subclasses supply parseNumber, and this class reports the fixed
 * value class, writes a null value as "0" or "0.0" by the constructor flag, and turns a
 * NumberFormatException from parsing into a GraphMLParseException that names the key and the text.
 */
package graphml.serializers.internal;

 abstract class NumericKeyType extends KeyTypeHandler {
  private final Class valueClass;
  private final String defaultText;

  NumericKeyType(Class valueClass, String keyName, boolean zeroIsReasonableDefault) {
    super(keyName);
    this.valueClass = valueClass;
    this.defaultText = zeroIsReasonableDefault?"0":"0.0";
  }

  protected Class getValueClass(G.K.g.a.DataContext context) {
    return this.valueClass;
  }

  String formatValue(Object value) {
    return value == null?this.defaultText:value.toString();
  }

  Object parseValue(String key, String text) throws G.K.g.input.GraphMLParseException {
    try {
      return this.parseNumber(text);
    } catch (NumberFormatException e) {
      throw new G.K.g.input.GraphMLParseException("Invalid content for " + key + ": " + text);
    }
  }

  abstract Number parseNumber(String text) throws NumberFormatException;
}
