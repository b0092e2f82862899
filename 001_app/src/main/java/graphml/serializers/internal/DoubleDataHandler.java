/*
 * Parses GraphML double values after trimming, so " 2.5 " reads as 2.5; malformed text throws
 * NumberFormatException.
 */
package graphml.serializers.internal;

/**
 * GraphML "double" values as Double.
 */
final class DoubleDataHandler extends NumericKeyType {
  DoubleDataHandler() {
    super(Double.class, "double", false);
  }

  @Override
  Number parseNumber(String text) throws NumberFormatException {
    return Double.valueOf(text.trim());
  }
}
