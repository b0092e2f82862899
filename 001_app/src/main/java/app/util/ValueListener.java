package app.util;

/**
 * Told of a value while it is being adjusted (onValueChanged) and when it is set (onValueSet). By
 * default these go to adjustValue and setValue, which do nothing unless overridden.
 */
public interface ValueListener {
  default void onValueChanged(double value) {
    adjustValue(value);
  }

  default void onValueSet(double value) {
    setValue(value);
  }

  default void setValue(double value) {
  }

  default void adjustValue(double value) {
  }
}
