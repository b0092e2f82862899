package graphml.serializers.internal;

 /**
  * Base for numeric key types; subclasses supply only parseNumber.
  */
 abstract class NumericKeyType extends KeyTypeHandler {
  private final Class valueClass;
  private final String defaultText;

  NumericKeyType(Class valueClass, String keyName, boolean zeroIsReasonableDefault) {
    super(keyName);
    this.valueClass = valueClass;
    // Null values are written as "0" when zero is a reasonable default, otherwise as "0.0".
    this.defaultText = zeroIsReasonableDefault?"0":"0.0";
  }

  protected Class getValueClass(G.K.g.a.DataContext var1) {
    return this.valueClass;
  }

  String formatValue(Object var1) {
    return var1 == null?this.defaultText:var1.toString();
  }

  /**
   * A NumberFormatException is turned into a GraphMLParseException naming the key and the bad
   * text.
   */
  Object parseValue(String var1, String var2) throws G.K.g.input.GraphMLParseException {
    try {
      return this.parseNumber(var2);
    } catch (NumberFormatException var4) {
      throw new G.K.g.input.GraphMLParseException((new StringBuffer()).append("Invalid content for ").append(var1).append(": ").append(var2).toString());
    }
  }

  abstract Number parseNumber(String var1) throws NumberFormatException;
}
