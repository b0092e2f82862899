package app.util;

/**
 * An opacity from 0 (transparent) to 1 (opaque), read as an animation runs.
 */
public interface OpacityFunction {
  double getValue();
}
