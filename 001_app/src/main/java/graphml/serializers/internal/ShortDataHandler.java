/*
 * Parses GraphML "int" values into Short after trimming; text outside -32768 to 32767, such as
 * "40000", throws NumberFormatException.
 */
package graphml.serializers.internal;

/**
 * GraphML "int" values as Short.
 */
final class ShortDataHandler extends NumericKeyType {
  ShortDataHandler() {
    super(Short.class, "int", true);
  }

  @Override
  Number parseNumber(String text) throws NumberFormatException {
    return Short.valueOf(text.trim());
  }
}
