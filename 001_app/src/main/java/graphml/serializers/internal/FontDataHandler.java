/*
 * Stores a Font as a GraphML string value. formatValue builds the family-STYLE-size text, and
 * parseValue hands the trimmed text to Font.decode.
 */
package graphml.serializers.internal;

import G.K.g.input.GraphMLParseException;

import java.awt.Font;

/**
 * Fonts as GraphML strings "family-STYLE-size", the form Font.decode reads.
 */
final class FontDataHandler extends KeyTypeHandler {
  FontDataHandler() {
    super("string");
  }

  @Override
  protected Class getValueClass(G.K.g.a.DataContext context) {
    return Font.class;
  }

  @Override
  String formatValue(Object value) {
    Font font = (Font)value;
    // Bold and italic together give BOLDITALIC. A bold 12 point Dialog font gives
    // "Dialog-BOLD-12".
    String style = font.isBold() ? (font.isItalic() ? "BOLDITALIC" : "BOLD") : (font.isItalic() ? "ITALIC" : "PLAIN");
    return font.getFamily() + "-" + style + "-" + font.getSize();
  }

  @Override
  Object parseValue(String key, String text) throws GraphMLParseException {
    // Blank text is rejected here, before it reaches Font.decode.
    if (text.isBlank()) throw new GraphMLParseException("Invalid content for " + key + ": " + text);
    return Font.decode(text.trim());
  }
}
