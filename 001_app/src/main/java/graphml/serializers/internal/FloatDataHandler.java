/*
 * Parses GraphML float values after trimming. As with Float.valueOf, "1e3" reads as 1000.0, and
 * malformed text throws NumberFormatException.
 */
package graphml.serializers.internal;

/**
 * GraphML "float" values as Float.
 */
final class FloatDataHandler extends NumericKeyType {
  FloatDataHandler() {
    super(Float.class, "float", false);
  }

  @Override
  Number parseNumber(String text) throws NumberFormatException {
    return Float.valueOf(text.trim());
  }
}
