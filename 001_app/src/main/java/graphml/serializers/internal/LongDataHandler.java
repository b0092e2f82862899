/*
 * Parses GraphML "long" values into Long after trimming spaces, so " 42 " gives 42.
 */
package graphml.serializers.internal;

/**
 * GraphML "long" values as Long.
 */
final class LongDataHandler extends NumericKeyType {
  LongDataHandler() {
    super(Long.class, "long", true);
  }

  @Override
  Number parseNumber(String text) throws NumberFormatException {
    return Long.valueOf(text.trim());
  }
}
