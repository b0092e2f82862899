/*
 * Parses GraphML int values after trimming. " 7 " gives 7, while "7.0" or text outside the int
 * range throws NumberFormatException.
 */
package graphml.serializers.internal;

/**
 * GraphML "int" values as Integer.
 */
final class IntDataHandler extends NumericKeyType {
  IntDataHandler() {
    super(Integer.class, "int", true);
  }

  @Override
  Number parseNumber(String text) throws NumberFormatException {
    return Integer.valueOf(text.trim());
  }
}
