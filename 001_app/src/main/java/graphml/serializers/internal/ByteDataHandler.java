/*
 * Reads GraphML int text as a Byte; values outside -128..127, such as "200", throw
 * NumberFormatException.
 */
package graphml.serializers.internal;

/**
 * GraphML "int" values as Byte.
 */
final class ByteDataHandler extends NumericKeyType {
  ByteDataHandler() {
    super(Byte.class, "int", true);
  }

  @Override
  Number parseNumber(String text) throws NumberFormatException {
    return Byte.valueOf(text.trim());
  }
}
