/*
 * Converts colours to and from hex strings for GraphML data; the Color element serializer and
 * deserializer use the same routines.
 */
package graphml.serializers.internal;

import G.K.g.input.GraphMLParseException;

import java.awt.Color;

/**
 * Colours as GraphML strings "#RRGGBB", or "#RRGGBBAA" when not opaque.
 */
final class ColorDataHandler extends KeyTypeHandler {
  ColorDataHandler() {
    super("string");
  }

  @Override
  protected Class getValueClass(G.K.g.a.DataContext context) {
    return Color.class;
  }

  @Override
  String formatValue(Object value) {
    return format((Color)value);
  }

  static String format(Color color) {
    // Masking drops the alpha byte and %06X pads to six digits: Color(255,0,0,128) gives "#FF0000"
    // plus "80", while an opaque red gives just "#FF0000".
    String rgb = String.format("#%06X", color.getRGB() & 0xFFFFFF);
    return color.getAlpha() == 255 ? rgb : rgb + String.format("%02X", color.getAlpha());
  }

  @Override
  Object parseValue(String key, String text) throws GraphMLParseException {
    Color color = parse(text.trim());
    if (color == null) throw new GraphMLParseException("Invalid content for " + key + ": " + text);
    return color;
  }

  /** The colour of "#RRGGBB" or "#RRGGBBAA", or null for other text. */
  static Color parse(String text) {
    // The whole text must match, so parseInt below cannot fail. No trimming is done here, and
    // "#00ff0080" gives green with alpha 128.
    if (!text.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) return null;
    int rgb = Integer.parseInt(text.substring(1, 7), 16);
    int alpha = text.length() == 9 ? Integer.parseInt(text.substring(7), 16) : 255;
    return new Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, alpha);
  }
}
